/*
 * Routes a resource record to the screen that shows it. Every record entry point ends in open,
 * which resolves the source key through getKey and then tries, in this order, the CNKI download
 * path, the popular-science video path (fetching the full record over OData when only id and code
 * are known), a dedicated screen from SCREENS, and BookInfoActivity for any key OrgUtils knows.
 * Chapter entry points skip this routing and build the AudioPlayActivity or WebViewActivity intent
 * directly. The FlyBook entry downloads the EPUB on OkHttp's thread and opens it back on the main
 * thread.
 */
package com.bratevel.shoutulib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bratevel.shoutulib.activity.AudioPlayActivity;
import com.bratevel.shoutulib.activity.BjgsDetailActivity;
import com.bratevel.shoutulib.activity.BookInfoActivity;
import com.bratevel.shoutulib.activity.KukeVideoDetailActivity;
import com.bratevel.shoutulib.activity.StVRDetailActivity;
import com.bratevel.shoutulib.activity.WebViewActivity;
import com.bratevel.shoutulib.activity.WebXDFViewActivity;
import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.odata.FlyBook;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr;
import com.bratevel.shoutulib.bean.odata.XinDongfang;
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.odata.ZhangYueMp3Book;
import com.bratevel.shoutulib.bean.odata.ZhiShiShijie;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.EnumDb;
import com.bratevel.shoutulib.bean.org.InterChapter;
import com.bratevel.shoutulib.bean.org.OrgUtils;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.ranges.RangersUp;
import com.bratevel.shoutulib.url.ServerUrl;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.drarorel.mylibrary.cnki.DownloadBooks;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens, reads or plays a resource by its source. A record opens the screen of its source: the
 * lecture, Kuke video, VR and picture-book screens, the popular-science video as a web page, a
 * downloaded academic paper in the CAJ reader, and every source registered in OrgUtils in
 * BookInfoActivity (its chapter list). A record of the source's own class goes under its class
 * name; a plain record (search of all sources, history, shelf, a scanned code) carries only "id" and
 * "OrgCreator", and the screen fetches it. A chapter plays in AudioPlayActivity or opens as a web
 * page; a FlyBook is read as an EPUB.
 */
public class ToReadActivityUtils {

    /** orgCreator of the FlyBook (空中阅读者) records, which EnumDb does not list. */
    private static final int FLYBOOK = 13;

    /** The sources with a detail screen of their own, by key. */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        // Keys are simple class names, the same strings getKey returns, so a renamed bean class
        // changes both sides together; XinDongfang goes to its own web screen rather than the book
        // screen.
        SCREENS.put(Bjgs.class.getSimpleName(), BjgsDetailActivity.class);
        SCREENS.put(Kuke_Video.class.getSimpleName(), KukeVideoDetailActivity.class);
        SCREENS.put(Shoutu_Video_Vr.class.getSimpleName(), StVRDetailActivity.class);
        SCREENS.put(XinDongfang.class.getSimpleName(), WebXDFViewActivity.class);
    }

    /**
     * Plain open with no extra data: the empty Intent is only the base that open copies.
     */
    public static void gotoAcitivty(Context context, ODataBaseBean bean) {
        open(context, bean, new Intent());
    }

    /**
     * Opens the record from a section of a page and reports the click under the page, module and
     * tab names (the module and tab also go to the screen as MOUDLENAME and TABNAME).
     */
    public static void gotoAcitivty(Context context, ODataBaseBean bean, String pageName, String moudleName, String tabName) {
        // These extras reach the screen because open builds its intent as a copy of this one.
        Intent extras = new Intent();
        extras.putExtra("MOUDLENAME", moudleName);
        extras.putExtra("TABNAME", tabName);
        open(context, bean, extras);
        // Runs after open returns, including when open finds no screen and only logs, so a click
        // on an unknown source is still reported.
        RangersUp.sendBooksClickData(pageName, moudleName, tabName, bean.id, bean.title, bean.getOrgCreaterName(), bean.getZhOrgCreaterName());
    }

    /**
     * One issue of a magazine: its detail page lists the issue's articles (JOURNALYEARINFO).
     */
    public static void gotoAcitivty(Context context, ODataBaseBean magazine, Serializable issue) {
        Intent extras = new Intent();
        // The issue travels as a Serializable intent extra; the screen is still chosen by open
        // from the magazine record.
        extras.putExtra("JOURNALYEARINFO", issue);
        open(context, magazine, extras);
    }

    /**
     * A scanned resource: its id, its source's orgCreator code and, for CNKI, its database.
     */
    public static void gotoAcitivty(Context context, String id, int orgCreator, String cnkiDb) {
        // A plain ODataBaseBean makes getKey resolve the source from orgCreator alone, e.g. code
        // 13 gives the FlyBook key.
        ODataBaseBean bean = new ODataBaseBean(orgCreator);
        bean.id = id;
        bean.orgCreator = orgCreator;
        bean.TableName = cnkiDb;
        gotoAcitivty(context, bean);
    }

    /**
     * A chapter of a book without the book's chapter list: an audio book's chapter plays alone, a
     * text chapter opens as a web page.
     */
    public static void gotoAcitivty(Context context, InterChapter chapter, ODataBaseBean book) {
        // An audio book's lone chapter goes to the player with a list holding only that chapter.
        if (book instanceof ZhangYueMp3Book) {
            List<InterChapter> chapters = new ArrayList<>();
            chapters.add(chapter);
            gotoAcitivty(context, chapter, book, chapters);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", chapter.getChapterName());
        // Example: a YunTu book with id 5 and chapter 9 gives BASEURL/yuntu/read?id=5&chapterid=9,
        // the key lower-cased.
        intent.putExtra("url", ServerUrl.BASEURL + "/" + getKey(book).toLowerCase() + "/read?id=" + book.id
                + "&chapterid=" + chapter.getChapterId());
        context.startActivity(intent);
    }

    /**
     * A track or chapter of an audio book or album, played among the given chapters. The player
     * asks the source's server for each chapter's address: a Kuke track by its id, a YunTu or
     * ZhangYue chapter by its book's id and its own.
     */
    public static void gotoAcitivty(Context context, InterChapter chapter, ODataBaseBean book, List<? extends InterChapter> chapters) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        // YunTu and ZhangYue share one server pattern keyed by book id; any other book falls back
        // to the Kuke track endpoint.
        String source = book instanceof YunTu ? "yuntu" : book instanceof ZhangYueMp3Book ? "zhangyue" : null;
        // The address ends just before the chapter or track id, e.g. a ZhangYue book 7 gives
        // BASEURL/zhangyue/getAudioUrl?bookId=7&chapterId= and Kuke gives the Kuke URL ending in
        // ?trackId=.
        intent.putExtra("address", source == null ? ServerUrl.KUKEGETKUKEMUSRCURL + "?trackId="
                : ServerUrl.BASEURL + "/" + source + "/getAudioUrl?bookId=" + book.id + "&chapterId=");
        intent.putExtra("id", chapter);
        // The ArrayList copy gives putExtra a Serializable list whatever list type the caller
        // passed.
        intent.putExtra("listIds", new ArrayList<InterChapter>(chapters));
        intent.putExtra("title", book.title);
        intent.putExtra("cover", book.getCover());
        context.startActivity(intent);
    }

    /**
     * Reads a FlyBook: the EPUB downloaded before (id.epub in the EPUB folder), else downloads it
     * first.
     */
    public static void gotoAcitivty(final Context context, FlyBook flyBook) {
        // The file name comes from the book id alone, so the same book always maps to the same
        // cached EPUB and a second open skips the download.
        final String fileName = flyBook.id + ".epub";
        final File file = new File(EpubUtils.getDownLoadPath(context) + fileName);
        if (file.exists()) {
            // Casts context to Activity, so this entry must be called with an Activity context.
            EpubUtils.openepub((Activity) context, fileName);
            return;
        }
        // OkHttp runs its callbacks on its own threads; this handler brings the toasts and the
        // reader back to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        ToastUtils.toast("开始下载");
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.FLYBOOKURL + flyBook.DownLoadUrl).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx reply goes through the failure path, with the status code as the
                    // message, so the user sees the same toast.
                    onFailure(call, new IOException(String.valueOf(response.code())));
                    return;
                }
                // Creates the EPUB folder on the first download.
                file.getParentFile().mkdirs();
                // The body goes to a .part file and is renamed only after it is fully copied, so a
                // half-written download never passes the exists() check above on a later open.
                File part = new File(file.getPath() + ".part");
                // try-with-resources closes both streams before the rename below.
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EpubUtils.openepub((Activity) context, fileName);
                    }
                });
            }
        });
    }

    /**
     * The key of the record's source, as OrgUtils and the screens name it: the simple name of its
     * class, or for a plain record the class EnumDb gives its orgCreator ("ODataBaseBean" for CNKI);
     * empty for an unknown code.
     */
    private static String getKey(ODataBaseBean bean) {
        // A subclass record already names its source; only a plain ODataBaseBean needs the code
        // lookup.
        if (bean.getClass() != ODataBaseBean.class) {
            return bean.getClass().getSimpleName();
        }
        // Checked before EnumDb because EnumDb has no entry for this code.
        if (bean.orgCreator == FLYBOOK) {
            return FlyBook.class.getSimpleName();
        }
        // The first EnumDb entry with a matching code wins.
        for (EnumDb enumDb : EnumDb.values()) {
            if (enumDb.getOrgCreator() == bean.orgCreator) {
                return enumDb.getaClass().getSimpleName();
            }
        }
        // An empty key matches nothing in SCREENS.
        return "";
    }

    private static void open(final Context context, ODataBaseBean bean, final Intent extras) {
        String key = getKey(bean);
        // The "ODataBaseBean" key marks a CNKI record, which is read from the download store
        // instead of opening a screen.
        if (ODataBaseBean.class.getSimpleName().equals(key)) {
            readAcademic(bean);
            return;
        }
        if (ZhiShiShijie.class.getSimpleName().equals(key)) {
            // A full ZhiShiShijie already holds its Fileurl; a plain record must first be fetched
            // by id and source code.
            if (bean instanceof ZhiShiShijie) {
                openVideo(context, (ZhiShiShijie) bean);
            } else {
                OdataBean odataBean = new OdataBean();
                odataBean.type = DbName.ZHISHISHIJIE.name();
                odataBean.fields = new ZhiShiShijie().getFiled();
                // The filter matches both id and source code, e.g. id eq 'a1' and OrgCreator eq 4.
                odataBean.query = "id eq '" + bean.id + "' and OrgCreator eq " + bean.orgCreator;
                Odata.GetList(new Odata.OnOdataBeanListen<ZhiShiShijie>() {
                    @Override
                    public void onSucced(List<ZhiShiShijie> list, RspInfo rspInfo) {
                        // Only the first match is played; an empty result opens nothing.
                        if (list.size() > 0) {
                            openVideo(context, list.get(0));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors are only logged, and the user gets no message.
                        LogSuperUtil.i("Tag", "科普视频=" + msg);
                    }
                }, odataBean, ZhiShiShijie.class);
            }
            return;
        }
        // Dedicated screens take priority over the generic book screen, so a source known to both
        // still opens its own page.
        Class<?> screen = SCREENS.get(key);
        if (screen == null && OrgUtils.get(key) != null) {
            screen = BookInfoActivity.class;
        }
        if (screen == null) {
            LogSuperUtil.i("Tag", "没有打开" + key + "的页面");
            return;
        }
        // Copying the caller's extras first lets the fields set below override any extras with the
        // same name.
        Intent intent = new Intent(extras);
        intent.setClass(context, screen);
        // The record goes under its own class name, e.g. "Bjgs" for a Bjgs record or
        // "ODataBaseBean" for a plain one; id, code and title below are set for both kinds.
        intent.putExtra(bean.getClass().getSimpleName(), bean);
        intent.putExtra("KEY", key);
        intent.putExtra("id", bean.id);
        intent.putExtra("OrgCreator", bean.orgCreator);
        intent.putExtra("title", bean.title);
        // Example: an id of "###a$$$b" gives the url "ab".
        if (screen == StVRDetailActivity.class) {
            // The panorama page is the record's address.
            intent.putExtra("url", bean.id.replace("###", "").replace("$$$", ""));
        }
        context.startActivity(intent);
    }

    /** A popular-science video plays as the web page of its file. */
    private static void openVideo(Context context, ZhiShiShijie video) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", video.title);
        intent.putExtra("url", video.Fileurl);
        context.startActivity(intent);
    }

    /** A CNKI paper opens in the CAJ reader once downloaded (the academic resources download it). */
    private static void readAcademic(ODataBaseBean bean) {
        // Looks the paper up by id in the academic download store.
        AcademicBookBean book = AcademicDownloadManager.getDownloadManager().queryBookFromDownloaded(bean.id);
        // Opens only when the paper is in download state 1, has a file name and the file is still
        // on disk; otherwise the user is told to download it in the academic resources first.
        if (book.downloadState == 1 && !TextUtils.isEmpty(book.filename) && new File(book.filename).exists()) {
            DownloadBooks.downloadAcademicResource(book, true, true);
        } else {
            ToastUtils.toast("请先在学术资源中下载");
        }
    }
}
