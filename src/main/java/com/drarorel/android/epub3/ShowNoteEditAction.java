/*
 * Opens the note annotation popup for an object. run reads the activity, parent view, anchor and
 * object from its arguments. It then gives the popup a dismiss listener that only logs, and shows
 * the popup at either a rectangle or a point.
 */
package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;

import com.drarorel.android.component.PopupPanel;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ShowNoteEditAction extends BAction{
    private final String TAG = "ShowNoteEditAction";

    ShowNoteEditAction() {
    }


    @Override
    protected void run(Object... args) {
        if (args.length <= 0)
            return;
        if (! (args[0] instanceof WebViewActivity))
            return;

        WebViewActivity activity = (WebViewActivity)args[0];
        ViewGroup parent = (ViewGroup)args[1];

        Rect r = null;
        int  x = 0;
        int  y = 0;
        Object obj;

        // Arguments come either as activity, parent, Rect, object or as activity, parent, x, y,
        // object. In the second form x and y must be boxed Integers for the casts below.
        if (args[2] instanceof Rect) {
            r =  (Rect)args[2];
            obj = args[3];
        }
        else {
            x = (int) args[2];
            y = (int) args[3];
            obj = args[4];
        }

        PopupPanel pp = Epub3Entity.Instance().getPopupById(ShowNoteAnnotPopup.ID);

        pp.setPanelInfo(activity, parent, new PopupPanel.OnDismissListener() {
            @Override
            public void onDismiss(int x, int y) {
                Log.d(TAG, "onDismiss x="+x + ", y="+y);
            }

            @Override
            public void onDismiss() {

            }
        });

        if (r != null)
            pp.show_(parent, r, obj);
        else
            pp.show_(parent, x, y, obj);
    }


    @Override
    public boolean isEnabled(Object... args) {
        return true;
    }
}
