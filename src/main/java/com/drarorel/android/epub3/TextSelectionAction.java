/*
 * Runs one text selection command in the reader. When run receives a WebViewActivity as its first
 * argument, the type fixed at construction is passed to that activity's doTextSelectionAction. Any
 * other argument, or none, does nothing.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextSelectionAction extends BAction {

    public enum ACTION_TYPE {
        BOOKMARK,
        HIGHLIGHT,
        UNDERLINE,
        CROSSOUT,
        PUT_QUESTION,               //发表问吧
        WRITE_ANNOTATION,
        COPY,
        EXPLAIN,
        TRANSLATE,
        SHARE,
        DICTIONARY,
    }

    private ACTION_TYPE mType;


    TextSelectionAction(ACTION_TYPE type) {
        mType = type;
    }



    @Override
    protected void run(Object... args) {
        if (args.length <= 0)
            return;
        if (! (args[0] instanceof WebViewActivity))
            return;

        WebViewActivity activity = (WebViewActivity)args[0];

        activity.doTextSelectionAction(mType);
    }


    @Override
    public boolean isEnabled(Object... args) {
        return true;
    }

}
