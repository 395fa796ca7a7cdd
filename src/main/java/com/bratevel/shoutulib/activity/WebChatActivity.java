/*
 * Opens the online consultation page for the current user through WebViewActivity, filling the
 * parent's extras itself before the parent reads them.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;

import com.bratevel.shoutulib.url.ServerUrl;
import com.bratevel.shoutulib.util.LoginDataUtils;

/**
 * 在线咨询: the server's consultation page for the logged-in user, in the web page screen.
 */
public class WebChatActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebViewActivity reads the page and its title from the intent.
        getIntent().putExtra("title", "在线咨询");
        // The username record is appended straight after KEFUROOTURL, with no separator and no
        // encoding.
        getIntent().putExtra("url", ServerUrl.KEFUROOTURL + LoginDataUtils.getRecord(this, "username"));
        super.onCreate(savedInstanceState);
    }
}
