/*
 * Shows a popup menu of actions for a selected note. The menu starts with a color toggle that
 * expands into five color choices, followed by copy, an optional question item, edit, share and
 * delete. The menu is built lazily on the first show, and each item carries its BAction as a tag;
 * each color item also carries a value passed to that action. Every show resets the menu to its
 * collapsed state. The popup registers itself with Epub3Entity while visible and unregisters on
 * hide or dismiss. Clicking the first item only toggles the color row; any other item runs its
 * action against the current WebViewActivity.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarorel.android.component.listener.PublicNoteListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

import org.readium.sdk.android.launcher.WebViewActivity;

public class NoteToolbarPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();

	public static final String ID = "NoteToolbarPopup";

	/**
	 * Built once by createControlPanel and reused on later shows; it is null until the first
	 * show_.
	 */
	private PopupMenuView	menuView;

	/**
	 * True while the five color items (indices 1 to 5) are shown; reset to false on every show_
	 * and whenever the menu is built.
	 */
	private boolean	color_menu_visible=false;

	NoteToolbarPopup() {
	}

	@Override
	public void show_(ViewGroup root, int x, int y, Object... pars) {
		// Turns the point into a fixed 100 by 100 anchor starting at (x, y) and delegates to the
		// other show_. For example, (40, 60) gives Rect(40, 60, 140, 160).
		show_(root, new Rect(x, y, x+100, y+100), pars);
	}
	@Override
	public void show_(ViewGroup root, Rect anchor, Object... pars) {
		if (this.menuView == null) createControlPanel(this.myActivity, root);
		// Guards against createControlPanel leaving the view unset, so the index-based calls below
		// never run on a null menu.
		if (this.menuView == null) return;
		this.color_menu_visible=false;
		// Restores the collapsed layout: among the first six items only the color toggle shows,
		// whatever state the previous session left.
		this.menuView.getMenuItems().get(0).setVisible(true);
		this.menuView.getMenuItems().get(1).setVisible(false);
		this.menuView.getMenuItems().get(2).setVisible(false);
		this.menuView.getMenuItems().get(3).setVisible(false);
		this.menuView.getMenuItems().get(4).setVisible(false);
		this.menuView.getMenuItems().get(5).setVisible(false);
		// Visibility changes take effect only after the adapter is notified and the content is
		// re-measured, so both steps must come before showAtLocation.
		this.menuView.getMenuView().notifyMenusChange();
		this.menuView.measureContentView();
		this.menuView.showAtLocation(root, anchor);
		// Registered only after the menu is shown; hide_ and the dismiss listener undo this.
		Epub3Entity.Instance().addToolbarPopup(this);
	}
	@Override
	public boolean isShowing() {
		return this.menuView != null && this.menuView.isShowing();
	}
	@Override
	public void hide_() {
		// Nothing to dismiss or unregister when the menu was never built or is already closed.
		if (this.menuView==null || this.menuView.isShowing()==false) return;
		this.menuView.dismiss();
		Epub3Entity.Instance().removeToolbarPopup(this);
	}

	@Override
	public synchronized void createControlPanel(Activity bAct, ViewGroup root) {
		this.menuView = new PopupMenuView(this.myActivity);

		this.menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
			@Override
			public boolean onOptionMenuClick(int position, OptionMenu menu) {
				// the first item toggles the row of color choices
				if (position==0) {
					// Expanding hides the toggle and reveals the five colors; collapsing hides the
					// colors again.
					if (color_menu_visible==false) {
						color_menu_visible=true;
						NoteToolbarPopup.this.menuView.getMenuItems().get(0).setVisible(false);
						NoteToolbarPopup.this.menuView.getMenuItems().get(1).setVisible(true);
						NoteToolbarPopup.this.menuView.getMenuItems().get(2).setVisible(true);
						NoteToolbarPopup.this.menuView.getMenuItems().get(3).setVisible(true);
						NoteToolbarPopup.this.menuView.getMenuItems().get(4).setVisible(true);
						NoteToolbarPopup.this.menuView.getMenuItems().get(5).setVisible(true);
					} else {
						color_menu_visible=false;
						NoteToolbarPopup.this.menuView.getMenuItems().get(1).setVisible(false);
						NoteToolbarPopup.this.menuView.getMenuItems().get(2).setVisible(false);
						NoteToolbarPopup.this.menuView.getMenuItems().get(3).setVisible(false);
						NoteToolbarPopup.this.menuView.getMenuItems().get(4).setVisible(false);
						NoteToolbarPopup.this.menuView.getMenuItems().get(5).setVisible(false);
					}
					NoteToolbarPopup.this.menuView.getMenuView().notifyMenusChange();
					NoteToolbarPopup.this.menuView.measureContentView();
					return false;
				}
				// Every item except the first carries a BAction tag, so the cast is reached only
				// after position 0 has returned above. Color items pass their stored value; the
				// other items set no param here.
				BAction       bAction = (BAction)menu.getTag();
				bAction.checkAndRun(WebViewActivity.getInstance(), menu.getParam());
				return true;
			}
		});

		// The menu always starts collapsed, matching the visibility flags set on the items below.
		this.color_menu_visible=false;

		List<OptionMenu> menus = new ArrayList<OptionMenu>();

		OptionMenu		m;

		// The first six items are addressed by index elsewhere, so their order must stay fixed.
		// The conditional question item comes after them and cannot shift those indices.
		m = new OptionMenu();
		m.setImage(R.drawable.color_all);
		menus.add(m);

		// All five color items share the setnotecolor action and differ only in the value passed
		// as param.
		m = new OptionMenu();
		m.setImage(R.drawable.color_blue);
		m.setTag(Epub3Entity.Instance().getAction("setnotecolor"));
		m.setParam(0x6DA3FF);
		m.setVisible(false);
		menus.add(m);

		m = new OptionMenu();
		m.setImage(R.drawable.color_purple);
		m.setTag(Epub3Entity.Instance().getAction("setnotecolor"));
		m.setParam(0xAA83FF);
		m.setVisible(false);
		menus.add(m);

		m = new OptionMenu();
		m.setImage(R.drawable.color_red);
		m.setTag(Epub3Entity.Instance().getAction("setnotecolor"));
		m.setParam(0xFF5E77);
		m.setVisible(false);
		menus.add(m);

		m = new OptionMenu();
		m.setImage(R.drawable.color_yellow);
		m.setTag(Epub3Entity.Instance().getAction("setnotecolor"));
		m.setParam(0xFFEB85);
		m.setVisible(false);
		menus.add(m);

		m = new OptionMenu();
		m.setImage(R.drawable.color_young);
		m.setTag(Epub3Entity.Instance().getAction("setnotecolor"));
		m.setParam(0x8EFFFA);
		m.setVisible(false);
		menus.add(m);

		m = new OptionMenu();
		m.setTitleRes(R.string.text_copy);
		m.setTag(Epub3Entity.Instance().getAction("copynotetext"));
		menus.add(m);

		// Added only when public notes are enabled, so the positions of the items after it shift
		// by one.
		if (PublicNoteListener.isEnable()) {
			m = new OptionMenu();
			m.setTitleRes(R.string.text_question);
			m.setTag(Epub3Entity.Instance().getAction("putquestion1"));
			menus.add(m);
		}

		m = new OptionMenu();
		m.setTitleRes(R.string.text_edit_note);
		m.setTag(Epub3Entity.Instance().getAction("editnote"));
		menus.add(m);

		m = new OptionMenu();
		m.setTitleRes(R.string.text_share);
		m.setTag(Epub3Entity.Instance().getAction("sharenote"));
		menus.add(m);

		m = new OptionMenu();
		m.setTitleRes(R.string.text_delete);
		m.setTag(Epub3Entity.Instance().getAction("deletenote"));
		menus.add(m);

		this.menuView.setMenuItems(menus);

		// Unregisters the popup on any dismissal, including ones not made through hide_.
		this.menuView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Epub3Entity.Instance().removeToolbarPopup(NoteToolbarPopup.this);
			}
		});
	}

	@Override
	public synchronized void update(Object... pars) {
		if (this.myWindow == null) return;
	}
	@Override
	public void onClick(View v) {
		// The tag is read before hiding. A BAction tag then runs with no parameter; any other tag
		// is ignored.
		Object  tag = v.getTag();
		hide_();
		if (tag != null && tag instanceof BAction) {
			((BAction)tag).checkAndRun(WebViewActivity.getInstance());
		}
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public boolean hitTest(int x, int y) {
		return false;
	}
}
