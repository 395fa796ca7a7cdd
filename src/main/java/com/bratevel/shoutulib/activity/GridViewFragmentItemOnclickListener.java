/*
 * Callback contract for item taps on ODataBaseBean subtypes, which also exposes the concrete item
 * class.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public interface GridViewFragmentItemOnclickListener<T extends ODataBaseBean> {
    /**
     * 条目点击事件回调
     */
    void onClickItem(Context mContext, T t);

    Class<T>  getTClass();
}
