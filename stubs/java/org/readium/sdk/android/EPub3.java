// Small working replacement for the Readium SDK's Java layer (org.readium.sdk.android, which wraps
// a native C++ library): opens an .epub in plain Java (java.util.zip and the XML parser).
package org.readium.sdk.android;

import java.io.IOException;

public class EPub3 {
    /**
     * The native library needed starting; the plain-Java reader has nothing to start.
     */
    public static void initialize() {
    }

    /**
     * Nothing is unpacked: every resource is read from the zip when asked for, so no cache is kept.
     */
    public static void setCachePath(String dir) {
    }

    /**
     * The key decrypts protected books in the native library. The stand-in reads no encrypted
     * resource (META-INF/encryption.xml), so such a book's content stays unreadable.
     */
    public static void setKey(byte[] key) {
    }

    /**
     * Returns null when the file is not a zip that can be read.
     */
    public static Container openBook(String path) {
        try {
            return new Container(path);
        } catch (IOException e) {
            return null;
        }
    }
}
