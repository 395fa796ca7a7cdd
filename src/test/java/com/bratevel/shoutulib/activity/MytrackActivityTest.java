/*
 * Before each test, the reader leaves two footprints through the request layer: an activity first,
 * then a notice. The footprint screen, opened from the personal centre, must list them newest
 * first, and each opens its own detail screen. Clearing empties the list at once and on the
 * server, so a reopened screen stays empty.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The footprints of the personal centre (/user/footprint/list, /deleteAll): what the reader
 * visited, by day; a footprint opens its page again, and 清空 empties the list for good.
 */
@RunWith(RobolectricTestRunner.class)
public class MytrackActivityTest {

    /** The reader visits an activity (type 3) and a notice (type 2), as their detail screens report. */
    @Before
    public void visit() {
        // Footprints are stored per logged-in reader, so the log-in comes before any visit.
        JobTests.logIn();
        // A counter in an array lets the shared callback count answers from inside the anonymous
        // class.
        int[] answered = new int[1];
        OkHttpUtil3.MyOkHttpCallBack counted = new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                answered[0]++;
            }

            @Override
            public void onFail(String errorMsg) {
            }
        };
        HomeRequestData.putTrack("3", "301", "少儿绘本共读会", counted);
        // Waiting for each answer before the next request fixes their order, which the
        // newest-first check below relies on.
        JobTests.idleUntil(() -> answered[0] == 1);
        HomeRequestData.putTrack("2", "501", "清明节开馆时间调整", counted);
        JobTests.idleUntil(() -> answered[0] == 2);
    }

    /**
     * A new personal centre each time, so the returned screen asks the server for its list again.
     */
    private MytrackActivity openFootprints() {
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_track);
        return JobTests.next(centre);
    }

    @Test
    public void theVisitsShowNewestFirstAndOpenTheirPages() {
        MytrackActivity footprints = openFootprints();
        JobTests.idleUntil(() -> JobTests.texts(footprints).contains("少儿绘本共读会"));
        String texts = JobTests.texts(footprints);
        // The notice, stored second, comes before the activity.
        assertTrue(texts.indexOf("清明节开馆时间调整") < texts.indexOf("少儿绘本共读会"));

        RecyclerView list = footprints.findViewById(R.id.recyclerview);
        // Row 0 is the newest footprint, the notice, which opens the news and notice detail as
        // type "2".
        JobTests.clickRow(list, 0);
        Intent notice = shadowOf(footprints).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("501", notice.getStringExtra("id"));
        assertEquals("2", notice.getStringExtra("type"));
        // Row 1 is the activity footprint of type "3", which opens the activity detail with only
        // its id.
        JobTests.clickRow(list, 1);
        Intent activity = shadowOf(footprints).getNextStartedActivity();
        assertEquals(ActiviDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("301", activity.getStringExtra("id"));
    }

    @Test
    public void clearingEmptiesTheListAndItStaysEmpty() {
        MytrackActivity footprints = openFootprints();
        JobTests.idleUntil(() -> JobTests.texts(footprints).contains("少儿绘本共读会"));
        JobTests.click(footprints, R.id.tv_delete);
        // These checks run with no waiting, so the list is emptied on screen before the server has
        // answered.
        assertTrue(JobTests.texts(footprints).contains("暂无数据"));
        assertFalse(JobTests.texts(footprints).contains("少儿绘本共读会"));
        JobTests.idleFor(300); // the server's answer to deleteAll

        // Opening the screen again asks the server, so the list stays empty only if deleteAll
        // really took effect there.
        MytrackActivity again = openFootprints();
        JobTests.idleFor(500); // the server's answer to the list
        assertTrue(JobTests.texts(again).contains("暂无数据"));
        assertFalse(JobTests.texts(again).contains("清明节开馆时间调整"));
    }
}
