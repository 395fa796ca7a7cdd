/*
 * Abstract front for an EPUB engine, reached through the static INSTANCE, which a subclass must
 * assign because getInstance returns null until then. Books travel as opaque Objects: they come
 * from open, are checked with bookIsOk or getRightsErrorCode, are shown through the Intent
 * builders and are released with close. Only the font path is stored here.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class EpubBase {
    /**
     * Only kept for reading back through getFontPath; nothing in this class uses it.
     */
    private String mFontPath;
    protected static EpubBase INSTANCE;

    public static EpubBase getInstance() {
        return INSTANCE;
    }

    public abstract Object open(String filename);
    public abstract boolean bookIsOk(Object book);
    public abstract void close(Object book);
    public abstract int getRightsErrorCode(Object book);
    public abstract void setKey(byte[] key);
    public abstract void init(Context context, List<String> paths, int dpi);
    public abstract Intent newIntent(Activity activity, Object book, String name);
    public abstract Intent newIntentEx(Activity activity, Object book, String name, String title, Object cover);
    public abstract boolean createThumbnail(String filename, int width, int height, String output);
    public abstract void enableCache(String directory, boolean enable);
    public abstract void enableDefaultHyperlinkColor(boolean enable);

    public void setFontPath(String path)
    {
        mFontPath = path;
    }

    public String getFontPath()
    {
        return mFontPath;
    }
}
