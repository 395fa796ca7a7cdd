/*
 * Checks that SignUtils.mapOrder joins a map's entries as key=value pairs in key order, whatever
 * order the HashMap uses, and that sign gives a fixed upper-case hex digest for a fixed input.
 */
package com.bratevel.shoutulib.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {
    @Test
    public void signsTheParametersInKeyOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", 1700000000L);
        params.put("appid", "abc");
        params.put("nonce", 7);
        // Values of any type are written in their string form, so the Long and the Integer appear
        // as plain digits.
        String ordered = SignUtils.mapOrder(params);
        assertEquals("appid=abc&nonce=7&timestamp=1700000000", ordered);
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SignUtils.sign("abc"));
    }
}
