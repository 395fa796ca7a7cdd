/*
 * Callback that reports a new count through onChanged and exposes an ODataBaseBeanAdapter.
 */
package com.bratevel.shoutulib.bean.org;

import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public interface InterOnNumChanged<T extends ODataBaseBean> {
    void onChanged(int num);
    ODataBaseBeanAdapter getAdapter();
}
