/*
 * Part of the stand-in server (StandInServer): the searches of the app. The catalogue (opac_books.json)
 * by the query in one field, the document type, the year and the location; the news, notices and
 * activities (the rows of news_notice.json and activity_list.json) by the words of their titles.
 */
package com.bratevel.shoutulib.standin;

import static com.bratevel.shoutulib.standin.StandInServer.data;
import static com.bratevel.shoutulib.standin.StandInServer.json;
import static com.bratevel.shoutulib.standin.StandInServer.page;
import static com.bratevel.shoutulib.standin.StandInServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class SearchRoutes {
    /** The record field each search field ("type") looks in, where it is not the field's own name (isbn, lsr01). */
    private static final Map<String, String> FIELDS = new HashMap<>();
    /** The record's type of each document type filter ("facettype"). */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        FIELDS.put("sub", "subject");
        FIELDS.put("desc", "description");
        FIELDS.put("lsr03", "publisher");
        TYPES.put("books", "图书");
        TYPES.put("journals", "期刊");
        TYPES.put("media", "视听资料");
        TYPES.put("rare_books", "古籍");
        TYPES.put("dissertations", "学位论文");
    }

    private SearchRoutes() {
    }

    /**
     * The records whose field "type" holds "query", of the type "facettype" and the year "year" when
     * given; loc "clcn" keeps those 首都图书馆 holds (a holding of theirs in opac_details.json). A page
     * of them with the total.
     */
    static MockResponse opacBooks(RecordedRequest request) {
        String field = FIELDS.getOrDefault(param(request, "type"), param(request, "type"));
        String query = param(request, "query");
        String type = TYPES.get(param(request, "facettype"));
        String year = param(request, "year");
        JsonObject holdings = data("opac_details.json").getAsJsonObject();
        JsonArray rows = new JsonArray();
        for (JsonElement element : data("opac_books.json").getAsJsonArray()) {
            JsonObject book = element.getAsJsonObject();
            if (contains(book, field, query) && (type == null || type.equals(text(book, "type")))
                    && (year == null || text(book, "creationdate").startsWith(year))
                    && (!"clcn".equals(param(request, "loc")) || heldByCapital(holdings.get(text(book, "ilsapiid"))))) {
                rows.add(book);
            }
        }
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"total\":" + rows.size()
                + ",\"rows\":" + page(rows, request) + "}}");
    }

    /** A page of the news, notices and activities whose titles hold "search", the newest first. */
    static MockResponse informationList(RecordedRequest request) {
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + page(information(request), request) + "}");
    }

    /** How many news, notices and activities the titles of which hold "search". */
    static MockResponse informationCount(RecordedRequest request) {
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"total\":" + information(request).size() + "}}");
    }

    /** id, title, time and type (1 news, 2 notice, 3 activity) of each match. */
    private static JsonArray information(RecordedRequest request) {
        String search = param(request, "search");
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> channel : data("news_notice.json").getAsJsonObject().entrySet()) {
            for (JsonElement row : channel.getValue().getAsJsonArray()) {
                JsonObject item = row.getAsJsonObject();
                add(rows, search, text(item, "id"), text(item, "title"), text(item, "time"), text(item, "type"));
            }
        }
        for (JsonElement row : data("activity_list.json").getAsJsonArray()) {
            JsonObject activity = row.getAsJsonObject();
            add(rows, search, text(activity, "id"), text(activity, "name"), text(activity, "start_time").substring(0, 10), "3");
        }
        rows.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static void add(List<JsonObject> rows, String search, String id, String title, String time, String type) {
        // A missing search parameter matches nothing, so the list is empty and the count is 0.
        if (search != null && title.contains(search)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("title", title);
            row.addProperty("time", time);
            row.addProperty("type", type);
            rows.add(row);
        }
    }

    private static boolean heldByCapital(JsonElement holdings) {
        for (JsonElement holding : holdings == null ? new JsonArray() : holdings.getAsJsonArray()) {
            if ("首都图书馆".equals(text(holding.getAsJsonObject(), "library"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject record, String field, String query) {
        return query != null && text(record, field).toLowerCase().contains(query.toLowerCase());
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = field == null ? null : record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
