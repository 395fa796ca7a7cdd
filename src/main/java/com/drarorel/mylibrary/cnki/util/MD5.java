/*
 * Hashes UTF-8 text with MD5 into 32 lower-case hex characters, two per digest byte.
 */
package com.drarorel.mylibrary.cnki.util;

import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 text, e.g. a folder name per account. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked failures, such as a missing algorithm or charset, become unchecked.
            throw new IllegalStateException(e);
        }
    }
}
