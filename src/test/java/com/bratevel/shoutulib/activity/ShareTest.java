/*
 * Opens an activity detail and a news detail by id and waits for each server title. It then opens
 * each share screen and checks the title reached it as the "title" extra. No share client is
 * installed in the Robolectric environment, so pressing a target shows a toast and the share
 * screen still finishes.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing an activity (ActiveShareActivity) or a news item (NewsShareActivity) from its
 * detail; no share client is installed here, so WeChat says to install it and QQ reports an error.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void anActivityAndANewsItemAreSharedWithoutAClient() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiviDetailActivity.class);
        intent.putExtra("id", "301");
        ActiviDetailActivity activity = Robolectric.buildActivity(ActiviDetailActivity.class, intent).setup().get();
        // Waiting for the title ensures the share screen is handed the loaded title and not an
        // empty one.
        JobTests.idleUntil(() -> JobTests.texts(activity).contains("春季读书分享会"));
        JobTests.click(activity, R.id.rl_share_act);
        ActiveShareActivity share = JobTests.next(activity);
        assertEquals("春季读书分享会", share.getIntent().getStringExtra("title"));
        JobTests.click(share, R.id.rl_wechat);
        // Without its client, rl_wechat asks for an install rather than sharing.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        intent = new Intent(RuntimeEnvironment.getApplication(), NewsNoticeDetailActivity.class);
        intent.putExtra("id", "101");
        intent.putExtra("type", "1");
        NewsNoticeDetailActivity news = Robolectric.buildActivity(NewsNoticeDetailActivity.class, intent).setup().get();
        JobTests.idleUntil(() -> JobTests.texts(news).contains("首图举办春季读书月活动"));
        JobTests.click(news, R.id.rl_share);
        NewsShareActivity newsShare = JobTests.next(news);
        assertEquals("首图举办春季读书月活动", newsShare.getIntent().getStringExtra("title"));
        JobTests.click(newsShare, R.id.rl_qq);
        // rl_qq fails in the same environment and reports a share error instead.
        assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
        assertTrue(newsShare.isFinishing());
    }
}
