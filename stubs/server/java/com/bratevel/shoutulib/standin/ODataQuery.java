/*
 * Part of the stand-in server (StandInServer): one query of the stand-in for the OData service,
 * over the records of one entity set's data file. It understands what the app sends:
 * $filter  field eq value, field like value, field ne value, joined by and / or, with parentheses;
 *          a value is 'quoted' or one bare word. eq and like match a text that contains the value
 *          (ignoring case), a number only when equal; field names ignore case (orgCreator, OrgCreator).
 * $orderby field [asc|desc], ...   $skip, $top   $select field,...   $count=true (@odata.count).
 * It answers {"@odata.count": all matches, "value": [the page]}.
 */
package com.bratevel.shoutulib.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

class ODataQuery {
    /**
     * OData writes a quote inside a value doubled ('it''s'). Here a quoted token ends at its first
     * quote, so that filter compares with "it" and the rest of the filter is not read.
     */
    private static final Pattern TOKEN = Pattern.compile("\\s*('[^']*'|\\(|\\)|[^\\s()]+)");

    private final HttpUrl url;
    private List<String> tokens;
    private int pos;

    ODataQuery(HttpUrl url) {
        this.url = url;
    }

    JsonObject answer(JsonArray records) {
        List<JsonObject> rows = new ArrayList<>();
        String filter = url.queryParameter("$filter");
        for (JsonElement record : records) {
            if (filter == null || filter.trim().isEmpty() || matches(filter, record.getAsJsonObject())) {
                rows.add(record.getAsJsonObject());
            }
        }
        sort(rows, url.queryParameter("$orderby"));
        int skip = number("$skip", 0);
        int top = number("$top", rows.size());
        JsonArray value = new JsonArray();
        for (int i = skip; i < rows.size() && value.size() < top; i++) {
            value.add(select(rows.get(i), url.queryParameter("$select")));
        }
        JsonObject answer = new JsonObject();
        if ("true".equals(url.queryParameter("$count"))) {
            answer.addProperty("@odata.count", rows.size());
        }
        answer.add("value", value);
        return answer;
    }

    private int number(String name, int otherwise) {
        String value = url.queryParameter(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    // ---- $filter ----

    private boolean matches(String filter, JsonObject record) {
        tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(filter);
        while (m.find()) {
            tokens.add(m.group(1));
        }
        pos = 0;
        return or(record);
    }

    private boolean or(JsonObject record) {
        boolean result = and(record);
        while (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase("or")) {
            pos++;
            result |= and(record);
        }
        return result;
    }

    private boolean and(JsonObject record) {
        boolean result = comparison(record);
        while (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase("and")) {
            pos++;
            result &= comparison(record);
        }
        return result;
    }

    private boolean comparison(JsonObject record) {
        if (tokens.get(pos).equals("(")) {
            pos++;
            boolean result = or(record);
            pos++; // ")"
            return result;
        }
        String field = tokens.get(pos++);
        String op = tokens.get(pos++).toLowerCase();
        String value = tokens.get(pos++).replaceAll("^'|'$", "").replace("%", "");
        String actual = text(record, field);
        boolean equal = value.matches("-?\\d+") ? value.equals(actual)
                : actual.toLowerCase().contains(value.toLowerCase());
        // ne negates the same case-ignoring contains test. So, unlike OData's ne, "Name ne 'ab'"
        // also drops a record whose Name is "Cab".
        return op.equals("ne") != equal;
    }

    // ---- $orderby, $select ----

    private static void sort(List<JsonObject> rows, String orderby) {
        if (orderby == null || orderby.trim().isEmpty()) {
            return;
        }
        Comparator<JsonObject> order = null;
        for (String part : orderby.split(",")) {
            String[] words = part.trim().split("\\s+");
            // Sorts by each field's text, where OData compares numbers as numbers. So here "10"
            // sorts before "9".
            Comparator<JsonObject> c = Comparator.comparing(row -> text(row, words[0]));
            if (words.length > 1 && words[1].equalsIgnoreCase("desc")) {
                c = c.reversed();
            }
            order = order == null ? c : order.thenComparing(c);
        }
        rows.sort(order);
    }

    private static JsonObject select(JsonObject record, String select) {
        if (select == null || select.trim().isEmpty()) {
            return record;
        }
        JsonObject selected = new JsonObject();
        for (String field : select.split(",")) {
            for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(field.trim())) {
                    selected.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return selected;
    }

    /** The record's value of field (name ignoring case) as text; "" when it has none. */
    private static String text(JsonObject record, String field) {
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(field) && !entry.getValue().isJsonNull()) {
                return entry.getValue().getAsString();
            }
        }
        return "";
    }
}
