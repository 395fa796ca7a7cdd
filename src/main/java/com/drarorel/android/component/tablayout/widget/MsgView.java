/*
 * A badge TextView with white centred text on a red GradientDrawable. An optional white stroke can
 * be added, and the corner radius follows the view's height so the ends are always round.
 */
package com.drarorel.android.component.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息角标：红底白字，圆角为高度的一半（方形时为圆点），可加白色描边。
 */
public class MsgView extends TextView {
    /**
     * One drawable is kept, so later stroke and radius changes apply to the same background.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
    }

    /**
     * @param width 描边宽度（像素），0为无描边
     */
    public void setStrokeWidth(int width) {
        // The stroke color is always white; only its width varies.
        mBackground.setStroke(width, Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius is half the height: a 40x40 badge becomes a circle and an 80x40 badge a pill with
        // round ends.
        mBackground.setCornerRadius(h / 2f);
    }
}
