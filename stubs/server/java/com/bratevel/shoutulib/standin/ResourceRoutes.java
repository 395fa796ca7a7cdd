/*
 * Part of the stand-in server (StandInServer): the answers of the digital resources' detail screens
 * (the chapters of a ZhangYue book, a Longyuan magazine's issues and an issue's articles, the
 * reading log) and of an activity's detail, from the data files of stubs/server/data/standin/.
 */
package com.bratevel.shoutulib.standin;

import static com.bratevel.shoutulib.standin.StandInServer.data;
import static com.bratevel.shoutulib.standin.StandInServer.json;
import static com.bratevel.shoutulib.standin.StandInServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class ResourceRoutes {
    private ResourceRoutes() {
    }

    /** The catalogue of the book "id" (zhangyue_chapters.json) as cb / cls / cp; an unknown book has none. */
    static MockResponse zhangyueChapters(RecordedRequest request) {
        JsonObject cls = new JsonObject();
        cls.add("cp", rows("zhangyue_chapters.json", param(request, "id")));
        JsonObject cb = new JsonObject();
        cb.add("cls", cls);
        return json("{\"cb\":" + cb + "}");
    }

    /** The issues of the magazine "id" (longyuan_issues.json). */
    static MockResponse longyuanIssues(RecordedRequest request) {
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + rows("longyuan_issues.json", param(request, "id")) + "}");
    }

    /** The articles of one issue (longyuan_articles.json by "id/year/issue"). */
    static MockResponse longyuanArticles(RecordedRequest request) {
        String key = param(request, "id") + "/" + param(request, "year") + "/" + param(request, "issue");
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + rows("longyuan_articles.json", key) + "}");
    }

    /** An activity of activity_list.json by id, in the detail's names (channelChild, startTime). */
    static MockResponse activityDetail(RecordedRequest request) {
        for (JsonElement row : data("activity_list.json").getAsJsonArray()) {
            JsonObject activity = row.getAsJsonObject().deepCopy();
            if (activity.get("id").getAsString().equals(param(request, "id"))) {
                activity.add("channelChild", activity.remove("channel_child"));
                activity.add("startTime", activity.remove("start_time"));
                return json("{\"code\":\"200\",\"success\":true,\"data\":" + activity + "}");
            }
        }
        return json("{\"code\":\"1001\",\"success\":false,\"message\":\"活动不存在\"}");
    }

    private static JsonArray rows(String dataFile, String key) {
        JsonElement rows = data(dataFile).getAsJsonObject().get(key);
        return rows == null ? new JsonArray() : rows.getAsJsonArray();
    }
}
