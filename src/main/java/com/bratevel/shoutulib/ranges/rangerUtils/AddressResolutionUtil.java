/*
 * Splits a Chinese address into province and city with one regex scanned repeatedly, so an address
 * that names several provinces yields one row for each.
 */
package com.bratevel.shoutulib.ranges.rangerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地址解析：从中文地址中取出省（自治区、直辖市、特别行政区）和其后的市（地区、自治州、盟、区、县）。
 */
public class AddressResolutionUtil {

    /**
     * The four municipalities are tried first as literal names; otherwise the lazy .+? stops at
     * the first 自治区, 特别行政区 or 省, and the optional city group stops at the first listed suffix
     * after it.
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "(?<province>北京市|天津市|上海市|重庆市|.+?(?:自治区|特别行政区|省))"
                    + "(?<city>.+?(?:自治州|地区|盟|市|区|县))?");

    /**
     * One map a province found, with the keys "province" and "city" (null where the address names
     * no city after the province); e.g. "北京市-朝阳区xx路" gives province "北京市", city "-朝阳区".
     * An address without a province gives an empty list.
     */
    public static List<Map<String, String>> addressResolution(String address) {
        List<Map<String, String>> list = new ArrayList<>();
        Matcher m = ADDRESS.matcher(address);
        while (m.find()) {
            Map<String, String> row = new HashMap<>();
            row.put("province", m.group("province"));
            row.put("city", m.group("city"));
            list.add(row);
        }
        return list;
    }
}
