/*
 * Filled by Odata.GetList from @odata.count, or from the page size when the service sends no
 * count.
 */
package com.drarorel.mylibrary.cnki.odata;

/**
 * What the OData service says about a query besides its records: the number of records that
 * match the whole query (not just the page returned).
 */
public class RspInfo {
    public int Count;
}
