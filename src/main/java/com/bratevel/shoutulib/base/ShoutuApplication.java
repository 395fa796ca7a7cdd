/*
 * Holds app-wide static state and the Application instance. getInstance and getContext work only
 * after onCreate has stored the instance, which Android does before any activity starts.
 */
package com.bratevel.shoutulib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide state the screens share: the signed-in user's token and types, the resource named
 * by a scanned link, the activities now open, and whether the update download runs. The manifest's
 * application (App) extends it.
 */
public class ShoutuApplication extends Application {
    private static Application instance;
    /** Sent as the "token" header of every request; empty while logged out. */
    public static String token = "";
    /** "01" or "02" once logged in, empty otherwise. */
    public static String userType = "";
    public static String bindType = "";
    /** Activity class name to the column name its visits are logged under. */
    public static HashMap<String, String> columnHashMap = new HashMap<>();
    public static String resId;
    public static String resType;
    public static String dbType;
    public static String cnkiDb;
    /** Every BaseActivity created and not yet destroyed, oldest first. */
    public static List<Activity> mActivityList = new ArrayList<>();
    /** True while UpdateService downloads a new version. */
    public static boolean hasService = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored here so the static accessors can reach the process's Application.
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws if called before onCreate, because instance is still null then.
        return instance.getApplicationContext();
    }

    /** Finishes every open activity of exactly this class. */
    public static void finishActivityclass(Class<?> cls) {
        // finish only schedules the close; each activity leaves the list later, in its own
        // onDestroy, so this loop never changes the list it walks.
        for (Activity activity : mActivityList) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
