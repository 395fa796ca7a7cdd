/*
 * Toggles the popup registered under the ID given at construction. A panel that is showing is
 * hidden; otherwise the panel is shown and updated with the activity's viewer settings. An
 * instance built with hider set to true only ever hides.
 */
package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;

import com.drarorel.android.component.PopupPanel;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ShowToolbarAction extends BAction{
    private final String TAG = "ShowToolbarAction";
    private String ID;
    private boolean hide;

    ShowToolbarAction(String Id, boolean hider) {
        ID = Id;
        hide = hider;
    }


    @Override
    protected void run(Object... args) {
        Log.d("ShowToolbarAction", ID);
        PopupPanel pp = Epub3Entity.Instance().getPopupById(ID);
        // Hiding happens before any argument checks, so a call with no arguments still closes an
        // open panel.
        if (pp.isShowing()) {
            pp.hide_();
            return;
        }
        if (hide)
            return;

        if (args.length <= 0)
            return;
        if (! (args[0] instanceof WebViewActivity))
            return;

        WebViewActivity activity = (WebViewActivity)args[0];
        ViewGroup parent = (ViewGroup)args[1];

        // With an anchor (a Rect, or x and y as Integers), the panel is shown there and then
        // updated. With only activity and parent, the panel info gets a null parent, and the panel
        // is updated before it is shown at 0, 0.
        if (args.length > 2) {

            Rect r = null;
            int x = 0;
            int y = 0;

            if (args[2] instanceof Rect)
                r = (Rect) args[2];
            else {
                x = (int) args[2];
                y = (int) args[3];
            }

            pp.setPanelInfo(activity, parent, dismissListener);

            if (r != null)
                pp.show_(parent, r);
            else
                pp.show_(parent, x, y);

            pp.update(activity.getViewerSettings(), activity);
        } else {
            pp.setPanelInfo(activity, null, dismissListener);

            pp.update(activity.getViewerSettings(), activity);
            pp.show_(parent, 0, 0);
        }
    }

    @Override
    public boolean isEnabled(Object... args) {
        return true;
    }
}
