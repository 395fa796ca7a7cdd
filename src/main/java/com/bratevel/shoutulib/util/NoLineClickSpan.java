/*
 * Draws span text in the paint's own link color with underlining turned off.
 */
package com.bratevel.shoutulib.util;

import android.text.TextPaint;

/**
 * 无下划线的clickablespan.如果需要下划线, 改成父类BaseClickableSpan即可
 * 
 */
public class NoLineClickSpan extends BaseClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
