/*
 * Opens the news and notice detail screen directly with the id and type extras the lists pass. It
 * checks the title, date and web content, and the favourite toggle shown by the text of the
 * collect button. It also checks the footprint that reading leaves in the personal centre. A guest
 * who taps the favourite is sent to log in and the state stays unchanged.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A news item or notice read (/news|notice/getdetails), kept as a favourite
 * (/user/favorite/isstate|add|delete) and left as a footprint (/user/footprint/add).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsNoticeDetailActivityTest {

    /** The detail screen as the news and notice lists open it. */
    private static NewsNoticeDetailActivity open(String id, String type) {
        // The extras match what the lists send: the item id, and "1" for news or "2" for a notice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsNoticeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        NewsNoticeDetailActivity detail = Robolectric.buildActivity(NewsNoticeDetailActivity.class, intent).setup().get();
        // The title is filled by the detail answer, so a non-empty title means the content has
        // arrived.
        JobTests.idleUntil(() -> text(detail, R.id.title).length() > 0);
        JobTests.idleFor(300); // the favourite state, asked together with the detail
        return detail;
    }

    private static String text(NewsNoticeDetailActivity detail, int id) {
        // Reads a text view's text as a plain string for comparisons.
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewsItemShowsItsPageIsKeptAndLeavesAFootprint() {
        JobTests.logIn();
        // News item 101 of type "1" shows the news title bar.
        NewsNoticeDetailActivity detail = open("101", "1");
        assertEquals("新闻详情", text(detail, R.id.tv_title));
        assertEquals("首图举办春季读书月活动", text(detail, R.id.title));
        assertEquals("2024-04-01", text(detail, R.id.time));
        WebView web = detail.findViewById(R.id.web);
        // The body is loaded into the WebView as data; Robolectric's shadow records that data for
        // the check.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("首都图书馆举办春季读书月活动"));
        // Not yet a favourite, so the button offers "收藏".
        assertEquals("收藏", text(detail, R.id.tv_news_coleect));

        JobTests.click(detail, R.id.rl_news_collect);
        JobTests.idleUntil(() -> text(detail, R.id.tv_news_coleect).equals("已收藏"));
        // A new screen asks the server for the state, so "已收藏" there proves the favourite was
        // stored.
        assertEquals("已收藏", text(open("101", "1"), R.id.tv_news_coleect));

        // Reading the item also left a footprint, found here in the footprint list.
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_track);
        MytrackActivity footprints = JobTests.next(centre);
        JobTests.idleUntil(() -> JobTests.texts(footprints).contains("首图举办春季读书月活动"));
    }

    @Test
    public void aSecondTapTakesTheFavouriteBack() {
        JobTests.logIn();
        // Item 201 is used so this toggle does not share state with item 101 above.
        NewsNoticeDetailActivity detail = open("201", "1");
        JobTests.click(detail, R.id.rl_news_collect);
        JobTests.idleUntil(() -> text(detail, R.id.tv_news_coleect).equals("已收藏"));
        JobTests.click(detail, R.id.rl_news_collect);
        // The second tap deletes the favourite, bringing the label back.
        JobTests.idleUntil(() -> text(detail, R.id.tv_news_coleect).equals("收藏"));
        // A reopened screen confirms the removal on the server.
        assertEquals("收藏", text(open("201", "1"), R.id.tv_news_coleect));
    }

    @Test
    public void aNoticeShowsItsSubjectAndAGuestIsSentToLogInToKeepIt() {
        // A guest may read, but not keep, a notice.
        LoginDataUtils.loginOut(RuntimeEnvironment.getApplication());
        NewsNoticeDetailActivity detail = open("601", "2");
        assertEquals("公告详情", text(detail, R.id.tv_title));
        assertEquals("少儿馆周一闭馆", text(detail, R.id.title));

        // The collect tap starts the log-in screen instead of sending a request.
        JobTests.click(detail, R.id.rl_news_collect);
        assertEquals(LogInActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The wait gives any late answer time to arrive; the label must still read "收藏".
        JobTests.idleFor(300);
        assertEquals("收藏", text(detail, R.id.tv_news_coleect));
    }
}
