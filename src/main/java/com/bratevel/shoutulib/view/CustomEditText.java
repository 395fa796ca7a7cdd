/*
 * An EditText that shows a square clear icon as its right compound drawable while it holds text,
 * and passes taps on that icon to an OnDrawableClickListener. Any action, such as clearing the
 * text, is left to the listener. Only the two-argument constructor calls init, so views built the
 * other ways keep draw null and neither show the icon nor report taps.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratevel.shoutulib.R;

public class CustomEditText extends EditText implements TextWatcher {

	private Drawable draw;
	private final int CLEAR_HISTORY_SIZE = 20;
	private OnDrawableClickListener drawableClickListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加载基本信息
	 * 
	 * @param context
	 */
	public void init(Context context) {
		draw = getResources().getDrawable(R.drawable.delete_edit);
		int dimen = ViewUtil.dip2px(context, CLEAR_HISTORY_SIZE);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they must be
		// set first. Each side is ViewUtil.dip2px of CLEAR_HISTORY_SIZE.
		draw.setBounds(0, 0, dimen, dimen);
		setDrawVisible(false);
		addTextChangedListener(this);
	}

	public void setDrawVisible(boolean add) {
		Drawable temp = null;
		if (add) {
			temp = draw;
		}
		setCompoundDrawables(null, null, temp, null);

	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (draw != null) {
				// The x range runs from the left edge of the right compound area to the right
				// padding, so only touches over the icon's column count. The y position is not
				// checked.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable && drawableClickListener!=null) {
					drawableClickListener.onDrawableClick(this);
				}
			}

		}

		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {

		int length = s.length();
		// This runs after every edit, so the icon appears with the first character and goes away
		// when the text is emptied.
		if (length > 0) {
			setDrawVisible(true);
		} else {
			setDrawVisible(false);
		}
	}

	public void setDrawableClickListener(OnDrawableClickListener listener){
		this.drawableClickListener=listener;
	}

	public interface OnDrawableClickListener{
		void onDrawableClick(View view);
	}
}
