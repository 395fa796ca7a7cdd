/*
 * Stand-in for ReaderExLib, the JNI layer of the native CAJ/PDF page renderer (not rebuilt).
 * PDFs are handed on to Apache PDFBox: page count and sizes, page images, the outline as the
 * catalogue XML that CatalogItem reads, page text for search and selection. CAJ and the other
 * native formats, and the reflow (auto) XML, are read by no served package: their open fails with
 * an error object. An http(s) name is asked for (okhttp): when the server refuses it or cannot be
 * reached the open fails (ERR_OPEN); else its body is downloaded into the DocumentPath folder, with
 * its sizes reported through GetDocInfoEx, and message 8 (download complete) goes to the notify
 * callback. Page units are 1/7200 inch (PDF points x 100), y from the top of the page. Calls that
 * only tune the native engine (fonts, caches, keys, log) have nothing to do here.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Xml;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.xmlpull.v1.XmlSerializer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReaderExLib {

    /** Error codes of a failed open. */
    public static final int ERR_OPEN = 1;       // missing or unreadable file
    public static final int ERR_FORMAT = 2;     // not a PDF (CAJ, KDH, NH, ...)
    public static final int ERR_PASSWORD = 3;   // encrypted PDF, wrong or no password

    private static final int MSG_DOWNLOAD_COMPLETE = 8;

    private static class Doc {
        File file;
        String password;
        PDDocument pdf;
        PDFRenderer renderer;
        volatile boolean complete;
        volatile long total, done;
        volatile Call call;
        final Map<Integer, List<TextLineObject>> text = new HashMap<Integer, List<TextLineObject>>();
    }

    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, Doc> sDocs = new ConcurrentHashMap<Long, Doc>();
    private static final Map<Long, Integer> sErrors = new ConcurrentHashMap<Long, Integer>();
    private static final OkHttpClient sClient = new OkHttpClient();
    private static volatile ReaderMessageObj sCallback;
    private static volatile String sDocumentPath;

    public static void Init(String dataPath, String[] fontPaths, String tmpPath) {
    }

    public static void Shutdown() {
        for (Long handle : new ArrayList<Long>(sDocs.keySet()))
            CloseEx(handle, 1);
        sErrors.clear();
    }

    public static void SetKey(String key) {
    }

    public static void SetBaseFontEx(String fontName, int fontType) {
    }

    public static void SetLogPath(String path, int level) {
    }

    public static void EnableDrawCache(long memCache, long base, String path, int flag, long diskCache, long density) {
    }

    public static void ResetImageCache() {
    }

    /** Only "DocumentPath", the folder downloads go to, is used. */
    public static void SetSysMetrics(String name, String value) {
        if ("DocumentPath".equals(name))
            sDocumentPath = value;
    }

    public static void SetNotifyMessageCallback(ReaderMessageObj callback) {
        sCallback = callback;
    }

    public static void ReleaseNotifyMessageCallback(ReaderMessageObj callback) {
        if (sCallback == callback)
            sCallback = null;
    }

    /** No licence engine: no request can be made. */
    public static String CreateRequest(Context context, String data, long length) {
        return null;
    }

    /** Extracts the entries under prefix into destPath, without the prefix. */
    public static void UnZip(String zipPath, String prefix, String destPath) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.getName().startsWith(prefix) || entry.getName().length() == prefix.length())
                    continue;
                File out = new File(destPath, entry.getName().substring(prefix.length()));
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                int n;
                while ((n = in.read(buf)) != -1)
                    os.write(buf, 0, n);
                os.close();
            }
        } finally {
            in.close();
        }
    }

    public static CAJObject OpenEx(String path, boolean flag) {
        return open(path, null);
    }

    /** cam and block belong to the CAJ rights scheme; the password opens an encrypted PDF. */
    public static CAJObject OpenExPwd(String path, int cam, int block, String password, boolean flag) {
        return open(path, password);
    }

    private static CAJObject open(String path, String password) {
        Doc doc = new Doc();
        doc.password = password;
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            doc.file = new File(sDocumentPath, fileName(path));
            Response rsp = request(doc, path);
            long handle = sNextHandle.getAndIncrement();
            if (rsp == null) {
                sErrors.put(handle, ERR_OPEN);
                return new CAJObject(path, 0, handle);
            }
            sDocs.put(handle, doc);
            download(handle, doc, rsp);
            return new CAJObject(path, handle, 0);
        }
        doc.file = new File(path);
        doc.total = doc.done = doc.file.length();
        doc.complete = true;
        int err = load(doc);
        long handle = sNextHandle.getAndIncrement();
        if (err != 0) {
            sErrors.put(handle, err);
            return new CAJObject(path, 0, handle);
        }
        sDocs.put(handle, doc);
        return new CAJObject(path, handle, 0);
    }

    private static String fileName(String url) {
        HttpUrl u = HttpUrl.parse(url);
        String name = u == null ? "" : u.pathSegments().get(u.pathSegments().size() - 1);
        if (name.length() == 0)
            name = "document";
        return name.indexOf('.') < 0 ? name + ".pdf" : name;
    }

    private static int load(Doc doc) {
        if (!doc.file.canRead())
            return ERR_OPEN;
        try {
            synchronized (doc) {
                doc.pdf = PDDocument.load(doc.file, doc.password == null ? "" : doc.password);
                doc.renderer = new PDFRenderer(doc.pdf);
            }
            return 0;
        } catch (InvalidPasswordException e) {
            return ERR_PASSWORD;
        } catch (IOException e) {
            return ERR_FORMAT;
        }
    }

    /** The server's answer to the document's address; null when it refuses it or cannot be reached. */
    private static Response request(Doc doc, String url) {
        doc.call = sClient.newCall(new Request.Builder().url(url).build());
        try {
            Response rsp = doc.call.execute();
            if (rsp.isSuccessful())
                return rsp;
            rsp.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void download(final long handle, final Doc doc, final Response rsp) {
        new Thread() {
            public void run() {
                try {
                    try {
                        doc.total = rsp.body().contentLength();
                        InputStream in = rsp.body().byteStream();
                        OutputStream out = new FileOutputStream(doc.file);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            doc.done += n;
                        }
                        out.close();
                    } finally {
                        rsp.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                doc.total = doc.done;
                load(doc);
                doc.complete = true;
                ReaderMessageObj cb = sCallback;
                if (cb != null && sDocs.containsKey(handle))
                    cb.ReaderMessage(MSG_DOWNLOAD_COMPLETE, handle, 0);
            }
        }.start();
    }

    public static void CloseEx(long handle, int flag) {
        Doc doc = sDocs.remove(handle);
        if (doc == null)
            return;
        if (doc.call != null)
            doc.call.cancel();
        synchronized (doc) {
            try {
                if (doc.pdf != null)
                    doc.pdf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            doc.pdf = null;
        }
    }

    public static int GetErrorCode(long errorHandle) {
        Integer code = sErrors.get(errorHandle);
        return code == null ? 0 : code;
    }

    public static void ReleaseErrorObject(long errorHandle) {
        sErrors.remove(errorHandle);
    }

    public static boolean IsFileComplete(long handle) {
        Doc doc = sDocs.get(handle);
        return doc != null && doc.complete;
    }

    /** 10: whole size, 11: size so far (4 bytes, little-endian), 13: local path (UTF-8). */
    public static byte[] GetDocInfoEx(long handle, int type) {
        Doc doc = sDocs.get(handle);
        if (doc == null)
            return null;
        if (type == 13)
            return doc.file.getAbsolutePath().getBytes(StandardCharsets.UTF_8);
        if (type != 10 && type != 11)
            return null;
        int v = (int) (type == 10 ? doc.total : doc.done);
        return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
    }

    /** The PDF of the handle once it is loaded, else null; callers hold the doc's lock. */
    private static Doc loaded(long handle) {
        Doc doc = sDocs.get(handle);
        return doc != null && doc.pdf != null ? doc : null;
    }

    public static int GetPageCount(long handle) {
        Doc doc = loaded(handle);
        if (doc == null)
            return 0;
        synchronized (doc) {
            return doc.pdf == null ? 0 : doc.pdf.getNumberOfPages();
        }
    }

    private static boolean hasPage(long handle, int page) {
        return page >= 1 && page <= GetPageCount(handle);
    }

    public static int[] GetPageSize(long handle, int page) {
        if (!hasPage(handle, page))
            return null;
        Doc doc = loaded(handle);
        synchronized (doc) {
            PDPage p = doc.pdf.getPage(page - 1);
            PDRectangle box = p.getCropBox();
            int w = Math.round(box.getWidth() * 100), h = Math.round(box.getHeight() * 100);
            return p.getRotation() % 180 == 0 ? new int[] { w, h } : new int[] { h, w };
        }
    }

    /** 3: the page is there to be drawn. */
    public static int PreparePage(long handle, int page, boolean addToThread) {
        return hasPage(handle, page) ? 3 : 0;
    }

    /** 5: the page image can be had at once. */
    public static int PreparePageImage(long handle, int page, int flag, int zoom, int dpi, boolean addToThread) {
        return hasPage(handle, page) ? 5 : 0;
    }

    /**
     * Draws the page at zoom percent and dpi, and returns the slice (left, top, width, height) of
     * that image, in pixels.
     */
    public static PixmapObject DrawPageSlice1(long handle, int page, int a, int b, int zoom, int left, int top,
                                              int width, int height, int rotate, int c, int dpi) {
        if (!hasPage(handle, page))
            return null;
        Doc doc = loaded(handle);
        BufferedImage img;
        try {
            synchronized (doc) {
                img = doc.renderer.renderImage(page - 1, zoom / 100f * dpi / 72f);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int w = Math.min(width, img.getWidth() - left), h = Math.min(height, img.getHeight() - top);
        if (w <= 0 || h <= 0)
            return null;
        int[] pixels = img.getRGB(left, top, w, h, null, 0, w);
        PixmapObject pm = new PixmapObject();
        pm.setBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
        return pm;
    }

    public static PixmapObject GetPageImage(long handle, int page, int flag, int zoom, int dpi) {
        return DrawPageSlice1(handle, page, 0, 0, zoom, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0, dpi);
    }

    /** The reflow (auto) XML: not read here. */
    public static long OpenXML(String path) {
        return 0;
    }

    public static void SetAutoXML(long handle, long xmlHandle) {
    }

    public static boolean GetAutoXML(String cajPath, String xmlPath) {
        return false;
    }

    public static int[] GetPageSize1(long xmlHandle, int page) {
        return null;
    }

    public static int PreparePageImage2(long handle, int page, int zoom, int dpi, boolean addToThread) {
        return 0;
    }

    public static PixmapObject DrawPageSlice2(long handle, long xmlHandle, int page, int a, int b, int zoom, int left,
                                              int top, int width, int height, int rotate, int c, int dpi) {
        return null;
    }

    public static PixmapObject GetPageImage2(long handle, int page, int zoom, int dpi) {
        return null;
    }

    /** Text lines of a page, in reading order, each char with its left edge. */
    private static List<TextLineObject> lines(long handle, int page) {
        if (!hasPage(handle, page))
            return null;
        Doc doc = loaded(handle);
        synchronized (doc) {
            List<TextLineObject> lines = doc.text.get(page);
            if (lines == null) {
                LineStripper stripper;
                try {
                    stripper = new LineStripper();
                    stripper.setSortByPosition(true);
                    stripper.setStartPage(page);
                    stripper.setEndPage(page);
                    stripper.writeText(doc.pdf, new StringWriter());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                lines = stripper.lines;
                doc.text.put(page, lines);
            }
            return lines;
        }
    }

    private static class LineStripper extends PDFTextStripper {
        final List<TextLineObject> lines = new ArrayList<TextLineObject>();
        private final StringBuilder chars = new StringBuilder();
        private final List<Integer> xs = new ArrayList<Integer>();
        private float top, bottom, right, charWidth;

        LineStripper() throws IOException {
        }

        @Override
        protected void writeString(String text, List<TextPosition> positions) {
            for (TextPosition tp : positions) {
                float t = tp.getYDirAdj() - tp.getHeightDir(), b = tp.getYDirAdj();
                if (chars.length() == 0) {
                    top = t;
                    bottom = b;
                }
                top = Math.min(top, t);
                bottom = Math.max(bottom, b);
                String u = tp.getUnicode();
                for (int i = 0; i < u.length(); i++) {
                    chars.append(u.charAt(i));
                    xs.add(Math.round((tp.getXDirAdj() + tp.getWidthDirAdj() * i / u.length()) * 100));
                }
                right = tp.getXDirAdj() + tp.getWidthDirAdj();
                charWidth = tp.getWidthDirAdj() / Math.max(1, u.length());
            }
        }

        @Override
        protected void writeWordSeparator() {
            if (chars.length() == 0)
                return;
            chars.append(' ');
            xs.add(Math.round(right * 100));
        }

        @Override
        protected void writeLineSeparator() {
            if (chars.length() == 0)
                return;
            int[] x = new int[xs.size()];
            for (int i = 0; i < x.length; i++)
                x[i] = xs.get(i);
            lines.add(new TextLineObject(x.length, Math.round((bottom - top) * 100), Math.round(top * 100), x,
                    Math.round(charWidth * 100), chars.toString()));
            chars.setLength(0);
            xs.clear();
        }

        @Override
        protected void writeParagraphEnd() {
            writeLineSeparator();
        }

        @Override
        protected void writePageEnd() {
            writeLineSeparator();
        }
    }

    public static PageTextObject GetTextInfo(long handle, int page) {
        List<TextLineObject> lines = lines(handle, page);
        if (lines == null)
            return null;
        PageTextObject text = new PageTextObject(page);
        text.Lines.addAll(lines);
        return text;
    }

    /** The line at y, or the nearest one. */
    private static int lineAt(List<TextLineObject> lines, int y) {
        int best = -1;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < lines.size(); i++) {
            TextLineObject l = lines.get(i);
            long dist = y < l.yMax ? l.yMax - y : y > l.yMax + l.ySize ? y - l.yMax - l.ySize : 0;
            if (dist < bestDist) {
                best = i;
                bestDist = dist;
            }
        }
        return best;
    }

    private static int charAt(TextLineObject line, int x) {
        int i = 0;
        while (i + 1 < line.chars && line.xLeft[i + 1] <= x)
            i++;
        return i;
    }

    /** Selects the text from one point to the other, in reading order; one rect per line. */
    public static SelectTextObject SelectTextEx(long handle, int page, int x0, int y0, int x1, int y1, int v) {
        List<TextLineObject> lines = lines(handle, page);
        if (lines == null || lines.isEmpty())
            return null;
        int a = lineAt(lines, y0), b = lineAt(lines, y1);
        int ca = charAt(lines.get(a), x0), cb = charAt(lines.get(b), x1);
        if (a > b || (a == b && ca > cb)) {
            int t = a; a = b; b = t;
            t = ca; ca = cb; cb = t;
        }
        SelectTextObject sel = new SelectTextObject();
        sel.Page = page;
        StringBuilder sb = new StringBuilder();
        for (int i = a; i <= b; i++) {
            TextLineObject l = lines.get(i);
            int from = i == a ? ca : 0, to = i == b ? cb : l.chars - 1;
            sb.append(l.text, from, to + 1);
            if (i < b)
                sb.append('\n');
            int right = to + 1 < l.chars ? l.xLeft[to + 1] : l.xLeft[l.chars - 1] + l.xSize;
            sel.AddRect(l.xLeft[from], l.yMax, right, l.yMax + l.ySize);
        }
        sel.FoundText = sb.toString();
        sel.Found = sel.FoundText.length();
        return sel;
    }

    /**
     * Every hit of str (case ignored), in the catalogue XML form: an item per hit, named by its
     * line, with the page and position as its dest. The listener hears each hit and can stop the
     * search between pages.
     */
    public static byte[] FindAll(long handle, String str, TextFindListener listener) {
        if (str == null || str.length() == 0)
            return null;
        String key = str.toLowerCase(Locale.ROOT);
        XmlSerializer s = Xml.newSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            s.setOutput(out, "UTF-8");
            s.startDocument("UTF-8", null);
            s.startTag("", "catalog").startTag("", "items");
            for (int page = 1; page <= GetPageCount(handle); page++) {
                if (listener != null && listener.stop())
                    break;
                List<TextLineObject> lines = lines(handle, page);
                if (lines == null)
                    continue;
                for (TextLineObject l : lines) {
                    String text = l.text.toLowerCase(Locale.ROOT);
                    for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
                        writeItem(s, l.text, page, l.xLeft[Math.min(i, l.chars - 1)], l.yMax);
                        s.endTag("", "item");
                        if (listener != null)
                            listener.newResult(str, page);
                    }
                }
            }
            s.endTag("", "items").endTag("", "catalog");
            s.endDocument();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }

    private static void writeItem(XmlSerializer s, String name, int page, int x, int y) throws IOException {
        s.startTag("", "item");
        s.startTag("", "name").text(name == null ? "" : name).endTag("", "name");
        s.startTag("", "dest").attribute("", "type", "0").attribute("", "page", Integer.toString(page))
                .attribute("", "x", Integer.toString(x)).attribute("", "y", Integer.toString(y)).endTag("", "dest");
    }

    /** The PDF outline as <catalog><items><item><name/><dest/><items>..</items></item>..</items></catalog>. */
    public static byte[] GetCatalogXML(long handle) {
        Doc doc = loaded(handle);
        if (doc == null)
            return null;
        synchronized (doc) {
            PDDocumentOutline outline = doc.pdf.getDocumentCatalog().getDocumentOutline();
            if (outline == null)
                return null;
            XmlSerializer s = Xml.newSerializer();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                s.setOutput(out, "UTF-8");
                s.startDocument("UTF-8", null);
                s.startTag("", "catalog");
                writeOutline(s, doc.pdf, outline);
                s.endTag("", "catalog");
                s.endDocument();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return out.toByteArray();
        }
    }

    private static void writeOutline(XmlSerializer s, PDDocument pdf, PDOutlineNode node) throws IOException {
        s.startTag("", "items");
        for (PDOutlineItem item : node.children()) {
            PDDestination d = item.getDestination();
            if (d == null && item.getAction() instanceof PDActionGoTo)
                d = ((PDActionGoTo) item.getAction()).getDestination();
            if (d instanceof PDNamedDestination)
                d = pdf.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) d);
            int page = 0, x = 0, y = 0;
            if (d instanceof PDPageDestination) {
                page = ((PDPageDestination) d).retrievePageNumber() + 1;
                if (d instanceof PDPageXYZDestination && page > 0) {
                    PDPageXYZDestination xyz = (PDPageXYZDestination) d;
                    PDRectangle box = pdf.getPage(page - 1).getCropBox();
                    if (xyz.getLeft() >= 0)
                        x = Math.round((xyz.getLeft() - box.getLowerLeftX()) * 100);
                    if (xyz.getTop() >= 0)
                        y = Math.round((box.getUpperRightY() - xyz.getTop()) * 100);
                }
            }
            writeItem(s, item.getTitle(), page, Math.max(x, 0), Math.max(y, 0));
            if (item.hasChildren())
                writeOutline(s, pdf, item);
            s.endTag("", "item");
        }
        s.endTag("", "items");
    }
}
