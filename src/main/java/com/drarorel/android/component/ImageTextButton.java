/*
 * Draws a TextView as usual, then, when a positive count is set and the badge is visible, paints a
 * red rounded badge with the white count inside the top-right padding corner. Badge sizes are
 * density-based, so the badge keeps the same physical size on every screen.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 工具条按钮：图标在上（android:drawableTop）、文字在下，右上角可显示数字角标（如公开笔记数）。
 * 选中/禁用状态经由TextView传给图标和文字颜色的selector。
 */
public class ImageTextButton extends TextView {
    private String mBadgeText;
    private boolean mBadgeVisible = true;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBadgePaint.setColor(Color.RED);
        mBadgeTextPaint.setColor(Color.WHITE);
        mBadgeTextPaint.setTextSize(10 * density);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 角标数字；0或负数时不显示角标
     */
    public void setBadgeText(int count) {
        // A count of 0 or less clears the text, which hides the badge.
        mBadgeText = count > 0 ? String.valueOf(count) : null;
        invalidate();
    }

    public void setBadgeVisible(boolean visible) {
        mBadgeVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mBadgeVisible || TextUtils.isEmpty(mBadgeText))
            return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float textWidth = mBadgeTextPaint.measureText(mBadgeText);
        // The badge is at least a circle and widens for longer text. At density 2, radius is 16:
        // "5" at 12 px wide gives max(16, 14) = 16, a circle; "128" at 36 px gives 26, a pill 52
        // px wide.
        float halfWidth = Math.max(radius, textWidth / 2 + 4 * density);
        // Places the badge's right edge on the right padding and its top edge on the top padding.
        float cx = getWidth() - getPaddingRight() - halfWidth;
        float cy = getPaddingTop() + radius;
        canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, mBadgePaint);
        Paint.FontMetrics fm = mBadgeTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent puts the text's vertical
        // middle on cy.
        canvas.drawText(mBadgeText, cx, cy - (fm.ascent + fm.descent) / 2, mBadgeTextPaint);
    }
}
