/*
 * Toggles text-to-speech reading when run receives a WebViewActivity as its first argument; any
 * other argument, or none, does nothing.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextToSpeechAction extends BAction {

    TextToSpeechAction() {
    }



    @Override
    protected void run(Object... args) {
        if (args.length <= 0)
            return;
        if (! (args[0] instanceof WebViewActivity))
            return;

        WebViewActivity activity = (WebViewActivity)args[0];

        activity.toggleTTS();
    }


    @Override
    public boolean isEnabled(Object... args) {
        return true;
    }


}
