/*
 * Sizes and fills a MsgView badge for an unread count, choosing a dot, a circle, a widened pill or
 * a capped "99+" label by the count, and can set a square badge size directly.
 */
package com.drarorel.android.component.tablayout.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarorel.android.component.tablayout.widget.MsgView;

public class UnreadMsgUtils {
    /**
     * 设置未读信息数
     *
     * @param view 信息视图
     * @param num  信息数
     */
    public static void show(MsgView view, int num) {
        if (view == null) return;
        // The cast requires the MsgView to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.setVisibility(View.VISIBLE);
        // Zero or negative counts become a 5dp dot with no text and no stroke; at density 2 that
        // is 10px square.
        if (num <= 0) {//圆点,设置默认宽高
            view.setStrokeWidth(0);
            view.setText("");
            params.width = (int) (5 * metrics.density);
            params.height = (int) (5 * metrics.density);
            view.setLayoutParams(params);
        } else {
            // Every count badge is 18dp tall; a single digit also gets an 18dp width so the badge
            // stays round.
            params.height = (int) (18 * metrics.density);
            if (num > 0 && num < 10) {//圆
                params.width = (int) (18 * metrics.density);
                view.setText(num + "");
            } else if (num > 9 && num < 100) {//圆角矩形,圆角是高度的一半,设置默认padding
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                view.setText(num + "");
            } else {//数字超过两位,显示99+
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                view.setText("99+");
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * 设置MsgView宽高
     *
     * @param view 信息视图
     * @param size 大小
     */
    public static void setSize(MsgView view, int size) {
        if (view == null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // size is in pixels and applied to both width and height.
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }
}
