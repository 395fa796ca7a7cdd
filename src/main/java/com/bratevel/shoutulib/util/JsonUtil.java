/*
 * Builds flat JSON objects of string values from alternating key/value arguments and reads one
 * field back as a string.
 */
package com.bratevel.shoutulib.util;

import org.json.JSONObject;

public class JsonUtil {

    @Deprecated
    public static String toJsonFromKeyValues(String... keyvalues) {
        if (keyvalues == null || keyvalues.length % 2 != 0) {
            return "{}";
        }
        String json = "";
        for (int i = 0; i < keyvalues.length / 2; i++) {
            String key = keyvalues[2 * i];
            String value = keyvalues[2 * i + 1];
            if (null == value) {
                value = "";
            }
            json += "\"" + key + "\":" + "\"" + value + "\",";
        }
        if (json.length() > 0) {
            // Removes the trailing comma left after the last pair.
            json = json.substring(0, json.lastIndexOf(","));
        }
        return "{" + json + "}";
    }

    /**
     * Same pairing rules as above, but built through JSONObject; a repeated key keeps its last
     * value, and a failed put is logged and that pair skipped.
     */
    public static String toJson(String... kvs) {
        JSONObject jsonObject = new JSONObject();
        if (kvs == null || kvs.length % 2 != 0) {
            return jsonObject.toString();
        }
        for (int i = 0; i < kvs.length / 2; i++) {
            String k = kvs[2 * i];
            String v = kvs[2 * i + 1];
            if (null == v) {
                v = "";
            }
            try {
                jsonObject.put(k, v);
            } catch (Exception e) {
                LogSuperUtil.i("mycrash", "e=" + e);
            }
        }
        return jsonObject.toString();
    }

    /**
     * Returns "" when the JSON cannot be parsed or the key is missing.
     */
    public static String getFieldValue(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(key);
        } catch (Exception e) {
        }
        return "";
    }
}
