/*
 * Shows a short toast through the application context, so callers need no Context of their own.
 */
package com.bratevel.shoutulib.util;

import android.widget.Toast;

import com.bratevel.shoutulib.base.ShoutuApplication;

public class ToastUtils {

    public static void toast(String msg) {
        Toast.makeText(ShoutuApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
