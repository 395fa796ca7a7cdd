package com.bratevel.shoutulib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The academic link's sign as MySourceFragment1 makes it: AES of the password under a key phrase
 * that carries the time, as hex that goes into the URL unchanged.
 */
public class AESTest {

    @Test
    public void signDecryptsBackAndChangesWithTheTime() throws Exception {
        long time = 1700000000123L;
        AES aes = new AES("YOUR_USERNAME@YOUR_SIGN_SECRET#" + time);
        String sign = aes.encrypt("YOUR_PASSWORD".getBytes("UTF8"));

        assertTrue(sign.matches("[0-9A-F]+"));
        assertEquals(0, sign.length() % 32);
        assertEquals("YOUR_PASSWORD", aes.decrypt(sign));
        assertEquals(sign, new AES("YOUR_USERNAME@YOUR_SIGN_SECRET#" + time).encrypt("YOUR_PASSWORD".getBytes("UTF8")));
        assertNotEquals(sign, new AES("YOUR_USERNAME@YOUR_SIGN_SECRET#" + (time + 1)).encrypt("YOUR_PASSWORD".getBytes("UTF8")));
    }
}
