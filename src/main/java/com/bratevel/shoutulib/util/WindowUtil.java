/*
 * Screen-geometry helpers for views: the display size in pixels, whether a view is on screen at
 * all, and what percentage of its height is visible.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class WindowUtil {

    public static Point getScreenMetrics(Context context) {
        // Metrics from the context's resources, in pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    public static Boolean checkIsVisible(Context context, View v) {

        if (v == null)
            return false;

        int view_x = WindowUtil.getScreenMetrics(context).x;
        int view_y = WindowUtil.getScreenMetrics(context).y;
        Rect parentRect = new Rect(0, 0, view_x, view_y);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // getLocalVisibleRect overwrites parentRect with the visible part, so the screen-sized
        // initial bounds do not limit the result. It returns true if any part is visible.
        boolean view = v.getLocalVisibleRect(parentRect);
        return view;
    }

    /**
     * 获取可见百分比
     */
    public static int getVisibilePercent(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        // Integer math truncates: 150 visible of 600 gives 25. A view whose height is 0 throws
        // ArithmeticException.
        return rect.height() * 100 / view.getHeight();
    }

}
