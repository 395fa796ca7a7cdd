/*
 * Shrinks or grows the text size on each draw so the current text fits the view's inner width,
 * never growing past the first text size it saw. onDraw calls refitText with the current width.
 * refitText measures the text with a copy of the view's Paint and applies the result through
 * setTextSize in pixels.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字无论设置多大，会根据长度缩小以适应宽度
 */
public class AutoWidthTextView extends TextView {
    private float cTextSize;
    private Paint testPaint;
    private boolean mIsLogenable = false;

    public AutoWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Size recorded on the first refit; growing never goes beyond it.
     */
    private float mDefaultTextSize;

    private void refitText(String text, int viewWidth) {
        if (mDefaultTextSize == 0.0f) {
            mDefaultTextSize = getTextSize();
        }
        cTextSize = getTextSize();
        // A zero width, as before the first layout, leaves the size alone.
        if (viewWidth > 0) {
            testPaint = new Paint();
            this.testPaint.set(getPaint());
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            int length = text.length();
            float[] widths = new float[length];
            Rect bounds = new Rect();
            // getTextBounds gives the glyphs' ink box, which can be narrower than the advance
            // width.
            this.testPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            if (textWidth > availableWidth) {
                // Steps down 1 px at a time: 500 px of text in 400 px of space shrinks until the
                // bounds are 400 or less.
                while (textWidth > availableWidth) {
                    cTextSize -= 1.0f;
                    this.testPaint.setTextSize(cTextSize);
                    this.testPaint.getTextBounds(text, 0, text.length(), bounds);
                    textWidth = bounds.width();
                }
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX.
                setTextSize(0, cTextSize);
            } else if (textWidth < availableWidth) {
                // Tries one step up first and returns without setting anything if that step would
                // pass the recorded size or overflow; text that exactly fits takes neither branch.
                cTextSize += 1.0f;
                this.testPaint.setTextSize(cTextSize);
                this.testPaint.getTextBounds(text, 0, text.length(), bounds);
                textWidth = bounds.width();
                if ((cTextSize > mDefaultTextSize) || textWidth > availableWidth) {
                    return;
                }
                while (textWidth < availableWidth) {
                    cTextSize += 1.0f;
                    this.testPaint.setTextSize(cTextSize);
                    this.testPaint.getTextBounds(text, 0, text.length(), bounds);
                    textWidth = bounds.width();
                    // Steps back to the last size that stayed within both limits.
                    if ((cTextSize > mDefaultTextSize) || (textWidth > availableWidth)) {
                        cTextSize -= 1.0f;
                        break;
                    }
                }
                setTextSize(0, cTextSize);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String str = getText().toString();
        refitText(str, getWidth());
    }

    public void setTextDelay(String text) {
        setText(text);
    }
    public static int getCalculateTextWidth(String[] texts, float textSize, int start, int end) {
        return 0;
    }
}
