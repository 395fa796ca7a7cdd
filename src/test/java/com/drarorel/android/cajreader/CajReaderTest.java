package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.CatalogElement;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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

/**
 * The CAJ/PDF reader on a two-page PDF with an outline: open, page, catalogue, notes, search.
 */
@RunWith(RobolectricTestRunner.class)
public class CajReaderTest {

    private Application app;
    private File dir;
    private CAJReaderManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "books");
        dir.mkdirs();
        manager = new CAJReaderManager();
        manager.init(app, dir.getPath(), null, 0, null);
    }

    @After
    public void tearDown() {
        manager.shutdown(app);
    }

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
            cs.newLineAtOffset(72, 700);
            cs.showText(texts[i]);
            cs.endText();
            cs.close();
            PDPageXYZDestination dest = new PDPageXYZDestination();
            dest.setPage(page);
            dest.setTop(730);
            PDOutlineItem item = new PDOutlineItem();
            item.setTitle("Chapter " + (i + 1));
            item.setDestination(dest);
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

            public void onDownload(CAJObject pCAJ, int begin, int total) {
            }

            public void onDownloadComplete(CAJObject pCAJ) {
            }
        });
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        return result[0];
    }

    private ActivityController<PageRender> startReader(File pdf, File notes) throws Exception {
        boolean[] opened = new boolean[1];
        CAJObject caj = open(pdf.getPath(), opened);
        assertTrue(opened[0]);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startReaderActivity(host, caj, "论文", true, notes.getPath(), 0, PageRender.PLM_CONTINUOUS, false, 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<PageRender> controller = Robolectric.buildActivity(PageRender.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles and draws frames: the scroll views move a smooth scroll on in their draw. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** A shown view of any window: the reader's toolbars are popup windows. */
    private static View find(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        throw new AssertionError("no view " + id);
    }

    private static void click(int id) {
        assertTrue(find(id).performClick());
        idle();
    }

    /** The note list is written on a thread of its own. */
    private static void waitFor(File file) throws Exception {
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
        assertEquals(1, render.mCurPage);

        // the page image is the PDF page drawn, dark text on white
        Bitmap page = render.getPageImage(1);
        assertNotNull(page);
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++)
                if (Color.red(page.getPixel(x, y)) < 128)
                    dark++;
        assertTrue(dark > 0);
        assertEquals(Color.WHITE, page.getPixel(1, 1));

        render.showToolbar();
        idle();
        click(R.id.btn_catalog);
        List<CatalogElement> catalog = PageRender.getCatalog();
        assertEquals(2, catalog.size());
        assertEquals("Chapter 2", catalog.get(1).Title);
        assertEquals(2, catalog.get(1).Page);

        render.showToolbar();
        idle();
        click(R.id.btn_progress);
        click(R.id.btn_next_page);
        frames(render);
        assertEquals(2, render.mCurPage);

        // single page mode turns pages without scrolling
        click(R.id.btn_display_setting);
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
        click(R.id.btn_add_bookmark);
        controller.pause();
        waitFor(notes);
        controller.stop().destroy();
        idle();

        ActivityController<PageRender> again = startReader(pdf, notes);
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
        render.showToolbar();
        idle();
        click(R.id.btn_more);
        click(R.id.btn_text_search);
        Intent intent = shadowOf(render).getNextStartedActivityForResult().intent;
        TextSearchActivity search = Robolectric.buildActivity(TextSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.cajreader_search_keyword)).setText("page text");
        search.findViewById(R.id.cajreader_search_go).performClick();
        ListView results = search.findViewById(R.id.cajreader_search_results);
        for (int i = 0; i < 100 && results.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        assertEquals(1, shadowOf(search).getResultCode());
        Intent data = shadowOf(search).getResultIntent();
        assertEquals(2, data.getIntExtra("Page", 0));

        shadowOf(render).receiveResult(intent, 1, data);
        frames(render);
        assertEquals(2, render.mCurPage);
        controller.pause().stop().destroy();
    }

    @Test
    public void aFileThatIsNoPdfFailsToOpenAndStaysFailed() throws Exception {
        File caj = new File(dir, "paper.caj");
        FileOutputStream out = new FileOutputStream(caj);
        out.write("CAJ file".getBytes());
        out.close();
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
}
