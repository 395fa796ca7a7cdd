/*
 * Encrypts byte content to a hex string and decrypts it back, with both directions sharing the one
 * key built in the constructor; a fresh Cipher is made per call.
 */
package com.bratevel.shoutulib.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) with the key taken from a pass phrase: the key is the MD5 digest of
 * its UTF-8 bytes. The cipher text is written as upper-case hex so that it can go into a URL as it
 * is (the academic link's sign).
 */
public class AES {
    private final SecretKeySpec key;

    public AES(String passPhrase) {
        try {
            // An MD5 digest is 16 bytes, so the key is always 128-bit whatever the length of the
            // pass phrase.
            key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(passPhrase.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Each byte is masked to 0..255 and padded to two digits, so byte -1 becomes FF
                // and 10 becomes 0A; the text is always twice the cipher length.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The UTF-8 text that encrypt turned into this hex. */
    public String decrypt(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
