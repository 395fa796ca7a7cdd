/*
 * Static registry of per-source InterInfo rules, held in one HashMap shared by the whole process.
 */
package com.bratevel.shoutulib.bean.org;

import java.util.HashMap;
import java.util.Map;

/** 给不同的源预制规则 */
public class OrgUtils {
    private static Map<String, InterInfo> map = new HashMap<>();
    /** @param key 源的标识 */
    public static void add(String key,InterInfo interInfo){
        map.put(key,interInfo);
    }
    /**
     * Returns null when no rule was added for org; a repeated add keeps only the last rule.
     */
    public static InterInfo get(String org){
        return map.get(org);
    }
}
