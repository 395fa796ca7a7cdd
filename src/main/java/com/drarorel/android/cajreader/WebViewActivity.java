/*
 * Shows an HTML page in a WebView with a title bar and a back button, both taken from the
 * launching intent's Title and Url extras.
 */
package com.drarorel.android.cajreader;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarorel.android.component.ActivityBase;

/**
 * Shows a Word file that WordUtil turned into HTML: the extra Url is the page, Title the title.
 */
public class WebViewActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cajreader_webview);
        ((TextView) findViewById(R.id.cajreader_web_title)).setText(getIntent().getStringExtra("Title"));
        findViewById(R.id.cajreader_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web = (WebView) findViewById(R.id.cajreader_web_view);
        // The page is a local file, which the WebView loads only with file access enabled.
        web.getSettings().setAllowFileAccess(true);
        web.loadUrl(getIntent().getStringExtra("Url"));
    }
}
