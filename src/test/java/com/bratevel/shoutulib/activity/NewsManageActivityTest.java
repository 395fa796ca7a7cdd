/*
 * Runs as a guest. The home tab's news ticker opens a news detail. The news icon opens a hub of
 * three channel tabs, each a pager page of its items. The notice icon opens the notice hub, whose
 * items open as notices. A channel with no items shows only the empty view. Pages are read through
 * helpers that return null or "" until the pager has built them, so the waits can poll safely.
 * Detail intents carry the item id and the type "1" for news or "2" for notices.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news ticker of the home tab (/news/newpublish) and the news and notice hubs
 * (/news|notice/getchannel, /list): a tab a channel, each a page of its items; a title or an item
 * opens its detail as news ("1") or as a notice ("2").
 */
@RunWith(RobolectricTestRunner.class)
public class NewsManageActivityTest {

    /** A guest's screens (the log-in of an earlier test stays in the process). */
    @Before
    public void loggedOut() {
        // The log-in state is kept in the process between tests, so each test here starts logged
        // out.
        LoginDataUtils.loginOut(RuntimeEnvironment.getApplication());
    }

    /** The news of the stand-in's channels: title to id. */
    private static final Map<String, String> NEWS = Map.of("首图举办春季读书月活动", "101",
            "数字资源新增电子期刊", "102", "全市公共图书馆通借通还", "201");

    /** The view of the hub's page of channel i, once the pager made it. */
    private static View page(NewsManageActivity hub, int i) {
        ViewPager pager = hub.findViewById(R.id.viewpager);
        // The adapter is set only once the channels have arrived; before that there is no page, so
        // null is returned.
        return pager.getAdapter() == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static String pageTexts(NewsManageActivity hub, int i) {
        View page = page(hub, i);
        // An empty string keeps polling conditions false instead of throwing while the page is
        // missing.
        return page == null ? "" : JobTests.texts(page);
    }

    /** A title the home tab's ticker shows, once the news came. */
    private static TextView tickerTitle(MainActivity main) {
        // The ticker's children may include slides whose title is still empty, so the first one
        // with text is taken.
        ViewGroup banner = main.findViewById(R.id.banner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            TextView title = banner.getChildAt(i).findViewById(R.id.title1);
            if (title.length() > 0) {
                return title;
            }
        }
        // null until the news request has filled a title, which the first test waits for.
        return null;
    }

    @Test
    public void fromTheHomeTabTheTickerAndTheNewsHubOpenTheNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ticker is filled asynchronously after setup.
        JobTests.idleUntil(() -> tickerTitle(main) != null);
        TextView title = tickerTitle(main);
        title.performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), news.getComponent().getClassName());
        // Whichever title the ticker shows, its id must be the one the NEWS map gives for that
        // title.
        assertEquals(NEWS.get(title.getText().toString()), news.getStringExtra("id"));
        assertEquals("1", news.getStringExtra("type"));

        // The news icon opens the news hub as the next started screen.
        JobTests.click(main, R.id.iv_news);
        NewsManageActivity hub = JobTests.next(main);
        // The first channel's items arrive after the channel list, so the wait targets the page's
        // own text.
        JobTests.idleUntil(() -> pageTexts(hub, 0).contains("数字资源新增电子期刊"));
        assertEquals("报刊资讯", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = hub.findViewById(R.id.tablayout);
        // Three channels give three tabs; only the first two titles are checked here.
        assertEquals(3, tabs.getTabCount());
        assertEquals("馆内新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("业界动态", tabs.getTabAt(1).getText().toString());
        // A row shows the title and its date on separate lines.
        assertTrue(pageTexts(hub, 0).contains("首图举办春季读书月活动\n2024-04-01"));

        // Selecting the second tab makes the pager load that channel's page.
        tabs.getTabAt(1).select();
        JobTests.idleUntil(() -> pageTexts(hub, 1).contains("全市公共图书馆通借通还"));
        // Row 0 of the second channel opens news item 201 as type "1".
        JobTests.clickRow(page(hub, 1).findViewById(R.id.recyclerview), 0);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("type"));
    }

    @Test
    public void theHomeTabsNoticeIconOpensTheNoticeHubWhoseItemsOpenAsNotices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice icon opens the notice hub, a separate screen built the same way.
        JobTests.click(main, R.id.iv_news2);
        NoticeManageActivity hub = JobTests.next(main);
        JobTests.idleUntil(() -> pageTexts(hub, 0).contains("清明节开馆时间调整"));
        assertEquals("馆讯通知", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("开馆信息", ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(1).getText().toString());

        // Items of the notice hub open with type "2", notice 501 here.
        JobTests.clickRow(page(hub, 0).findViewById(R.id.recyclerview), 0);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void aChannelWithoutItemsShowsTheEmptyView() {
        // The hub is started directly, without the home tab.
        NewsManageActivity hub = Robolectric.buildActivity(NewsManageActivity.class).setup().get();
        // Tabs can be selected only after the channels have arrived and the pager exists.
        JobTests.idleUntil(() -> page(hub, 0) != null);
        ((TabLayout) hub.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Tab 2 is not next to tab 0, so its page is built only after selecting it.
        JobTests.idleUntil(() -> page(hub, 2) != null);
        JobTests.idleFor(500); // the channel's (empty) answer
        RecyclerView list = page(hub, 2).findViewById(R.id.recyclerview);
        // Without items the list shows the empty view and no "no more" footer, and its adapter
        // holds no data.
        assertTrue(JobTests.texts(list).contains("暂无数据"));
        assertFalse(JobTests.texts(list).contains("没有更多了"));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
