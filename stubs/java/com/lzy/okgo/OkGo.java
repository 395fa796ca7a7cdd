// Plain stand-in for OkGo (com.lzy.okgo): takes the app-wide settings of its okhttp3 client (the
// client itself, cache mode, cache time, retry count). The app makes no request through OkGo, so
// nothing reads them back and none is kept.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;

import okhttp3.OkHttpClient;

/**
 * Each setter drops its argument, while OkGo keeps the settings for its requests.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /** Milliseconds; -1 keeps cached answers for ever. */
    public OkGo setCacheTime(long time) {
        return this;
    }

    public OkGo setRetryCount(int count) {
        return this;
    }
}
