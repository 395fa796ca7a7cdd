/*
 * Exercises the shelf tab of the main screen: books are first added through AddBookUtils, then the
 * shelf is opened and its category pages are read. toShelf blocks until the add callback reports
 * success; openShelf grants storage permissions, starts MainActivity, switches to the shelf tab
 * and waits until the first pager page has a view. The first test also listens on EventBus while
 * the shelf opens, so an exception thrown in any subscriber fails it. The second writes a one-page
 * PDF and a downloaded-paper record before shelving, so the shelf row opens the reader.
 */
package com.bratevel.shoutulib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.MainActivity;
import com.bratevel.shoutulib.adapter.CollentPagerAdapter;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bookshelf (tab 3 of the main screen, /user/cloud/list) sorts the reader's books into
 * categories; edit, select all and delete removes a category's books from the shelf; a downloaded
 * EPUB is marked; a downloaded paper opens in the CAJ reader.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookFragmentTest {

    /** What the event bus caught thrown by a subscriber. */
    public static class Thrown {
        /**
         * Filled by the bus as subscribers fail; the test reads it only after unregistering.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            // The throwable itself is kept, so the assertion message lists the real exceptions.
            seen.add(event.throwable);
        }
    }

    /** Puts a book on the reader's shelf, as the detail screens do. */
    private static void toShelf(String id, int orgCreator, String title) {
        // orgCreator goes both to the constructor and to the field; in the first test 2 ends on
        // the 听书 page while 13 and 5 end on the 图书 page.
        ODataBaseBean book = new ODataBaseBean(orgCreator);
        book.id = id;
        book.orgCreator = orgCreator;
        book.title = title;
        book.cover = "";
        // A one-element array, since the anonymous listener can only capture effectively final
        // locals but must still set the flag.
        boolean[] added = new boolean[1];
        AddBookUtils.addBook(book, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddsucceed() {
                added[0] = true;
            }

            // A failed add leaves the flag false, so the wait below never sees success.
            @Override
            public void onAddfiled() {
            }
        });
        JobTests.idleUntil(() -> added[0]);
    }

    /** The main screen on its shelf tab (storage allowed), and the shelf fragment. */
    private static MyBookFragment openShelf(MainActivity[] main) {
        // Granted before the activity is built, so the permissions already hold when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobTests.click(main[0], R.id.tab_mybook_layout);
        // The first fragment of type MyBookFragment in the activity's fragment manager is taken.
        for (Fragment fragment : main[0].getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyBookFragment) {
                JobTests.idleUntil(() -> page((MyBookFragment) fragment, 0) != null); // the shelf's pages laid out
                return (MyBookFragment) fragment;
            }
        }
        throw new AssertionError("no shelf");
    }

    private static View page(MyBookFragment shelf, int position) {
        ViewPager pager = shelf.getView().findViewById(R.id.viewpager);
        // Returns the page fragment's view, which is null until laid out; openShelf's wait relies
        // on that.
        return ((CollentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void theShelfSortsBooksByCategoryAndEditRemovesACategorysBooks() {
        JobTests.logIn();
        toShelf("zy-11", 2, "三体（有声书）");
        toShelf("fly-7", 13, "平凡的世界");
        toShelf("fz-3", 5, "活着");

        MainActivity[] main = new MainActivity[1];
        Thrown thrown = new Thrown();
        // Registered just before opening and unregistered right after, so only exceptions raised
        // while the shelf opens are caught.
        EventBus.getDefault().register(thrown);
        MyBookFragment shelf = openShelf(main); // the adds' event, kept for it, comes as it opens
        EventBus.getDefault().unregister(thrown);
        // "[]" is the text of an empty ArrayList, so any caught throwable fails the check and is
        // printed.
        assertEquals("[]", thrown.seen.toString());
        TabLayout tabs = shelf.getView().findViewById(R.id.tablayout);
        tabs.getTabAt(1).select(); // 图书
        View books = page(shelf, 1);
        JobTests.idleUntil(() -> JobTests.texts(books).contains("平凡的世界") && JobTests.texts(books).contains("活着"));
        // The audiobook belongs to another category, so the books page must not show it.
        assertFalse(JobTests.texts(books).contains("三体（有声书）"));

        TextView edit = shelf.getView().findViewById(R.id.tv_book_edit);
        edit.performClick();
        // Edit mode turns the button into "完成" and shows the selection bar; after the delete it
        // reads "编辑" again.
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, books.findViewById(R.id.layout_select).getVisibility());
        books.findViewById(R.id.select_all).performClick();
        books.findViewById(R.id.select_delect).performClick();
        JobTests.idleFor(500); // the deletes, then the shelf again
        assertEquals("编辑", edit.getText().toString());
        assertFalse(JobTests.texts(books).contains("活着"));
        assertFalse(JobTests.texts(books).contains("平凡的世界"));

        // After the delete, the audio page must still show its book, so the delete touched only
        // the selected category.
        tabs.getTabAt(2).select(); // 听书: the other categories keep their books
        View audio = page(shelf, 2);
        JobTests.idleUntil(() -> JobTests.texts(audio).contains("三体（有声书）"));
    }

    @Test
    public void aDownloadedPaperOpensInTheCajReader() throws IOException {
        JobTests.logIn();
        // Saved into the academic download folder of the logged-in user, under the bookmark id
        // plus ".pdf", so the record below points at a real file.
        File pdf = new File(AcademicDownloadManager.getDownloadManager().getSavePath(), "CJFD2024-001.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        AcademicBookBean paper = new AcademicBookBean();
        paper.bookmarkId = "CJFD2024-001";
        paper.bookmarkTitle = "公共图书馆数字阅读推广研究";
        paper.filename = pdf.getPath();
        // State 1 is the downloaded state, the same value CajDownloadTest waits for once a
        // download completes.
        paper.downloadState = 1;
        AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(paper);
        // orgCreator 0 files the paper on page 0, the 学术 page.
        toShelf("CJFD2024-001", 0, "公共图书馆数字阅读推广研究");

        MainActivity[] main = new MainActivity[1];
        MyBookFragment shelf = openShelf(main);
        View papers = page(shelf, 0); // 学术
        JobTests.idleUntil(() -> JobTests.texts(papers).contains("公共图书馆数字阅读推广研究"));
        JobTests.clickRow((RecyclerView) papers.findViewById(R.id.listview), 0);
        // peekNextStartedActivity only looks, so getNextStartedActivity on the next line still
        // finds the intent.
        JobTests.idleUntil(() -> shadowOf(main[0]).peekNextStartedActivity() != null);
        Intent reader = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(PageRender.class.getName(), reader.getComponent().getClassName());
    }
}
