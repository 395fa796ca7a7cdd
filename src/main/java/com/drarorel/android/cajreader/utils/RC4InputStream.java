/*
 * Wraps an input stream and runs each byte read from it through one RC4 object built per stream,
 * so single-byte and array reads share that object while end-of-stream results pass through
 * unchanged.
 */
package com.drarorel.android.cajreader.utils;

public class RC4InputStream extends java.io.InputStream {
    private java.io.InputStream mBase;
    private RC4 mRc4;

    public RC4InputStream(java.io.InputStream stream) {
        mBase = stream;
        mRc4 = new RC4("RC4_KEY_PLACEHOLDER");
    }

    @Override
    public int read() throws java.io.IOException {
        int value = mBase.read();
        // end of stream is passed through undecrypted
        if (value < 0) {
            return value;
        }
        // Masking maps the signed byte into 0..255, e.g. -16 becomes 240, so data never looks like
        // the -1 end marker.
        return mRc4.enc((byte) value) & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws java.io.IOException {
        int count = mBase.read(buffer, 0, buffer.length);
        if (count <= 0) {
            return count;
        }
        // Only the first count bytes are run through enc; the rest of buffer keeps whatever it
        // held.
        byte[] obfbuf = mRc4.enc(buffer, count);
        System.arraycopy(obfbuf, 0, buffer, 0, count);
        return count;
    }
}
