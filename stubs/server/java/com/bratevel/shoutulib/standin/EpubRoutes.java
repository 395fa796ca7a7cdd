/*
 * Part of the stand-in server (StandInServer): the EPUB of a FlyBook (空中阅读者) e-book that the app
 * downloads to read (ServerUrl.FLYBOOKURL + the record's DownLoadUrl, /ftpuser/flybook/<file>).
 * The book is built from its record of odata/FLYBOOK.json: an EPUB3 package with the record's
 * title and creator, a small cover of one colour, a nav document and two chapters (the title
 * page, the summary). A file no record names gets 404.
 */
package com.bratevel.shoutulib.standin;

import static com.bratevel.shoutulib.standin.StandInServer.data;
import static com.bratevel.shoutulib.standin.StandInServer.png;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Each matching download builds its EPUB afresh in memory, with nothing cached, by writing a zip
 * into a byte array. flyBook picks the record, and epub lays out the entries in order through the
 * two put overloads. The String form of put encodes as UTF-8 and uses the default deflate method.
 * text escapes record fields before they are spliced into the XML, and chapter wraps a heading and
 * a body as XHTML.
 */
final class EpubRoutes {
    private EpubRoutes() {
    }

    /** The EPUB of the FLYBOOK record whose DownLoadUrl is the requested file's name. */
    static MockResponse flyBook(RecordedRequest request) {
        // For a path such as /ftpuser/flybook/a.epub the segments are ftpuser, flybook and a.epub;
        // only the last is compared, so the folders in front are not checked.
        List<String> segments = request.getRequestUrl().pathSegments();
        for (JsonElement row : data("odata/FLYBOOK.json").getAsJsonArray()) {
            JsonObject book = row.getAsJsonObject();
            // Records without DownLoadUrl are skipped, and when two records name the same file the
            // first one in FLYBOOK.json wins.
            if (book.has("DownLoadUrl") && book.get("DownLoadUrl").getAsString().equals(segments.get(segments.size() - 1))) {
                try {
                    return new MockResponse().setHeader("Content-Type", "application/epub+zip").setBody(new Buffer().write(epub(book)));
                } catch (IOException e) {
                    // The route declares no checked exception, so a failure while building the zip
                    // is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static byte[] epub(JsonObject book) throws IOException {
        String title = text(book, "title");
        String creator = text(book, "creator");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of this block writes the zip's central directory into
        // bytes. This is why toByteArray is called only after the block; called inside it, the
        // archive would be incomplete.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // mimetype first and stored (not compressed), as the EPUB container asks
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry("mimetype");
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            // A STORED entry must carry its size and CRC before putNextEntry, or ZipOutputStream
            // throws a ZipException. Deflated entries get theirs filled in on their own.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mimetype.length);
            entry.setCrc(crc.getValue());
            put(zip, entry, mimetype);
            // full-path must equal the name of the package entry written next, because the reader
            // opens the first rootfile it finds.
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            // The id, title and creator have already passed through text, so an ampersand in a
            // title cannot break the OPF. An id of 12 gives the identifier flybook-12.
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"uid\">flybook-" + text(book, "id") + "</dc:identifier>"
                    + "<dc:title>" + title + "</dc:title><dc:creator>" + creator + "</dc:creator><dc:language>zh</dc:language>"
                    + "<meta property=\"dcterms:modified\">2020-01-01T00:00:00Z</meta></metadata><manifest>"
                    + "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                    + "<item id=\"cover\" href=\"cover.png\" media-type=\"image/png\" properties=\"cover-image\"/>"
                    + "<item id=\"c1\" href=\"text/ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"text/ch2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
            // The hrefs are relative to nav.xhtml, so text/ch1.xhtml resolves to
            // OEBPS/text/ch1.xhtml, the entry written below.
            put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">"
                    + "<head><title>" + title + "</title></head><body><nav epub:type=\"toc\"><h1>目录</h1><ol>"
                    + "<li><a href=\"text/ch1.xhtml\">" + title + "</a></li><li><a href=\"text/ch2.xhtml\">内容简介</a></li></ol></nav></body></html>");
            // The PNG bytes go in through the byte[] overload, unchanged. The colour argument is
            // the hash of the escaped title.
            put(zip, new ZipEntry("OEBPS/cover.png"), png(60, 80, title.hashCode())); // one colour, from the title
            put(zip, "OEBPS/text/ch1.xhtml", chapter(title, "<p>" + creator + " 著</p>"));
            put(zip, "OEBPS/text/ch2.xhtml", chapter("内容简介", "<p>" + text(book, "Summary") + "</p>"));
        }
        return bytes.toByteArray();
    }

    private static String chapter(String heading, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + heading
                + "</title></head><body><h1>" + heading + "</h1>" + body + "</body></html>";
    }

    /** The record's field as XML text (empty when it has none). */
    private static String text(JsonObject book, String name) {
        String value = book.has(name) ? book.get(name).getAsString() : "";
        // & is replaced first so that the ampersands added for < and > are not escaped again. For
        // example, A&B<1> becomes A&amp;B&lt;1&gt;. Quotes are left alone because these values
        // only land in element text, never in attributes.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        put(zip, new ZipEntry(name), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void put(ZipOutputStream zip, ZipEntry entry, byte[] content) throws IOException {
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }
}
