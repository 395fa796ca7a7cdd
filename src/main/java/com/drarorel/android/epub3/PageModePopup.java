/*
 * Shows a bottom-anchored, full-width panel of four checkable buttons that select the reader's
 * page mode. createControlPanel inflates the themed PopupWindow once, wires the buttons and checks
 * the one matching the current ViewerSettings; later shows reuse the same window. Choosing an
 * unselected button writes the new mode into the viewer settings, asks WebViewActivity to apply
 * them and then hides the panel. The popup registers with Epub3Entity when shown. Every close path
 * leads into onPopupDismissed, which unregisters it and informs the inherited dismiss listener.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.drarorel.android.component.ThemePopupWindow;

import org.readium.sdk.android.launcher.WebViewActivity;
import org.readium.sdk.android.launcher.model.ViewerSettings;

public class PageModePopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener {

	private String TAG = this.getClass().getSimpleName();

	public static final String ID = "PageModePopup";

	private PopupWindow mPopupWindow;
	/**
	 * getViewFromPageMode indexes this array by PageMode.getValue(), so each slot must hold the
	 * button whose mode has that value. Slot 0 holds read_mode2 and slot 1 holds read_mode1.
	 */
	private AppCompatCheckedTextView[] page_mode_btns=new AppCompatCheckedTextView[4];

	PageModePopup() {
	}

	@Override
	public void updateLocation(Configuration configuration) {
		super.updateLocation(configuration);
		// Re-measures the content and resizes an existing popup to windowSize.x by its natural
		// height, at offset (0, 0).
		if (mPopupWindow!=null) {
			View v = mPopupWindow.getContentView();
			v.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
			mPopupWindow.update(0, 0, windowSize.x, v.getMeasuredHeight(), true);
		}
	}
	@Override
	public void show_(ViewGroup root, int x, int y, Object... pars) {
		// Calls createControlPanel on every show. That method still calls super.createControlPanel
		// first, then returns early once the window exists. The x, y and pars arguments are
		// ignored: the panel always sits at the bottom of root.
		if (this.myActivity != null) createControlPanel(this.myActivity, this.myRoot);
		if (this.mPopupWindow == null) return;
		mPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		Epub3Entity.Instance().addToolbarPopup(this);
	}
	@Override
	public boolean isShowing() {
		return this.mPopupWindow != null && this.mPopupWindow.isShowing();
	}
	@Override
	public void hide_() {
		if (this.mPopupWindow == null) return;
		// When the popup is already closed the dismiss listener will not fire, so cleanup is
		// called directly. Otherwise dismiss triggers the cleanup through the listener.
		if (this.mPopupWindow.isShowing()) this.mPopupWindow.dismiss();
		else onPopupDismissed();
	}

	/**
	 * Single cleanup path for every close: unregister from Epub3Entity, then notify the inherited
	 * listener if one is set.
	 */
	private void onPopupDismissed() {
		Epub3Entity.Instance().removeToolbarPopup(PageModePopup.this);

		if (mDismissListener != null) mDismissListener.onDismiss();
	}

	@Override
	public synchronized void createControlPanel(Activity bAct, ViewGroup root) {
		super.createControlPanel(bAct, root);

		// Builds the window only once; later calls keep the existing window and button state.
		if (this.mPopupWindow != null) return;

		this.mPopupWindow = ThemePopupWindow.create(
			bAct, R.attr.pageModeTheme, R.layout.epub3_page_mode_panel
		);

		View v = this.mPopupWindow.getContentView();
		// Measured unconstrained so that the height fits the content, while the width spans
		// windowSize.x.
		v.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		mPopupWindow.setWidth(windowSize.x);
		mPopupWindow.setHeight(v.getMeasuredHeight());
		this.mPopupWindow.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
		this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PageModePopup.this.onPopupDismissed();
			}
		});
		this.mPopupWindow.setTouchable(true);
		this.mPopupWindow.setFocusable(true);
		this.mPopupWindow.setOutsideTouchable(true);
		// A touch outside closes the panel through hide_ and consumes the event; all other touches
		// pass through to the content.
		this.mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					PageModePopup.this.hide_();
					return true;
				}
				return false;
			}
		});

		page_mode_btns[0] = (AppCompatCheckedTextView)v.findViewById(R.id.read_mode2);
		page_mode_btns[0].setOnClickListener(this.page_mode_click);
		page_mode_btns[1] = (AppCompatCheckedTextView)v.findViewById(R.id.read_mode1);
		page_mode_btns[1].setOnClickListener(this.page_mode_click);
		page_mode_btns[2] = (AppCompatCheckedTextView)v.findViewById(R.id.read_mode3);
		page_mode_btns[2].setOnClickListener(this.page_mode_click);
		page_mode_btns[3] = (AppCompatCheckedTextView)v.findViewById(R.id.read_mode4);
		page_mode_btns[3].setOnClickListener(this.page_mode_click);

		// Passing null syncs the checks from the stored settings without writing them.
		this.changePageMode(null);
	}
	private View.OnClickListener page_mode_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the current mode skips the settings update, but every tap closes the panel.
			if (v.isSelected() == false) {
				PageModePopup.this.changePageMode((AppCompatCheckedTextView)v);
			}
			PageModePopup.this.hide_();
		}
	}
	;
	private void changePageMode(AppCompatCheckedTextView v) {
		// Clears all four buttons so that at most one stays checked.
		this.page_mode_btns[0].setChecked(false);
		this.page_mode_btns[1].setChecked(false);
		this.page_mode_btns[2].setChecked(false);
		this.page_mode_btns[3].setChecked(false);

		ViewerSettings viewerSettings = WebViewActivity.getInstance().getViewerSettings();
		// With a button, for example read_mode3, that button is checked, the settings receive MIX
		// and updateSettings(null) applies them. Without a button, the check follows the stored
		// mode and nothing is written.
		if (v != null) {
			v.setChecked(true);
			viewerSettings.setPageMode(getPageModeFromId(v));
			WebViewActivity.getInstance().updateSettings(null);
		} else {
			AppCompatCheckedTextView view = getViewFromPageMode(viewerSettings.getPageMode());
			if (view != null) view.setChecked(true);
		}
	}
	private ViewerSettings.PageMode getPageModeFromId(View v)
	{
		// Maps the four button ids to modes; any other id yields NONE.
		int id = v.getId();

		ViewerSettings.PageMode pageMode;
		if (id == R.id.read_mode1)
		{
			pageMode = ViewerSettings.PageMode.TRANSLATE;
		}
		else if (id == R.id.read_mode2)
		{
			pageMode = ViewerSettings.PageMode.CONTINUOUS;
		}
		else if (id == R.id.read_mode3)
		{
			pageMode = ViewerSettings.PageMode.MIX;
		}
		else if (id == R.id.read_mode4)
		{
			pageMode = ViewerSettings.PageMode.FLIP;
		}
		else
		{
			pageMode = ViewerSettings.PageMode.NONE;
		}

		return pageMode;
	}
	private AppCompatCheckedTextView getViewFromPageMode(ViewerSettings.PageMode pageMode)
	{
		AppCompatCheckedTextView view;
		// NONE has no button, so it yields null and changePageMode leaves all four buttons
		// unchecked.
		if (pageMode != ViewerSettings.PageMode.NONE)
		{
			view = page_mode_btns[pageMode.getValue()];
		}
		else
		{
			view = null;
		}

		return view;
	}

	@Override
	public boolean hitTest(int x, int y) {
		if (this.isShowing() == false) return false;
		return false;
	}

	@Override
	public synchronized void update(Object... pars) {
		// Resyncs the checks from the settings only when the window has been built, since the
		// button array holds no views before that.
		if (this.mPopupWindow != null) this.changePageMode(null);
	}
	@Override
	public void onClick(View v) {
		// The tag names an Epub3Entity action, and an optional parameter is stored under the
		// view's own id as the key. The panel hides before the action runs, and an unknown action
		// name runs nothing.
		Object  tag = v.getTag();
		this.hide_();
		if (tag != null && tag instanceof String) {
			Object par = v.getTag(v.getId());
			BAction harft = Epub3Entity.Instance().getAction((String)tag);
			if (harft != null) {
				if (par != null) harft.checkAndRun(WebViewActivity.getInstance(), par);
				else        harft.checkAndRun(WebViewActivity.getInstance());
			}
		}
	}

	@Override
	public String getId() {
		return ID;
	}
}
