/*
 * Seek bar whose thumb can carry text. At construction it reads a custom thumb and initial text
 * from attributes. setText either falls back to the plain drawable thumb or renders an inflated
 * layout holding the text into a bitmap used as the thumb. Side padding of half the thumb width
 * keeps the thumb inside the bar at both ends.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 功能：带文本的进度条
 */
public class SeekBarEx extends AppCompatSeekBar {

    private Drawable thumbDrawable;

    /**
     * Inflated once and redrawn as the thumb image on each non-empty setText.
     */
    private View thumbView;

    public SeekBarEx(Context context) {
        super(context);

        init(context, null, 0);
    }

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public SeekBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs is null when built through the single-argument constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarEx, defStyleAttr, 0);

        setBackgroundResource(android.R.color.transparent);

        thumbDrawable = typedArray.getDrawable(R.styleable.SeekBarEx_sbeThumb);
        if (thumbDrawable == null) {
            thumbDrawable = getThumb();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is given, so the layout's root params are ignored; measuring below sizes it to
        // its content.
        thumbView = inflater.inflate(R.layout.component_seekbar_thumb, null);

        // Picks the first thumb before the attributes are recycled.
        setText(typedArray.getString(R.styleable.SeekBarEx_sbeText));

        typedArray.recycle();
    }

    /// <summary>
    /// 设置滚动条之标
    /// </summary>
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            // thumbDrawable comes from sbeThumb, or the default thumb when that attribute is
            // absent, and is only set in init.
            setPadding(thumbDrawable.getIntrinsicWidth() / 2, 0, thumbDrawable.getIntrinsicWidth() / 2, 0);
            setThumb(thumbDrawable);
        } else {
            ((TextView) thumbView.findViewById(R.id.textView)).setText(text);

            // A spec of 0 is UNSPECIFIED, so the view takes its wanted size; layout must follow
            // before draw, and a zero measured size would make createBitmap throw.
            thumbView.measure(0, 0);
            Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
            thumbView.draw(canvas);

            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            // An 80 px wide thumb gives 40 px padding on each side.
            setPadding(drawable.getIntrinsicWidth() / 2, 0, drawable.getIntrinsicWidth() / 2, 0);
            setThumb(drawable);
        }
    }
}
