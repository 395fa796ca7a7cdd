/*
 * Builds a context styled by a theme attribute and, optionally, a PopupWindow whose content is
 * inflated with that context.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 按主题属性创建PopupWindow或带主题的Context。
 */
public class ThemePopupWindow {
    protected String TAG = "ThemePopupWindows";

    public static PopupWindow create(Context context, int themeId, int layoutId){
        Context contextWrapper = context;
        if (themeId != 0) {
            TypedValue typedValue = new TypedValue();
            // themeId names an attribute, which is resolved through the current theme to a style
            // resource id that the wrapper then applies; 0 means the context is used unchanged.
            context.getTheme().resolveAttribute(themeId, typedValue, true);
            contextWrapper = new ContextThemeWrapper(context, typedValue.resourceId);
        }
        // A null root drops the root view's layout_ attributes, and the window starts sized 0 by 0
        // until the caller sets its width and height.
        View contentView = LayoutInflater.from(contextWrapper).inflate(layoutId, null);
        return new PopupWindow(contentView);
    }

    public static Context create(Context context, int themeId){
        Context contextWrapper = context;
        if (themeId != 0) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(themeId, typedValue, true);
            contextWrapper = new ContextThemeWrapper(context, typedValue.resourceId);
        }
        return contextWrapper;
    }


}
