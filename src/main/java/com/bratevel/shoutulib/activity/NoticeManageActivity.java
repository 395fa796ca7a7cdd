/*
 * Reuses NewsManageActivity's channel-to-tab flow unchanged and overrides only its three hooks:
 * the title, the channel request and the page built for each channel.
 */
package com.bratevel.shoutulib.activity;

import androidx.fragment.app.Fragment;

import com.bratevel.shoutulib.bean.NewsTabBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.fragment.NoticeEachFragment;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

/**
 * 馆讯通知: the news hub over the notice channels (/notice/getchannel), each a NoticeEachFragment.
 */
public class NoticeManageActivity extends NewsManageActivity {

    @Override
    protected String getTitleText() {
        return "馆讯通知";
    }

    @Override
    protected void getChannel(OkHttpUtil3.MyOkHttpCallBack callBack) {
        HomeRequestData.getNoticeChannel(callBack);
    }

    @Override
    protected Fragment getPage(NewsTabBean channel) {
        // Only the channel id is passed; unlike the news pages, there is no kind argument.
        return NoticeEachFragment.newInstance(channel.id);
    }
}
