/*
 * Opens MainActivity on the my-library tab as a guest and walks the reader guide. The "more" link
 * opens the root directory, a directory row opens another ReaderGuideActivity with its children,
 * and an entry row opens ReaderGuideDetailActivity, whose WebView receives the entry's HTML. The
 * second test reads the intents the tab's grid starts: an entry carries an id and a directory a
 * pid, each with its title. Every list arrives asynchronously, so each step waits on text before
 * clicking.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader guide of the my-library tab (/readerguide/homelist, /list?pid=,
 * /getreaderguide?id=): a directory opens the list of its entries, an entry its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderGuideActivityTest {

    /** A guest's screens (the log-in of an earlier test stays in the process). */
    @Before
    public void loggedOut() {
        // The log-in state is static and survives between tests in one process, so clearing it
        // makes the screens a guest's whatever the test order.
        LoginDataUtils.loginOut(RuntimeEnvironment.getApplication());
    }

    private static String title(Activity screen) {
        // List and detail screens both use tv_title, so one helper reads either.
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /** MainActivity on the my-library tab, once the guide's entries came. */
    private static MainActivity myLibrary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobTests.click(main, R.id.tab_mylib_layout);
        // Waits on the grid's text so callers can click rows of a populated grid.
        JobTests.idleUntil(() -> JobTests.texts(main.findViewById(R.id.recy_zhinan)).contains("服务指南"));
        return main;
    }

    @Test
    public void aDirectoryOpensItsEntriesAndAnEntryItsPage() {
        MainActivity main = myLibrary();
        JobTests.click(main, R.id.tv_morereader_guide);
        ReaderGuideActivity root = JobTests.next(main);
        JobTests.idleUntil(() -> JobTests.texts(root).contains("借阅服务"));
        assertEquals("读者指南", title(root));
        assertTrue(JobTests.texts(root).contains("服务指南"));

        // Row 0 of the root is the directory 服务指南, so it opens another list screen titled with its
        // name, not a page.
        JobTests.clickRow(root.findViewById(R.id.recy_readerguide), 0);
        ReaderGuideActivity services = JobTests.next(root);
        JobTests.idleUntil(() -> JobTests.texts(services).contains("开馆时间"));
        assertEquals("服务指南", title(services));
        assertTrue(JobTests.texts(services).contains("办证须知"));

        JobTests.clickRow(services.findViewById(R.id.recy_readerguide), 0);
        ReaderGuideDetailActivity page = JobTests.next(services);
        assertEquals("办证须知", title(page));
        WebView web = page.findViewById(R.id.web);
        // The page's HTML is loaded with loadDataWithBaseURL once its fetch returns, so the shadow
        // is polled until a load is recorded.
        JobTests.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("凡持有效身份证件的读者均可办理读者卡"));
    }

    @Test
    public void theTabsGridOpensAnEntryAsItsPageAndADirectoryAsItsList() {
        MainActivity main = myLibrary();
        RecyclerView grid = main.findViewById(R.id.recy_zhinan);
        // Rows 2 and 3 differ in kind: row 2 is an entry (id 21) and row 3 a directory (pid 1).
        // Their intents are only read, not launched.
        JobTests.clickRow(grid, 2);
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderGuideDetailActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("21", entry.getStringExtra("id"));
        assertEquals("借阅规则", entry.getStringExtra("title"));

        JobTests.clickRow(grid, 3);
        Intent directory = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderGuideActivity.class.getName(), directory.getComponent().getClassName());
        assertEquals("1", directory.getStringExtra("pid"));
        assertEquals("服务指南", directory.getStringExtra("title"));
    }
}
