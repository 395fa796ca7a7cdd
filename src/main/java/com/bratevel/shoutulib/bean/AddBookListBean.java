/*
 * Reply holding a success flag and the list of records. Both fields are private with getters only,
 * so they are filled when the reply is parsed.
 */
package com.bratevel.shoutulib.bean;

import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.List;

/**
 * Reply of the cloud-shelf list and the reading-history list: the resources as OData records.
 */
public class AddBookListBean {
    private boolean success;
    private List<ODataBaseBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<ODataBaseBean> getData() {
        return data;
    }
}
