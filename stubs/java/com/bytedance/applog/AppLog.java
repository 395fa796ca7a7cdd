// Plain stand-in for the analytics SDK's AppLog (com.bytedance.applog): events, the user id and the
// user profile are taken and dropped; nothing is reported.
package com.bytedance.applog;

import org.json.JSONObject;

public class AppLog {

    public static void onEventV3(String event, JSONObject params) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void profileSet(JSONObject profile) {
    }
}
