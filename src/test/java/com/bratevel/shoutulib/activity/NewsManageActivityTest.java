package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17: the news and notice hubs of the home tab (/news|notice/getchannel, /list): a tab a
 * channel, each a page of its items; an item opens its detail as news ("1") or as a notice ("2").
 */
@RunWith(RobolectricTestRunner.class)
public class NewsManageActivityTest {

    /** The view of the hub's page of channel i, once the pager made it. */
    private static View page(NewsManageActivity hub, int i) {
        ViewPager pager = hub.findViewById(R.id.viewpager);
        return pager.getAdapter() == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static String pageTexts(NewsManageActivity hub, int i) {
        View page = page(hub, i);
        return page == null ? "" : JobTests.texts(page);
    }

    @Test
    public void theNewsHubShowsEachChannelsItemsAndAnItemOpensAsNews() {
        NewsManageActivity hub = Robolectric.buildActivity(NewsManageActivity.class).setup().get();
        JobTests.idleUntil(() -> pageTexts(hub, 0).contains("数字资源新增电子期刊"));
        assertEquals("报刊资讯", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("馆内新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("业界动态", tabs.getTabAt(1).getText().toString());
        assertTrue(pageTexts(hub, 0).contains("首图举办春季读书月活动\n2024-04-01"));

        tabs.getTabAt(1).select();
        JobTests.idleUntil(() -> pageTexts(hub, 1).contains("全市公共图书馆通借通还"));
        JobTests.clickRow(page(hub, 1).findViewById(R.id.recyclerview), 0);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("type"));
    }

    @Test
    public void theNoticeHubOpensItsItemsAsNotices() {
        NoticeManageActivity hub = Robolectric.buildActivity(NoticeManageActivity.class).setup().get();
        JobTests.idleUntil(() -> pageTexts(hub, 0).contains("清明节开馆时间调整"));
        assertEquals("馆讯通知", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("开馆信息", ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(1).getText().toString());

        JobTests.clickRow(page(hub, 0).findViewById(R.id.recyclerview), 0);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void aChannelWithoutItemsShowsTheEmptyView() {
        NewsManageActivity hub = Robolectric.buildActivity(NewsManageActivity.class).setup().get();
        JobTests.idleUntil(() -> page(hub, 0) != null);
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(2).select();
        JobTests.idleUntil(() -> page(hub, 2) != null);
        JobTests.idleFor(500); // the channel's (empty) answer
        RecyclerView list = page(hub, 2).findViewById(R.id.recyclerview);
        assertTrue(JobTests.texts(list).contains("暂无数据"));
        assertFalse(JobTests.texts(list).contains("没有更多了"));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
