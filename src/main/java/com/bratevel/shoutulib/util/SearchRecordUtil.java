/*
 * Stores each history as a JSON array of strings under its key, in a private preferences file of
 * its own; putRecord reads the list, reorders and trims it, and writes it back whole.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Search history, one list per key: the newest term first, a repeated term moved to the front
 * instead of kept twice, at most MAX_RECORD terms.
 */
public class SearchRecordUtil {
    private static final String PREFS_NAME = "search_record";
    private static final int MAX_RECORD = 10;

    public static ArrayList<String> getRecord(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key parses as an empty array; a damaged value is logged and leaves the
            // list with whatever was read before the error.
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            LogSuperUtil.i("Tag", "e=" + e);
        }
        return list;
    }

    public static void putRecord(Context context, String text, String key) {
        ArrayList<String> list = getRecord(context, key);
        // remove(Object) drops the first equal entry, so [b, a, c] with a becomes [a, b, c].
        list.remove(text);
        list.add(0, text);
        while (list.size() > MAX_RECORD) {
            list.remove(list.size() - 1);
        }
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static void clearRecord(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
