package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21: a card user's loans (/user/borrowlist) and past loans (/user/historylist), each with its
 * count; an overdue loan's due date in red.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBorrowActivityTest {

    private static View page(MyBorrowActivity borrow, int i) {
        ViewPager pager = borrow.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static String pageTexts(MyBorrowActivity borrow, int i) {
        View page = page(borrow, i);
        return page == null ? "" : JobTests.texts(page);
    }

    private static int dueColour(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_yinghuan))
                .getCurrentTextColor();
    }

    @Test
    public void aCardUsersLoansAndPastLoansShowWithTheirCounts() {
        JobTests.logIn();
        // as the history entry of the my-library tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBorrowActivity.class).putExtra("position", 1);
        MyBorrowActivity borrow = Robolectric.buildActivity(MyBorrowActivity.class, intent).setup().get();
        JobTests.idleUntil(() -> pageTexts(borrow, 1).contains("共5条") && pageTexts(borrow, 0).contains("共2条"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the delayed tab choice
        assertEquals(1, ((TabLayout) borrow.findViewById(R.id.tablayout)).getSelectedTabPosition());
        assertTrue(pageTexts(borrow, 1).contains("围城\n应还时间：2024-02-04 23:59\n归还时间：2024-01-28 16:20\n馆藏地：首都图书馆"));

        assertTrue(pageTexts(borrow, 0).contains("平凡的世界\n应还时间：2024-03-31 23:59\n分馆：首都图书馆"));
        RecyclerView loans = page(borrow, 0).findViewById(R.id.recyclerview);
        assertEquals(borrow.getResources().getColor(R.color.borrow_red), dueColour(loans, 0));
        assertEquals(borrow.getResources().getColor(R.color.borrow_normal), dueColour(loans, 1));
    }
}
