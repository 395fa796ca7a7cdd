/*
 * Static registry mapping a source key to the InterGetTypeFragment that builds its category
 * fragment.
 */
package com.bratevel.shoutulib.bean.org;

import java.util.HashMap;
import java.util.Map;

public class TypeFragmentUtils {
    private static Map<String,InterGetTypeFragment> map = new HashMap<>();
    public static void add(String key,InterGetTypeFragment interGetTypeFragment){
        map.put(key,interGetTypeFragment);
    }
    /**
     * Returns null for an unknown key; adding the same key twice keeps only the later value.
     */
    public static InterGetTypeFragment get(String org){
        return map.get(org);
    }
}
