/*
 * Hosts an X5WebView page given by the intent's "url" extra, with optional "title", "web_notitle"
 * and "url1" extras, and catches links to the academic download hosts to turn them into CAJ file
 * downloads. A caught link goes through download, which reads the file id and metadata from the
 * query and checks for an earlier finished copy and the network state. It then goes to
 * beginDownLoad, which checks storage permissions and picks either downloadBySelf (an OkHttp fetch
 * using the WebView's cookies and user agent) or the CAJ library's own open-and-download. A file
 * that arrives is opened with a TouchFileOpenListener, which keeps the AcademicDownloadManager
 * record in step and, on completion, makes a thumbnail and adds the book to the shelf.
 */
package com.bratevel.shoutulib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.drarorel.mylibrary.cnki.CAJManager;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.EventAddBook;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.ranges.RangersUp;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.DialogUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.NetUtil;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.util.ToastUtils;
import com.bratevel.shoutulib.view.ToorbarView;
import com.bratevel.shoutulib.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {
    /**
     * Created in code by X5WebView.getWebView and added to frameLayout in onCreate, not inflated
     * from the layout; downloadBySelf later reads its user agent.
     */
    X5WebView x5WebView;
    FrameLayout frameLayout;
    protected ToorbarView toorbarView;
    private ProgressDialog mDownloadProgress;
    /**
     * Guards the one-time jump to the "url1" extra in onPageFinished, so the second page is loaded
     * once and not again when it finishes itself.
     */
    private boolean isUrl1Loaded = false;
    /**
     * Request code passed to startReaderActivity1 when a downloaded file is opened in the reader.
     */
    private int PAGERENDER_REQUEST_CODE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        LogSuperUtil.i("zzhtest", getIntent().getStringExtra("url"));
        frameLayout = findViewById(R.id.frameLayout);
        x5WebView = X5WebView.getWebView(this);
        x5WebView.getSettings().setJavaScriptEnabled(true);
        // 开启Cookie并放行第三方Cookie
        try {
            CookieManager cm = CookieManager.getInstance();
            // CookieManager is null-checked and wrapped in try, so a cookie setup failure is only
            // logged and the page still loads.
            if (cm != null) {
                cm.setAcceptCookie(true);
                // Third-party cookies are accepted so sessions set by other hosts inside the page
                // are kept. downloadBySelf copies the stored cookies for a download address into
                // its own request.
                cm.setAcceptThirdPartyCookies(x5WebView, true);
            }
        } catch (Exception e) {
            LogSuperUtil.d("zzhtest", "初始化Cookie失败: " + e.getMessage());
        }
        frameLayout.addView(x5WebView);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.setTitle(getIntent().getStringExtra("title"));
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        // web_notitle hides the whole toolbar when true; without the extra the toolbar is shown
        // with the "title" extra.
        boolean web_notitle = getIntent().getBooleanExtra("web_notitle", false);
        toorbarView.setVisibility(web_notitle ? View.GONE : View.VISIBLE);
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogSuperUtil.d("zzhtest", url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                LogSuperUtil.i("zzhtest", s);

                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadOther is a subclass hook that runs after every finished page, including the
                // url1 page.
                loadOther();
                String url1 = getIntent().getStringExtra("url1");
                // Example: url A finishes and url1 is B, so the flag is set and B loads; when B
                // finishes, the flag stops a reload. If the finished page is already B, nothing is
                // loaded and the flag stays false.
                if (!TextUtils.isEmpty(url1) && !isUrl1Loaded) {
                    if (!url.equals(url1)) {
                        isUrl1Loaded = true;
                        view.loadUrl(url1);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                LogSuperUtil.i("zzhtest", s);
                LogSuperUtil.i("zzhtest", s1);

                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This host list also appears in shouldOverrideUrlLoading below and in
                // dumpDownloadDiagnostics. A host added to one must be added to the others to be
                // treated alike.
                if (url != null && (url.contains("caj.unicom.d.cnki.net")
                        || url.contains("ecppdown.cnki.net")
                        || url.contains("epub.d.cnki.net")
                        || url.contains("cajcloud.cnki.net"))) {
                    LogSuperUtil.d("zzhtest", "[诊断] shouldInterceptRequest 捕获到下载域名资源请求: " + url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                LogSuperUtil.d("zzhtest", url);
                // A link counts as a download when its text contains any of the four hosts
                // anywhere, including inside its query.
                boolean isDownUrl = url.contains("caj.unicom.d.cnki.net")
                        || url.contains("ecppdown.cnki.net")
                        || url.contains("epub.d.cnki.net")
                        || url.contains("cajcloud.cnki.net");
                if (isDownUrl) {
                    // 记录下载请求的诊断信息
                    dumpDownloadDiagnostics("shouldOverrideUrlLoading", url, webResourceRequest.getRequestHeaders());
                }
                if (isDownUrl) {
                    // Downloads need a bound reader card; without one the reader gets a toast and
                    // no download starts.
                    if (LoginDataUtils.getIsBindCard()) {
                        try {
                            download(url);
                        } catch (Exception e) {
                            LogSuperUtil.d("zzhtest", "download() 抛异常: " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        LogSuperUtil.d("zzhtest", "拦截到下载URL但未绑定读者卡，放弃下载");
                        ToastUtils.toast("请先绑定读者卡");
                    }
                    // Returning true for every download link, card or not, keeps the WebView from
                    // navigating to it. Other links fall through to the default handling.
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler, com.tencent.smtt.export.external.interfaces.SslError error) {
                // 记录SSL错误，并交由默认处理（拦截）
                String u = (error != null && error.getUrl() != null) ? error.getUrl() : "";
                try {
                    // An absent error prints primaryError as 0, and the try keeps a failing getter
                    // from interrupting the default handling below.
                    LogSuperUtil.d("zzhtest", "[SSL] " + u + " | primaryError=" + (error == null ? 0 : error.getPrimaryError()));
                } catch (Exception ignore) {
                }
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                // The default handling runs first. The rest only logs the status code and URL,
                // with 0 and an empty string used when the response or URL is missing.
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                try {
                    String u = (webResourceRequest != null && webResourceRequest.getUrl() != null) ? webResourceRequest.getUrl().toString() : "";
                    int code = (webResourceResponse == null) ? 0 : webResourceResponse.getStatusCode();
                    LogSuperUtil.d("zzhtest", "[资源加载失败] code=" + code + " | url=" + u);
                } catch (Exception ignore) {
                }
            }
        });
        Log.e("入口地址", getIntent().getStringExtra("url"));
        // The first page comes from the "url" extra; WebChatActivity fills this extra before this
        // method runs.
        x5WebView.loadUrl(getIntent().getStringExtra("url"));

    }

    /**
     * Turns a caught download link into a download decision. It reads the file id, title, creator
     * and type code from the query, and stops if the id is missing or the file is already fully
     * downloaded. Otherwise it starts, refuses or asks about the download according to the network
     * state and the WiFi-only setting.
     */
    private void download(String url) {
        LogSuperUtil.d("zzhtestteset", url);
        String guid;
        String title = null, creator = null, dbcode = "";
        try {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
            // The file id is the first non-empty value of fn, fileid and guid: a query with
            // fileid=B and guid=C gives B.
            guid = sanitizer.getValue("fn");
            if (TextUtils.isEmpty(guid)) {
                guid = sanitizer.getValue("fileid");
            }
            if (TextUtils.isEmpty(guid)) {
                String gu = sanitizer.getValue("guid");
                guid = gu;
            }
            String tDbtype = null;
            // The title comes from "title", falling back to "filename"; either may be absent,
            // which leaves title null.
            String t = Uri.parse(url).getQueryParameter("title");
            if (TextUtils.isEmpty(t)) {
                t = Uri.parse(url).getQueryParameter("filename");
            }
            if (TextUtils.isEmpty(guid)) {
                // A link without any id parameter ends here with only a log line and no toast.
                LogSuperUtil.d("zzhtest", "download(): 未解析到 fn/fileid/guid，判定非标准下载URL，直接return（不下载）。url=" + url);
                return;
            }
            if (t != null) {
                // getQueryParameter has already decoded the value, so URLDecoder decodes it a
                // second time. A stray % that is not a valid escape throws and reaches the catch
                // below, which shows 获取失败.
                t = URLDecoder.decode(t, "Utf-8");
                title = t;
            }
            if (Uri.parse(url).getQueryParameter("creator") != null) {
                creator = Uri.parse(url).getQueryParameter("creator");
                creator = URLDecoder.decode(creator, "Utf-8");

            }
            // The type code comes from "dbcode", falling back to "typeid", and may end up null.
            dbcode = Uri.parse(url).getQueryParameter("dbcode");
            if (TextUtils.isEmpty(dbcode)) {
                dbcode = Uri.parse(url).getQueryParameter("typeid");
            }
            if (dbcode != null) {
                tDbtype = dbcode;
                tDbtype = URLDecoder.decode(tDbtype, "Utf-8");
            }
            LogSuperUtil.d("zzhtest", "download(): 解析参数 fn=" + guid + " | title=" + title + " | creator=" + creator + " | dbcode/typeid=" + tDbtype);
            final String finalCreator1 = creator;
            String finalTitle = title;
            String finalFn = guid;
            // The two codes passed on differ in decoding: finalTDbcode holds the decoded value and
            // finalTDbtype the raw one, so dbcode=A%2BB gives A B and A+B respectively.
            final String finalTDbcode = tDbtype;
            final String finalTDbtype = dbcode;
            // Looks up any earlier record for the same id; beginDownLoad reuses it when the file
            // is not yet complete.
            AcademicBookBean academicBookBean = AcademicDownloadManager.getDownloadManager().queryBookFromDownloaded(guid);
            LogSuperUtil.d("zzhtest", "download(): 查重结果 bookmarkId=" + (academicBookBean == null ? "null对象" : academicBookBean.bookmarkId) + " | downloadState=" + (academicBookBean == null ? "N/A" : academicBookBean.downloadState));
            // Only a record with an id and downloadState 1 counts as done. A record in any other
            // state is passed on and downloaded again.
            if (academicBookBean != null && !TextUtils.isEmpty(academicBookBean.bookmarkId) && academicBookBean.downloadState == 1) {
                LogSuperUtil.d("zzhtest", "download(): 命中已下载记录(downloadState=1)，提示'文件已下载'，不再触发下载");
                Toast.makeText(mContext, "文件已下载", Toast.LENGTH_SHORT).show();
            } else {
                int netState = NetUtil.getNetworkState(mContext);
                LogSuperUtil.d("zzhtest", "download(): 网络状态 netState=" + netState + "（0无网/1WiFi/2移动）");
                // Values as the log line gives them: 0 no network, 1 WiFi, 2 mobile data. Any
                // other value does nothing.
                switch (netState) {
                    case 0:
                        LogSuperUtil.d("zzhtest", "download(): 无网络，放弃下载");
                        Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        LogSuperUtil.d("zzhtest", "download(): WiFi环境，直接调用 beginDownLoad");
                        beginDownLoad(finalFn, url, finalTitle, finalCreator1, finalTDbcode, finalTDbtype, academicBookBean);
                        break;
                    case 2:
                        // A stored "wifi" value of "1" limits downloads to WiFi, so on mobile data
                        // the download is refused with a toast.
                        if (SPUtil.getInstance().getString("wifi").equals("1")) {
                            Toast.makeText(mContext, "当前设置只有WiFi时下载，请检查WiFi是否连接正常或修改下载限制", Toast.LENGTH_SHORT).show();
                        } else {
                            // Otherwise the reader chooses: 停止下载 only reports the choice, and 继续下载
                            // starts the download and then reports it.
                            DialogUtil.showAlterDialog((Activity) mContext, "若处于非WiFi环境下，将使用移动流量进行下载，会产生流量资费","停止下载","继续下载", new DialogUtil.DialogListener() {
                                @Override
                                public void leftClick(View dialog) {
                                    RangersUp.sendBooksLoadReport("停止下载", finalFn, finalTitle,"学术","cnki");
                                }

                                @Override
                                public void rightClick(View dialog) {
                                    beginDownLoad(finalFn,url,finalTitle,finalCreator1,finalTDbcode,finalTDbtype,academicBookBean);
                                    RangersUp.sendBooksLoadReport("继续下载", finalFn, finalTitle,"学术","cnki");
                                }
                            });
                        }
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception while reading the link or looking up the record ends in the 获取失败
            // toast.
            Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * 记录与下载相关的URL、请求头与Cookie
     */
    private void dumpDownloadDiagnostics(String stage, String url, java.util.Map<String, String> reqHeaders) {
        try {
            LogSuperUtil.d("zzhtest", "====[" + stage + "] 下载诊断开始====");
            LogSuperUtil.d("zzhtest", "[" + stage + "] 完整URL: " + url);
            // 打印URL query 参数
            try {
                Uri uri = Uri.parse(url);
                // Each query parameter is logged once by name, with its first decoded value.
                java.util.Set<String> names = uri.getQueryParameterNames();
                if (names != null) {
                    for (String name : names) {
                        LogSuperUtil.d("zzhtest", "[" + stage + "] query参数 " + name + " = " + uri.getQueryParameter(name));
                    }
                } else {
                    LogSuperUtil.d("zzhtest", "[" + stage + "] 无query参数");
                }
            } catch (Exception e) {
                LogSuperUtil.d("zzhtest", "[" + stage + "] 解析query参数异常: " + e.getMessage());
            }

            // 打印请求头
            if (reqHeaders != null && !reqHeaders.isEmpty()) {
                for (java.util.Map.Entry<String, String> e : reqHeaders.entrySet()) {
                    LogSuperUtil.d("zzhtest", "[" + stage + "] 请求头 " + e.getKey() + " = " + e.getValue());
                }
            } else {
                LogSuperUtil.d("zzhtest", "[" + stage + "] 请求头为空");
            }

            // 打印相关域名的Cookie情况（只记录长度，不记录内容）
            String[] hosts = new String[]{
                    "https://m.cnki.net",
                    "https://caj.unicom.d.cnki.net",
                    "https://ecppdown.cnki.net",
                    "https://epub.d.cnki.net",
                    "https://cajcloud.cnki.net",
                    url
            };
            // Cookies are logged by length only, for the five fixed hosts and the download URL
            // itself: a 42-character cookie logs as [42 chars].
            try {
                CookieManager cm = CookieManager.getInstance();
                for (String h : hosts) {
                    String cookie;
                    if (cm == null) {
                        cookie = "CookieManager=null";
                    } else {
                        String c = cm.getCookie(h);
                        cookie = (c == null) ? "null" : "[" + c.length() + " chars]";
                    }
                    LogSuperUtil.d("zzhtest", "[" + stage + "] Cookie[" + h + "] = " + cookie);
                }
            } catch (Exception e) {
                LogSuperUtil.d("zzhtest", "[" + stage + "] 读取Cookie异常: " + e.getMessage());
            }

            LogSuperUtil.d("zzhtest", "====[" + stage + "] 下载诊断结束====");
        } catch (Exception outer) {
            LogSuperUtil.d("zzhtest", "[" + stage + "] 诊断日志整体异常: " + outer.getMessage());
        }
    }

    /**
     * Starts a download once storage permission is in place. thirdstream links use the app's own
     * OkHttp download and the rest use the CAJ library's download.
     */
    private void beginDownLoad(String guid, String downloadurl, String title, String creator, String tDbcode, String tDbtype, AcademicBookBean academicBookBean) {
        LogSuperUtil.d("zzhtest", "beginDownLoad(): 进入，fn=" + guid + " | 原始url=" + downloadurl);
        boolean hasReadPermission = hasReadPermission(this);
        boolean hasWritePermission = hasWritePermission(this);
        // Both storage permissions are required. If either is missing, the explanation dialog is
        // shown, and it calls this method again with the same arguments once they are granted.
        if (!hasReadPermission || !hasWritePermission) {
            LogSuperUtil.d("zzhtest", "beginDownLoad(): 缺少读写存储权限，弹出权限申请对话框，本次不下载");
            showDescribeDialog(guid, downloadurl,
                    title, creator, tDbcode, tDbtype, academicBookBean);
        } else {
            try {
                // An unfinished earlier record is reused so it keeps its other stored fields;
                // otherwise a fresh bean is created. Id, address, title and author are overwritten
                // either way.
                if (academicBookBean == null)
                    academicBookBean = new AcademicBookBean();
                academicBookBean.bookmarkId = guid;
                academicBookBean.downloadurl = downloadurl;
                LogSuperUtil.d("zzhtestteset", "academicBookBean.downloadurl:  " + academicBookBean.downloadurl);
                academicBookBean.bookmarkTitle = title;
                academicBookBean.author = creator;
                // An empty address ends the call with no message.
                if (!TextUtils.isEmpty(downloadurl)) {
                    // thirdstream 链接走自研下载
                    if (isThirdStreamUrl(downloadurl)) {
                        LogSuperUtil.d("zzhtest", "beginDownLoad(): thirdstream 链接走自研下载，url=" + downloadurl
                                + " | bookmarkId=" + academicBookBean.bookmarkId + " | downloadState=" + academicBookBean.downloadState);
                        // The thirdstream address is passed on unchanged, with its title and
                        // filename parameters included.
                        downloadBySelf(downloadurl, academicBookBean, tDbcode, tDbtype);
                    } else {
                        // 其余链接去掉 title/filename 参数后走 CAJ 库原生下载
                        academicBookBean.downloadurl = removeUrlTitleParam(downloadurl);
                        LogSuperUtil.d("zzhtest", "beginDownLoad(): getfile 直链走 CAJ 底层库原生下载，downloadurl=" + academicBookBean.downloadurl
                                + " | bookmarkId=" + academicBookBean.bookmarkId + " | downloadState=" + academicBookBean.downloadState);
                        // isOpen is false, so a successful open only records the file and does not
                        // start the reader.
                        CAJManager.getInstance().getCajManager().open(academicBookBean.downloadurl,
                                new TouchFileOpenListener(academicBookBean, false, tDbcode, tDbtype));
                    }
                }
            } catch (Exception e) {
                // A failure here is logged and toasted with its message; nothing is retried.
                LogSuperUtil.d("zzhtest", "beginDownLoad error: " + e.getMessage());
                e.printStackTrace();
                ToastUtils.toast("下载失败: " + e.getMessage());
            }
        }
    }

    private boolean isThirdStreamUrl(String url) {
        // Matches the path text anywhere in the address; a null address counts as not thirdstream.
        return url != null && url.contains("fulltext/thirdstream");
    }

    /**
     * Rebuilds the address without its title and filename parameters, so a query a=1&title=X&b=2
     * becomes a=1&b=2. Repeated names keep only their first value, and if parsing throws the
     * address is returned unchanged.
     */
    private String removeUrlTitleParam(String originalUrl) {
        try {
            Uri uri = Uri.parse(originalUrl);
            Uri.Builder builder = uri.buildUpon().clearQuery();
            java.util.Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                if ("title".equals(name) || "filename".equals(name)) {
                    continue;
                }
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    // getQueryParameter 返回解码后的值，appendQueryParameter 会重新编码
                    builder.appendQueryParameter(name, value);
                }
            }
            return builder.build().toString();
        } catch (Exception e) {
            // 解析失败时返回原地址
            return originalUrl;
        }
    }

    /**
     * 下载完成后将书籍加入书架
     */
    private void addToShelfAfterDownload(AcademicBookBean academicBookBean, String tDbcode, String tDbtype) {
        // Runs only for a bound card and a record with an id; otherwise the book is simply not
        // added.
        if (LoginDataUtils.getIsBindCard() && academicBookBean != null && !TextUtils.isEmpty(academicBookBean.bookmarkId)) {
            ODataBaseBean oDataBaseBean = new ODataBaseBean();
            oDataBaseBean.id = academicBookBean.bookmarkId;
            oDataBaseBean.orgCreator = 0;
            // cover is first set to the decoded code, and then setCover receives the raw code.
            oDataBaseBean.cover = tDbcode;
            oDataBaseBean.title = academicBookBean.bookmarkTitle;
            oDataBaseBean.creator = academicBookBean.author;
            oDataBaseBean.setCover(tDbtype);

            // addBook runs only from getBook's onAddfiled callback; when getBook reports success,
            // nothing is added.
            AddBookUtils.getBook(oDataBaseBean, new AddBookUtils.OnLoadListen() {
                @Override
                public void onAddsucceed() {
                }

                @Override
                public void onAddfiled() {
                    AddBookUtils.addBook(oDataBaseBean, new AddBookUtils.OnLoadListen() {
                        @Override
                        public void onAddsucceed() {
                            // Posted sticky, so a subscriber that registers later still receives
                            // the latest EventAddBook.
                            EventBus.getDefault().postSticky(new EventAddBook());
                        }

                        @Override
                        public void onAddfiled() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches a thirdstream file with OkHttp into the download directory, carrying the WebView's
     * cookie and user agent, and then hands the saved file to onSelfDownloadFinished.
     */
    private void downloadBySelf(final String downloadurl, final AcademicBookBean academicBookBean, final String tDbcode, final String tDbtype) {
        // 目标保存路径
        String savePath = AcademicDownloadManager.getDownloadManager().getSavePath();
        // Without a save path the download falls back to the CAJ library, using the bean's
        // address, which on this path still holds the title parameters.
        if (TextUtils.isEmpty(savePath)) {
            // 兜底：走 CAJ SDK 原生下载
            LogSuperUtil.d("zzhtest", "自研下载：savePath 为空，回退为 CAJ SDK 原生下载");
            try {
                CAJManager.getInstance().getCajManager().open(academicBookBean.downloadurl,
                        new TouchFileOpenListener(academicBookBean, false, tDbcode, tDbtype));
            } catch (Exception e) {
                LogSuperUtil.d("zzhtest", "自研下载：回退原生下载异常 " + e.getMessage());
            }
            return;
        }

        // Files go into savePath named after the record id, so abc becomes abc.caj, and a new
        // download of the same id overwrites the earlier file. A directory that cannot be created
        // shows up as a write failure below.
        final File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 保存为 .caj 后缀
        final File saveFile = new File(dir, academicBookBean.bookmarkId + ".caj");
        LogSuperUtil.d("zzhtest", "自研下载：开始下载 url=" + downloadurl + " | 目标文件=" + saveFile.getAbsolutePath());

        Request.Builder builder = new Request.Builder().url(downloadurl).get();
        // 附带 WebView 的 Cookie
        try {
            // Cookie and user agent are read from the WebView so the request carries the same
            // session as the page. If either read fails, the request is still sent without that
            // header.
            String cookie = CookieManager.getInstance().getCookie(downloadurl);
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("Cookie", cookie);
            }
        } catch (Exception e) {
            LogSuperUtil.d("zzhtest", "自研下载：读取Cookie异常 " + e.getMessage());
        }
        // 附带 WebView 的 UA
        try {
            String ua = x5WebView.getSettings().getUserAgentString();
            builder.addHeader("User-Agent", ua);
        } catch (Exception ignored) {
        }

        // enqueue runs the request asynchronously and calls back on an OkHttp thread, which is why
        // the follow-up switches to the UI thread.
        OkHttpUtil3.getInstance().getClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogSuperUtil.d("zzhtest", "自研下载：请求失败 " + e.getMessage());
                onSelfDownloadFinished(false, saveFile, academicBookBean, tDbcode, tDbtype);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                long total = 0;
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    // A non-2xx status or a missing body leaves ok false and writes no file.
                    if (!response.isSuccessful() || response.body() == null) {
                        LogSuperUtil.d("zzhtest", "自研下载：HTTP响应异常 code=" + response.code());
                    } else {
                        LogSuperUtil.d("zzhtest", "自研下载：HTTP响应 code=" + response.code() + " | contentType=" + response.body().contentType() + " | contentLength=" + response.body().contentLength() + " | finalUrl=" + response.request().url());
                        is = new BufferedInputStream(response.body().byteStream());
                        os = new FileOutputStream(saveFile);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            total += len;
                        }
                        os.flush();
                        // An empty body counts as failure: 0 bytes written gives ok false.
                        ok = total > 0;
                    }
                } catch (Exception e) {
                    LogSuperUtil.d("zzhtest", "自研下载：写文件异常 " + e.getMessage());
                } finally {
                    // Streams and the response are closed on every path, each in its own try, so
                    // one failed close does not skip the others.
                    try { if (is != null) is.close(); } catch (Exception ignored) {}
                    try { if (os != null) os.close(); } catch (Exception ignored) {}
                    try { response.close(); } catch (Exception ignored) {}
                }
                LogSuperUtil.d("zzhtest", "自研下载：结束 success=" + ok + " | 写入字节=" + total + " | 文件=" + saveFile.getAbsolutePath());
                // Exactly one of the two callbacks reaches onSelfDownloadFinished for each
                // request.
                onSelfDownloadFinished(ok, saveFile, academicBookBean, tDbcode, tDbtype);
            }
        });
    }

    /**
     * Finishes a self-made download. A failure deletes any partial file and toasts 下载失败; a success
     * records the local path and opens that file through the CAJ library on the UI thread.
     */
    private void onSelfDownloadFinished(final boolean ok, final File file, final AcademicBookBean academicBookBean, final String tDbcode, final String tDbtype) {
        if (!ok) {
            try {
                if (file != null && file.exists()) file.delete();
            } catch (Exception ignored) {
            }
            showToast("下载失败");
            return;
        }

        // 主线程更新记录，并交给 CAJ SDK 以本地文件方式打开
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // downloadState is set to 0, not 1, so the listener's not-complete branches
                    // still save the record.
                    academicBookBean.downloadState = 0;
                    academicBookBean.filename = file.getAbsolutePath();
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                    LogSuperUtil.d("zzhtest", "自研下载：交给 CAJ SDK 以本地文件方式打开: " + file.getAbsolutePath());
                    // The local path is opened instead of the address, with isOpen false as in
                    // beginDownLoad.
                    CAJManager.getInstance().getCajManager().open(file.getAbsolutePath(), new TouchFileOpenListener(academicBookBean, false, tDbcode, tDbtype));
                } catch (Exception e) {
                    LogSuperUtil.d("zzhtest", "自研下载：本地打开异常 " + e.getMessage());
                    showToast("打开文件失败");
                }
            }
        });
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread, such as the OkHttp
     * callback.
     */
    public void showToast(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(str);
            }
        });
    }

    private boolean hasReadPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Explains the storage permission before requesting it. 取消 just dismisses the dialog, dropping
     * this download without a message.
     */
    private void showDescribeDialog(String guid, String downloadurl,
                                    String title, String creator, String tDbcode, String tDbtype, AcademicBookBean academicBookBean) {
        new AlertDialog.Builder(this).setTitle("存储权限申请说明").setMessage("" +
                "为了提升您的使用体验，我们需要在您的设备上申请存储的权限。" +
                "具体说明如下：\n\n" +
                "权限名称：存储（读写）权限\n\n" +
                "服务具体功能：书架管理，下载阅读。\n\n" +
                "用途：允许应用访问您的设备存储，以便您可以将书籍添加到书架中。" +
                "应用需要写入权限来下载您选择的书籍到您的设备上。\n" +
                "我们非常重视您的数据安全。我们承诺不会未经您允许访问或分享您的私人文件。\n\n" +
                "当您首次使用涉及这些权限的功能时，系统会弹出权限请求对话框。" +
                "点击确认即可去授权。如果您拒绝了权限请求，可以在设备的“设置”->“应用管理”->找到我们的应用->“权限”中重新授权。\n" +

                "").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // AndPermission asks for both permissions. Granting reruns beginDownLoad, which
                // checks them again; denial shows the openpermissfailed message and a toast.
                AndPermission
                        .with(WebViewActivity.this)
                        .runtime()
                        .permission(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(permissions -> {
                            // 重新触发
                            beginDownLoad(guid, downloadurl,
                                    title, creator, tDbcode, tDbtype, academicBookBean);
                        })
                        .onDenied(permissions -> {
                            CommonUtil.show(WebViewActivity.this,
                                    getString(R.string.openpermissfailed));
                            ToastUtils.toast("请先开启文件权限");
                        }).start();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Creates the thumbnail image for a downloaded file at photopath, creating an empty file there
     * first; any exception is only printed. onDownloadComplete runs it on a separate thread.
     */
    public static void createFileThunbnail(String filepath, String photopath) {
        try {
            File file = new File(photopath);
            if (!file.exists())
                file.createNewFile();
            CAJManager.getInstance()
                    .getCajManager();
            CAJReaderManager
                    .CreateFileThumbnail(filepath, 0, 0, "", 0.1f, 480, photopath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isUrl1Loaded = false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }

    protected void loadOther() {
    }

    /**
     * Receives the CAJ library's open and download callbacks for one record and keeps its
     * AcademicDownloadManager entry in step. The downloadState != 1 checks keep a finished record
     * from being rewritten or deleted.
     */
    private class TouchFileOpenListener implements OpenListener {
        String id = "";
        String db = "";
        String tDbtype = "";
        /**
         * Starts as an empty bean so the id-only constructor still has a non-null record.
         */
        private AcademicBookBean academicBookBean = new AcademicBookBean();
        private boolean isOpen = false;
        private boolean needDownLoad = false;
        // 下载进度回调首次日志标记，避免日志过多
        private boolean loggedFirstDownload = false;

        public TouchFileOpenListener(AcademicBookBean academicBookBean, boolean isOpen, String db, String tDbtype) {
            this.academicBookBean = academicBookBean;
            this.isOpen = isOpen;
            this.db = db;
            this.tDbtype = tDbtype;
        }

        /**
         * Keeps only the id; the record stays the empty default, and db and tDbtype stay empty.
         */
        public TouchFileOpenListener(String readid, Activity activity) {
            this.id = readid;
        }

        @Override
        public void onBeforeOpen(String filename) {
            LogSuperUtil.d("zzhtest", "[CAJ回调] onBeforeOpen: filename=" + filename + " | bookmarkId=" + academicBookBean.bookmarkId + " | downloadState=" + academicBookBean.downloadState);
            // An unfinished record is saved before the file opens, so the manager holds it while
            // the download runs.
            if (academicBookBean.downloadState != 1) {
                try {
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onOpenFailed(CAJObject handle) {
            LogSuperUtil.d("zzhtest", "[CAJ回调] onOpenFailed: 打开/下载失败！downloadurl=" + academicBookBean.downloadurl + " | handle=" + handle + " | downloadState=" + academicBookBean.downloadState);
            // Only an unfinished record is deleted, so a failed reopen of a completed file keeps
            // its entry.
            if (academicBookBean.downloadState != 1) {
                try {
                    AcademicDownloadManager.getDownloadManager().deleteSelectedBookmark(academicBookBean);
                    LogSuperUtil.d("zzhtest", "[CAJ回调] onOpenFailed: 已删除失败记录并停止下载");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onOpenSuccess(CAJObject handle) {
            LogSuperUtil.d("zzhtest", "[CAJ回调] onOpenSuccess: handle=" + handle + " | bookmarkId=" + academicBookBean.bookmarkId + " | downloadState=" + academicBookBean.downloadState);
            if (academicBookBean.downloadState != 1) {
                try {
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every listener created in this class passes false, so from this screen a successful
            // open never starts the reader.
            if (isOpen) {
                try {
                    CAJManager.getInstance().getCajManager().startReaderActivity1(CAJManager.getInstance().getmActivity(), handle, academicBookBean.bookmarkId,
                            academicBookBean.bookmarkTitle,
                            true, "", "", academicBookBean.lastReadPages, 1, true, PAGERENDER_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDownloadComplete(CAJObject handle) {
            LogSuperUtil.d("zzhtest", "[CAJ回调] onDownloadComplete: 下载完成 bookmarkId=" + academicBookBean.bookmarkId + " | downloadState(之前)=" + academicBookBean.downloadState + " | downloadurl=" + academicBookBean.downloadurl);
            // The toast is shown every time, even when the guard below skips the update.
            showToast("下载成功");
            // Marks the record complete once; a repeated completion callback then changes nothing.
            if (academicBookBean.downloadState != 1) {
                try {
                    academicBookBean.downloadState = 1;
                    academicBookBean.filename = handle.getPathName();
                    academicBookBean.pageCount = handle.GetPageCount();
                    String filename = academicBookBean.filename;
                    // The thumbnail sits beside the file with its extension replaced, so
                    // /d/abc.caj gives /d/abc.png.
                    String photopath = filename.substring(0, filename.lastIndexOf(".")) + ".png";
                    String finalPhotopath = photopath;
                    // A thumbnail is made only when the record has no image yet. The path is
                    // stored before the thread has written the file.
                    if (TextUtils.isEmpty(academicBookBean.bookmarkImageResource)) {
                        academicBookBean.bookmarkImageResource = photopath;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                createFileThunbnail(academicBookBean.filename, finalPhotopath);
                            }
                        }).start();
                    }
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                    // The record is saved before the shelf is updated, so the finished state is
                    // stored even if adding to the shelf fails.
                    addToShelfAfterDownload(academicBookBean, db, tDbtype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDownload(CAJObject handle, int filesize, int cursize) {
            // Only the first progress callback is logged; later ones do nothing.
            if (!loggedFirstDownload) {
                loggedFirstDownload = true;
                LogSuperUtil.d("zzhtest", "[CAJ回调] onDownload: 首次进度回调 filesize=" + filesize + " | cursize=" + cursize + " | bookmarkId=" + academicBookBean.bookmarkId);
            }
        }
    }
}
