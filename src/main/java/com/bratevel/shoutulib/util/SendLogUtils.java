/*
 * Builds a JSON body from the bean's id, title and creator and posts it through OkHttpUtil3
 * without waiting. Both callbacks only log, and nothing is returned or retried.
 */
package com.bratevel.shoutulib.util;

import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that the user opened a resource (the resource browse log, ServerUrl.SENDLOG). The answer
 * is only logged.
 */
public class SendLogUtils {

    public static void addLog(ODataBaseBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", bean.id);
            json.put("title", bean.title);
            json.put("orgCreator", bean.orgCreator);
        } catch (JSONException e) {
            LogSuperUtil.i("Tag", "e=" + e);
        }
        OkHttpUtil3.getInstance().post(ServerUrl.SENDLOG, json.toString(), new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "addLog=" + result);
            }

            @Override
            public void onFail(String errorMsg) {
                LogSuperUtil.i("Tag", "addLog=" + errorMsg);
            }
        });
    }
}
