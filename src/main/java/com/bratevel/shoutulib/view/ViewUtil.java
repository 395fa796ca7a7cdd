/*
 * Gives the view package a dp-to-pixel conversion by delegating to CommonUtil.dip2px.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;

import com.bratevel.shoutulib.util.CommonUtil;

/**
 * Sizes for the views of this package.
 */
public class ViewUtil {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtil.dip2px(context, dpValue);
    }
}
