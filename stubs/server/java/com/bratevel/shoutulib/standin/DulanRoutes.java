/*
 * Part of the stand-in server (StandInServer): the answers of a Dulan (读览天下) magazine's screens,
 * its issues (the past-issues screen, grouped there by the year of pubDate) and an issue's articles
 * (its detail page), from dulan_issues.json (a magazine's issues by brandId, the magazine's id of
 * odata/DULAN.json, each issue with its articles) and the magazine's record in odata/DULAN.json.
 */
package com.bratevel.shoutulib.standin;

import static com.bratevel.shoutulib.standin.StandInServer.data;
import static com.bratevel.shoutulib.standin.StandInServer.json;
import static com.bratevel.shoutulib.standin.StandInServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class DulanRoutes {
    private DulanRoutes() {
    }

    /** The issues of the magazine "brandId", the newest first, titled with the magazine's title; none for an unknown one. */
    static MockResponse magazineList(RecordedRequest request) {
        String brandId = param(request, "brandId");
        List<JsonObject> issues = new ArrayList<>();
        JsonElement rows = data("dulan_issues.json").getAsJsonObject().get(String.valueOf(brandId));
        if (rows != null) {
            String title = title(brandId);
            for (JsonElement row : rows.getAsJsonArray()) {
                JsonObject issue = row.getAsJsonObject().deepCopy();
                issue.remove("articles");
                issue.addProperty("title", title);
                issues.add(issue);
            }
        }
        issues.sort((a, b) -> b.get("pubDate").getAsString().compareTo(a.get("pubDate").getAsString()));
        JsonArray data = new JsonArray();
        issues.forEach(data::add);
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + data + "}");
    }

    /** The articles of the issue "magazineId", each with its issue's and magazine's ids, titles and cover; none for an unknown issue. */
    static MockResponse articleList(RecordedRequest request) {
        String magazineId = param(request, "magazineId");
        JsonArray articles = new JsonArray();
        for (Map.Entry<String, JsonElement> magazine : data("dulan_issues.json").getAsJsonObject().entrySet()) {
            for (JsonElement row : magazine.getValue().getAsJsonArray()) {
                JsonObject issue = row.getAsJsonObject();
                if (!issue.get("magazineId").getAsString().equals(magazineId)) {
                    continue;
                }
                String title = title(magazine.getKey());
                for (JsonElement item : issue.getAsJsonArray("articles")) {
                    JsonObject article = item.getAsJsonObject().deepCopy();
                    article.addProperty("magazineId", magazineId);
                    article.addProperty("brandId", magazine.getKey());
                    article.addProperty("magTitle", title);
                    article.addProperty("magIssue", issue.get("issue").getAsString());
                    article.addProperty("magThumbnail", issue.get("thumbnail").getAsString());
                    article.addProperty("date", issue.get("pubDate").getAsString());
                    articles.add(article);
                }
            }
        }
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + articles + "}");
    }

    /** The title of the magazine id in odata/DULAN.json; empty when it has none. */
    private static String title(String id) {
        for (JsonElement record : data("odata/DULAN.json").getAsJsonArray()) {
            if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
                return record.getAsJsonObject().get("title").getAsString();
            }
        }
        return "";
    }
}
