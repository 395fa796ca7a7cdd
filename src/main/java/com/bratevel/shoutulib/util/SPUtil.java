/*
 * A single instance wraps one MySharedPreferences. init replaces the instance with one built from
 * a Context. getInstance makes one from the store's no-argument accessor only when no instance
 * exists yet. Each getter pair differs only in the default it passes to the store.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;

/**
 * Typed access to the app's preferences, kept in the store of MySharedPreferences. A missing key
 * reads as "", 0 or false unless a default is given.
 */
public class SPUtil {
    private static SPUtil instance;
    private final MySharedPreferences preferences;

    private SPUtil(MySharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context) {
        // If init is called again it swaps in a new wrapper; instances fetched earlier keep the
        // old one.
        instance = new SPUtil(MySharedPreferences.getMySharedPreferences(context));
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil(MySharedPreferences.getMySharedPreferences());
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.setValue(key, value);
    }

    public String getString(String key) {
        return preferences.getValue(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getValue(key, defValue);
    }

    /**
     * Gives the same result as getString(key), which is the empty string when the key is missing.
     */
    public String getStringdefault(String key) {
        return getString(key);
    }

    public void putBoolean(String key, boolean value) {
        preferences.setbooleanValue(key, value);
    }

    public boolean getBoolean(String key) {
        return preferences.getbooleanValue(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getbooleanValue(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.setIntValue(key, value);
    }

    public int getInt(String key) {
        return preferences.getIntValue(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.setLongValue(key, value);
    }

    public long getLong(String key) {
        // A missing long reads as 0, as ints do.
        return preferences.getLongValue(key, 0);
    }
}
