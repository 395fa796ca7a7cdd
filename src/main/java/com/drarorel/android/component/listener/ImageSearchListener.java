/*
 * Holds one app-wide image-search handler. Building any subclass stores it in INSTANCE and
 * replaces the previous one. isEnable reports whether one exists, and canSearch lets the handler
 * refuse searches.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.graphics.Bitmap;

public abstract class ImageSearchListener {

    protected static ImageSearchListener INSTANCE = null;

    public static ImageSearchListener getInstance() {
        return INSTANCE;
    }

    public ImageSearchListener() {
        INSTANCE = this;
    }

    public static boolean isEnable() {
        return INSTANCE != null;
    }

    /**
     * 图片搜索
     *
     * @param act 托管
     * @param bmp 图片
     * @return 是否成功
     */
    public abstract boolean search(final Activity act, final Bitmap bmp);

    /**
     * 是否允许搜索
     *
     * @return 是否允许搜索
     */
    public abstract boolean canSearch();

}
