/*
 * Loading dialog that inflates its layout in onCreate, sets its fixed waiting text and ignores
 * touches outside it; the back key is not blocked here.
 */
package com.bratevel.shoutulib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bratevel.shoutulib.R;

/**
 * Waiting dialog shown while a slow task (clearing the cache) runs; the caller dismisses it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        ((TextView) findViewById(R.id.tipTextView)).setText("请稍候…");
        setCanceledOnTouchOutside(false);
    }
}
