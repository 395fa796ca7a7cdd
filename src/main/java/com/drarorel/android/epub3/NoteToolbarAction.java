/*
 * Represents one note-toolbar command whose type is fixed at construction; it is always enabled
 * and runs by passing its type and all parameters to the WebViewActivity given first.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class NoteToolbarAction extends BAction {
    public static enum ACTION_TYPE {
        DELETE,
        COPY_TEXT,
        COPY_ANNOT_TEXT,
        SET_COLOR,
        EDIT,
        SHARE,
        PUT_QUESTION
    }

    private ACTION_TYPE mType;

    NoteToolbarAction(ACTION_TYPE type) {
        mType = type;
    }

    @Override
    protected void run(Object... params) {
        // Does nothing unless the first parameter is that activity.
        if (params.length > 0 && params[0] instanceof WebViewActivity) {
            ((WebViewActivity) params[0]).doNoteToolbarAction(mType, params);
        }
    }

    @Override
    public boolean isEnabled(Object... params) {
        return true;
    }
}
