/*
 * Keeps RC4 state. The constructor mixes the UTF-8 key into the 256-entry permutation s. Each enc
 * call advances i and j, swaps two entries and XORs the input with the entry they select. Because
 * the state moves on every byte, both sides must push the same bytes in the same order through a
 * freshly keyed object.
 */
package com.drarorel.android.cajreader.utils;

import java.nio.charset.StandardCharsets;

/**
 * RC4 stream cipher. One object is one key stream: each byte passed through enc takes the next
 * byte of it, so the same calls encrypt and decrypt, as RC4InputStream and RC4OutputStream use
 * them.
 */
public class RC4 {
    private final int[] s = new int[256];
    private int i = 0;
    private int j = 0;

    public RC4(String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int n = 0; n < 256; n++)
            s[n] = n;
        for (int n = 0, m = 0; n < 256; n++) {
            // The key repeats cyclically: a 5-byte key supplies bytes 0 to 4, then 0 to 4 again,
            // and so on. The key needs at least one UTF-8 byte, since n % k.length divides by its
            // length.
            m = (m + s[n] + (k[n % k.length] & 0xFF)) & 0xFF;
            swap(n, m);
        }
    }

    private void swap(int a, int b) {
        int t = s[a];
        s[a] = s[b];
        s[b] = t;
    }

    public byte enc(byte b) {
        i = (i + 1) & 0xFF;
        j = (j + s[i]) & 0xFF;
        swap(i, j);
        // The & 0xFF masks keep every index in 0 to 255. XOR undoes itself, which is why enc also
        // decrypts.
        return (byte) (b ^ s[(s[i] + s[j]) & 0xFF]);
    }

    /** The first count bytes of buf, enciphered into a new array. */
    public byte[] enc(byte[] buf, int count) {
        // count must not exceed buf.length; buf itself is left unchanged.
        byte[] out = new byte[count];
        for (int n = 0; n < count; n++)
            out[n] = enc(buf[n]);
        return out;
    }
}
