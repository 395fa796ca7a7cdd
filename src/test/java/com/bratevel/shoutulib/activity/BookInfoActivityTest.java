/*
 * Exercises the book detail screen from several entry points: the e-book tab screen, the
 * audio-book screen, the FlyBook list and the direct intent built by openBook. Each test idles the
 * main looper through JobTests until text loaded from the server appears. It then either inspects
 * the intent the screen started or continues on the started screen through JobTests.next. Shelf
 * state is read apart from the screen by querying AddBookUtils in shelf(). Playback is read from
 * the AudioUtils singleton, which is shared across tests and so is stopped after use.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.AudioUtils;
import com.bratevel.shoutulib.util.EpubUtils;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.view.MyTabLayout;
import com.drarorel.mylibrary.cnki.CAJManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.launcher.ContainerHolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * A book's detail (BookInfoActivity with Header_View and its source's chapters), adding it
 * to the shelf and reading it; reading and the shelf need a bound reader card.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

    /** The detail of 城南旧事 as ToReadActivityUtils opens it from a list (a plain record). */
    private static BookInfoActivity<?, ?> openBook() {
        // The extras name the source by the bean class's simple name, the record id and an
        // OrgCreator value; setup() creates, starts and resumes the activity before it is
        // returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class);
        intent.putExtra("KEY", ZhangYue.class.getSimpleName());
        intent.putExtra("id", "zy001");
        intent.putExtra("OrgCreator", 6);
        BookInfoActivity<?, ?> book = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        // The chapter list loads asynchronously; the first chapter's title appearing marks the
        // detail as loaded, so callers may click rows at once.
        JobTests.idleUntil(() -> JobTests.texts(book).contains("惠安馆"));
        return book;
    }

    /** The header's add button (the toolbar has a hidden one of the same id). */
    private static TextView addBook(BookInfoActivity<?, ?> book) {
        return book.findViewById(R.id.headerview).findViewById(R.id.tv_addbook);
    }

    /**
     * The same button both adds and removes (its text flips between 加入书架 and 取消加入 below), so the
     * click must wait until the shelf state is known.
     */
    private static void clickAddBook(BookInfoActivity<?, ?> book) {
        JobTests.idleUntilAnswered(); // the shelf's answer whether the book is on it
        addBook(book).performClick();
        // A short idle runs the click's immediate work; callers poll for the resulting label
        // separately because the answer can take longer.
        JobTests.idleFor(50);
    }

    /**
     * Reads the shelf straight from AddBookUtils and returns the ids in the order the callback
     * delivers them; on failure the list stays empty, so a failed request looks like an empty
     * shelf.
     */
    private static List<String> shelf() {
        List<String> ids = new ArrayList<>();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals yet must flip the flag.
        boolean[] done = {false};
        AddBookUtils.getBookList(new AddBookUtils.OngetListListen() {
            @Override
            public void onGetsucceed(List<ODataBaseBean> data) {
                data.forEach(bean -> ids.add(bean.id));
                done[0] = true;
            }

            @Override
            public void onGetfiled() {
                done[0] = true;
            }
        });
        // Both callbacks set done, so the wait ends on success as well as on failure.
        JobTests.idleUntil(() -> done[0]);
        return ids;
    }

    @Test
    public void aCardReaderAddsABookToTheShelfAndReadsIt() {
        // The default account from JobTests.logIn is the card reader of this test's name; without
        // a bound card the reading and shelf steps would show dialogs instead, as
        // readingAndTheShelfNeedABoundCard checks.
        JobTests.logIn();
        // The e-books tile's screen, the novels tab, the first book.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabLayoutActivty.class);
        intent.putExtra("KEY", ZhangYue.class.getSimpleName());
        TabLayoutActivty<?, ?> books = Robolectric.buildActivity(TabLayoutActivty.class, intent).setup().get();
        JobTests.idleUntil(() -> JobTests.texts(books).contains("城南旧事"));
        ((MyTabLayout) books.findViewById(R.id.mytablayout)).getTabLayout().getTabAt(1).select();
        // Selecting the tab switches the pager; the idle lets the fragment for tab 1 create its
        // view before it is read.
        JobTests.idleFor(100);
        ViewPager pager = books.findViewById(R.id.viewpager);
        // The list is taken from the current fragment's view rather than by id on the activity,
        // because each tab's fragment can hold a view with the same listview id.
        RecyclerView novels = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.listview);
        JobTests.clickRow(novels, 0);
        BookInfoActivity<?, ?> book = JobTests.next(books);
        JobTests.idleUntil(() -> JobTests.texts(book).contains("惠安馆"));
        String shown = JobTests.texts(book);
        // Passing shown as the message prints the whole screen's text on failure; the labels carry
        // two spaces between field name and value, as the screen shows them.
        assertTrue(shown, shown.contains("城南旧事") && shown.contains("作者  林海音") && shown.contains("出版社  人民文学出版社"));
        assertTrue(shown, shown.contains("我们看海去") && shown.contains("加入书架"));

        clickAddBook(book);
        // The label flips to 取消加入 only after the add completes, so it serves as the signal that
        // the add went through.
        JobTests.idleUntil(() -> "取消加入".contentEquals(addBook(book).getText()));
        // Comparing the whole list as a string checks both that zy001 was added and that it is the
        // only entry.
        assertEquals("[zy001]", shelf().toString());

        // Read: the first chapter opens as the source's reading page.
        JobTests.click(book, R.id.tv_read);
        // getNextStartedActivity removes the recorded intent, so the next call below sees only the
        // intent from the chapter click.
        Intent read = shadowOf(book).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("惠安馆", read.getStringExtra("title"));
        // Reading starts at chapter c1 on the source's read path; only the end of the URL is
        // compared because the host comes from the server setting.
        assertTrue(read.getStringExtra("url"), read.getStringExtra("url").endsWith("/app/zhangyue/read?id=zy001&chapterid=c1"));
        // Row 1 is the second chapter, so its title rather than the first's is expected.
        JobTests.clickRow(book.findViewById(R.id.listview), 1);
        assertEquals("我们看海去", shadowOf(book).getNextStartedActivity().getStringExtra("title"));

        // Taken off the shelf again.
        clickAddBook(book);
        // A second click on the same button takes the book off again, and the label returns to
        // 加入书架.
        JobTests.idleUntil(() -> "加入书架".contentEquals(addBook(book).getText()));
        assertEquals("[]", shelf().toString());
    }

    @Test
    public void anAudioBooksChapterPlaysAndYunTusCategoriesList() {
        JobTests.logIn();
        // The screen shows two sources, each in its own include: ebooktype2 is used here, and
        // ebooktype1 for YunTu further down.
        Mp3BookActivity audioBooks = Robolectric.buildActivity(Mp3BookActivity.class).setup().get();
        RecyclerView zhangyue = audioBooks.findViewById(R.id.ebooktype2).findViewById(R.id.listview);
        // The source's list fills asynchronously; clicking before it has rows would find no row 0.
        JobTests.idleUntil(() -> zhangyue.getAdapter().getItemCount() > 0);
        JobTests.clickRow(zhangyue, 0);
        BookInfoActivity<?, ?> book = JobTests.next(audioBooks);
        // The catalogue comes as XML; a chapter's length in seconds shows as a time.
        JobTests.idleUntil(() -> JobTests.texts(book).contains("第二集\n00:11:05"));
        String audio = System.getProperty("shoutulib.server") + "app/audio/"; // the files the device's decoder knows
        // ShadowMediaPlayer only prepares data sources registered in advance; each duration is in
        // milliseconds, so 60_000 shows as 00:01:00, 61_000 as 00:01:01 and 62_000 as 00:01:02,
        // the times the waits below look for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "zhangyue-zm1-m1.wav"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "yuntu-yt1-y1.wav"), new ShadowMediaPlayer.MediaInfo(61_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio + "yuntu-yt1-y2.wav"), new ShadowMediaPlayer.MediaInfo(62_000, 0));
        ValueAnimator.setDurationScale(0); // animations off: the turning cover's frames would run the clock to the track's end
        // Row 0 is 第一集, the first chapter.
        JobTests.clickRow(book.findViewById(R.id.listview), 0);
        AudioPlayActivity player = JobTests.next(book);
        assertTrue(JobTests.texts(player).contains("城南旧事（有声）\n第一集"));
        // The player asks the server for the chapter's address and plays it.
        JobTests.idleUntil(() -> AudioUtils.getInstance().isPlaying() && JobTests.texts(player).contains("00:01:00"));

        // A YunTu chapter plays among its book's: play pauses and plays again, next plays the next one.
        RecyclerView yuntu = audioBooks.findViewById(R.id.ebooktype1).findViewById(R.id.listview);
        JobTests.clickRow(yuntu, 0);
        BookInfoActivity<?, ?> yuntuBook = JobTests.next(audioBooks);
        JobTests.idleUntil(() -> JobTests.texts(yuntuBook).contains("烟袋斜街"));
        JobTests.clickRow(yuntuBook.findViewById(R.id.listview), 0);
        AudioPlayActivity yuntuPlayer = JobTests.next(yuntuBook);
        // The wait combines the playing state with the chapter title and the registered duration,
        // so it passes only once the right file has been prepared.
        JobTests.idleUntil(() -> AudioUtils.getInstance().isPlaying() && JobTests.texts(yuntuPlayer).contains("南锣鼓巷\n")
                && JobTests.texts(yuntuPlayer).contains("00:01:01"));
        // The play button toggles: the first press pauses the shared player and the second resumes
        // it, and both are checked without idling in between.
        JobTests.click(yuntuPlayer, R.id.play);
        assertFalse(AudioUtils.getInstance().isPlaying());
        JobTests.click(yuntuPlayer, R.id.play);
        assertTrue(AudioUtils.getInstance().isPlaying());
        // tonext moves to the book's next chapter, 烟袋斜街, whose file was registered with 62 s.
        JobTests.click(yuntuPlayer, R.id.tonext);
        JobTests.idleUntil(() -> AudioUtils.getInstance().isPlaying() && JobTests.texts(yuntuPlayer).contains("烟袋斜街\n")
                && JobTests.texts(yuntuPlayer).contains("00:01:02"));
        AudioUtils.getInstance().stop(); // the player is the app's one: the next test starts with none playing

        // every audio book listed has its chapters
        JobTests.clickRow(zhangyue, 1);
        BookInfoActivity<?, ?> other = JobTests.next(audioBooks);
        // The second listed audio book's chapters load as well; 00:15:05 is a chapter length of
        // 905 seconds shown as a time.
        JobTests.idleUntil(() -> JobTests.texts(other).contains("元大都\n00:15:05"));

        // YunTu's "more": its chosen categories, each with its books
        audioBooks.findViewById(R.id.ebooktype1).findViewById(R.id.getmore).performClick();
        // Each getmore click starts a new AudioBookActivity, whose categories arrive
        // asynchronously.
        AudioBookActivity categories = JobTests.next(audioBooks);
        JobTests.idleUntil(() -> JobTests.texts(categories).contains("人文\n")
                && JobTests.texts(categories).contains("北京\n") && JobTests.texts(categories).contains("胡同的声音"));
        // 少儿 is not among YunTu's chosen categories, so it must not be listed.
        assertFalse(JobTests.texts(categories).contains("少儿"));
        // opened again while that screen is still open, it shows them too
        audioBooks.findViewById(R.id.ebooktype1).findViewById(R.id.getmore).performClick();
        // A second instance, opened while the first is still alive, must load its own data too.
        AudioBookActivity again = JobTests.next(audioBooks);
        JobTests.idleUntil(() -> JobTests.texts(again).contains("胡同的声音"));
    }

    @Test
    public void aFlyBookIsDownloadedAndOpensInTheEpubReader() {
        JobTests.logIn();
        CAJManager.init(RuntimeEnvironment.getApplication()); // as the main screen does: the readers' application
        // 空中阅读者 (the FlyBook section's "more"), the first book: its detail, without chapters.
        FlyBookActivity flyBooks = Robolectric.buildActivity(FlyBookActivity.class).setup().get();
        RecyclerView top = flyBooks.findViewById(R.id.flybook_listview_top);
        // The adapter can be null until the first data arrives, hence the null check before
        // counting.
        JobTests.idleUntil(() -> top.getAdapter() != null && top.getAdapter().getItemCount() > 0);
        JobTests.clickRow(top, 0);
        BookInfoActivity<?, ?> book = JobTests.next(flyBooks);
        JobTests.idleUntil(() -> JobTests.texts(book).contains("作者  老舍"));

        // 点击阅读: the EPUB is downloaded from the server, then opened in the EPUB reader.
        JobTests.click(book, R.id.tv_read);
        // The toast is shown on the click itself, before the download finishes.
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued, so JobTests.next can still take it on the next line.
        JobTests.idleUntil(() -> shadowOf(book).peekNextStartedActivity() != null);
        org.readium.sdk.android.launcher.WebViewActivity reader = JobTests.next(book);
        // The reader receives the EPUB as a container id in its intent; ContainerHolder maps that
        // id back to the opened Container, whose path shows the file saved as fb1.epub under
        // EpubUtils's download directory.
        Container epub = ContainerHolder.getInstance().get(reader.getIntent().getLongExtra("container_id", 0));
        assertEquals(EpubUtils.getDownLoadPath(book) + "fb1.epub", epub.getPath());
        assertEquals("四世同堂", epub.getDefaultPackage().getTitle());
        // The reading page opens the first chapter, the title page with the author.
        WebView web = reader.findViewById(com.drarorel.android.epub3.R.id.epub3_webview);
        // Robolectric's WebView never loads the page, so the test calls onPageFinished itself to
        // trigger the reader's script call that opens the first spine item.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String first = epub.getDefaultPackage().getHref(epub.getDefaultPackage().getSpineItems().get(0));
        // The evaluated script escapes slashes as \/; unescaping them lets the asset path be
        // compared literally.
        String opened = shadowOf(web).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(opened, opened.contains("reader.open(\"file:///android_asset/epub3/book/" + first + "\""));
        // A Scanner delimited by \A reads the whole chapter stream as one token.
        String chapter = new Scanner(epub.getDefaultPackage().getInputStream(first), "UTF-8").useDelimiter("\\A").next();
        assertTrue(chapter, chapter.contains("四世同堂") && chapter.contains("老舍 著"));
        // CAJManager is an app-wide singleton initialised at the start of this test; shutting it
        // down and emptying it keeps this test's manager out of later tests in the same JVM.
        CAJManager.getInstance().getCajManager().shutdown(RuntimeEnvironment.getApplication());
        CAJManager.getInstance().setEmptyManager();
    }

    @Test
    public void readingAndTheShelfNeedABoundCard() {
        // A guest (each test starts logged out): a chapter asks to log in, the shelf says so too.
        BookInfoActivity<?, ?> book = openBook();
        JobTests.clickRow(book.findViewById(R.id.listview), 0);
        // No reading screen is started for a guest; a dialog offers to log in instead.
        assertNull(shadowOf(book).getNextStartedActivity());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(JobTests.texts(tip.getWindow().getDecorView()).contains("登录后可享资源阅读"));
        // Confirming the dialog starts LogInActivity.
        tip.findViewById(R.id.tv_ok_edit_dialog).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        // For a guest, adding to the shelf is refused with a toast and the label stays unchanged.
        clickAddBook(book);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("加入书架", addBook(book).getText().toString());

        // A phone user without a card (stored as LogInActivity stores a log-in): bind a card first.
        LoginDataUtils.init("token-phone");
        // The token and userType are set directly, without a request, to give the session the
        // state described above; the detail opened next reads it.
        ShoutuApplication.userType = "02";
        // A fresh detail screen is opened so that it reads the new log-in state.
        book = openBook();
        JobTests.clickRow(book.findViewById(R.id.listview), 0);
        assertNull(shadowOf(book).getNextStartedActivity());
        tip = ShadowDialog.getLatestDialog();
        assertTrue(JobTests.texts(tip.getWindow().getDecorView()).contains("您需要绑定读者卡后才有权限"));
        tip.findViewById(R.id.tv_ok_edit_dialog).performClick();
        // Confirming this dialog leads to BindCardActivity instead of LogInActivity.
        assertEquals(BindCardActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }
}
