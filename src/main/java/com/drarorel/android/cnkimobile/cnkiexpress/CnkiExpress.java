/*
 * Loads the cnki_express native library on first use of the class and lets native initServerAddr
 * fill a shared map that getMap hands out. The public volatile statics hold ids, keys and device
 * settings so that every thread sees the latest value, and initKeys and setAddr are further native
 * entry points.
 */
package com.drarorel.android.cnkimobile.cnkiexpress;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CnkiExpress {

    public static final int CHINA = 1;

    public static final int AMERICA = 2;

    public static volatile String CnkiExpressId;
    public static volatile String CnkiExpressKey;

    public static volatile String Odata2Id;
    public static volatile String Odata2Key;
    public static volatile String Odata2_IP;
    public static volatile String Odata2_did;
    public static volatile String Odata2_location;
    public static volatile String Odata2_mobile;

    public static volatile String AES_KEY;

    /**
     * getMap returns this instance itself, so every caller shares it and sees any change.
     */
    private static Map<String, String> mMap = new HashMap<>();

    static {
        // Must run before initServerAddr below, which is native and needs the library loaded.
        System.loadLibrary("cnki_express");
        Log.v("express", "load");
        mMap.clear();
        initServerAddr(mMap);
    }

    public static Map<String, String> getMap() {
        return mMap;
    }

    public static native void initKeys(String key);

    public static native void initServerAddr(Map<String, String> m);

    public static native void setAddr(int key);
}
