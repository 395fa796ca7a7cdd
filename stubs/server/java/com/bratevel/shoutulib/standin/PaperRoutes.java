/*
 * Part of the stand-in server (StandInServer): the full text of a CNKI paper that the CAJ/PDF
 * reader downloads (CAJReaderManager.open of its http address), a small two-page PDF written once.
 */
package com.bratevel.shoutulib.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

final class PaperRoutes {
    private static byte[] paper;

    private PaperRoutes() {
    }

    /**
     * The request is ignored: every paper is the same blank two-page PDF, not the paper's own
     * text.
     */
    static synchronized MockResponse paper(RecordedRequest request) {
        if (paper == null) {
            try (PDDocument doc = new PDDocument()) {
                doc.addPage(new PDPage());
                doc.addPage(new PDPage());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                doc.save(out);
                paper = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/pdf").setBody(new Buffer().write(paper));
    }
}
