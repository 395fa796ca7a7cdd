/*
 * Centred popup, built on the BasePopupWindow library, that shows the pop_set layout with no
 * behaviour of its own.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.view.Gravity;

import com.bratevel.shoutulib.R;

import razerdp.basepopup.BasePopupWindow;

public class SettingPop extends BasePopupWindow {

    public SettingPop(Context context) {
        super(context);
        setContentView(R.layout.pop_set);
        setPopupGravity(Gravity.CENTER);
    }

}
