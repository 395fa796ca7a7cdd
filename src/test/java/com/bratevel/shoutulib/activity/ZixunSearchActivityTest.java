/*
 * Exercises the combined search of news, notices and activities. waitForCount waits until the
 * total line shows the expected number of hits, then idles 100 ms more. One test starts the search
 * from an extra and checks that the activity hit lists before the news hit. It also checks that
 * each row opens its own detail screen with its id, even while a newer search is pending. The
 * other test starts without a word, then searches for a word that has no hit.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search of news, notices and activities: the hits of the stand-in's news, notices and
 * activities, each opening its own detail; an empty word and no hit.
 */
@RunWith(RobolectricTestRunner.class)
public class ZixunSearchActivityTest {

    private static void waitForCount(ZixunSearchActivity activity, int count) {
        TextView total = activity.findViewById(R.id.tv_count);
        // The whole total line is compared, so waiting for count 2 matches only the line naming
        // exactly 2 hits.
        JobTests.idleUntil(() -> total.getText().toString().equals("共找到" + count + "条"));
        JobTests.idleFor(100);
    }

    @Test
    public void findsAnActivityAndANewsItemAndOpensEach() {
        // As the home search box opens it in its third mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZixunSearchActivity.class)
                .putExtra("SEARCHLIB", "春季");
        // With the SEARCHLIB extra the screen searches as soon as it is created, so the total
        // appears without any tap.
        ZixunSearchActivity activity = Robolectric.buildActivity(ZixunSearchActivity.class, intent).setup().get();
        waitForCount(activity, 2);
        RecyclerView list = activity.findViewById(R.id.ry_hassearchdata);
        // The total can arrive before the rows are bound, so both rows must exist before texts or
        // view holders are read.
        JobTests.idleUntil(() -> list.getChildCount() >= 2);
        String shown = JobTests.texts(list);
        // Compares positions in the joined text: the activity's title and date line must come
        // before the news item's.
        assertTrue(shown, shown.indexOf("春季读书分享会\n2024-04-13") < shown.indexOf("首图举办春季读书月活动\n2024-04-01"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiviDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the hit's id; the news detail gets type 1 as well.
        assertEquals("301", opened.getStringExtra("id"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
        assertEquals("1", opened.getStringExtra("type"));

        // a row of these hits tapped after a new search was sent, before its answer, still opens
        activity.findViewById(R.id.iv_search).performClick();
        // Position 0 still maps to the earlier hit 301 while the new search has not yet answered.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("301", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void anEmptyWordKeepsTheHistoryAndNoHitShowsTheEmptyView() {
        ZixunSearchActivity activity = Robolectric.buildActivity(ZixunSearchActivity.class).setup().get();
        // Created without an extra and with an empty box, the screen asks for a keyword at once
        // and keeps the history panel in place of results.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search_his).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_data).getVisibility());

        ((EditText) activity.findViewById(R.id.et_search)).setText("没有这一条");
        JobTests.click(activity, R.id.iv_search);
        // A zero total comes first, then the no-result text; the hit list and the history are both
        // hidden.
        waitForCount(activity, 0);
        JobTests.idleUntil(() -> activity.findViewById(R.id.rl_nosearchdatatext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ry_hassearchdata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_his).getVisibility());
    }
}
