/*
 * Drives the reader end to end in a simulated Android runtime. Each test builds a two-page A4 PDF
 * with an outline, opens it through the manager's asynchronous open, and starts PageRender from
 * the intent the manager hands a host activity. It then acts through toolbar clicks, raw touch
 * events and dialogs. The helpers share the manager and books directory set in setUp, and the main
 * looper is idled after every action because the reader posts its work and shows its toolbars as
 * popups. Notes are saved to an XML file on a background thread, so reopen waits for the file's
 * closing tag before starting the reader again.
 */
package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.shoutulib.JobTests;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.note.HighlightObject;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.CatalogElement;
import com.drarorel.android.cajreader.pageview.MyLinearLayout;
import com.drarorel.android.cajreader.pageview.PageBox;
import com.drarorel.android.component.popupview.OptionMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The CAJ/PDF reader on a two-page PDF with an outline: open, page, catalogue, notes, search.
 */
@RunWith(RobolectricTestRunner.class)
public class CajReaderTest {

    private Application app;
    /**
     * Every test writes its PDF and note XML here, and the manager is initialised with this path.
     */
    private File dir;
    /**
     * Created and initialised before each test and shut down after it, so no test sees another's
     * opened objects through this field.
     */
    private CAJReaderManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "books");
        dir.mkdirs();
        manager = new CAJReaderManager();
        // Only the application and the books path are given; the remaining arguments are null or
        // zero.
        manager.init(app, dir.getPath(), null, 0, null);
    }

    @After
    public void tearDown() {
        manager.shutdown(app);
    }

    /**
     * Two A4 pages, each holding one line of 24 pt Helvetica, with one outline item per page, so
     * the catalogue gets two entries on pages 1 and 2. Saving always overwrites paper.pdf in the
     * books directory.
     */
    private File writePdf() throws Exception {
        PDDocument doc = new PDDocument();
        PDDocumentOutline outline = new PDDocumentOutline();
        String[] texts = { "Hello from the first page", "Second page text" };
        for (int i = 0; i < texts.length; i++) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDPageContentStream cs = new PDPageContentStream(doc, page);
            cs.beginText();
            cs.setFont(PDType1Font.HELVETICA, 24);
            // PDF space starts at the bottom left, so (72, 700) is one inch in and near the top of
            // an 842-point A4 page.
            cs.newLineAtOffset(72, 700);
            cs.showText(texts[i]);
            cs.endText();
            // The content stream has to be closed before the document is saved, or the page text
            // is not written.
            cs.close();
            PDPageXYZDestination dest = new PDPageXYZDestination();
            dest.setPage(page);
            // The text baseline is at 700 and the font is 24 points, so a top of 730 lands just
            // above the line.
            dest.setTop(730);
            PDOutlineItem item = new PDOutlineItem();
            item.setTitle("Chapter " + (i + 1));
            item.setDestination(dest);
            // Added in page order, so catalogue entry 1 is "Chapter 2" and points at page 2.
            outline.addLast(item);
        }
        doc.getDocumentCatalog().setDocumentOutline(outline);
        File file = new File(dir, "paper.pdf");
        doc.save(file);
        doc.close();
        return file;
    }

    /** Opens through the manager's open thread and waits for its answer. */
    private CAJObject open(String path, final boolean[] opened) throws Exception {
        // One-element arrays let the anonymous listener hand values out. They are written before
        // countDown, so after await returns the test thread sees them.
        final CAJObject[] result = new CAJObject[1];
        final CountDownLatch latch = new CountDownLatch(1);
        manager.open(path, new OpenListener() {
            public void onBeforeOpen(String curPath) {
            }

            public void onOpenSuccess(CAJObject pCAJ) {
                result[0] = pCAJ;
                opened[0] = true;
                latch.countDown();
            }

            public void onOpenFailed(CAJObject pCAJ) {
                result[0] = pCAJ;
                opened[0] = false;
                latch.countDown();
            }

            // Download progress is not used by these tests.
            public void onDownload(CAJObject pCAJ, int begin, int total) {
            }

            public void onDownloadComplete(CAJObject pCAJ) {
            }
        });
        // If neither callback fires within 30 seconds, the test fails instead of hanging.
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        return result[0];
    }

    private ActivityController<PageRender> startReader(File pdf, File notes) throws Exception {
        return startReader(pdf, notes, null);
    }

    /** autoXml: where the reflow XML of the document is (or is to be built), as the downloads give it. */
    private ActivityController<PageRender> startReader(File pdf, File notes, String autoXml) throws Exception {
        boolean[] opened = new boolean[1];
        CAJObject caj = open(pdf.getPath(), opened);
        assertTrue(opened[0]);
        // A bare activity that exists only to receive the manager's startActivityForResult.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The reader starts in continuous layout, titled with the string the print test later
        // expects, and keeps its notes at the given path.
        manager.startReaderActivity1(host, caj, "论文", null, true, notes.getPath(), autoXml, 0, PageRender.PLM_CONTINUOUS, false, 1);
        // The shadow records the launch instead of performing it, so the test builds PageRender
        // itself from the recorded intent.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<PageRender> controller = Robolectric.buildActivity(PageRender.class, intent).setup();
        // Lets the reader's posted layout and page rendering run before the tests read pages or
        // click.
        idle();
        return controller;
    }

    private static void idle() {
        // Runs every main-looper task due within the next two simulated seconds. This includes
        // delayed posts such as the long-press timeout, and the clock moves forward with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles and draws frames: the scroll views move a smooth scroll on in their draw. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the decor must already be laid out with a non-zero
        // size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames 20 ms apart give 800 simulated ms for a smooth scroll to reach its page.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** A shown view of any window: the reader's toolbars are popup windows. */
    private static View find(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // The main window and every popup are root views. The first match that is shown wins, so
        // copies of the id that are hidden or not attached are skipped.
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        throw new AssertionError("no view " + id);
    }

    private static void click(int id) {
        // performClick returns true only when a click listener ran, so a view that ignores the
        // click fails the test.
        assertTrue(find(id).performClick());
        idle();
    }

    /** The window point of a point (page units, 1/7200 inch) of a page in view. */
    private static float[] at(PageRender render, int page, int x, int y) {
        // pageRects is zero-based, while page numbers start at 1.
        PageBox box = render.pageRects.get(page - 1);
        float scale = render.getScaleF(page);
        int[] origin = new int[2];
        render.findViewById(R.id.render_parent).getLocationInWindow(origin);
        // The window coordinate is the render parent's window origin, plus the page's content
        // offset, plus the point converted to dp at that page's scale, minus the current scroll.
        return new float[] { origin[0] + box.contentLeft() + NoteObject.PointtoDP(x, scale) - render.getScrollX1(),
                origin[1] + box.contentTop() + NoteObject.PointtoDP(y, scale) - render.getScrollY1() };
    }

    private static void touch(Activity activity, int action, float[] p) {
        long now = SystemClock.uptimeMillis();
        // Dispatched through the activity, so the event passes through the window as a real touch
        // would; no meta state is set.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
    }

    /** Down, held until the long press fires, up. */
    private static void longPress(Activity activity, float[] p) {
        // Because idle advances the clock two seconds, the up event carries a later time than the
        // down and the long-press delay has passed.
        touch(activity, MotionEvent.ACTION_DOWN, p);
        idle();
        touch(activity, MotionEvent.ACTION_UP, p);
        idle();
    }

    /** The menu the page shows over a note, a selection or a screenshot. */
    private static OptionMenuView noteMenu(PageRender render) {
        // view1 and mNoteToolbar are reached directly. Children of the returned row are picked by
        // index in the tests.
        return ((MyLinearLayout) render.findViewById(R.id.render_parent)).view1.mNoteToolbar.getMenuView();
    }

    /** Types the note's text in the note editor shown and saves it. */
    private static void writeNote(String text) {
        ((EditText) find(R.id.editText)).setText(text);
        // Publishing saves the note and closes the editor.
        click(R.id.publish);
    }

    /** Opens the "more" panel of the toolbar. */
    private static void more(PageRender render) {
        // The toolbar must be shown and idled first, because find only returns shown views.
        render.showToolbar();
        idle();
        click(R.id.btn_more);
    }

    /** Leaves the reader, its notes saved on the way, and opens the document again. */
    private ActivityController<PageRender> reopen(ActivityController<PageRender> controller, File pdf, File notes) throws Exception {
        // Pausing makes the reader save its notes. The file is awaited before stop and destroy so
        // the reopened reader reads the complete list.
        controller.pause();
        waitFor(notes);
        controller.stop().destroy();
        idle();
        // The same notes path is used, so the reopened reader loads what was just saved.
        return startReader(pdf, notes);
    }

    /** The note list is written on a thread of its own. */
    private static void waitFor(File file) throws Exception {
        // Polls up to 100 times at 50 ms, about five real seconds. A partly written file fails the
        // end-tag check. On timeout it returns silently and lets the later asserts report.
        for (int i = 0; i < 100; i++) {
            if (file.isFile() && new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").endsWith("</Notes>"))
                return;
            Thread.sleep(50);
        }
    }

    @Test
    public void opensPagesThroughAndKeepsABookmarkInTheNoteList() throws Exception {
        File pdf = writePdf();
        File notes = new File(dir, "paper.xml");
        ActivityController<PageRender> controller = startReader(pdf, notes);
        PageRender render = controller.get();
        assertEquals(2, render.getPageCount());
        // mCurPage counts from 1.
        assertEquals(1, render.mCurPage);

        // the page image is the PDF page drawn, dark text on white
        Bitmap page = render.getPageImage(1);
        assertNotNull(page);
        int dark = 0;
        // Pixels with a red channel below 128 count as dark. Black text makes the count positive,
        // while the top-left margin stays white.
        for (int y = 0; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++)
                if (Color.red(page.getPixel(x, y)) < 128)
                    dark++;
        assertTrue(dark > 0);
        assertEquals(Color.WHITE, page.getPixel(1, 1));

        render.showToolbar();
        idle();
        // Opening the catalogue panel fills the static list read next.
        click(R.id.btn_catalog);
        List<CatalogElement> catalog = PageRender.getCatalog();
        assertEquals(2, catalog.size());
        assertEquals("Chapter 2", catalog.get(1).Title);
        // The page number comes from the outline item's destination page.
        assertEquals(2, catalog.get(1).Page);

        render.showToolbar();
        idle();
        // The progress panel holds the previous and next page buttons.
        click(R.id.btn_progress);
        click(R.id.btn_next_page);
        // In continuous mode the turn is a smooth scroll, which only advances while frames are
        // drawn.
        frames(render);
        assertEquals(2, render.mCurPage);

        // single page mode turns pages without scrolling
        click(R.id.btn_display_setting);
        // read_mode1 switches the layout to single-page mode.
        click(R.id.btn_read_mode1);
        assertEquals(PageRender.PLM_SINGLE, render.layoutMode);
        click(R.id.btn_progress);
        click(R.id.btn_prev_page);
        frames(render);
        assertEquals(1, render.mCurPage);
        click(R.id.btn_next_page);
        frames(render);
        assertEquals(2, render.mCurPage);

        click(R.id.btn_more);
        // The bookmark is placed on the current page, page 2.
        click(R.id.btn_add_bookmark);

        ActivityController<PageRender> again = reopen(controller, pdf, notes);
        // After the reopen, the static list holds what was read back from the note file.
        List<NoteObject> list = PageRender.getNote();
        assertEquals(1, list.size());
        assertTrue(list.get(0) instanceof Bookmark);
        assertEquals(2, list.get(0).getPage());
        again.pause().stop().destroy();
    }

    @Test
    public void textSearchTurnsToTheHitItPicks() throws Exception {
        ActivityController<PageRender> controller = startReader(writePdf(), new File(dir, "n.xml"));
        PageRender render = controller.get();
        more(render);
        click(R.id.btn_text_search);
        Intent intent = shadowOf(render).getNextStartedActivityForResult().intent;
        TextSearchActivity search = Robolectric.buildActivity(TextSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.cajreader_search_keyword)).setText("page text");
        search.findViewById(R.id.cajreader_search_go).performClick();
        ListView results = search.findViewById(R.id.cajreader_search_results);
        // The search result arrives through the main looper, so the loop sleeps in real time and
        // idles until the adapter has a row, giving up after about five seconds.
        for (int i = 0; i < 100 && results.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        // Picking a hit finishes the search with result code 1 and the hit's page in the "Page"
        // extra.
        assertEquals(1, shadowOf(search).getResultCode());
        Intent data = shadowOf(search).getResultIntent();
        assertEquals(2, data.getIntExtra("Page", 0));

        // Hands the search result back to the reader as if the search activity had returned.
        shadowOf(render).receiveResult(intent, 1, data);
        frames(render);
        assertEquals(2, render.mCurPage);
        controller.pause().stop().destroy();
    }

    @Test
    public void aFileThatIsNoPdfFailsToOpenAndStaysFailed() throws Exception {
        File caj = new File(dir, "paper.caj");
        FileOutputStream out = new FileOutputStream(caj);
        // These bytes are not a valid document, so the open must fail.
        out.write("CAJ file".getBytes());
        out.close();
        // Starts as true, so only an onOpenFailed call can make it false.
        boolean[] opened = { true };
        CAJObject first = open(caj.getPath(), opened);
        assertFalse(opened[0]);
        assertFalse(first.isOpened());
        assertTrue(first.getErrorCode() != 0);
        // the failed object is kept, so the same name fails again at once
        CAJObject second = open(caj.getPath(), opened);
        assertFalse(opened[0]);
        assertSame(first, second);
    }

    @Test
    public void aHighlightOfThePressedLineKeepsItsNoteAndItsColour() throws Exception {
        File pdf = writePdf();
        File notes = new File(dir, "paper.xml");
        ActivityController<PageRender> controller = startReader(pdf, notes);
        PageRender render = controller.get();
        // The first text line of page 1 in page units, which at() turns into a window point at its
        // centre.
        Rect line = manager.getCurOpenedHandle().GetTextInfo(1).Lines.get(0).getLineRect();
        float[] p = at(render, 1, line.centerX(), line.centerY());

        // a long press selects the line: highlight it, then write the note
        longPress(render, p);
        // On a selected line, the first menu item highlights it and opens the note editor.
        noteMenu(render).getChildAt(0).performClick();
        idle();
        writeNote("重点");

        // a long press on the highlight offers its colour: blue, picked on the hue bar and the square
        longPress(render, p);
        // On a highlight, the second menu item opens the colour picker.
        noteMenu(render).getChildAt(1).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        View square = row.getChildAt(0);
        View hue = row.getChildAt(1);
        // These are the same touches the widget test uses, giving opaque blue, 0xff0000ff.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hue.getWidth() / 2f, hue.getHeight() * 2 / 3f, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ActivityController<PageRender> again = reopen(controller, pdf, notes);
        List<NoteObject> list = PageRender.getNote();
        assertEquals(1, list.size());
        NoteObject note = list.get(0);
        assertTrue(note instanceof HighlightObject);
        // A highlight's title is the text of the line it covers.
        assertEquals("Hello from the first page", note.getTitle());
        assertEquals("重点", note.getDesc());
        assertEquals(0xff0000ff, note.getColor());

        // the notes tab of the contents panel lists it
        again.get().showToolbar();
        idle();
        click(R.id.btn_catalog);
        ((ViewGroup) find(R.id.tl_3)).getChildAt(1).performClick();
        idle();
        ListView noteList = (ListView) find(R.id.note);
        assertEquals(1, noteList.getAdapter().getCount());
        View listed = noteList.getAdapter().getView(0, null, noteList);
        assertEquals("重点", ((TextView) listed.findViewById(R.id.note_desc)).getText().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void anAnnotationMovesWithADragStartedOnItAndNotWithOneBesideIt() throws Exception {
        File pdf = writePdf();
        File notes = new File(dir, "paper.xml");
        ActivityController<PageRender> controller = startReader(pdf, notes);
        PageRender render = controller.get();
        // A point on blank page 1, 30000 by 40000 page units, that is about 4.2 by 5.6 inches in
        // from the page origin.
        float[] p = at(render, 1, 30000, 40000);
        longPress(render, p);
        // A long press on blank page space shows a menu whose second item starts an annotation,
        // whose text is then written.
        noteMenu(render).getChildAt(1).performClick();
        idle();
        writeNote("批注");
        NoteObject note = PageRender.getNote().get(0);
        Rect before = note.bounds();

        // a tap on it selects it; a drag from it moves it by the drag
        touch(render, MotionEvent.ACTION_DOWN, p);
        touch(render, MotionEvent.ACTION_UP, p);
        idle();
        // Sixty window pixels to the right of the annotation's point.
        float[] q = { p[0] + 60, p[1] };
        touch(render, MotionEvent.ACTION_DOWN, p);
        touch(render, MotionEvent.ACTION_MOVE, q);
        touch(render, MotionEvent.ACTION_UP, q);
        idle();
        Rect moved = new Rect(before);
        // The expected move is the 60-pixel drag converted back into page units at page 1's scale.
        moved.offset(NoteObject.DPtoPoint(60, render.getScaleF(1)), 0);
        assertEquals(moved, note.bounds());

        // a drag that starts beside it only lets it go
        float[] r = at(render, 1, 30000, 60000);
        touch(render, MotionEvent.ACTION_DOWN, r);
        touch(render, MotionEvent.ACTION_MOVE, new float[] { r[0] + 60, r[1] });
        touch(render, MotionEvent.ACTION_UP, new float[] { r[0] + 60, r[1] });
        idle();
        assertEquals(moved, note.bounds());
        assertFalse(note.isSelected());

        ActivityController<PageRender> again = reopen(controller, pdf, notes);
        // After reload, only the horizontal centre is compared with the moved position.
        assertEquals(moved.centerX(), PageRender.getNote().get(0).bounds().centerX());
        again.pause().stop().destroy();
    }

    @Test
    public void reflowOffersToBuildItsLayoutAndIsTurnedOffWhenTheBuildFails() throws Exception {
        // The reflow XML path given does not exist, so turning on reflow offers to build it.
        ActivityController<PageRender> controller = startReader(writePdf(), new File(dir, "n.xml"), new File(dir, "paper.auto.xml").getPath());
        PageRender render = controller.get();
        render.showToolbar();
        idle();
        click(R.id.btn_auto_mode);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.text_build_autoxml_prompt), ((TextView) prompt.findViewById(R.id.cw_alert_message)).getText().toString());

        // the build runs in the reader's own service, which the system binds and lists as running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AutoXMLService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Makes the runtime bind the real service class. It is cleared in finally so later tests
        // bind no real services.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ((ViewGroup) prompt.findViewById(R.id.cw_alert_actions)).getChildAt(1).performClick();
            // Idles until a toast appears, which marks the end of the build attempt.
            JobTests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
        assertEquals(app.getString(R.string.text_build_autoxml_failed), ShadowToast.getTextOfLatestToast());

        // the button offers it no more
        Dialog last = ShadowDialog.getLatestDialog();
        click(R.id.btn_auto_mode);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertFalse(render.mInAutoMode);
        controller.pause().stop().destroy();
    }

    /**
     * The print service: it takes the job as the system's print screen would. (Its writing of the
     * pages, android.graphics.pdf.PdfDocument, is native code Robolectric does not run.)
     */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so the test reads what the reader passed to the print manager.
         */
        static String job;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            job = printJobName;
            adapter = documentAdapter;
            // No PrintJob is built; the test only needs the name and the adapter.
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printHandsTheSystemADocumentOfBothPages() throws Exception {
        ActivityController<PageRender> controller = startReader(writePdf(), new File(dir, "n.xml"));
        more(controller.get());
        click(R.id.btn_print);
        assertEquals("论文", PrintService.job);

        // A4 at 300 dpi with no margins.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // The adapter's layout is called directly, with no old attributes. The callback keeps the
        // resulting document info.
        PrintService.adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo layout, boolean changed) {
                info[0] = layout;
            }
        }, new Bundle());
        // The print document has one page per document page.
        assertEquals(2, info[0].getPageCount());
        assertEquals("论文", info[0].getName());
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenshotOfTheMarkedRegionIsSavedAmongThePictures() throws Exception {
        ActivityController<PageRender> controller = startReader(writePdf(), new File(dir, "n.xml"));
        PageRender render = controller.get();
        more(render);
        click(R.id.btn_screenshot);
        // the region marked first has its menu: copy, save, share, close
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The second item of the region's menu saves it.
        noteMenu(render).getChildAt(1).performClick();
        idle();
        // Exactly one non-empty file is written, and the toast names its absolute path.
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(app.getString(R.string.image_save_prompt, saved[0].getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
