/*
 * Shows a floating row of image actions (copy, save, search, share, close) next to a selected
 * image. The menu is built on the first rectangle-based show and then reused. Each item carries
 * its BAction as a tag, and a click runs that action against the current WebViewActivity. While
 * visible, the popup sits in Epub3Entity's toolbar list and is removed on hide or on any
 * dismissal, but its hitTest never claims a point.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ImageSelectionPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener {
	public static final String ID = "ImageSelectionPopup";
	private PopupMenuView menuView;
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Applied when the menu is created and again on every show, so a change takes effect the next
	 * time the popup appears.
	 */
	private boolean showCloseButton = true;
	ImageSelectionPopup() {
	}

	public void setShowCloseButton(boolean show){
		showCloseButton = show;
	}
	
	@Override
	public void updateLocation(Configuration newConfig) {
		super.updateLocation(newConfig);
		hide_();
	}

	@Override
	public void show_(ViewGroup root, int x, int y, Object... params) {}
	
	@Override
	public void show_(ViewGroup root, Rect targetRect, Object... args) {
		// Builds the menu lazily on the first show.
		if(menuView == null){
			createControlPanel(myActivity, root);
		}
		
		// Item 4 is the close button because of the order in which createControlPanel adds items,
		// so reordering that list means changing this index. Measuring after the visibility change
		// sizes the content with the current set of items.
		if (menuView != null) {
			((OptionMenu) menuView.getMenuItems().get(4)).setVisible(showCloseButton);
			menuView.measureContentView();
			menuView.showAtLocation(root, targetRect);
			Epub3Entity.Instance().addToolbarPopup(ImageSelectionPopup.this);
		}
	}

	@Override
	public boolean isShowing() {
		return menuView != null && menuView.isShowing();
	}

	@Override
	public void hide_() {
		// Removes itself only when it actually dismisses the menu here. The dismiss listener
		// removes it as well, and removing an element that is already gone just returns false.
		if (menuView != null  && menuView.isShowing()) {
			menuView.dismiss();
			Epub3Entity.Instance().removeToolbarPopup(ImageSelectionPopup.this);
		}
	}

	@Override
	public synchronized void createControlPanel(Activity activity, ViewGroup root) {
		// The synchronized null check keeps two callers from building two menus.
		if (menuView == null) {
			menuView = new PopupMenuView(myActivity);
			menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
				@Override
				public boolean onOptionMenuClick(int position, OptionMenu menuItem) {
					// The tag is the BAction attached below; an item whose id had no action has a
					// null tag and does nothing.
					BAction action = (BAction) menuItem.getTag();
					if(action != null){
						action.checkAndRun(WebViewActivity.getInstance());
					}
					return true;
				}
			});
			List<OptionMenu> menuItems = new ArrayList<OptionMenu>();
			OptionMenu menu;
			
			menu = new OptionMenu();
			menu.setImage(R.drawable.n_copy);
			menu.setTag(Epub3Entity.Instance().getAction("copyimage"));
			menuItems.add(menu);

			menu = new OptionMenu();
			menu.setImage(R.drawable.n_picsave);
			menu.setTag(Epub3Entity.Instance().getAction("saveimage"));
			menuItems.add(menu);

			menu = new OptionMenu();
			menu.setImage(R.drawable.n_picsearch);
			menu.setTag(Epub3Entity.Instance().getAction("searchimage"));
			// Search and share visibility are decided once, when the menu is created, from the
			// listeners' state and the file id at that time. They are not checked again on later
			// shows.
			menu.setVisible(Epub3Entity.Instance().canSearchImage());
			menuItems.add(menu);

			menu = new OptionMenu();
			menu.setImage(R.drawable.n_share_epub);
			menu.setTag(Epub3Entity.Instance().getAction("shareimage"));
			menu.setVisible(Epub3Entity.Instance().canShareImage(WebViewActivity.getInstance().getFileId()));
			menuItems.add(menu);

			menu = new OptionMenu();
			menu.setImage(R.drawable.n_close_white);
			menu.setVisible(showCloseButton);
			menu.setTag(Epub3Entity.Instance().getAction("closeimagetoolbar"));
			menuItems.add(menu);

			menuView.setMenuItems(menuItems);
			// Every way the menu can be dismissed ends in the listener below, which keeps
			// Epub3Entity's toolbar list in step.
			menuView.setOutsideTouchable(true);
			menuView.setFocusable(false);
			menuView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Epub3Entity.Instance().removeToolbarPopup(ImageSelectionPopup.this);
				}
			});
		}
	}

	@Override
	public synchronized void update(Object... params) {
		if (menuView == null) {
			return;
		}
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public void onClick(View v) {
		// Handles view buttons tagged by setupButton: it runs the tagged action against the
		// current reader and then hides the popup. Views without a BAction tag are ignored.
		Object tag = v.getTag();
		if(tag != null && tag instanceof BAction){
			((BAction) tag).checkAndRun(WebViewActivity.getInstance());
			hide_();
		}
	}

	@Override
	public boolean hitTest(int x, int y) {
		return false;
	}
}
