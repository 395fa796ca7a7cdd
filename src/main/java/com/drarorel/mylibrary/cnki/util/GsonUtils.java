/*
 * Wraps Gson so callers convert between objects and JSON without handling exceptions. Serializing
 * falls back to an empty string and parsing falls back to null, each after printing a stack trace,
 * and a new Gson is built on every call. CallBack lets asynchronous users receive either the
 * parsed data or the exception.
 */
package com.drarorel.mylibrary.cnki.util;

import com.google.gson.Gson;

public class GsonUtils {
    /**
     * TAG
     */
    private static String TAG = GsonUtils.class.getSimpleName();

    public static interface CallBack<T> {
        /**
         * 回调数据。
         *
         * @param data 数据。
         */
        public void callBack(T data);

        /**
         * 解析数据出错。
         *
         * @param e  异常。
         */
        public void exception(Exception e);
    }


    /**
     * 将要转成json的数据转成json。
     *
     * @param body 数据。
     * @return 数据的json序列化。
     */

    public static <T> String tojson(T body) {
        String data = "";
        Gson gson = new Gson();
        try {
            data = gson.toJson(body);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 将json转成对象
     *
     * @param json json。
     * @param cls 类。
     * @return 解析出的对象，出错时为null。
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Stays null when parsing throws, so a caller cannot tell a failure from JSON that Gson
        // maps to null.
        T obj = null;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }



}
