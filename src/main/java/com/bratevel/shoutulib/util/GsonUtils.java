/*
 * Converts objects to and from JSON with Gson, creating a new Gson for each call and turning any
 * failure into a printed stack trace and a default result.
 */
package com.bratevel.shoutulib.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static String TAG = "GsonUtils";

    /**
     * Returns "" if serialisation throws.
     */
    public static <T> String tojson(T object) {
        String s = "";
        try {
            s = new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns null if parsing fails, so callers must null-check.
     */
    public static <T> T fromJson(String s, Class<T> cls) {
        T t = null;
        try {
            t = new Gson().fromJson(s, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Callback shape for an asynchronous result or an exception; nothing in this class uses it.
     */
    public interface CallBack<T> {
        void callBack(T result);

        void exception(Exception e);
    }
}
