/*
 * Checks that the cloud-sync switch, reached from the personal centre, saves its state in the
 * preferences under "cloud" and shows it again when the screen is opened anew.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud-sync switch of the personal centre, kept in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCloudActivityTest {

    /**
     * Each call builds a new personal centre and taps its cloud entry, so the returned screen
     * reads its state fresh.
     */
    private MyCloudActivity openCloud() {
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_cloud);
        return JobTests.next(centre);
    }

    @Test
    public void turningSyncOnIsKept() {
        JobTests.logIn();
        // Starting from "0" makes the single click below a turn-on, whatever an earlier test left.
        SPUtil.getInstance().putString("cloud", "0");
        ToggleButton sync = openCloud().findViewById(R.id.tb_cloud);
        sync.performClick();

        // A second, new screen must show the switch on, which proves the value was stored and not
        // only toggled on the widget.
        assertTrue(((ToggleButton) openCloud().findViewById(R.id.tb_cloud)).isChecked());
        assertEquals("1", SPUtil.getInstance().getString("cloud"));
    }
}
