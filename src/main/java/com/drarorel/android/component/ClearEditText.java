/*
 * Edit text that shows a clear icon in the right compound-drawable slot while it has focus, the
 * clear option is on and it holds text; lifting a touch on that icon empties the field. It listens
 * to its own focus and text changes to keep the icon in step, and reads the icon and the showClear
 * flag from XML attributes. It can also play a short horizontal shake.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带删除图标的EditText
 * */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除图标
     */
    private Drawable mClearDrawable;
    private boolean hasFocus = false;
    private boolean mShowClear = false;

    public ClearEditText(Context context) {
        // This constructor skips init, so no icon, flag or listeners are set up and the clear
        // feature stays off.
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyle, 0);

        mClearDrawable = a.getDrawable(R.styleable.ClearEditText_clearIcon);
        mShowClear = a.getBoolean(R.styleable.ClearEditText_showClear, false);
        a.recycle();

        this.setCompoundDrawablePadding(0);
        // Starts hidden; the focus and text callbacks decide when to show it.
        this.setClearIconVisible(false);
        // The view registers itself here, so a caller that later sets another focus listener stops
        // the icon updates.
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable, present only while the clear icon is shown.
            if (this.getCompoundDrawables()[2] != null) {
                // The hit zone is the strip the right drawable occupies: with width 500, total
                // right padding 60 and right padding 10, x must lie between 440 and 490.
                boolean touchable = event.getX() > (this.getWidth() - this.getTotalPaddingRight()) && (event.getX() < (this.getWidth() - this.getPaddingRight()));
                if (touchable) {
                    this.getText().clear();
                }
            }
        }
        // The event still reaches the superclass so normal cursor and focus handling continue.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus && this.mShowClear) {
            setClearIconVisible(this.getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setShowClear(boolean showClear) {
        // Does not refresh the icon now; the change shows on the next focus or text change.
        mShowClear = showClear;
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are kept; only the right slot changes.
        this.setCompoundDrawablesWithIntrinsicBounds(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays hidden even as text changes, e.g. when text is set from
        // code.
        if (hasFocus && mShowClear) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // setAnimation attaches the animation, which then starts when the view is next drawn.
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // The CycleInterpolator turns the 0 to 10 px move into counts swings between -10 and 10 px
        // over the 1000 ms duration, so 5 gives five shakes.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
