/*
 * Part of the stand-in server (StandInServer): the answers of the digital resources' detail screens
 * (the chapters of a ZhangYue book or audio book and of a YunTu audio book, a Kuke album's works
 * and tracks and a Kuke video's file, a Longyuan magazine's issues and an issue's articles) and of an activity's detail, from the data files of
 * stubs/server/data/standin/; a text chapter's page; the address of an audio chapter's or track's
 * file, and the file, a short generated WAV.
 */
package com.bratevel.shoutulib.standin;

import static com.bratevel.shoutulib.standin.StandInServer.base;
import static com.bratevel.shoutulib.standin.StandInServer.data;
import static com.bratevel.shoutulib.standin.StandInServer.json;
import static com.bratevel.shoutulib.standin.StandInServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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

    /** The chapters of the audio book "bookId" (zhangyue_mp3_chapters.json) as the XML catalogue cb / cls / cp. */
    static MockResponse zhangyueMp3Chapters(RecordedRequest request) {
        StringBuilder xml = new StringBuilder("<cb><cls>");
        for (JsonElement row : rows("zhangyue_mp3_chapters.json", param(request, "bookId"))) {
            xml.append("<cp");
            for (String name : row.getAsJsonObject().keySet()) {
                xml.append(' ').append(name).append("=\"").append(row.getAsJsonObject().get(name).getAsString()).append('"');
            }
            xml.append("/>");
        }
        return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(xml + "</cls></cb>");
    }

    /** The chapters of the YunTu audio book "id" (yuntu_chapters.json). */
    static MockResponse yuntuChapters(RecordedRequest request) {
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"list\":" + rows("yuntu_chapters.json", param(request, "id")) + "}}");
    }

    /** The album "catalogueids" of the music host (kuke_catalogue.json) with its works and their tracks. */
    static MockResponse kukeCatalogue(RecordedRequest request) {
        return json("{\"code\":\"200\",\"data\":" + rows("kuke_catalogue.json", param(request, "catalogueids")) + "}");
    }

    /** The file of part "partNo" of the video "videoId". */
    static MockResponse kukeVideoAddress(RecordedRequest request) {
        // The address is built from videoId and partNo on the host video.example; this server
        // serves no file there, so the video itself is never fetched from it.
        return json("{\"code\":\"200\",\"data\":\"http://video.example/" + param(request, "videoId") + "-" + param(request, "partNo") + ".mp4\"}");
    }

    /** The address of the Kuke track "trackId"'s file, as data. */
    static MockResponse kukeTrackAddress(RecordedRequest request) {
        return json("{\"code\":\"200\",\"data\":\"" + base(request) + "app/audio/kuke-" + param(request, "trackId") + ".wav\"}");
    }

    /** The address of the file of the chapter "chapterId" of the source's audio book "bookId", as data.data. */
    static StandInServer.Handler audioAddress(String source) {
        // The file name only echoes the source, bookId and chapterId; the route /app/audio/
        // answers every such name alike.
        return request -> json("{\"code\":\"200\",\"data\":{\"data\":\"" + base(request) + "app/audio/" + source + "-"
                + param(request, "bookId") + "-" + param(request, "chapterId") + ".wav\"}}");
    }

    /** Each chapter's file: one second of a 440 Hz tone, a WAV of 8 kHz, 8-bit mono samples. */
    static MockResponse audio(RecordedRequest request) {
        // Whatever path under app/audio/ is asked for, the same tone comes back. There is one byte
        // per sample, so the data chunk is 8000 bytes and the RIFF size is 36 + 8000 = 8036, and
        // the samples swing 100 either side of 128.
        int rate = 8000;
        Buffer wav = new Buffer().writeUtf8("RIFF").writeIntLe(36 + rate).writeUtf8("WAVEfmt ").writeIntLe(16)
                .writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate).writeShortLe(1).writeShortLe(8)
                .writeUtf8("data").writeIntLe(rate);
        for (int i = 0; i < rate; i++) {
            wav.writeByte(128 + (int) (100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav);
    }

    /**
     * A text chapter's page (read?id=book&chapterid=chapter): the chapter's title, from the data file
     * that lists the book's chapters or articles under the key "book" or "book/...", and a line of
     * text; 404 for a chapter that the file does not hold.
     */
    static StandInServer.Handler chapterPage(String dataFile) {
        // The page body is only the chapter's title, shown as a heading and again as a single line
        // of text, not the chapter's content.
        return request -> {
            String book = param(request, "id");
            for (Map.Entry<String, JsonElement> rows : data(dataFile).getAsJsonObject().entrySet()) {
                String title = rows.getKey().equals(book) || rows.getKey().startsWith(book + "/")
                        ? title(rows.getValue(), param(request, "chapterid")) : null;
                if (title != null) {
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                            .setBody("<html><body><h3>" + title + "</h3><p>" + title + "的正文。</p></body></html>");
                }
            }
            return new MockResponse().setResponseCode(404);
        };
    }

    /** The title of the chapter or article id among rows or their articles (a Dulan issue's); null if none. */
    private static String title(JsonElement rows, String id) {
        for (JsonElement row : rows.getAsJsonArray()) {
            JsonObject chapter = row.getAsJsonObject();
            String title = chapter.has("articles") ? title(chapter.get("articles"), id) : null;
            JsonElement chapterId = chapter.has("id") ? chapter.get("id") : chapter.get("articleId");
            if (title == null && chapterId != null && chapterId.getAsString().equals(id)) {
                title = chapter.get("title").getAsString();
            }
            if (title != null) {
                return title;
            }
        }
        return null;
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
            // The row is deep-copied before its keys are renamed, so the parsed data stays
            // unchanged.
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
