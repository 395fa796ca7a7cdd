/*
 * Logs in, waits for the unread count on the personal centre, then opens the messages screen. It
 * pages across its three tabs: notices, due dates and fines. Going back to the notices page makes
 * the pager rebuild its dropped view. Tapping notices then checks which message opens a detail and
 * which opens nothing.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages of the personal centre (/user/sysmessage/list by type, the unread /count):
 * notices, due dates and fines each on their tab; a notice opens the news or notice it refers to.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Test
    public void theTabsShowNoticesDueDatesAndFinesAndANoticeOpensItsDetail() {
        JobTests.logIn();
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        // the badge counts the messages of the three tabs below: two notices, a due date, a fine
        JobTests.idleUntil(() -> "4".equals(((TextView) centre.findViewById(R.id.tv_msgcount)).getText().toString()));

        // The badge has its count by now, so the message requests have already answered once.
        JobTests.click(centre, R.id.ll_message);
        MyMessageActivity messages = JobTests.next(centre);
        ViewPager pager = messages.findViewById(R.id.viewpager);
        // The first notice showing means the notices page has loaded before the pager is moved.
        JobTests.idleUntil(() -> JobTests.texts(messages).contains("读者证年审提醒"));
        assertEquals(true, JobTests.texts(messages).contains("清明节开馆时间调整"));
        // Jumping to tab 2 without animation puts tab 1 next to it, so the activity's text holds
        // both the fine and the due-date message.
        pager.setCurrentItem(2, false);
        JobTests.idleUntil(() -> JobTests.texts(messages).contains("您有逾期费用0.50元未缴纳。")
                && JobTests.texts(messages).contains("《平凡的世界》将于2024-04-08到期，请及时归还或续借。"));

        // the pager dropped the notices' view two tabs away: back on it, its rows are there again
        pager.setCurrentItem(0, false);
        // The rebuilt notices view asks for its rows again, so a fixed wait gives that answer time
        // to arrive.
        JobTests.idleFor(500);
        // The view is taken from the fragment itself, so only the notices list is searched.
        RecyclerView notices = page(pager, 0).getView().findViewById(R.id.recyclerview);
        assertEquals(true, JobTests.texts(notices).contains("清明节开馆时间调整"));
        JobTests.clickRow(notices, 1); // a message of type "0" opens nothing
        assertNull(shadowOf(messages).getNextStartedActivity());
        JobTests.clickRow(notices, 0);
        // Row 0 is a notice referring to item 501 of type "2", so it opens as a notice.
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    /**
     * Returns the page's fragment and not its view, because the view can be null while the page is
     * dropped.
     */
    private static Fragment page(ViewPager pager, int position) {
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }
}
