/*
 * Checks how the CAJ reader engine is set up for each logged-in user, and how papers and journal
 * issues download into that user's folders. Before each test the manager is initialised and the
 * user "reader" logs in; after each one the current engine is shut down and the manager emptied,
 * so no test inherits an engine. Download tests build the address from the shoutulib.server system
 * property, start the download, then poll the saved list or the bean until the state is 1
 * (downloaded) or -1 (taken off the list). saved parses download.json from disk, so the assertions
 * check what was persisted.
 */
package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.activity.MainActivity;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.drarorel.mylibrary.cnki.CAJManager;
import com.drarorel.mylibrary.cnki.DownloadBooks;
import com.drarorel.mylibrary.cnki.JournalBookBean;
import com.drarorel.mylibrary.cnki.JournalDownloadManager;
import com.drarorel.mylibrary.cnki.util.MD5;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ConcurrentModificationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader engine of the user logged in, and the academic papers and journal issues it downloads
 * into that user's folders (download.json lists them), from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CajDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton; the login before each test sets which user's folder its save path points
     * to.
     */
    private final AcademicDownloadManager downloads = AcademicDownloadManager.getDownloadManager();

    /** As the main screen and the log-in do: the readers' application, the user's download folder and list. */
    @Before
    public void logIn() {
        CAJManager.init(app);
        downloads.downloadOperateLogined("reader");
    }

    @After
    public void tearDown() {
        // The engine is shut down while the manager still holds it, and only then is the manager
        // emptied.
        CAJManager.getInstance().getCajManager().shutdown(app);
        CAJManager.getInstance().setEmptyManager();
    }

    /** The entry of the paper as download.json holds it now. */
    private AcademicBookBean saved(String id) throws Exception {
        // Read afresh on each call; a missing file throws, which the polling lambdas count as not
        // done yet, and an absent entry gives null.
        File list = new File(downloads.getSavePath(), "download.json");
        String json = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
        for (AcademicBookBean bean : downloads.stringTrans(json).databeans)
            if (id.equals(bean.bookmarkId))
                return bean;
        return null;
    }

    private static AcademicBookBean paper(String path) {
        AcademicBookBean paper = new AcademicBookBean();
        // Every paper shares this id and title; only the address differs, the server base plus the
        // given path.
        paper.bookmarkId = "CJFD2020-0001";
        paper.bookmarkTitle = "论文";
        paper.downloadurl = System.getProperty("shoutulib.server") + path;
        return paper;
    }

    @Test
    public void theMainScreenStartsTheReaderOfTheUserWithItsResourcesUnpacked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building MainActivity alone must register it as the manager's activity.
        assertSame(main, CAJManager.getInstance().getmActivity());

        CAJReaderManager reader = CAJManager.getInstance().getCajManager();
        File res = new File(app.getDir("data", 0), "Resource");
        // Each resource must exist under the app's "Resource" directory with a length above zero.
        for (String name : new String[] { "Adobe-GB1.bin", "fonts.bin", "cajfonts/HGHT_CNKI.ttf" })
            assertTrue(name, new File(res, name).length() > 0);
        assertEquals(new File(downloads.getSavePath()).getAbsolutePath(), StaticData.documentPath);

        // another user gets a reader of their own, on their own folder
        downloads.downloadOperateLogined("01");
        assertNotSame(reader, CAJManager.getInstance().getCajManager());
        assertTrue(StaticData.documentPath.endsWith(MD5.md5("01") + "/academic"));
        // The replaced engine is shut down here, because tearDown reaches only the current one.
        reader.shutdown(app);
    }

    @Test
    public void aPaperDownloadsIntoTheUsersFolderAndIsListedAsDownloaded() throws Exception {
        DownloadBooks.downloadAcademicResource(paper("cnki/paper.pdf"), false, false);
        File pdf = new File(downloads.getSavePath(), "paper.pdf");
        File thumbnail = new File(downloads.getSavePath(), "paper.png");
        // Both the downloaded state and a non-empty thumbnail are required; any exception while
        // reading the list counts as not done.
        JobTests.idleUntil(() -> {
            try {
                AcademicBookBean bean = saved("CJFD2020-0001");
                return bean != null && bean.downloadState == 1 && thumbnail.length() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        AcademicBookBean bean = saved("CJFD2020-0001");
        assertEquals(pdf.getAbsolutePath(), bean.filename);
        // The paper served at this path is expected to have 2 pages.
        assertEquals(2, bean.pageCount);
        assertEquals(thumbnail.getAbsolutePath(), bean.bookmarkImageResource);
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void aPaperTheServerRefusesIsTakenOffTheDownloadList() throws Exception {
        AcademicBookBean paper = paper("cnki/missing.pdf");
        DownloadBooks.downloadAcademicResource(paper, false, false);
        CAJReaderManager reader = CAJManager.getInstance().getCajManager();
        // the open fails when the server answers; the failure takes the paper off the list
        JobTests.idleUntil(() -> {
            try {
                // The engine keeps an object keyed by the download address; state -1 marks the
                // paper as taken off the list.
                return reader.getObjectFromFileName(paper.downloadurl) != null && downloads.getDownloadState(paper.bookmarkId) == -1;
            } catch (ConcurrentModificationException e) {
                // Both conditions are tried again on the next poll instead of failing the wait.
                return false; // the open thread is changing the list
            }
        });
        // The paper must stay unopened, absent from the saved list, and leave no file behind.
        assertFalse(reader.getObjectFromFileName(paper.downloadurl).isOpened());
        assertNull(saved(paper.bookmarkId));
        assertFalse(new File(downloads.getSavePath(), "missing.pdf").exists());
    }

    @Test
    public void aJournalOpenedByItsAddressIsMovedIntoTheUsersJournalFolderOnceDownloaded() {
        JournalDownloadManager journals = JournalDownloadManager.getDownloadManager();
        // The journal manager has its own login and save folder, separate from the academic one.
        journals.downloadOperateLogined("reader");
        JournalBookBean issue = new JournalBookBean();
        issue.bookmarkId = "BJJS2024-05";
        issue.downloadurl = paper("cnki/paper.pdf").downloadurl;
        DownloadBooks.downloadJournalResource(issue, null, false, false);
        File pdf = new File(journals.getSavePath(), "paper.pdf");
        // The issue bean itself is polled; download.json is not read for journals.
        JobTests.idleUntil(() -> issue.downloadState == 1 && new File(journals.getSavePath(), "paper.png").length() > 0);
        // Compared with getPath rather than getAbsolutePath, unlike the paper test.
        assertEquals(pdf.getPath(), issue.filename);
        assertEquals(2, issue.pageCount);
        assertTrue(pdf.length() > 0);
    }
}
