package com.bratevel.shoutulib.datarequest;

import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

/**
 * Callback of an upload (HomeRequestData.uploadPic): onSucc gets the server's answer, onFail the
 * error text, both on the main thread like every OkHttpUtil3 callback.
 */
public abstract class MyHandler implements OkHttpUtil3.MyOkHttpCallBack {
}
