/*
 * An audio player that asks the server for a Yuanyue chapter's audio URL before playback. onCreate
 * reads the YuanyueMp3 extra, then beginCheckDownload runs the base behaviour, shows the progress
 * dialog, stores the chapter id under the book id with MYSPUtil, and requests the URL. A
 * successful response is handed to OnGetDownLoadUrl; every other outcome dismisses the dialog and
 * shows the same error toast.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;

import com.bratevel.shoutulib.odata.YuanyueMp3;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.MYSPUtil;
import com.bratevel.shoutulib.util.ToastUtils;
import com.bratevel.shoutulib.url.ServerUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class YuanyueMp3PlayActivity extends AudioPlayActivity {

    YuanyueMp3 yuanyueMp3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set for anything the base onCreate
        // triggers.
        yuanyueMp3 = (YuanyueMp3) getIntent().getSerializableExtra(YuanyueMp3.class.getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beginCheckDownload() {
        super.beginCheckDownload();
        progressDialog.show();
        // For book "b1" and chapter "c7", stores "c7" under the key "b1"; this is the key
        // YuanyueAdapter's SPKEY reads.
        MYSPUtil.getInstance().setValue(yuanyueMp3.id,id.getChapterId());
        LogSuperUtil.d("zzhtest",ServerUrl.BASEURL + "/yuanyue/getAudioUrl?bookId="+yuanyueMp3.id+"&chapterId="+id.getChapterId());
        OkHttpUtil3.getInstance().get(ServerUrl.BASEURL + "/yuanyue/getAudioUrl?bookId="+yuanyueMp3.id+"&chapterId="+id.getChapterId(), new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.d("zzhtest", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        // Only code "200" closes the dialog and delivers the URL. Any other code,
                        // or a missing code, is reported like onFail.
                        if (jsonObject.getString("code").equals("200")) {
                            // The URL sits two levels down, in the "data" string inside the
                            // top-level "data" object.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            OnGetDownLoadUrl(jsonObject1.getString("data"));
                            progressDialog.dismiss();
                            return;
                        }
                    }
                    progressDialog.dismiss();
                    ToastUtils.toast("获取听书数据出错");
                } catch (JSONException e) {
                    LogSuperUtil.d("zzhtest", e.getMessage());
                    // A malformed response is reported like onFail.
                    progressDialog.dismiss();
                    ToastUtils.toast("获取听书数据出错");
                }
            }

            @Override
            public void onFail(String msg) {
                progressDialog.dismiss();
                ToastUtils.toast("获取听书数据出错");
                LogSuperUtil.d("zzhtest",msg);
            }
        });
    }
}
