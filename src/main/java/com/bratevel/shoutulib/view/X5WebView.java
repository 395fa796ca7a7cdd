/*
 * Thin subclass of the X5 SDK WebView; its factory only creates a new instance with the given
 * context.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the web pages; the page adds it to its container.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public static X5WebView getWebView(Context context) {
        return new X5WebView(context);
    }
}
