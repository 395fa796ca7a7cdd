package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23: the reader guide (/readerguide/list?pid=, /getreaderguide?id=): from the root, a
 * directory opens the list of its entries, an entry its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderGuideActivityTest {

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aDirectoryOpensItsEntriesAndAnEntryItsPage() {
        ReaderGuideActivity root = Robolectric.buildActivity(ReaderGuideActivity.class).setup().get();
        JobTests.idleUntil(() -> JobTests.texts(root).contains("借阅服务"));
        assertEquals("读者指南", title(root));
        assertTrue(JobTests.texts(root).contains("服务指南"));

        RecyclerView list = root.findViewById(R.id.recy_readerguide);
        JobTests.clickRow(list, 0);
        ReaderGuideActivity services = JobTests.next(root);
        JobTests.idleUntil(() -> JobTests.texts(services).contains("开馆时间"));
        assertEquals("服务指南", title(services));
        assertTrue(JobTests.texts(services).contains("办证须知"));

        JobTests.clickRow(services.findViewById(R.id.recy_readerguide), 0);
        ReaderGuideDetailActivity page = JobTests.next(services);
        assertEquals("办证须知", title(page));
        WebView web = page.findViewById(R.id.web);
        JobTests.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("凡持有效身份证件的读者均可办理读者卡"));
    }
}
