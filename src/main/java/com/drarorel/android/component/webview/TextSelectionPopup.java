/*
 * Shows a floating menu for selected text in a WebViewEx with copy, translate, explain and share
 * actions. createControlPanel builds the PopupMenuView once and records the parent, which every
 * action casts to WebViewEx. show_ with a Rect builds the menu if needed and anchors it at that
 * rectangle. Hiding dismisses the menu, and a configuration change hides it rather than moving it.
 */
package com.drarorel.android.component.webview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.R;
import com.drarorel.android.component.listener.ExplainListener;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.listener.TranslateListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 划词选取。
 */
public class TextSelectionPopup extends PopupPanel implements View.OnClickListener {
    public static final String ID = "TextSelectionPopup";

    /* members */
    ViewGroup mParent;
    private PopupMenuView menuView;

    private String TAG = getClass().getSimpleName();

    /* constructor */
    TextSelectionPopup() {
    }

    @Override
    public void updateLocation(Configuration newConfig) {
        super.updateLocation(newConfig);
        hide_();
    }

    /**
     * The point overload only makes sure the menu exists; it never shows it.
     */
    @Override
    public void show_(ViewGroup parent, int x, int y, Object... arguments) {
        // refresh
        if (myActivity != null)
            createControlPanel(myActivity, myRoot);
    }

    @Override
    public void show_(ViewGroup parent, Rect rect, Object... arguments) {
        // 更新View
        if (myActivity != null) {
            // createControlPanel is handed myRoot, so mParent, which every menu action uses,
            // becomes the panel root rather than the parent passed here.
            createControlPanel(myActivity, myRoot);
        }
        if (menuView != null) {
            try {
                // Anchors the menu at the selection rectangle within parent; a BadTokenException
                // is swallowed, so the menu simply does not appear.
                menuView.showAtLocation(parent, rect);
            } catch (WindowManager.BadTokenException e) {
            }

        }
    }

    @Override
    public boolean isShowing() {
        // False until the menu has been created.
        return menuView != null && menuView.isShowing();
    }

    @Override
    public void hide_() {
        if(menuView != null && menuView.isShowing())
            menuView.dismiss();
    }

    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup parent) {
        this.mParent = parent;

        // Built only once, using the inherited myActivity rather than the activity argument; the
        // visibility of translate, explain and share is read from their listeners' isEnable at
        // that first call and not refreshed later.
        if (menuView == null) {
            menuView = new PopupMenuView(myActivity);
            menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu menu) {
                    int id = menu.getId();
                    // Each action casts mParent to WebViewEx, so the root must be one; returning
                    // true reports the click as handled.
                    if (id == R.id.copy) {
                        ((WebViewEx) mParent).copy();
                    } else if (id == R.id.translate) {
                        ((WebViewEx) mParent).translate();
                    } else if (id == R.id.explain) {
                        ((WebViewEx) mParent).explain();
                    } else if (id == R.id.share) {
                        ((WebViewEx) mParent).share();
                    }
                    return true;
                }
            });
            // Items appear in the order copy, translate, explain, share; copy has no visibility
            // condition.
            List<OptionMenu> optionMenuList = new ArrayList<OptionMenu>();
            OptionMenu menuItem = new OptionMenu();
            menuItem.setImage(R.drawable.n_copy);
            menuItem.setId(R.id.copy);
            optionMenuList.add(menuItem);

            menuItem = new OptionMenu();
            menuItem.setImage(R.drawable.n_translate);
            menuItem.setId(R.id.translate);
            menuItem.setVisible(TranslateListener.isEnable());
            optionMenuList.add(menuItem);

            menuItem = new OptionMenu();
            menuItem.setImage(R.drawable.n_explain);
            menuItem.setId(R.id.explain);
            menuItem.setVisible(ExplainListener.isEnable());
            optionMenuList.add(menuItem);

            menuItem = new OptionMenu();
            menuItem.setImage(R.drawable.n_share_epub);
            menuItem.setId(R.id.share);
            menuItem.setVisible(ShareListener.isEnable());
            optionMenuList.add(menuItem);

            menuView.setMenuItems(optionMenuList);
            // Touches outside may dismiss the menu, and being non-focusable it does not take key
            // focus from the window below.
            menuView.setOutsideTouchable(true);
            menuView.setFocusable(false);
            menuView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    public synchronized void update(Object... arguments) {
        if (myWindow == null)
            return;
    }

    @Override
    public void onClick(View v) {
        // Hides the menu before dispatching the action to the parent WebViewEx.
        hide_();
        int id = v.getId();
        if (id == R.id.copy) {
            ((WebViewEx) mParent).copy();
        } else if (id == R.id.translate) {
            ((WebViewEx) mParent).translate();
        } else if (id == R.id.explain) {
            ((WebViewEx) mParent).explain();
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
