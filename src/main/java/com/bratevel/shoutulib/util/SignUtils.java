/*
 * Builds request signatures. mapOrder turns a parameter map into a key-sorted "key=value" string
 * joined by "&", and sign uppercases the MD5 hex digest of a string.
 */
package com.bratevel.shoutulib.util;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class SignUtils {
    public static String sign(String paramStr){
        // md5Hex yields 32 lowercase hex characters, which are uppercased here.
        return DigestUtils.md5Hex(paramStr).toUpperCase();
    }

    /**
     * Builds "a=1&b=2" with keys in ascending order; below API 24 the keys are sorted with a
     * TreeMap.
     */
    public static String mapOrder(Map<String, Object> map) {
        // LinkedHashMap keeps insertion order, so inserting in sorted key order preserves that
        // order.
        Map<String, Object> sortMaps = new LinkedHashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            map.entrySet().stream()
                    .sorted(Map.Entry.comparingByKey())
                    .forEachOrdered(entry -> sortMaps.put(entry.getKey(), entry.getValue()));
        } else {
            sortMaps.putAll(new TreeMap<>(map));
        }

        StringBuilder result = new StringBuilder();
        int count = 0;
        Set<Map.Entry<String, Object>> mapEntries = sortMaps.entrySet();
        // count is compared with the size, so no "&" follows the last pair. {"z"=null,"k"=5} gives
        // "k=5&z=null", and an empty map gives "".
        for (Map.Entry<String, Object> entry : mapEntries) {
            result.append(entry.getKey()).
                    append("=").
                    append(entry.getValue()).append((++count == mapEntries.size()) ? ("") : ("&"));
        }
        return result.toString();
    }

}
