/*
 * Static registry mapping a source key to its InterSearchOdata query settings in one shared
 * HashMap.
 */
package com.bratevel.shoutulib.bean.org;

import java.util.HashMap;
import java.util.Map;

public class OrgSearchUtils {
    private static Map<String,InterSearchOdata> map = new HashMap<>();
    public static void add(String key,InterSearchOdata interSearchOdata){
        map.put(key,interSearchOdata);
    }
    /**
     * Returns null for a key never added; adding the same key again keeps only the last value.
     */
    public static InterSearchOdata get(String org){
        return map.get(org);
    }
}
