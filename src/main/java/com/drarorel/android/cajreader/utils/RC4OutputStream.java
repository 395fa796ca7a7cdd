/*
 * Bytes written are run through this stream's own RC4 object before reaching the wrapped stream,
 * while flush and close simply forward to it.
 */
package com.drarorel.android.cajreader.utils;

import java.io.IOException;
import java.io.OutputStream;

public class RC4OutputStream extends OutputStream {
    private OutputStream mBase;
    private RC4 mRc4;

    public RC4OutputStream(OutputStream stream) {
        mBase = stream;
        mRc4 = new RC4("RC4_KEY_PLACEHOLDER");
    }


    @Override
    public void write(int value) throws IOException {
        // The cast keeps only the low eight bits of value, as OutputStream.write(int) requires.
        byte v = mRc4.enc((byte) value);
        mBase.write(v);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        // The inherited offset/length write loops over write(int), so it is enciphered too.
        byte[] result = mRc4.enc(buffer, buffer.length);
        mBase.write(result, 0, result.length);
    }

    @Override
    public void flush() throws IOException {
        mBase.flush();
    }

    @Override
    public void close() throws IOException {
        mBase.close();
    }
}
