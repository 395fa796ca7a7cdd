/*
 * Shows the reader's toolbar as two popup windows pinned to the top and bottom of the screen, plus
 * two sub-panels that open above the bottom bar: mBottom_g with page turning and a page slider,
 * and mBottom_s with themes, font size, margin, page mode and note display. createControlPanel
 * builds all four popups and wires their listeners once; later calls only clear the two bottom
 * toggle buttons. show_ builds, sizes and displays the top and bottom bars, registers with
 * Epub3Entity and, on screens without a notch, clears the activity's fullscreen flag; hide_ undoes
 * each of these steps. Each setting change is written into the WebViewActivity's ViewerSettings
 * and applied with updateSettings(null), and tagged buttons run Epub3Entity actions through
 * onClick.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.SeekBarEx;
import com.drarorel.android.component.TTSBase;
import com.drarorel.android.component.ThemeButton;
import com.drarorel.android.component.ThemeManager;
import com.drarorel.android.component.ThemePopupWindow;
import com.drarorel.android.component.listener.PublicNoteListener;

import org.readium.sdk.android.launcher.WebViewActivity;
import org.readium.sdk.android.launcher.model.ViewerSettings;

/**
 * @summary　上下Toolbar窗口集合
 */
public class ToolbarPopup extends Epub3Entity.MyPopupPanel {
	/**
	 * Identifier returned by getId.
	 */
	public static final String ID = "ToolbarPopup";

	private String TAG = getClass().getSimpleName();
	/**
	 * mTop and mBottom are shown and dismissed together; mBottom_g and mBottom_s are switched by
	 * the progress and settings buttons, and opening one through them dismisses the other first.
	 */
	private PopupWindow mTop, mBottom, mBottom_g, mBottom_s;
	/**
	 * Anchor view recorded by the positioned show_ overload; the sub-panel toggle uses its height
	 * to place a panel above the bottom bar.
	 */
	private View mParent;

	/**
	 * Builds nothing; the popups are created lazily by createControlPanel.
	 */
	ToolbarPopup() {

	}

	/**
	 * Re-measures each content view with unspecified specs and resizes the bars to the full window
	 * width. Without a notch the top bar's height also includes the status bar height. The bottom
	 * bar's height adds getVirtualBarHeight, which is 0.
	 */
	private void updatePopopLocation() {
		if (mTop == null || mBottom == null) {
			return;
		}
		if (WebViewActivity.getInstance() == null){
			return;
		}
		View contentView = mTop.getContentView();
		contentView.measure(0, 0);
		mTop.update(0, 0, windowSize.x,
				WebViewActivity.getInstance().isNotch()?contentView.getMeasuredHeight(): contentView.getMeasuredHeight()+ GeneralUtil.getStatusBarHeight(myActivity),
				true);

		contentView = mBottom.getContentView();
		contentView.measure(0, 0);
		mBottom.update(0, 0, windowSize.x,
				contentView.getMeasuredHeight() + getVirtualBarHeight(), true);

		// contentView still holds the bottom bar's content here, so any open sub-panel is placed
		// from the bottom bar's measured height.
		updatePopupWindow(mBottom_g, contentView.getMeasuredHeight());
		updatePopupWindow(mBottom_s, contentView.getMeasuredHeight());
	}

	@Override
	public void updateLocation(Configuration newConfig) {
		super.updateLocation(newConfig);
		updatePopopLocation();
	}

	@Override
	public void show_(ViewGroup parent, int x, int y, Object... args) {
		if (WebViewActivity.getInstance() == null ){
			return;
		}
		if ( myActivity != null )
			createControlPanel(myActivity, myRoot);

		if (mTop == null || mBottom == null)
			return;

		try {
			mParent = parent;

			// Sizes are refreshed before showing because the window size may have changed since
			// the popups were created.
			updatePopopLocation();

			mTop.showAtLocation(parent, Gravity.TOP, 0, 0);
			mBottom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			Epub3Entity.Instance().addToolbarPopup(this);
			if (!WebViewActivity.getInstance().isNotch()){
				WebViewActivity.getInstance().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (WindowManager.BadTokenException e) {
		}
	}

	@Override
	public void show_(ViewGroup parent, Rect rect, Object... args) {
		if ( myActivity != null )
			createControlPanel(myActivity, myRoot);
	}

	@Override
	public void hide_() {
		if (mTop == null || mBottom == null)
			return;

		mTop.dismiss();
		mBottom.dismiss();
		if (mBottom_g.isShowing()) {
			mBottom_g.dismiss();
		}
		if (mBottom_s.isShowing()) {
			mBottom_s.dismiss();
		}
		View v = mBottom.getContentView();
		v.findViewById(R.id.btn_display_setting).setSelected(false);
		v.findViewById(R.id.btn_progress).setSelected(false);
		Epub3Entity.Instance().removeToolbarPopup(this);
		if (!WebViewActivity.getInstance().isNotch()){
			WebViewActivity.getInstance().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// 更新正在显示的自动适应高度的popupwindow位置
	private void updatePopupWindow(PopupWindow popupWindow, int popupHeight) {
		if (popupWindow.isShowing()) {
			View contentView = popupWindow.getContentView();
			contentView.measure(0, 0);
			int y = windowSize.y
					- popupHeight
					- contentView.getMeasuredHeight()
					+ myActivity.getResources().getDimensionPixelSize(
							R.dimen.toolbar_gap);
			if (WebViewActivity.getInstance().isNotch()){
				popupWindow.update(
						0,
						y+GeneralUtil.getStatusBarHeight(myActivity),
						windowSize.x, contentView.getMeasuredHeight());
			}else{
				popupWindow.update(0, y,windowSize.x, contentView.getMeasuredHeight());
			}

		}
	}

	// 关闭第一个popupwindow，并切换第二个自动适应高度的popupwindow的显示
	private void updatePopupWindow(PopupWindow popupWindow1,
			PopupWindow poppupwindow2) {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		}
		if (poppupwindow2.isShowing()) {
			poppupwindow2.dismiss();
		} else {
			View contentView = poppupwindow2.getContentView();
			contentView.measure(0, 0);
			int y = mParent.getHeight()
					- mBottom.getHeight()
					- contentView.getMeasuredHeight()
					+ myActivity.getResources().getDimensionPixelSize(
							R.dimen.toolbar_gap);
			int y2 = y;
			if (WebViewActivity.getInstance().isNotch()){
				y2 = y+GeneralUtil.getStatusBarHeight(myActivity);
			}else{
				y2 = y;
			}
			// Gravity 0 is Gravity.NO_GRAVITY, so x and y are offsets from the top-left of the
			// window. The size is then set by the update call that follows.
			poppupwindow2.showAtLocation(mParent, 0, 0,
					y2);
			poppupwindow2.update(windowSize.x,
					contentView.getMeasuredHeight());
		}
	}

	@Override
	public synchronized void createControlPanel(Activity act, ViewGroup root) {
		super.createControlPanel(act, root);
		if (mTop != null) {
			// already created: only reset the button states
			mBottom.getContentView().findViewById(R.id.btn_display_setting)
			.setSelected(false);
			mBottom.getContentView().findViewById(R.id.btn_progress)
			.setSelected(false);
			return;
		}
		// Top Popup Window
		mTop = ThemePopupWindow.create(act, R.attr.epubToolbarTheme,
				R.layout.epub3_top_toolbar);
		View v = mTop.getContentView();
		v.measure(0, 0); // measure content to size the popup
		mTop.setWidth(windowSize.x);
		mTop.setHeight(WebViewActivity.getInstance().isNotch()?
				v.getMeasuredHeight():v.getMeasuredHeight() + GeneralUtil.getStatusBarHeight(myActivity));
		mTop.setAnimationStyle(R.style.ComponentAnimations_PushFromTop);
		mTop.setBackgroundDrawable(new BitmapDrawable());

		setupButton(v, R.id.btn_back, "back");
		setupButton(v, R.id.btn_read_listening, "texttospeech");
		// The forum button gets its own listener instead of the shared onClick. It hides the
		// toolbar, then opens the public notes for the current file id.
		ImageTextButton btn_forum = (ImageTextButton) v
				.findViewById(R.id.btn_forum);
		setupButton(v, R.id.btn_more, "showmorepanel");

		btn_forum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide_();
				PublicNoteListener.getInstance().show(myActivity, root,
						WebViewActivity.getInstance().getFileId(), null);
			}
		});

		// Bottom Popup Window
		mBottom = ThemePopupWindow.create(act, R.attr.epubToolbarTheme,
				R.layout.epub3_bottom_toolbar);
		mBottom_g = ThemePopupWindow.create(act, R.attr.epubToolbarTheme,
				R.layout.epub3_bottom_toolbar_g);
		mBottom_s = ThemePopupWindow.create(act, R.attr.epubToolbarTheme,
				R.layout.epub3_bottom_toolbar_s);

		v = mBottom.getContentView();
		View v_g = mBottom_g.getContentView();
		View v_s = mBottom_s.getContentView();

		// mBottom
		v.measure(0, 0); // measure content to size the popup
		mBottom.setWidth(windowSize.x);
		mBottom.setHeight(v.getMeasuredHeight() + getVirtualBarHeight());
		mBottom.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
		mBottom.setBackgroundDrawable(new BitmapDrawable());

		// mBottom_g
		v_g.measure(0, 0); // measure content to size the popup
		mBottom_g.setWidth(windowSize.x);
		mBottom_g.setHeight(v_g.getMeasuredHeight() + getVirtualBarHeight());
		mBottom_g.setBackgroundDrawable(new BitmapDrawable());
		// mBottom_s
		v_s.measure(0, 0); // measure content to size the popup
		mBottom_s.setWidth(windowSize.x);
		mBottom_s.setHeight(v_s.getMeasuredHeight() + getVirtualBarHeight());
		mBottom_s.setBackgroundDrawable(new BitmapDrawable());

		setupButton(v, R.id.btn_catalog, "showcatalog");
		final ImageTextButton btn_setting = (ImageTextButton) v
				.findViewById(R.id.btn_display_setting);
		final ImageTextButton btn_progress = (ImageTextButton) v
				.findViewById(R.id.btn_progress);

		// Reads the panel states before toggling. The settings button is unhighlighted if its
		// panel is open, and this button's highlight becomes the opposite of whether the progress
		// panel is open now, so it matches that panel's state after the toggle.
		btn_progress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBottom_s.isShowing()) {
					btn_setting.setSelected(false);
				}
				if (!mBottom_g.isShowing()) {
					btn_progress.setSelected(true);
				} else {
					btn_progress.setSelected(false);
				}

				updatePopupWindow(mBottom_s, mBottom_g);
			}
		});

		// Mirror of the progress button, with the two panels swapped.
		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBottom_g.isShowing()) {
					btn_progress.setSelected(false);
				}
				if (!mBottom_s.isShowing()) {
					btn_setting.setSelected(true);
				} else {
					btn_setting.setSelected(false);
				}
				updatePopupWindow(mBottom_g, mBottom_s);
			}
		});

		final ViewerSettings setting = WebViewActivity.getInstance()
				.getViewerSettings();
		final ThemeManager themeManager = ThemeManager.getInstance();
		// Without a ThemeManager, the first theme counts as selected and the buttons keep their
		// layout colors. The tags 0 to 4 are the theme indexes read by the shared listener.
		int theme_selected = 0;
		if (themeManager != null)
			theme_selected = themeManager.getSelected();

		final ThemeButton theme1 = (ThemeButton) v_s
				.findViewById(R.id.btn_theme1);
		final ThemeButton theme2 = (ThemeButton) v_s
				.findViewById(R.id.btn_theme2);
		final ThemeButton theme3 = (ThemeButton) v_s
				.findViewById(R.id.btn_theme3);
		final ThemeButton theme4 = (ThemeButton) v_s
				.findViewById(R.id.btn_theme4);
		final ThemeButton theme5 = (ThemeButton) v_s
				.findViewById(R.id.btn_theme5);
		theme1.setSelected((theme_selected == 0) ? true : false);
		theme1.setTag(0);
		theme2.setSelected((theme_selected == 1) ? true : false);
		theme2.setTag(1);
		theme3.setSelected((theme_selected == 2) ? true : false);
		theme3.setTag(2);
		theme4.setSelected((theme_selected == 3) ? true : false);
		theme4.setTag(3);
		theme5.setSelected((theme_selected == 4) ? true : false);
		theme5.setTag(4);

		// The first four themes are always filled in; the fifth button shows only when more than
		// four themes exist.
		if (themeManager != null) {
			theme1.setBackgroundColor(themeManager.getBackgroundColor(0));
			theme1.setTextColor(themeManager.getTextColor(0));
			theme1.setText(themeManager.getThemeName(0));

			theme2.setBackgroundColor(themeManager.getBackgroundColor(1));
			theme2.setTextColor(themeManager.getTextColor(1));
			theme2.setText(themeManager.getThemeName(1));

			theme3.setBackgroundColor(themeManager.getBackgroundColor(2));
			theme3.setTextColor(themeManager.getTextColor(2));
			theme3.setText(themeManager.getThemeName(2));

			theme4.setBackgroundColor(themeManager.getBackgroundColor(3));
			theme4.setTextColor(themeManager.getTextColor(3));
			theme4.setText(themeManager.getThemeName(3));
			if (themeManager.getThemeCount() > 4) {
				theme5.setBackgroundColor(themeManager.getBackgroundColor(4));
				theme5.setTextColor(themeManager.getTextColor(4));
				theme5.setText(themeManager.getThemeName(4));

				theme5.setVisibility(View.VISIBLE);
			} else
				theme5.setVisibility(View.GONE);
		}

		// Ignores taps with no Integer tag and taps on the theme already selected. Otherwise it
		// moves the highlight, writes that theme's colors into the viewer settings, stores the
		// choice, and refreshes the reader.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object o = v.getTag();
				if (o == null || !(o instanceof Integer)) {
					return;
				}
				Integer selected = (Integer) o;
				if (themeManager == null || selected == themeManager.getSelected())
					return;
				theme1.setSelected(selected == 0);
				theme2.setSelected(selected == 1);
				theme3.setSelected(selected == 2);
				theme4.setSelected(selected == 3);
				theme5.setSelected(selected == 4);
				WebViewActivity.getInstance()
						.getViewerSettings()
						.setThemeColor(
								themeManager.getBackgroundColor(selected),
								themeManager.getTextColor(selected));

				themeManager.setSelected(selected);

				WebViewActivity.getInstance().updateSettings(null);
			}
		};
		theme1.setOnClickListener(l);
		theme2.setOnClickListener(l);
		theme3.setOnClickListener(l);
		theme4.setOnClickListener(l);
		theme5.setOnClickListener(l);

		// Before opening the theme settings, registers a callback that redraws the fifth button,
		// re-highlights the selected theme and reapplies its colors whenever settings change. The
		// callback is registered again on every tap.
		l = new View.OnClickListener() {
			public void onClick(View v) {
				if ( themeManager != null)
					themeManager.setListener(new ThemeManager.SettingsChangedListener() {
						@Override
						public void settingsChanged() {
							if (themeManager.getThemeCount() > 4) {
								theme5.setBackgroundColor(themeManager.getBackgroundColor(4));
								theme5.setTextColor(themeManager.getTextColor(4));
								theme5.setText(themeManager.getThemeName(4));

								theme5.setVisibility(View.VISIBLE);
							} else theme5.setVisibility(View.GONE);

							Integer selected = themeManager.getSelected();
							theme1.setSelected((selected == 0) ? true : false);
							theme2.setSelected((selected == 1) ? true : false);
							theme3.setSelected((selected == 2) ? true : false);
							theme4.setSelected((selected == 3) ? true : false);
							theme5.setSelected((selected == 4) ? true : false);

							WebViewActivity.getInstance().getViewerSettings().setThemeColor(themeManager.getBackgroundColor(selected),
									                                                         themeManager.getTextColor(selected));
							WebViewActivity.getInstance().updateSettings(null);
						}
					});
				if ( themeManager != null)
					themeManager.showSettings(myActivity);
			}
		};
		v_s.findViewById(R.id.btn_theme_setting).setOnClickListener(l);

		SeekBarEx bar = (SeekBarEx) v_s.findViewById(R.id.fontSize);
		// Nine steps map to font sizes by (progress − 4) × 15 + 100, giving 40 to 160 with 100 at
		// the middle step 4. The inverse uses integer division: a font size of 130 gives step 6,
		// and 110 truncates to step 4.
		bar.setMax(8);
		bar.setProgress((setting.getFontSize() - 100) / 15 + 4);
		// Only user drags change the font size, so later programmatic setProgress calls do not
		// write settings.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser == false) {
					return;
				}
				WebViewActivity.getInstance().getViewerSettings().setFontSize(
						(progress - 4) * 15 + 100);
				WebViewActivity.getInstance().updateSettings(null);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			};

			public void onStopTrackingTouch(SeekBar seekBar) {
			};
		});
		bar = (SeekBarEx) v_s.findViewById(R.id.margin);
		// Eleven steps map to margins of progress × 5, from 0 to 50; a stored margin of 23 shows
		// as step 4.
		bar.setMax(10);
		bar.setProgress(setting.getMargin() / 5);
		// This handler does not check fromUser, so any later change to this bar's progress also
		// writes the margin and refreshes. The initial setProgress comes before the listener is
		// attached, so it does not.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				WebViewActivity.getInstance().getViewerSettings().setMargin(
						progress * 5);
				WebViewActivity.getInstance().updateSettings(null);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			};
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			};
		});

		final TextView page_mode_text = (TextView) v_s
				.findViewById(R.id.page_mode_text);
		// Both the label and its button run the page-mode action. Either dismiss callback
		// refreshes the label from the settings, so it shows the mode chosen in that panel.
		// Nothing happens if the action is not registered.
		l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BAction act = Epub3Entity.Instance().getAction("showpagemodepanel");
				if ( act == null ) return;

				act.setOnDismissListener(new PopupPanel.OnDismissListener() {
					@Override
					public void onDismiss(int s, int c) {
						changePageMode(page_mode_text);
					}

					@Override
					public void onDismiss() {
						changePageMode(page_mode_text);
					}
				});
				act.checkAndRun(WebViewActivity.getInstance(), myRoot);
			}
		};
		page_mode_text.setOnClickListener(l);
		v_s.findViewById(R.id.btn_page_mode_setting).setOnClickListener(l);
		// Sets the label from the current mode when the panel is built.
		changePageMode(page_mode_text);

		final ImageTextButton btn_show_note = (ImageTextButton) v_s
				.findViewById(R.id.btn_show_note);
		btn_show_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewerSettings setting = WebViewActivity.getInstance()
						.getViewerSettings();
				// Flips the show-note flag and sets the button's highlight from the stored value,
				// so the button follows the settings.
				setting.setShowNote(!setting.isShowNote());
				btn_show_note.setSelected(setting.isShowNote());
				WebViewActivity.getInstance().updateSettings(null);
			}
		});
		btn_show_note.setSelected(setting.isShowNote());

		// show or hide comment button
		setupButton(v, R.id.btn_comment, "comment");
		// The comment button and its spacer appear only when the current file can be commented on;
		// otherwise both are removed from the layout with GONE.
		if (Epub3Entity.Instance().canComment(WebViewActivity.getInstance().getFileId())) {
			v.findViewById(R.id.btn_comment).setVisibility(View.VISIBLE);
			v.findViewById(R.id.btn_comment).setEnabled(true);
			v.findViewById(R.id.btn_comment_space).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.btn_comment).setVisibility(View.GONE);
			v.findViewById(R.id.btn_comment_space).setVisibility(View.GONE);
		}

		// 翻页按钮
		setupButton(v_g, R.id.btn_prev_page, "previousPageBottom");
		setupButton(v_g, R.id.btn_next_page, "nextPageBottom");

		SeekBar pageBar = (SeekBar) v_g.findViewById(R.id.page_progress);
		// The maximum is page count − 1 so that progress is a zero-based page index; for example,
		// 20 pages gives 0 to 19. Only user drags call turnTo.
		pageBar.setMax(WebViewActivity.getInstance().getPageCount() - 1);
		pageBar.setProgress(WebViewActivity.getInstance().getCurPageIndex());
		pageBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser == false) {
					return;
				}
				WebViewActivity.getInstance().turnTo(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			};

			public void onStopTrackingTouch(SeekBar seekBar) {
			};
		});
	}

	/**
	 * Maps the four known page modes to their label strings. For any other mode mResid stays 0 and
	 * the text is left unchanged.
	 */
	private void changePageMode(TextView pageModeText) {
		ViewerSettings setting = WebViewActivity.getInstance()
				.getViewerSettings();
		int mResid = 0;
		switch (setting.getPageMode()) {
		case TRANSLATE:
			mResid = R.string.text_read_mode1;
			break;
		case CONTINUOUS:
			mResid = R.string.text_read_mode2;
			break;
		case MIX:
			mResid = R.string.text_read_mode3;
			break;
		case FLIP:
			mResid = R.string.text_read_mode4;
			break;
		default:
			mResid = 0;
			break;
		}
		if (mResid != 0)
			pageModeText.setText(mResid);
	}

	@Override
	public boolean hitTest(int x, int y) {
		if (!isShowing()) {
			return false;
		}
		return false;

	}

	@Override
	public boolean isShowing() {
		// Visibility is judged by the top bar alone.
		return (mTop != null && mTop.isShowing());
	}

	@Override
	public synchronized void update(Object... args) {
		if (!isShowing()) {
			return;
		}
		if (args.length > 1 && args[0] instanceof ViewerSettings
				&& args[1] instanceof Activity) {
			ViewerSettings setting = (ViewerSettings) args[0];
			WebViewActivity activity = (WebViewActivity) args[1];

			View v = mTop.getContentView();
			v.findViewById(R.id.btn_read_listening).setVisibility(
					TTSBase.isAvaliable() ? View.VISIBLE : View.GONE);

			ImageTextButton forum = (ImageTextButton) v
					.findViewById(R.id.btn_forum);
			String fileid = activity.getFileId();
			// The forum button is hidden when public notes are disabled. When they are enabled,
			// its badge shows only for a positive note count.
			if (!PublicNoteListener.isEnable()) {
				forum.setVisibility(View.GONE);
			} else {
				forum.setVisibility(View.VISIBLE);
				int cnt = PublicNoteListener.getInstance().count(fileid);
				if(cnt>0){
					forum.setBadgeText(cnt);
					forum.setBadgeVisible(true);
				} else {
					forum.setBadgeVisible(false);
				}
			}

			View v_s = mBottom_s.getContentView();
			ThemeManager themeManager = ThemeManager.getInstance();
			int theme_selected = 0;
			if (themeManager != null)
				theme_selected = themeManager.getSelected();

			final ThemeButton theme1 = (ThemeButton) v_s
					.findViewById(R.id.btn_theme1);
			final ThemeButton theme2 = (ThemeButton) v_s
					.findViewById(R.id.btn_theme2);
			final ThemeButton theme3 = (ThemeButton) v_s
					.findViewById(R.id.btn_theme3);
			final ThemeButton theme4 = (ThemeButton) v_s
					.findViewById(R.id.btn_theme4);
			final ThemeButton theme5 = (ThemeButton) v_s
					.findViewById(R.id.btn_theme5);
			theme1.setSelected((theme_selected == 0) ? true : false);
			theme1.setTag(0);
			theme2.setSelected((theme_selected == 1) ? true : false);
			theme2.setTag(1);
			theme3.setSelected((theme_selected == 2) ? true : false);
			theme3.setTag(2);
			theme4.setSelected((theme_selected == 3) ? true : false);
			theme4.setTag(3);
			theme5.setSelected((theme_selected == 4) ? true : false);
			theme5.setTag(4);

			if (themeManager != null) {
				theme1.setBackgroundColor(themeManager.getBackgroundColor(0));
				theme1.setTextColor(themeManager.getTextColor(0));
				theme1.setText(themeManager.getThemeName(0));

				theme2.setBackgroundColor(themeManager.getBackgroundColor(1));
				theme2.setTextColor(themeManager.getTextColor(1));
				theme2.setText(themeManager.getThemeName(1));

				theme3.setBackgroundColor(themeManager.getBackgroundColor(2));
				theme3.setTextColor(themeManager.getTextColor(2));
				theme3.setText(themeManager.getThemeName(2));

				theme4.setBackgroundColor(themeManager.getBackgroundColor(3));
				theme4.setTextColor(themeManager.getTextColor(3));
				theme4.setText(themeManager.getThemeName(3));
				if (themeManager.getThemeCount() > 4) {
					theme5.setBackgroundColor(themeManager
							.getBackgroundColor(4));
					theme5.setTextColor(themeManager.getTextColor(4));
					theme5.setText(themeManager.getThemeName(4));

					theme5.setVisibility(View.VISIBLE);
				} else
					theme5.setVisibility(View.GONE);
			}

			View v_g = mBottom_g.getContentView();
			activity.isFirstSpine();
			activity.isLastSpine();
			SeekBar bar1 = (SeekBar) v_g.findViewById(R.id.page_progress);
			// Sets the slider range and position again, because the page count and current page
			// may have changed since the panel was built.
			bar1.setMax(activity.getPageCount() - 1);
			bar1.setProgress(activity.getCurPageIndex());
		}
	}

	@Override
	public void onClick(View v) {
		Object o = v.getTag();
		int id = v.getId();
		if (o != null && o instanceof String) {

			Object param = v.getTag(id);
			BAction act = Epub3Entity.Instance().getAction((String) o);
			if (act != null) {
				if (param != null)
					act.checkAndRun(WebViewActivity.getInstance(), param);
				else
					act.checkAndRun(WebViewActivity.getInstance(), myRoot);
			}
		}
		if (id == R.id.btn_more || id == R.id.btn_read_listening
				|| id == R.id.btn_back || id == R.id.btn_comment
				|| id == R.id.btn_catalog || id == R.id.btn_forum) {
			hide_();
		}
	}

	/**
	 * Always returns 0, so the bottom popup heights do not grow beyond their measured content.
	 */
	private int getVirtualBarHeight() {
		int vh = 0;
		return vh;
	}

	@Override
	public String getId() {
		return ID;
	}
}
