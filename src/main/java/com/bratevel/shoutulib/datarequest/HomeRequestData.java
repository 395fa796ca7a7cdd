/*
 * Builds each request's query by plain concatenation onto a ServerUrl constant, then hands it with
 * the caller's callback to one shared GET helper, so only the address differs between requests.
 * Paged lists share one helper for the paging pair, and the client logs share one for the device
 * and version parameters. Every method is static and keeps no state; parsing the answer is left to
 * the callback. The picture upload alone posts a file instead.
 */
package com.bratevel.shoutulib.datarequest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;

/**
 * The requests of the home, news, notices, activities, catalogue, borrowing, favourites, footprints,
 * messages, reader guide and feedback screens. Each one is a GET on OkHttpUtil3 (so it carries the
 * common sign, timestamp and token headers) of the ServerUrl address its name matches; paged lists
 * send the page number as start (from 1) and the page size as length. The answer string goes to the
 * caller's callback on the main thread.
 */
public class HomeRequestData {

    /**
     * The single path every GET here goes through; changing how they are sent means changing only
     * this method.
     */
    private static void get(String url, OkHttpUtil3.MyOkHttpCallBack callBack) {
        OkHttpUtil3.getInstance().get(url, callBack);
    }

    /**
     * Returns the paging pair without a leading separator, so callers add the "&" themselves:
     * page(2, 10) gives "start=2&length=10".
     */
    private static String page(int currentPage, int evlength) {
        return "start=" + currentPage + "&length=" + evlength;
    }

    /**
     * The device and app version, as the install, start and login logs send them.
     */
    static String clientParams(Context context) {
        // Kept as the default when the lookup below fails.
        String version = "";
        try {
            // versionName of the running app's own package; flags 0, as no extra package data is
            // needed.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed; the log still goes out, with version= and no value.
            e.printStackTrace();
        }
        // Build.MODEL and Build.PRODUCT are joined with no separator into one client value. The
        // fragment starts with client= directly, with no leading separator, so it is appended
        // straight after INSTALL or START.
        return "client=" + Build.MODEL + Build.PRODUCT + "&clientid=" + GeneralUtil.GetSerialNumber(context)
                + "&clientos=android&version=" + version;
    }

    // ---- 日志 ----
    public static void sendInstallLog0(Context context, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.INSTALL + clientParams(context), callBack);
    }

    /**
     * An update is logged as an install of the new version.
     */
    public static void sendUpdateLog0(Context context, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.INSTALL + clientParams(context), callBack);
    }

    /**
     * The same client parameters as the install log, sent to START instead.
     */
    public static void sendStartLog0(Context context, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.START + clientParams(context), callBack);
    }

    /**
     * The caller builds the whole accesslog address.
     */
    public static void sendAccessLog0(String url, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(url, callBack);
    }

    // ---- 新闻、公告 ----
    public static void getHomeNewsLooper(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NEWS_LISTLOOPER, callBack);
    }

    public static void getHomeNoticeLooper(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NOTICE_LISTLOOPER, callBack);
    }

    public static void getNewsChannel(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NEWS_TITLEURL, callBack);
    }

    public static void getNoticeChannel(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NOTICE_TITLEURL, callBack);
    }

    /**
     * Parameters go in as kind, id, then the paging pair; kind and id are appended as given,
     * without URL encoding.
     */
    public static void getHomeNewsList(String kind, int currentPage, int evlength, String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NEWS_LISTURL + "kind=" + kind + "&id=" + id + "&" + page(currentPage, evlength), callBack);
    }

    /**
     * Same layout as the news list, without kind.
     */
    public static void getHomeNoticeList(int currentPage, int evlength, String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NOTICE_LISTURL + "id=" + id + "&" + page(currentPage, evlength), callBack);
    }

    /**
     * questurl is "news" or "notice": the NEWSDETAIL or NOTICEDETAIL address.
     */
    public static void getNewsDetailData(String id, String questurl, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.BASEURL + "/" + questurl + "/getdetails?id=" + id, callBack);
    }

    /**
     * The search text follows NEWSSEARCH_LISTURL directly, with no name of its own and unencoded,
     * and the paging pair comes after it.
     */
    public static void getHomeNewsSearch(String content, int currentPage, int evlength, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NEWSSEARCH_LISTURL + content + "&" + page(currentPage, evlength), callBack);
    }

    /**
     * Same text as getHomeNewsSearch, but with no paging.
     */
    public static void getHomeNewsSearchCount(String content, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NEWSSEARCHCOUNT_LISTURL + content, callBack);
    }

    // ---- 活动 ----
    public static void getHomeActiveList(int currentPage, int evlength, String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.TESEACTIVE_LISTURL + "id=" + id + "&" + page(currentPage, evlength), callBack);
    }

    /**
     * sj follows TESEACTIVEDATE_LISTURL1 directly, in whatever format the caller passes.
     */
    public static void getActiveListForDate(String sj, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.TESEACTIVEDATE_LISTURL1 + sj, callBack);
    }

    /**
     * The activity detail, at the address the news and notice details have.
     */
    public static void getHomeActiveDetail(String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.BASEURL + "/activity/getdetails?id=" + id, callBack);
    }

    // ---- 馆藏 ----
    public static void getGuancangSearch(String content, String type, int currentPage, int evlength, String facettype,
                                         String year, String loc, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.GUANCANGSEARCH_LISTURL + Uri.encode(content) + "&type=" + type + "&" + page(currentPage, evlength)
                + "&facettype=" + facettype + "&year=" + year + "&loc=" + loc, callBack);
    }

    /**
     * ilsapiid follows Guancangplace directly, and loc is added as a named parameter.
     */
    public static void getGuancangPlace(String ilsapiid, String loc, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.Guancangplace + ilsapiid + "&loc=" + loc, callBack);
    }

    // ---- 借阅 ----
    public static void getNowBorrow(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NOWBORROW, callBack);
    }

    public static void getHisBorrow(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.HISBORROW, callBack);
    }

    public static void getNowBorrowList(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.NOWBORROWLIST, callBack);
    }

    public static void getHisBorrowList(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.HISBORROWLIST, callBack);
    }

    // ---- 收藏 ----
    public static void getIsCollect(String type, String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.ISCOLLECT + "type=" + type + "&detailid=" + id, callBack);
    }

    /**
     * Only the title passes through Uri.encode; type, id and publishtime go in as given.
     */
    public static void PutCollect(String type, String id, String publishtime, String title, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.GRTCOLLECT + "type=" + type + "&detailid=" + id + "&publishtime=" + publishtime + "&title=" + Uri.encode(title), callBack);
    }

    /**
     * Names the favourite by the same type and detailid pair that getIsCollect and PutCollect
     * send.
     */
    public static void deleteCollect(String type, String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.DELETECOLLECT + "type=" + type + "&detailid=" + id, callBack);
    }

    /**
     * type follows COLLECTLIST directly, then the paging pair.
     */
    public static void getCollectList(String type, int currentPage, int evlength, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.COLLECTLIST + type + "&" + page(currentPage, evlength), callBack);
    }

    // ---- 足迹 ----
    public static void putTrack(String type, String id, String title, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.PUTTRACK + type + "&detailid=" + id + "&title=" + Uri.encode(title), callBack);
    }

    /**
     * The paging pair is the only parameter and follows TRACK_LISTURL directly.
     */
    public static void getTrackList(int currentPage, int evlength, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.TRACK_LISTURL + page(currentPage, evlength), callBack);
    }

    public static void deleteTrackList(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.TRACK_DELETEURL, callBack);
    }

    // ---- 消息 ----
    public static void getMessageData(String type, int currentPage, int evlength, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.GETMESSGAELIST_ROOTURL + type + "&" + page(currentPage, evlength), callBack);
    }

    public static void getMessageCount(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.MSGCOUNT_ROOTURL, callBack);
    }

    // ---- 读者指南 ----
    public static void getReaderGuide(String pid, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.READERGUIDE_ROOTURL + pid, callBack);
    }

    public static void getReaderGuideDetail(String id, OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.READERGUIDEDetail_ROOTURL + id, callBack);
    }

    public static void getHomeReaderGuide(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.HomeREADERGUIDE_ROOTURL, callBack);
    }

    // ---- 反馈、常见问题 ----
    public static void getCommontList(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.GETCOMMONQAPPLIST, callBack);
    }

    /**
     * type is written in decimal by string concatenation. Every other value, including the free
     * text in content, is appended as given, without encoding.
     */
    public static void pushSuggestion(int type, String content, String qq, String email, String phone, String picUrl,
                                      OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.GETADDSUGGESTION + "type=" + type + "&content=" + content + "&qq=" + qq + "&email=" + email
                + "&phone=" + phone + "&picurl=" + picUrl, callBack);
    }

    /**
     * Posts the picture file itself; the answer's data is the picture's address.
     */
    public static void uploadPic(String path, MyHandler handler) {
        // The only POST here, and it reports to a MyHandler rather than a MyOkHttpCallBack; the
        // path is wrapped in a File as given.
        OkHttpUtil3.getInstance().post(ServerUrl.GETADDSUGGESTIONFILE, new File(path), handler);
    }

    // ---- 合作客户端 ----
    public static void getOtherApp(OkHttpUtil3.MyOkHttpCallBack callBack) {
        get(ServerUrl.OTHERAPP_ROOTURL, callBack);
    }
}
