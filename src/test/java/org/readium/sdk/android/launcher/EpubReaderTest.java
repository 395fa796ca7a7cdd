/*
 * Writes small EPUB zips into the app's files dir and drives the reader activities under
 * Robolectric, checking what they show and what they write back. Each test opens a book with
 * Epub3Entity.open to get a handle. It turns that handle into an Intent for WebViewActivity or
 * TableOfContentsActivity, and reaches TOCBookmarkActivity through the container_id extra. The
 * toolbars and the drawer sit in windows of their own, so find searches every window root. Every
 * user action is followed by idle, so posted work runs before the next assertion. The reading
 * position and the notes go to JSON files whose paths travel in the intent, and the tests read
 * those files back.
 */
package org.readium.sdk.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.epub3.Epub3Entity;
import com.drarorel.android.epub3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The EPUB reader on a book the test writes: a package, two chapters and a table of contents.
 */
@RunWith(RobolectricTestRunner.class)
public class EpubReaderTest {
    /**
     * Points the reader at OEBPS/content.opf, the package that writeBook writes. The manifest
     * hrefs are relative to the OEBPS folder.
     */
    private static final String CONTAINER = "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
            + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>";
    /**
     * The landmarks nav comes first and points at ch2, so the reader has to pick the nav typed
     * toc, or the contents would be wrong. The nested ol under 第一章 gives the section row.
     */
    private static final String NAV = "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><body>"
            + "<nav epub:type=\"landmarks\"><ol><li><a href=\"text/ch2.xhtml\">Landmark</a></li></ol></nav>"
            + "<nav epub:type=\"toc\"><h1>目录</h1><ol><li><a href=\"text/ch1.xhtml\">第一章</a><ol><li><a href=\"text/ch1.xhtml#s1\">第一节</a></li></ol></li>"
            + "<li><a href=\"text/ch2.xhtml\">第二章</a></li></ol></nav></body></html>";
    /**
     * Two flat navPoints, so the NCX contents list has two rows, with 第二章 at index 1.
     */
    private static final String NCX = "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><docTitle><text>书</text></docTitle><navMap>"
            + "<navPoint id=\"n1\"><navLabel><text>第一章</text></navLabel><content src=\"text/ch1.xhtml\"/></navPoint>"
            + "<navPoint id=\"n2\"><navLabel><text>第二章</text></navLabel><content src=\"text/ch2.xhtml\"/></navPoint></navMap></ncx>";

    /**
     * A plain running activity, used as the Context the entity builds its intents from.
     */
    private Activity host;
    private File dir;
    private Epub3Entity entity;

    @Before
    public void setUp() {
        dir = RuntimeEnvironment.getApplication().getFilesDir();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        entity = new Epub3Entity();
    }

    /** nav: an EPUB3 nav document, else an NCX */
    private File writeBook(String name, boolean nav) throws Exception {
        File file = new File(dir, name);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "mimetype", "application/epub+zip");
        put(zip, "META-INF/container.xml", CONTAINER);
        // The spine lists c1 then c2, so ch1 is the first spine item and ch2 the last. Without a
        // nav document, the spine's toc attribute names the NCX item.
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>测试之书</dc:title></metadata><manifest>"
                + (nav ? "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                       : "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>")
                + "<item id=\"c1\" href=\"text/ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"text/ch2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine" + (nav ? "" : " toc=\"ncx\"") + "><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        put(zip, nav ? "OEBPS/nav.xhtml" : "OEBPS/toc.ncx", nav ? NAV : NCX);
        // Both chapters carry an h1 with id s1, the target of the toc link ch1.xhtml#s1. The text
        // 第i章正文 tells ch2 apart from ch1.
        for (int i = 1; i <= 2; i++)
            put(zip, "OEBPS/text/ch" + i + ".xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><h1 id=\"s1\">第" + i + "章正文</h1></body></html>");
        zip.close();
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static void idle() {
        // Advances the paused main looper's clock by one second and runs every task due in that
        // time. Delayed UI work, not only work posted for now, is therefore done before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A shown view of any window: the toolbars and the drawer are windows of their own. */
    private static View find(int id) {
        // Returns the first match that is actually shown, so a hidden view with the same id in
        // another window is skipped. It fails the test with the id when no window shows one.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        throw new AssertionError("no view " + id);
    }

    private static void click(int id) {
        // performClick returns false when the view has no click listener, so an unwired button
        // fails here instead of doing nothing quietly.
        assertTrue(find(id).performClick());
        idle();
    }

    /**
     * A single tap: a down and an up 50 ms apart at the centre of the reader root. The tests tap
     * before each toolbar button, since the buttons are looked up only among shown views.
     */
    private static void tapMiddle(Activity activity) {
        View root = activity.findViewById(R.id.epub3_reader_root);
        long t = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private ActivityController<WebViewActivity> startReader(File book, File status) {
        // entity.open gives a handle for the book, and newIntentEx takes it with the notes path
        // and the status path. setup() then creates, starts and resumes the reader before idle
        // runs its posted work.
        Object handle = entity.open(book.getPath());
        // The notes path is always dir/notes.json, the file the bookmark test reads back.
        Intent intent = entity.newIntentEx(host, handle, new File(dir, "notes.json").getPath(), status.getPath(), null);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void opensTheBookShowsItsTitleAndContentsAndGoesToAChapter() throws Exception {
        File status = new File(dir, "readstatus.json");
        ActivityController<WebViewActivity> controller = startReader(writeBook("book.epub", true), status);
        WebViewActivity reader = controller.get();

        // the reading page is loaded and the chapters are served from the book
        WebView web = reader.findViewById(R.id.epub3_webview);
        assertEquals("file:///android_asset/epub3/reader.html", shadowOf(web).getLastLoadedUrl());
        // book/text/ch2.xhtml under the asset folder is answered from OEBPS/text/ch2.xhtml in the
        // zip, so the WebViewClient maps the book/ prefix to the package folder.
        WebResourceResponse chapter = shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                request("file:///android_asset/epub3/book/text/ch2.xhtml"));
        assertEquals("application/xhtml+xml", chapter.getMimeType());
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body as one token.
        assertTrue(new Scanner(chapter.getData(), "UTF-8").useDelimiter("\\A").next().contains("第2章正文"));

        // the title in the "more" panel of the toolbar
        tapMiddle(reader);
        click(R.id.btn_more);
        assertEquals("测试之书", ((TextView) find(R.id.title)).getText().toString());
        // Back leaves the more panel, so the next tap starts again from the bare page.
        reader.onBackPressed();
        idle();

        // the table of contents in the drawer, sections indented under their chapter
        tapMiddle(reader);
        click(R.id.btn_catalog);
        ListView toc = (ListView) find(R.id.toc);
        // Three rows: the two chapters plus the nested section, shown with three leading spaces.
        // The landmarks nav adds none.
        assertEquals(3, toc.getAdapter().getCount());
        assertEquals("第一章", toc.getAdapter().getItem(0));
        assertEquals("   第一节", toc.getAdapter().getItem(1));
        assertEquals("第二章", toc.getAdapter().getItem(2));
        // Nothing has moved yet, so the book opens on its first spine item, c1.
        assertTrue(reader.isFirstSpine());

        // Row 2 is 第二章, which is ch2, the last spine item.
        shadowOf(toc).performItemClick(2);
        idle();
        assertTrue(reader.isLastSpine());
        // The position must be in the status file by pause(). Its idref is c2, the manifest id of
        // ch2, not the href.
        controller.pause();
        assertEquals("c2", new JSONObject(read(status)).getString("idref"));
        controller.stop().destroy();

        // opened again, the reader goes on where it was left
        ActivityController<WebViewActivity> again = startReader(writeBook("book.epub", true), status);
        assertTrue(again.get().isLastSpine());
        again.pause().stop().destroy();
    }

    @Test
    public void aBookmarkIsKeptInTheNotesFileAndDeletedFromTheBookmarkList() throws Exception {
        File notes = new File(dir, "notes.json");
        ActivityController<WebViewActivity> controller = startReader(writeBook("book.epub", true), new File(dir, "s.json"));
        tapMiddle(controller.get());
        click(R.id.btn_more);
        // Adding a bookmark writes notes.json with no pause needed: one entry of type bookmark at
        // c1, the spine item the reader opened on.
        click(R.id.btn_add_bookmark);
        JSONArray saved = new JSONArray(read(notes));
        assertEquals(1, saved.length());
        assertEquals("bookmark", saved.getJSONObject(0).getString("type"));
        assertEquals("c1", saved.getJSONObject(0).getString("idref"));

        // The bookmark list finds the opened book through the container_id extra that the reader's
        // intent carries, so it shows the notes just written.
        Intent intent = new Intent(controller.get(), TOCBookmarkActivity.class)
                .putExtra("container_id", controller.get().getIntent().getLongExtra("container_id", 0));
        TOCBookmarkActivity list = Robolectric.buildActivity(TOCBookmarkActivity.class, intent).setup().get();
        ListView bookmarks = list.findViewById(R.id.bookmarks);
        assertEquals(1, bookmarks.getAdapter().getCount());
        // A long press asks for confirmation, and the positive button deletes. Both the adapter
        // and notes.json must then be empty.
        bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, bookmarks.getAdapter().getCount());
        assertEquals(0, new JSONArray(read(notes)).length());
        controller.pause().stop().destroy();
    }

    private static WebResourceRequest request(final String url) {
        // A GET for url with fixed answers for the other fields, enough to call
        // shouldInterceptRequest directly without a page load.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void anNcxBookListsItsContentsAndAPickGoesBackAsARequest() throws Exception {
        // open returns its handle as a Long. A handle of 0 means no book was opened, as the last
        // test shows.
        long handle = (Long) entity.open(writeBook("ncx.epub", false).getPath());
        Intent intent = entity.newEpubTocIntent(host, handle);
        ActivityController<TableOfContentsActivity> controller = Robolectric.buildActivity(TableOfContentsActivity.class, intent).setup();
        TableOfContentsActivity toc = controller.get();
        assertEquals("测试之书", ((TextView) toc.findViewById(R.id.epub3_nav_title)).getText().toString());
        ListView list = toc.findViewById(R.id.toc);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第二章", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        // Picking a row finishes with RESULT_OK and a JSON extra that names the chapter href and
        // the NCX file the entry came from.
        assertEquals(Activity.RESULT_OK, shadowOf(toc).getResultCode());
        JSONObject request = new JSONObject(shadowOf(toc).getResultIntent().getStringExtra("openPageRequestData"));
        assertEquals("text/ch2.xhtml", request.getString("contentRefUrl"));
        assertEquals("toc.ncx", request.getString("sourceFileHref"));
    }

    @Test
    public void aZipWithoutContainerXmlOpensNoBook() throws Exception {
        File file = new File(dir, "plain.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "OEBPS/content.opf", "<package/>");
        zip.close();
        // Both a zip without META-INF/container.xml and a path that does not exist give the handle
        // 0, and a 0 handle yields no intent.
        assertEquals(0L, entity.open(file.getPath()));
        assertEquals(0L, entity.open(new File(dir, "missing.epub").getPath()));
        assertNull(entity.newIntent(host, 0L, null));
    }
}
