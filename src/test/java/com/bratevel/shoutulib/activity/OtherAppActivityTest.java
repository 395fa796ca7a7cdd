/*
 * Logs a user in, opens the partner-app list from the personal centre and waits for the list's
 * server data. It then opens the first row's detail and checks that the download button hands the
 * system a view intent carrying the app's package address. Each screen comes from JobTests.next,
 * so every step relies on the click before it having started the next activity.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The partner apps of the personal centre (/otherapp/list): an app's detail and its
 * download address.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppActivityTest {

    @Test
    public void anAppOpensItsDetailAndItsDownload() {
        JobTests.logIn();
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_otherapp);
        OtherAppActivity apps = JobTests.next(centre);
        // The list fills asynchronously, so the looper runs until the first entry's name appears
        // before any row is clicked.
        JobTests.idleUntil(() -> JobTests.texts(apps).contains("数字文化馆"));
        assertTrue(JobTests.texts(apps).contains("北京市少年儿童图书馆的移动客户端。"));

        JobTests.clickRow((RecyclerView) apps.findViewById(R.id.recy_otherapp), 0);
        OtherAppDetailActivity detail = JobTests.next(apps);
        assertTrue(JobTests.texts(detail).contains("少儿图书馆"));
        assertTrue(JobTests.texts(detail).contains("北京市少年儿童图书馆的移动客户端。"));
        JobTests.click(detail, R.id.btn_download);
        // The view intent is read from the shadow rather than followed, since nothing here handles
        // it.
        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://kids.example/kids.apk"), download.getData());
    }
}
