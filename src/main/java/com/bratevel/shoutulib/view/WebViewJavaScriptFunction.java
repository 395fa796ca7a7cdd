package com.bratevel.shoutulib.view;

/**
 *  webview 启动js ，Android调用
 * A call-back for JavaScript to Android communication.
 */

public interface WebViewJavaScriptFunction {
    /**
     * The tag string is passed through as given; how to handle it is up to the implementation.
     */
    public void onJsFunctionCalled(String tag);
}
