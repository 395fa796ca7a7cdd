/*
 * Callback for a section load, receiving either the parsed list of records or a failure with no
 * detail.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.List;

public interface OnOdataBeanLoadListen<T extends ODataBaseBean> {
    void onLoadSuccess(List<T> odataBeans);

    void onFaild();
}
