/*
 * A lazily made instance passes strings straight to the MySharedPreferences store, and a missing
 * key reads as the empty string.
 */
package com.bratevel.shoutulib.util;

/**
 * Remembers the last chapter played per book (book id to chapter id), in the store of
 * MySharedPreferences.
 */
public class MYSPUtil {
    private static MYSPUtil instance;

    public static MYSPUtil getInstance() {
        if (instance == null) {
            instance = new MYSPUtil();
        }
        return instance;
    }

    public void setValue(String key, String value) {
        MySharedPreferences.getMySharedPreferences().setValue(key, value);
    }

    public String getString(String key) {
        return MySharedPreferences.getMySharedPreferences().getValue(key, "");
    }
}
