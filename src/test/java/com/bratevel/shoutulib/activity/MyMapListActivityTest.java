/*
 * With location allowed, opens the branch list from the personal centre and taps the third branch.
 * The test checks the intent that would start its map detail, carrying the branch name and
 * coordinates as string extras, without starting it.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The branch libraries (MapDataUtil): with the location allowed, a branch opens its map
 * detail (GaoMapDetailActivity) with its name and position.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMapListActivityTest {

    @Test
    public void aBranchOpensItsMapDetail() {
        // Both location permissions are granted before any screen is built, so the list runs with
        // location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        JobTests.logIn();
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_map);
        MyMapListActivity branches = JobTests.next(centre);
        // The address is asserted without any waiting, so the branch rows exist as soon as the
        // screen opens.
        assertTrue(JobTests.texts(branches).contains("东城区交道口东大街85号"));

        // Position 2 is the branch whose name and coordinates are checked below.
        JobTests.clickRow((RecyclerView) branches.findViewById(R.id.recyclerview), 2);
        // The detail is not started at once by the click, so the test waits until a start is
        // queued.
        JobTests.idleUntil(() -> shadowOf(branches).peekNextStartedActivity() != null);
        // the detail itself is not started here: its AMap location client calls AMap's own hosts
        Intent detail = shadowOf(branches).getNextStartedActivity();
        assertEquals(GaoMapDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("东城区第一图书馆", detail.getStringExtra("title"));
        // The coordinates travel as strings, so they are compared as text.
        assertEquals("39.941493", detail.getStringExtra("lat"));
        assertEquals("116.412789", detail.getStringExtra("lng"));
    }
}
