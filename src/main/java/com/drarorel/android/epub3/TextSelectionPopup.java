/*
 * Shows a menu of commands for selected text, anchored to the selection. createControlPanel builds
 * the PopupMenuView once and tags each item with the action looked up by name; a menu click runs
 * that action against the current WebViewActivity. show_ with a Rect measures and shows the menu
 * and registers the panel with Epub3Entity. hide_ or the window's own dismiss removes the
 * registration again.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarorel.android.component.listener.DictionaryListener;
import com.drarorel.android.component.listener.ExplainListener;
import com.drarorel.android.component.listener.PublicNoteListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextSelectionPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener{
    private String TAG = this.getClass().getSimpleName();

    private PopupMenuView menuView;
    public static final String ID = "TextSelectionPopup";

    TextSelectionPopup() {
    }

    @Override
    public void updateLocation(Configuration newConfig) {
        super.updateLocation(newConfig);
    }

    @Override
    public void show_(ViewGroup parent, int x, int y, Object... arg) {
        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }
    }

    @Override
    public void show_(ViewGroup parent, Rect r, Object... arg) {
        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }
        if (menuView == null)
            return;

        menuView.measureContentView();

        menuView.showAtLocation(parent, r);

        Epub3Entity.Instance().addToolbarPopup(this);
    }

    @Override
    public boolean isShowing() {
        if (menuView != null)
            return menuView.isShowing();

        return false;
    }

    @Override
    public void hide_() {
        // Only a menu that is showing is dismissed and unregistered; calling this on a hidden menu
        // does nothing.
        if (menuView != null && menuView.isShowing()) {
            menuView.dismiss();
            Epub3Entity.Instance().removeToolbarPopup(this);
        }
    }


    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup root) {
        // The menu is built once. Which optional items exist or are visible therefore reflects the
        // state at the first build, not later changes.
        if (menuView != null)
            return;

        menuView = new PopupMenuView(myActivity);
        menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                final Object obj = menu.getTag();
                ((BAction) obj).checkAndRun(WebViewActivity.getInstance());
                return true;
            }
        });

        List<OptionMenu> optionMenus = new ArrayList<OptionMenu>();

        OptionMenu copy = new OptionMenu();
        copy.setTitleRes(R.string.text_copy);
        copy.setTag(Epub3Entity.Instance().getAction("copy"));
        optionMenus.add(copy);

        OptionMenu underline = new OptionMenu();
        underline.setTitleRes(R.string.text_underline);
        underline.setTag(Epub3Entity.Instance().getAction("addunderline"));
        optionMenus.add(underline);

        OptionMenu highlight = new OptionMenu();
        highlight.setTitleRes(R.string.text_highlight);
        highlight.setTag(Epub3Entity.Instance().getAction("addhighlight"));
        optionMenus.add(highlight);

        // The question item is added only when an activity exists, public notes are enabled and
        // this file may be published; otherwise it is left out of the list entirely.
        if (WebViewActivity.getInstance() != null && PublicNoteListener.isEnable()
                && PublicNoteListener.getInstance().canPublish(WebViewActivity.getInstance().getFileId())) {
            OptionMenu asking = new OptionMenu();
            asking.setTitleRes(R.string.text_question);
            asking.setTag(Epub3Entity.Instance().getAction("putquestion"));
            optionMenus.add(asking);
        }

        OptionMenu writenote = new OptionMenu();
        writenote.setTitleRes(R.string.text_write_annotation);
        writenote.setTag(Epub3Entity.Instance().getAction("writeannotation"));
        optionMenus.add(writenote);

        OptionMenu explain = new OptionMenu();
        explain.setTitleRes(R.string.text_explain);
        explain.setTag(Epub3Entity.Instance().getAction("explain"));
        // The explain and dictionary items are always added, but each is hidden when its listener
        // is disabled.
        explain.setVisible(ExplainListener.isEnable());
        optionMenus.add(explain);

        OptionMenu dict = new OptionMenu();
        dict.setTitleRes(R.string.text_dictionary);
        dict.setTag(Epub3Entity.Instance().getAction("dictionary"));
        dict.setVisible(DictionaryListener.isEnable());
        optionMenus.add(dict);

        OptionMenu share = new OptionMenu();
        share.setTitleRes(R.string.text_share);
        share.setTag(Epub3Entity.Instance().getAction("share"));
        // Share visibility is set only when an activity exists; otherwise the item keeps
        // OptionMenu's default visibility.
        if (WebViewActivity.getInstance() != null) {
            boolean enable = Epub3Entity.Instance().canShare(WebViewActivity.getInstance().getFileId());
            share.setVisible(enable);
        }
        optionMenus.add(share);

        menuView.setMenuItems(optionMenus);
        menuView.setOutsideTouchable(true);
        menuView.setFocusable(false);
        // Any dismissal unregisters the panel, so Epub3Entity's list stays current even when hide_
        // is not called.
        menuView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Epub3Entity.Instance().removeToolbarPopup(TextSelectionPopup.this);
            }
        });
    }


    @Override
    public synchronized void update(Object... arg) {
        if (myWindow == null)
            return;

    }

    @Override
    public void onClick(View v) {
        // Runs the tagged action and then hides the menu. Views without a BAction tag are ignored.
        final Object obj = v.getTag();
        if (obj == null || !(obj instanceof BAction))
            return;

        ((BAction)obj).checkAndRun(WebViewActivity.getInstance());

        hide_();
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
