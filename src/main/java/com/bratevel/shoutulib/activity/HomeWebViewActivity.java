package com.bratevel.shoutulib.activity;

/**
 * The web page screen for a link of the home tab that is not one of the app's resources (a scanned
 * QR code): the same page as WebViewActivity ("url", "title"), counted under its own column
 * ("广告", see App.initHashMap) and not in WebViewActivity's access log.
 */
public class HomeWebViewActivity extends WebViewActivity {
}
