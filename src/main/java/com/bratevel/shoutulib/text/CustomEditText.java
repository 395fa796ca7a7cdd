/*
 * A text field that can show a drawable at its right edge and reports taps on that drawable to a
 * listener. Here the field shows the drawable only while it holds text. init loads and sizes the
 * drawable, hides it and registers the field as its own TextWatcher. afterTextChanged then shows
 * or hides the drawable, and onTouchEvent checks whether a lifted finger landed on the drawable's
 * strip.
 */
package com.bratevel.shoutulib.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.view.ViewUtil;

/**
 * @description 输入框
 */
public class CustomEditText extends EditText implements TextWatcher {
	/**
	 * Called from onTouchEvent and may stay null, in which case a tap on the drawable is handled
	 * only as a normal touch.
	 */
	private OnDrawableClickListener drawableClickListener;
	private Drawable draw;
	private final int CLEAR_HISTORY_SIZE = 20;

	/**
	 * Skips init, so draw stays null and fields built this way never show the drawable or fire the
	 * callback.
	 */
	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is the only constructor that runs init, and it is the one layout inflation uses.
		init(context);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(Context context) {
		final Drawable leftDrawable = getResources().getDrawable(
				R.drawable.delete_edit);
		draw = leftDrawable;
		int dip2px = ViewUtil.dip2px(context, CLEAR_HISTORY_SIZE);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they must be
		// set before the drawable is shown; each side is whatever ViewUtil.dip2px returns for 20.
		draw.setBounds(0, 0, dip2px, dip2px);
		// 初始隐藏
		setDrawVisible(false);
		// The field listens to itself, so every edit reaches afterTextChanged and keeps the
		// drawable in step with the text.
		this.addTextChangedListener(this);
	}

	// 隐藏或者显示，实际就是设置EdiText的组合控件ComponentDrawable
	public void setDrawVisible(boolean visible) {
		Drawable temp = visible ? draw : null;
		setCompoundDrawables(null, null, temp, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit strip runs from getWidth() - getTotalPaddingRight() to getWidth() -
		// getPaddingRight(). For example, with width 300, paddingRight 10 and a 40 px drawable and
		// no drawable padding, total padding is 50 and the strip is x in (250, 290).
		if (event.getAction() == MotionEvent.ACTION_UP) {// 手指抬起
			// getWidth()得到的是view的最外围矩形的宽度(包括了边缘距离)
			boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < (getWidth() - getPaddingRight()));
			// While the drawable is hidden, getTotalPaddingRight equals getPaddingRight, so the
			// strip is empty and no callback fires even though draw is non-null.
			if (draw != null && isInnerWidth) {
				if (drawableClickListener != null) {
					drawableClickListener.onDrawableClick(this);
				}
			}
		}
		// The event is always passed on, so cursor placement and focus still happen after the
		// callback.
		return super.onTouchEvent(event);

	}

	/**
	 * This public override of TextView's protected method also serves as
	 * TextWatcher.onTextChanged, so it only delegates.
	 */
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// 输入框不为空时显示
		setDrawVisible(s.length() > 0);
	}

	public void setDrawableClickListener(
			OnDrawableClickListener drawableClickListener) {
		this.drawableClickListener = drawableClickListener;
	}

	public interface OnDrawableClickListener {
		void onDrawableClick(View v);
	}

}
