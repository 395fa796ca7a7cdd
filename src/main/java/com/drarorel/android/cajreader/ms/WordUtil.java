/*
 * Converts a .docx file's main document part into a simple HTML file named after the source plus
 * ".html" in the cache folder. The constructor does all the work; isOk then tells whether the
 * conversion finished, and htmlPath names the output either way.
 */
package com.drarorel.android.cajreader.ms;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Turns a Word file into an HTML page in the cache folder, for WebViewActivity to show. A .docx is
 * read from its word/document.xml: each paragraph becomes a <p> with its text, tabs and line
 * breaks. The binary .doc format is read by nothing here, so such a file is not ok.
 */
public class WordUtil {
    /**
     * Set before any check, so it names the target even when nothing was written.
     */
    public String htmlPath;
    private boolean mOk = false;

    public WordUtil(String filename, File cacheDir) {
        File src = new File(filename);
        cacheDir.mkdirs();
        File html = new File(cacheDir, src.getName() + ".html");
        htmlPath = html.getAbsolutePath();
        // Anything but an existing .docx file returns here with mOk left false.
        if (!filename.toLowerCase().endsWith(".docx") || !src.isFile())
            return;
        try {
            ZipFile zip = new ZipFile(src);
            try {
                ZipEntry entry = zip.getEntry("word/document.xml");
                if (entry == null)
                    return;
                XmlPullParser parser = Xml.newPullParser();
                // With namespaces on, getName gives local names such as "p" and "t" rather than
                // prefixed ones.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(zip.getInputStream(entry), "UTF-8");
                Writer out = new OutputStreamWriter(new FileOutputStream(html), "UTF-8");
                try {
                    convert(parser, out, src.getName());
                } finally {
                    out.close();
                }
                // Reached only after the whole body was written and the writer closed.
                mOk = true;
            } finally {
                zip.close();
            }
        } catch (IOException | XmlPullParserException e) {
            // A failure leaves mOk false; a partly written HTML file may still be left at
            // htmlPath.
            e.printStackTrace();
        }
    }

    private static void convert(XmlPullParser parser, Writer out, String title) throws IOException, XmlPullParserException {
        out.write("<html><head><meta charset=\"utf-8\"><title>" + TextUtils.htmlEncode(title) + "</title></head><body>\n");
        // Only character data inside t elements is copied, so text in any other element is
        // dropped.
        boolean inText = false;
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            // Null for text events, which the equals checks on the literal handle.
            String name = parser.getName();
            if (ev == XmlPullParser.START_TAG) {
                if ("p".equals(name))
                    out.write("<p>");
                else if ("t".equals(name))
                    inText = true;
                else if ("tab".equals(name))
                    out.write("&emsp;");
                else if ("br".equals(name))
                    out.write("<br/>");
            } else if (ev == XmlPullParser.END_TAG) {
                if ("p".equals(name))
                    out.write("</p>\n");
                else if ("t".equals(name))
                    inText = false;
            } else if (ev == XmlPullParser.TEXT && inText) {
                // Text is escaped, so a "<" in the document appears as "&lt;" and not as markup.
                out.write(TextUtils.htmlEncode(parser.getText()));
            }
        }
        out.write("</body></html>\n");
    }

    public boolean isOk() {
        return mOk;
    }
}
