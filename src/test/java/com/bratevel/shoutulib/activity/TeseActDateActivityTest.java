/*
 * Checks the home tab's featured activities, an activity's detail and the activity calendar
 * against the server's data. The text helper finds an enabled TextView by its exact text in a
 * depth-first walk. click taps that view, then waits until the shared OkHttp client has no running
 * or queued call. This way the answer for each month or day is in before the next assertion reads
 * the list.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;

/**
 * The featured activities of the home tab, an activity's detail, and the activity calendar
 * (TeseActDateActivity), whose chosen day lists that day's activities.
 */
@RunWith(RobolectricTestRunner.class)
public class TeseActDateActivityTest {

    /** The enabled TextView under root that shows text (a day of the month shown, a button). */
    private static TextView text(View root, String text) {
        // Only enabled views match, so a disabled cell with the same text is skipped. For example,
        // if two cells read 13 and the first is disabled, the second is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isEnabled()) {
            return (TextView) root;
        }
        // Children are visited in order and the first match wins; null means no enabled view shows
        // that text.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(TeseActDateActivity calendar, String text) {
        text(calendar.getWindow().getDecorView(), text).performClick();
        // The answers to every day or month asked so far are in before the next step.
        Dispatcher calls = OkHttpUtil3.getInstance().getClient().dispatcher();
        // Counting queued as well as running calls on the dispatcher also covers requests that
        // have been sent but not yet started.
        JobTests.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // A further 50 ms of idling follows the last answer.
        JobTests.idleFor(50);
    }

    @Test
    public void theHomeShowsFeaturedActivitiesAndTheirCalendar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("goMain", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView featured = main.findViewById(R.id.recyclerview_activity);
        // Waits for all six featured rows; the next line checks the first two titles in order.
        JobTests.idleUntil(() -> featured.getAdapter().getItemCount() == 6);
        assertTrue(JobTests.texts(featured).startsWith("春季读书分享会\n少儿绘本故事会\n"));
        JobTests.clickRow(featured, 0);
        ActiviDetailActivity detail = JobTests.next(main);
        JobTests.idleUntil(() -> JobTests.texts(detail).contains("春季读书分享会"));
        String shown = JobTests.texts(detail);
        assertTrue(shown, shown.contains("时间：2024-04-13 14:00") && shown.contains("地点：首都图书馆A座报告厅")
                && shown.contains("品牌：讲座·读书会") && shown.contains("内容：与作者面对面，分享阅读心得。"));

        JobTests.click(main, R.id.rl_act);
        TeseActDateActivity calendar = JobTests.next(main);
        assertTrue(JobTests.texts(calendar).contains("特色活动"));
    }

    @Test
    public void theChosenDayListsThatDaysActivities() {
        TeseActDateActivity calendar = Robolectric.buildActivity(TeseActDateActivity.class).setup().get();
        TextView month = calendar.findViewById(R.id.title);
        // Steps back one month at a time until the title shows the month the expected activities
        // fall in; each step waits for its own requests through click.
        while (!"2024年4月".contentEquals(month.getText())) {
            click(calendar, "上个月");
        }
        RecyclerView list = calendar.findViewById(R.id.recyclerview);
        // The first tapped day lists exactly one activity, with its title, time, place and brand
        // lines in that order.
        click(calendar, "13");
        assertEquals("春季读书分享会\n时间：2024-04-13 14:00\n地点：首都图书馆A座报告厅\n品牌：讲座·读书会\n", JobTests.texts(list));
        click(calendar, "20");
        assertTrue(JobTests.texts(list).startsWith("古籍修复体验\n"));
        // A day without activities: the empty view.
        click(calendar, "15");
        assertEquals("暂无数据\n", JobTests.texts(list));
    }
}
