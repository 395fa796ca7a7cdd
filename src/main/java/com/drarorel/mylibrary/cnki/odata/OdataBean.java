/*
 * Holds the parameters Odata.GetList turns into one query. A single lazily created instance is
 * shared, so each caller overwrites the settings the others left.
 */
package com.drarorel.mylibrary.cnki.odata;

import java.io.Serializable;

/**
 * The parameters of one OData query: the entity set (type), the fields to return (comma
 * separated), the filter (query), the sort (order), and the page: skip start records, return at
 * most length.
 */
public class OdataBean implements Serializable {
    public String type;
    public String fields;
    /**
     * With empty query and order, GetList leaves out $filter and $orderby. A null fields value
     * likewise omits $select, but type has no default and must be set before a query.
     */
    public String query = "";
    public String order = "";
    public int start = 0;
    /**
     * By default a query asks for the first 10 records.
     */
    public int length = 10;

    private static OdataBean instance;

    /**
     * One shared bean; a caller changes what it needs before each query.
     */
    public static synchronized OdataBean getInstance() {
        if (instance == null) {
            instance = new OdataBean();
        }
        return instance;
    }
}
