// Small working replacement for the Readium SDK's Java layer (org.readium.sdk.android): an opened
// .epub (its zip) and the package that META-INF/container.xml names first.
package org.readium.sdk.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Container {
    /** The native object's address served as the book's handle; here each opened book gets the next number. */
    private static final AtomicLong sNextHandle = new AtomicLong(1);

    private final String path;
    private final ZipFile zip;
    private final long handle = sNextHandle.getAndIncrement();
    private Package defaultPackage;

    Container(String path) throws IOException {
        this.path = path;
        this.zip = new ZipFile(path);
        try {
            Document container = parse(zip, "META-INF/container.xml");
            NodeList rootfiles = container.getElementsByTagNameNS("*", "rootfile");
            if (rootfiles.getLength() > 0) {
                defaultPackage = new Package(zip, ((Element) rootfiles.item(0)).getAttribute("full-path"));
            }
        } catch (Exception e) {
            // no container.xml or no readable package: the book has no default package
            defaultPackage = null;
        }
    }

    static Document parse(ZipFile zip, String entryName) throws Exception {
        ZipEntry entry = zip.getEntry(entryName);
        if (entry == null)
            throw new IOException(entryName + " not in the book");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream in = zip.getInputStream(entry);
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    public Package getDefaultPackage() {
        return defaultPackage;
    }

    public long getNativePtr() {
        return handle;
    }

    public String getPath() {
        return path;
    }

    public void close() {
        try {
            zip.close();
        } catch (IOException e) {
        }
    }
}
