/*
 * Stand-in for the library's own server (ServerUrl: http://203.0.113.10/, its /app/... requests),
 * for the music host (http://203.0.113.1/) and for the OData service (the Odata client's base): one
 * small HTTP server on a free loopback port, for the tests and the start only.
 *
 * How it is organised: routes maps a request path to one handler; a handler answers from a data file
 * of stubs/server/data/standin/ (file(path, "name.json") answers with the file as it is) or does the
 * small real work (log-in checks the user, register adds one, favourites, the shelf and footprints
 * are kept per token, the OData entity sets filter, sort and page their data file, see ODataQuery). A path without a
 * route gets 404. To add an endpoint: one route(...) or file(...) line in the constructor, plus its
 * data file. Every Robolectric test starts it before its application (StandInPlugin); start() is
 * the same for the start of the app.
 */
package com.bratevel.shoutulib.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer extends Dispatcher {

    /** Answers one request. */
    public interface Handler {
        MockResponse handle(RecordedRequest request);
    }

    private static final String ODATA = "/odata/";
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Map<String, Handler> routes = new HashMap<>();
    /** The users (users.json, and those register adds): username, password and the log-in data. */
    private final JsonArray users = data("users.json").getAsJsonArray();
    /** Favourites by token: the rows the favourites list answers (type, res_id, title, pub_time). */
    private final Map<String, List<JsonObject>> favourites = new HashMap<>();
    /** The shelf (cloud) by token: ODataBaseBean records. Footprints by token: resId, type, title, createTime. */
    private final Map<String, List<JsonObject>> shelves = new HashMap<>();
    private final Map<String, List<JsonObject>> footprints = new HashMap<>();
    /** The count of feedback pictures uploaded. */
    private int uploads;

    private StandInServer() {
        route("/app/login", this::login);
        route("/app/register", this::register);
        // Several report endpoints (loginlog, suggestion/add, install, start, zybrowse/add,
        // zybrowselog/add, accesslog) always answer success and keep nothing.
        route("/app/user/loginlog", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/app/findpassword", this::findPassword);
        route("/app/user/bind", this::bind);
        route("/app/user/updatepassword", this::updatePassword);
        route("/app/user/favorite/add", this::addFavourite);
        route("/app/user/favorite/isstate", this::isFavourite);
        route("/app/user/favorite/delete", this::deleteFavourite);
        route("/app/user/favorite/list", this::listFavourites);
        route("/app/opac/details", this::opacDetails);
        route("/app/opac/books", SearchRoutes::opacBooks);
        route("/app/information/list", SearchRoutes::informationList);
        route("/app/information/count", SearchRoutes::informationCount);
        route("/app/readerguide/getreaderguide", this::readerGuideDetail);
        file("/app/news/getchannel", "news_channels.json");
        file("/app/notice/getchannel", "notice_channels.json");
        route("/app/news/list", this::channelList);
        route("/app/notice/list", this::channelList);
        route("/app/user/sysmessage/count", this::messageCount);
        route("/app/advert/list", request -> json(read("advert_list.json").replace("{base}", base(request))));
        route("/app/advert/image", this::advertImage);
        route("/app/user/cloud/add", this::addToShelf);
        route("/app/user/cloud/delete", this::removeFromShelf);
        route("/app/user/cloud/list", this::listShelf);
        route("/app/user/cloud/issynchro", this::isOnShelf);
        route("/app/user/footprint/add", this::addFootprint);
        route("/app/user/footprint/list", request -> list(byToken(footprints, request), request));
        route("/app/user/footprint/deleteAll", this::clearFootprints);
        route("/app/user/sysmessage/list", this::messages);
        file("/app/question/list", "question_list.json");
        file("/app/otherapp/list", "otherapp_list.json");
        route("/app/user/uploadAppImage", this::uploadImage);
        route("/app/user/suggestion/add", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/apkupdate/clcnapp.xml", request -> json(read("clcnapp.xml").replace("{base}", base(request))));
        // The update download is the three bytes "apk", not a package.
        route("/apkupdate/shoutu.apk", request -> new MockResponse().setBody("apk"));
        route("/cnki/paper.pdf", PaperRoutes::paper);
        route("/ftpuser/flybook/", EpubRoutes::flyBook);
        // The consultation page is fixed text that only greets the username parameter; messages
        // are not taken or answered.
        route("/app/chathtml", request -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h3>在线咨询</h3><p>" + param(request, "username") + "，您好，请留言，馆员会尽快答复。</p></body></html>"));
        route("/app/install", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/app/start", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/app/news/newpublish", this::newestNews);
        route("/app/activity/list", this::activities);
        file("/app/readerguide/homelist", "readerguide_home.json");
        route("/app/user/borrowcount", request -> borrowCount(request, "borrowlist"));
        route("/app/user/historycount", request -> borrowCount(request, "historylist"));
        route("/app/user/zybrowse/list", this::readingHistory);
        route("/app/zhangyue/getchapters", ResourceRoutes::zhangyueChapters);
        route("/app/zhangyue/getcommonchaptersurl", ResourceRoutes::zhangyueMp3Chapters);
        route("/app/yuntu/getchapters", ResourceRoutes::yuntuChapters);
        route("/app/sync/catalogue", ResourceRoutes::kukeCatalogue);
        route("/app/video/address", ResourceRoutes::kukeVideoAddress);
        route("/app/track/address", ResourceRoutes::kukeTrackAddress);
        route("/app/zhangyue/getAudioUrl", ResourceRoutes.audioAddress("zhangyue"));
        route("/app/yuntu/getAudioUrl", ResourceRoutes.audioAddress("yuntu"));
        route("/app/audio/", ResourceRoutes::audio);
        route("/app/zhangyue/read", ResourceRoutes.chapterPage("zhangyue_chapters.json"));
        route("/app/longyuan/read", ResourceRoutes.chapterPage("longyuan_articles.json"));
        route("/app/dulan/read", ResourceRoutes.chapterPage("dulan_issues.json"));
        route("/app/longyuan/issues", ResourceRoutes::longyuanIssues);
        route("/app/longyuan/articles", ResourceRoutes::longyuanArticles);
        route("/app/dulan/magazinelist", DulanRoutes::magazineList);
        route("/app/dulan/articlelist", DulanRoutes::articleList);
        route("/app/activity/getdetails", ResourceRoutes::activityDetail);
        route("/app/user/zybrowse/add", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/app/user/zybrowselog/add", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/app/user/accesslog", request -> json("{\"code\":\"200\",\"success\":true}"));
        route("/app/news/getdetails", this::newsDetail);
        route("/app/notice/getdetails", this::newsDetail);
        route("/app/readerguide/list", this::readerGuideList);
        route("/app/user/borrowlist", request -> loans(request, "borrowlist"));
        route("/app/user/historylist", request -> loans(request, "historylist"));
    }

    /**
     * Starts the server once per JVM (on 127.0.0.1, a free port) and points the settings
     * shoutulib.server, shoutulib.music and shoutulib.odata at it; returns its base address. It must
     * run before anything reads ServerUrl or Odata (their addresses are read once).
     */
    public static synchronized String start() {
        String running = System.getProperty("shoutulib.server");
        if (running != null && running.startsWith("http://127.0.0.1:")) {
            return running;
        }
        LOG.setLevel(Level.WARNING); // not a line per request
        try {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new StandInServer());
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String base = "http://127.0.0.1:" + server.getPort() + "/";
            System.setProperty("shoutulib.server", base);
            System.setProperty("shoutulib.music", base);
            System.setProperty("shoutulib.odata", base + ODATA.substring(1));
            return base;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers path with handler; a path ending in "/" answers for every file directly in that folder. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers path with the data file as it is. */
    public void file(String path, final String dataFile) {
        route(path, request -> json(read(dataFile)));
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith(ODATA)) {
            return odata(request.getRequestUrl());
        }
        // A path with no exact route falls back to the route of its folder; for example,
        // /app/audio/kuke-5.wav has no route of its own, so it uses the route of /app/audio/.
        Handler handler = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
        return handler == null ? new MockResponse().setResponseCode(404) : handler.handle(request);
    }

    // ---- log-in, register ----

    private MockResponse login(RecordedRequest request) {
        JsonObject user = user(param(request, "username"));
        if (user == null || !user.get("password").getAsString().equals(param(request, "password"))) {
            return json("{\"code\":\"1001\",\"data\":{\"message\":\"用户名或密码错误\"}}");
        }
        return json("{\"code\":\"200\",\"data\":" + user.get("data") + "}");
    }

    private MockResponse register(RecordedRequest request) {
        String phone = param(request, "phone");
        if (user(phone) != null) {
            return json("{\"code\":\"1002\",\"data\":{\"message\":\"该手机号已注册\"}}");
        }
        JsonObject data = new JsonObject();
        // A new account's token is always "token-" followed by the phone, and the account starts
        // as type "02", unbound.
        data.addProperty("token", "token-" + phone);
        data.addProperty("userType", "02");
        data.addProperty("bindType", "0");
        data.addProperty("name", phone);
        data.addProperty("mobile", phone);
        JsonObject user = new JsonObject();
        user.addProperty("username", phone);
        user.addProperty("password", param(request, "password"));
        user.add("data", data);
        // Registered users and changed passwords are kept only in this server's memory, so they
        // last until the JVM ends.
        users.add(user);
        return json("{\"code\":\"200\",\"success\":true}");
    }

    /** A new password for the card (phone) whose ID number (idcard) is the user's cardno. */
    private MockResponse findPassword(RecordedRequest request) {
        JsonObject user = user(param(request, "phone"));
        if (user == null || !user.getAsJsonObject("data").has("cardno")
                || !user.getAsJsonObject("data").get("cardno").getAsString().equals(param(request, "idcard"))) {
            return json("{\"code\":\"1003\",\"message\":\"读者卡号与身份证号不符\"}");
        }
        user.addProperty("password", param(request, "password"));
        return json("{\"code\":\"200\",\"success\":true}");
    }

    /** Binds the card (username, password) to the user of the token: it takes the card's data. */
    private MockResponse bind(RecordedRequest request) {
        JsonObject card = user(param(request, "username"));
        JsonObject account = userOfToken(request.getHeader("token"));
        if (card == null || account == null || !card.get("password").getAsString().equals(param(request, "password"))) {
            return json("{\"code\":\"1004\",\"data\":{\"message\":\"读者证号或密码错误\"}}");
        }
        JsonObject data = account.getAsJsonObject("data");
        for (Map.Entry<String, JsonElement> entry : card.getAsJsonObject("data").entrySet()) {
            if (!"token".equals(entry.getKey()) && !"mobile".equals(entry.getKey())) {
                data.add(entry.getKey(), entry.getValue());
            }
        }
        data.addProperty("bindType", "1");
        return json("{\"code\":\"200\",\"success\":true}");
    }

    /** newpassword for the user of the token (type "1": the account phone) whose password is oldpassword. */
    private MockResponse updatePassword(RecordedRequest request) {
        // With type "1" the account is found by its phone alone, and the token header is not
        // consulted.
        JsonObject user = "1".equals(param(request, "type")) ? user(param(request, "phone"))
                : userOfToken(request.getHeader("token"));
        if (user == null || !user.get("password").getAsString().equals(param(request, "oldpassword"))) {
            return json("{\"code\":\"1005\",\"success\":false}");
        }
        user.addProperty("password", param(request, "newpassword"));
        return json("{\"code\":\"200\",\"success\":true}");
    }

    private JsonObject userOfToken(String token) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().getAsJsonObject("data").get("token").getAsString().equals(token)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String username) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- favourites (per token) ----

    private MockResponse addFavourite(RecordedRequest request) {
        List<JsonObject> list = favourites(request);
        if (find(list, request) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("type", param(request, "type"));
            row.addProperty("res_id", param(request, "detailid"));
            row.addProperty("title", param(request, "title"));
            row.addProperty("pub_time", param(request, "publishtime"));
            list.add(0, row);
        }
        return json("{\"code\":\"200\",\"success\":true}");
    }

    private MockResponse isFavourite(RecordedRequest request) {
        boolean state = find(favourites(request), request) != null;
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"state\":" + state + "}}");
    }

    private MockResponse deleteFavourite(RecordedRequest request) {
        List<JsonObject> list = favourites(request);
        list.remove(find(list, request));
        return json("{\"code\":\"200\",\"success\":true}");
    }

    private MockResponse listFavourites(RecordedRequest request) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : favourites(request)) {
            if (row.get("type").getAsString().equals(param(request, "type"))) {
                rows.add(row);
            }
        }
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + page(rows, request) + "}");
    }

    private List<JsonObject> favourites(RecordedRequest request) {
        // There is no log-in check: a request without a token header gets the list stored under
        // the key "null", which all such requests share.
        return favourites.computeIfAbsent(String.valueOf(request.getHeader("token")), token -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> list, RecordedRequest request) {
        for (JsonObject row : list) {
            if (row.get("type").getAsString().equals(param(request, "type"))
                    && row.get("res_id").getAsString().equals(param(request, "detailid"))) {
                return row;
            }
        }
        return null;
    }

    // ---- catalogue holdings, reader guide ----

    /** The holdings of one record (opac_details.json by ilsapiid); loc "clcn" keeps 首都图书馆's own. */
    private MockResponse opacDetails(RecordedRequest request) {
        JsonElement rows = data("opac_details.json").getAsJsonObject().get(param(request, "ilsapiid"));
        JsonArray holdings = new JsonArray();
        for (JsonElement row : rows == null ? new JsonArray() : rows.getAsJsonArray()) {
            if (!"clcn".equals(param(request, "loc"))
                    || "首都图书馆".equals(row.getAsJsonObject().get("library").getAsString())) {
                holdings.add(row);
            }
        }
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + holdings + "}");
    }

    /** One entry of readerguide_details.json by id (title and HTML content). */
    private MockResponse readerGuideDetail(RecordedRequest request) {
        return entry(data("readerguide_details.json").getAsJsonObject().get(param(request, "id")));
    }

    /** The entries under "pid" of the reader guide (readerguide_list.json; "0" is the root). */
    private MockResponse readerGuideList(RecordedRequest request) {
        JsonElement rows = data("readerguide_list.json").getAsJsonObject().get(param(request, "pid"));
        return list(rows == null ? new ArrayList<>() : asList(rows.getAsJsonArray()), request);
    }

    /** A news item or notice by id: news_details.json under "news" or "notice", as the path names. */
    private MockResponse newsDetail(RecordedRequest request) {
        String kind = request.getRequestUrl().pathSegments().get(1);
        return entry(data("news_details.json").getAsJsonObject().getAsJsonObject(kind).get(param(request, "id")));
    }

    private static MockResponse entry(JsonElement entry) {
        return json(entry == null ? "{\"code\":\"1001\",\"success\":false}"
                : "{\"code\":\"200\",\"success\":true,\"data\":" + entry + "}");
    }

    /** The news or notices of the channel "id" (news_notice.json), a page of them. */
    private MockResponse channelList(RecordedRequest request) {
        JsonElement rows = data("news_notice.json").getAsJsonObject().get(param(request, "id"));
        JsonArray page = page(rows == null ? new JsonArray() : rows.getAsJsonArray(), request);
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + page + "}");
    }

    // ---- the shelf (cloud), footprints, messages, feedback (per token where the user's own) ----

    /** Adds the record (id, orgCreator, title, cover, creator) to the front of the shelf, once. */
    private MockResponse addToShelf(RecordedRequest request) {
        List<JsonObject> shelf = byToken(shelves, request);
        if (onShelf(shelf, request) == null) {
            JsonObject row = new JsonObject();
            for (String name : new String[]{"id", "title", "cover", "creator"}) {
                row.addProperty(name, param(request, name));
            }
            row.addProperty("orgCreator", Integer.parseInt(param(request, "orgCreator")));
            shelf.add(0, row);
        }
        return json("{\"code\":\"200\",\"success\":true}");
    }

    private MockResponse removeFromShelf(RecordedRequest request) {
        List<JsonObject> shelf = byToken(shelves, request);
        return json("{\"code\":\"200\",\"success\":" + shelf.remove(onShelf(shelf, request)) + "}");
    }

    private MockResponse listShelf(RecordedRequest request) {
        return list(byToken(shelves, request), request);
    }

    private MockResponse isOnShelf(RecordedRequest request) {
        boolean synchro = onShelf(byToken(shelves, request), request) != null;
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"synchro\":" + synchro + "}}");
    }

    private static JsonObject onShelf(List<JsonObject> shelf, RecordedRequest request) {
        for (JsonObject row : shelf) {
            if (row.get("id").getAsString().equals(param(request, "id"))
                    && row.get("orgCreator").getAsString().equals(param(request, "orgCreator"))) {
                return row;
            }
        }
        return null;
    }

    /** A visit (type, detailid, title): the resource moves to the front with the time of now. */
    private MockResponse addFootprint(RecordedRequest request) {
        List<JsonObject> rows = byToken(footprints, request);
        rows.removeIf(row -> row.get("resId").getAsString().equals(param(request, "detailid"))
                && row.get("type").getAsString().equals(param(request, "type")));
        JsonObject row = new JsonObject();
        row.addProperty("resId", param(request, "detailid"));
        row.addProperty("type", param(request, "type"));
        row.addProperty("title", param(request, "title"));
        // The date is taken from this machine's clock at the time of the request.
        row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        rows.add(0, row);
        return json("{\"code\":\"200\",\"success\":true}");
    }

    private MockResponse clearFootprints(RecordedRequest request) {
        byToken(footprints, request).clear();
        return json("{\"code\":\"200\",\"success\":true}");
    }

    /** The system messages of one type (sysmessage_list.json: 1 notices, 2 due dates, 3 fines), a page. */
    private MockResponse messages(RecordedRequest request) {
        JsonElement rows = data("sysmessage_list.json").getAsJsonObject().get(param(request, "type"));
        return list(rows == null ? new ArrayList<>() : asList(rows.getAsJsonArray()), request);
    }

    /** How many system messages there are, all types together (sysmessage_list.json). */
    private MockResponse messageCount(RecordedRequest request) {
        int total = 0;
        for (Map.Entry<String, JsonElement> type : data("sysmessage_list.json").getAsJsonObject().entrySet()) {
            total += type.getValue().getAsJsonArray().size();
        }
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"total\":" + total + "}}");
    }

    /** The picture of the advert "id": a small PNG of one colour, another for each advert. */
    private MockResponse advertImage(RecordedRequest request) {
        // The picture is generated, not stored: id 1 gives hue 0.3 and id 2 gives hue 0.6, each
        // drawn at saturation and brightness 0.8.
        int rgb = Color.getHSBColor(Integer.parseInt(param(request, "id")) * 0.3f, 0.8f, 0.8f).getRGB();
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(64, 32, rgb)));
    }

    /** A feedback picture (the request body): its address on the server. */
    private MockResponse uploadImage(RecordedRequest request) {
        // The request body is never read or kept. The address only carries the running count of
        // uploads, and no route answers /ftpuser/suggestion/, so fetching it gets 404.
        String url = base(request) + "ftpuser/suggestion/" + (++uploads) + ".jpg";
        return json("{\"code\":\"200\",\"success\":true,\"data\":\"" + url + "\"}");
    }

    private static List<JsonObject> byToken(Map<String, List<JsonObject>> store, RecordedRequest request) {
        return store.computeIfAbsent(String.valueOf(request.getHeader("token")), token -> new ArrayList<>());
    }

    private static List<JsonObject> asList(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(row -> list.add(row.getAsJsonObject()));
        return list;
    }

    /** The page of rows the request asks for, as a list answer. */
    private static MockResponse list(List<JsonObject> rows, RecordedRequest request) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return json("{\"code\":\"200\",\"success\":true,\"data\":" + page(all, request) + "}");
    }

    /** This server's own address, as the app reaches it (its Host header: the request URL says localhost). */
    static String base(RecordedRequest request) {
        return "http://" + request.getHeader("Host") + "/";
    }

    // ---- the start: news ticker, activities, borrowing counts, reading history ----

    /** The news of every channel (news_notice.json rows of type "1"), the newest first. */
    private MockResponse newestNews(RecordedRequest request) {
        List<JsonObject> news = new ArrayList<>();
        for (Map.Entry<String, JsonElement> channel : data("news_notice.json").getAsJsonObject().entrySet()) {
            for (JsonObject row : asList(channel.getValue().getAsJsonArray())) {
                if ("1".equals(row.get("type").getAsString())) {
                    news.add(row);
                }
            }
        }
        news.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return list(news, request);
    }

    /** A page of activity_list.json as {data: {data: [...], total}}; startTime (yyyy-MM-dd) keeps that day's. */
    private MockResponse activities(RecordedRequest request) {
        String day = param(request, "startTime");
        JsonArray rows = new JsonArray();
        for (JsonElement row : data("activity_list.json").getAsJsonArray()) {
            if (day == null || row.getAsJsonObject().get("start_time").getAsString().startsWith(day)) {
                rows.add(row);
            }
        }
        return json("{\"code\":\"200\",\"success\":true,\"data\":{\"total\":" + rows.size()
                + ",\"data\":" + page(rows, request) + "}}");
    }

    /** How many loans the card user ("01") of the token has in list (borrowlist, historylist). */
    private MockResponse borrowCount(RecordedRequest request, String list) {
        JsonArray loans = cardLoans(request, list);
        return loans == null ? notACard()
                : json("{\"code\":\"200\",\"success\":true,\"data\":{\"total\":" + loans.size() + "}}");
    }

    /** The loans (borrow_lists.json by username: borrowlist, historylist) of the card user ("01") of the token. */
    private MockResponse loans(RecordedRequest request, String list) {
        JsonArray loans = cardLoans(request, list);
        return loans == null ? notACard() : list(asList(loans), request);
    }

    /** The card user's list of borrow_lists.json (empty when the file has none); null when the token is no card user's. */
    private JsonArray cardLoans(RecordedRequest request, String list) {
        JsonObject user = userOfToken(request.getHeader("token"));
        if (user == null || !"01".equals(user.getAsJsonObject("data").get("userType").getAsString())) {
            return null;
        }
        JsonElement lists = data("borrow_lists.json").getAsJsonObject().get(user.get("username").getAsString());
        // A card user who has no entry in the file gets an empty list, not an error.
        return lists == null ? new JsonArray() : lists.getAsJsonObject().getAsJsonArray(list);
    }

    private static MockResponse notACard() {
        return json("{\"code\":\"1006\",\"success\":false,\"message\":\"请先绑定读者卡\"}");
    }

    /** The resources the user of the token read (zybrowse_list.json by username), a page; refused without a log-in. */
    private MockResponse readingHistory(RecordedRequest request) {
        JsonObject user = userOfToken(request.getHeader("token"));
        if (user == null) {
            return json("{\"code\":\"1005\",\"success\":false,\"message\":\"请先登录\"}");
        }
        JsonElement rows = data("zybrowse_list.json").getAsJsonObject().get(user.get("username").getAsString());
        return list(rows == null ? new ArrayList<>() : asList(rows.getAsJsonArray()), request);
    }

    // ---- OData ----

    /** /odata/{entity set}: the records of odata/{ENTITY SET}.json (any case: the search's tabs ask for "shoutu"), see ODataQuery. */
    private MockResponse odata(HttpUrl url) {
        // The name of the entity set is upper-cased, so a request for "shoutu" reads
        // odata/SHOUTU.json.
        String set = url.pathSegments().get(url.pathSize() - 1).toUpperCase(Locale.ROOT);
        if (ODataQuery.class.getClassLoader().getResource("standin/odata/" + set + ".json") == null) {
            return new MockResponse().setResponseCode(404);
        }
        return json(new ODataQuery(url).answer(data("odata/" + set + ".json").getAsJsonArray()).toString());
    }

    // ---- helpers ----

    /** The page the request's start (from 1) and length ask for; all rows without them. */
    static JsonArray page(JsonArray rows, RecordedRequest request) {
        String start = param(request, "start");
        String length = param(request, "length");
        if (start == null || length == null) {
            return rows;
        }
        int size = Integer.parseInt(length);
        JsonArray page = new JsonArray();
        // For example, start=2 and length=10 give rows 10 to 19; a start past the end gives an
        // empty page.
        for (int i = (Integer.parseInt(start) - 1) * size; i < rows.size() && page.size() < size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** A PNG of width x height pixels, all of the colour rgb. */
    static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static String param(RecordedRequest request, String name) {
        return request.getRequestUrl().queryParameter(name);
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    static JsonElement data(String name) {
        return JsonParser.parseString(read(name));
    }

    static String read(String name) {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/" + name);
        if (in == null) {
            throw new IllegalArgumentException("no data file standin/" + name);
        }
        try (Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
