/*
 * Checks the my-library tab of MainActivity and the loan screen it leads to. A logged-in card user
 * sees the current and past loan counts. Tapping the history row opens MyBorrowActivity with its
 * pager on the past-loans tab. Each pager page is a fragment whose view is read through the
 * helpers once it exists. A phone account with no card gets the empty state and the bind prompt
 * instead of counts.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On the my-library tab a card user's counts of loans (/user/borrowcount, /historycount),
 * leading to the loans (/user/borrowlist) and past loans (/user/historylist), an overdue loan's due
 * date in red; a user without a card gets none of it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBorrowActivityTest {

    /**
     * getItem hands back the page's fragment; its view stays null until the pager has actually
     * created that page.
     */
    private static View page(MyBorrowActivity borrow, int i) {
        ViewPager pager = borrow.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Returning an empty string for a page not yet made lets idleUntil keep polling instead of
     * failing on null.
     */
    private static String pageTexts(MyBorrowActivity borrow, int i) {
        View page = page(borrow, i);
        return page == null ? "" : JobTests.texts(page);
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so this is called after
     * the list's text shows both loans.
     */
    private static int dueColour(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_yinghuan))
                .getCurrentTextColor();
    }

    /** MainActivity on the my-library tab. */
    private static MainActivity myLibrary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab is what starts the count requests, so every test opens the tab through
        // this helper.
        JobTests.click(main, R.id.tab_mylib_layout);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardUsersCountsLeadToTheirLoansAndPastLoans() {
        JobTests.logIn();
        MainActivity main = myLibrary();
        // Both counts arrive separately, so the wait covers both: 2 current loans and 5 past ones.
        JobTests.idleUntil(() -> text(main, R.id.tv_currentcount).equals("2") && text(main, R.id.tv_histcount).equals("5"));
        JobTests.click(main, R.id.rl_hisborrow);
        MyBorrowActivity borrow = JobTests.next(main);
        // The totals on each page ("共5条", "共2条") show that both lists have loaded, not just the
        // page that is shown.
        JobTests.idleUntil(() -> pageTexts(borrow, 1).contains("共5条") && pageTexts(borrow, 0).contains("共2条"));
        // Selecting the tab is posted with a delay, so the looper is run 100 ms further before the
        // selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the delayed tab choice
        // Entering through the history row selects index 1, the past loans, not the first tab.
        assertEquals(1, ((TabLayout) borrow.findViewById(R.id.tablayout)).getSelectedTabPosition());
        assertTrue(pageTexts(borrow, 1).contains("围城\n应还时间：2024-02-04 23:59\n归还时间：2024-01-28 16:20\n馆藏地：首都图书馆"));

        assertTrue(pageTexts(borrow, 0).contains("平凡的世界\n应还时间：2024-03-31 23:59\n分馆：首都图书馆"));
        RecyclerView loans = page(borrow, 0).findViewById(R.id.recyclerview);
        // Row 0 is past its due date and is drawn in the red colour; row 1 keeps the normal
        // colour.
        assertEquals(borrow.getResources().getColor(R.color.borrow_red), dueColour(loans, 0));
        assertEquals(borrow.getResources().getColor(R.color.borrow_normal), dueColour(loans, 1));
    }

    @Test
    public void aUserWithoutACardSeesNoLoansButTheCardToBind() {
        // An account that no other test binds keeps this user without a card, whatever order the
        // tests run in.
        JobTests.logIn("13800000005", "abc123"); // a phone account no other test binds
        MainActivity main = myLibrary();
        // Nothing appears to wait on, so a fixed 300 ms gives any request time to answer.
        JobTests.idleFor(300);
        // Without a card, the loan block is hidden and the no-data block with the bind link shows.
        assertEquals(View.GONE, main.findViewById(R.id.ll_borrow).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_borrow_nodata).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_bind).getVisibility());
        assertTrue(JobTests.texts(main).contains("暂无借阅信息"));
    }
}
