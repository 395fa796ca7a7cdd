/*
 * A button that, while selected, draws a stroked rectangle inset from its edges, so a chosen theme
 * can be marked. Colour, stroke width and inset come from the ThemeButton styled attributes when
 * an AttributeSet is given.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 选中时绘制边框的按钮，利用这个按钮方便进行主题选择的选中标注
 */
public class ThemeButton extends AppCompatButton {
    private int mColor = Color.TRANSPARENT;
    private int mStrokeWidth = 1;
    private int mPadding = 1;

    /**
     * Skips init, so the frame keeps the field defaults: transparent colour, width 1 and inset 1.
     */
    public ThemeButton(Context context) {
        super(context);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeButton, defStyleAttr, 0);
        mColor = a.getColor(R.styleable.ThemeButton_tbSelectedColor, Color.TRANSPARENT);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ThemeButton_tbStrokeWidth, 1);
        // The attribute default here is 10, not the field's 1, so inflated buttons without
        // tbPadding are inset by 10 pixels.
        mPadding = a.getDimensionPixelSize(R.styleable.ThemeButton_tbPadding, 10);
        a.recycle();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // 下面这些重建可能导致效率不足的情况
            Paint paint = new Paint();
            paint.setColor(mColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            Rect rect = new Rect();
            // For a 100 by 40 view with padding 10, the inset leaves the rectangle at 10,10 to
            // 90,30, and the stroke is centred on that outline.
            rect.set(0, 0, getWidth(), getHeight());
            rect.inset(mPadding, mPadding);
            // 绘制选中框
            canvas.drawRect(rect, paint);
        }
    }
}
