/*
 * Small view helpers: dp conversion delegated to CommonUtil, search-highlight rendering and
 * rounded solid backgrounds.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        return CommonUtil.dip2px(context, dp);
    }

    /**
     * Search results mark the matched words as "###word$$$"; this shows them in red.
     */
    public static Spanned getHtmlStyle(String text) {
        if (text == null) {
            text = "";
        }
        // Null becomes empty text, and each marker pair becomes a red font tag, e.g. "a ###cat$$$
        // b" shows cat in red. The rest of the text is parsed as HTML too, so any tags or entities
        // in it are interpreted.
        return Html.fromHtml(text.replace("###", "<font color='#FF0000'>").replace("$$$", "</font>"));
    }

    /** Gives the view a rounded background of the colour resource, with this corner radius in px. */
    public static void setbackDrawable(Context context, View view, int radius, int colorRes) {
        setbackDrawableColor(view, radius, context.getResources().getColor(colorRes));
    }

    /** As above, with the colour as "#RRGGBB" or "#AARRGGBB". */
    public static void setbackDrawable(Context context, View view, int radius, String color) {
        setbackDrawableColor(view, radius, Color.parseColor(color));
    }

    private static void setbackDrawableColor(View view, int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Each call makes a new drawable, so views never share one background's state.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        view.setBackground(drawable);
    }
}
