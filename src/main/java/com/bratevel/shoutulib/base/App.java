/*
 * Android application class that sets up process-wide state when the app starts and watches two
 * reader screens. A static block installs default pull-to-refresh header and footer factories, and
 * onCreate stores the instance, initializes preferences, utilities, HTTP and download libraries,
 * fills the activity-to-column map and registers implementation objects in three registries keyed
 * by strings built from bean class simple names. A lifecycle listener records when a
 * WebViewActivity starts and, when it is destroyed, reports the stay time through an access-log
 * request. When a PageRender is destroyed, the listener posts its last read page as a sticky
 * event.
 */
package com.bratevel.shoutulib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.component.GeneralUtil;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.NewsIcon;
import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.odata.FlyBook;
import com.bratevel.shoutulib.bean.odata.Kuke_Mp3Book;
import com.bratevel.shoutulib.bean.odata.Kuke_Music;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.odata.Longyuan;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr;
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhangYueMp3Book;
import com.bratevel.shoutulib.bean.odata.ZhiShiShijie;
import com.bratevel.shoutulib.bean.odata.Zwzx;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;
import com.bratevel.shoutulib.bean.org.OrgUtils;
import com.bratevel.shoutulib.bean.org.TypeFragmentUtils;
import com.bratevel.shoutulib.bean.org.intergettypefragment.ImplInterGetTypeFragment_Dulan;
import com.bratevel.shoutulib.bean.org.intergettypefragment.ImplInterGetTypeFragment_Zhangyue;
import com.bratevel.shoutulib.bean.org.intergettypefragment.ImplInterGetTypeFragment_Zhangyue_Mp3Book;
import com.bratevel.shoutulib.bean.org.intergettypefragment.ImplInterGetTypeFragment_Zwzx;
import com.bratevel.shoutulib.bean.org.interinfo.ImpKukeMp3Book;
import com.bratevel.shoutulib.bean.org.interinfo.ImpKukeMusic;
import com.bratevel.shoutulib.bean.org.interinfo.ImpKukeVideo;
import com.bratevel.shoutulib.bean.org.interinfo.ImplDulan;
import com.bratevel.shoutulib.bean.org.interinfo.ImplFlyBook;
import com.bratevel.shoutulib.bean.org.interinfo.ImplLongyuan;
import com.bratevel.shoutulib.bean.org.interinfo.ImplYuntu;
import com.bratevel.shoutulib.bean.org.interinfo.ImplZhangyue;
import com.bratevel.shoutulib.bean.org.interinfo.ImplZhangyueMp3;
import com.bratevel.shoutulib.bean.org.interinfo.ImplZwzx;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchAll;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchBjgs;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchBjgs1;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchDulan;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchDulanLongyuan;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchKuke;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchKukeMp3;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchKukeMusic;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchKukeVideo;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchLongyuan;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchMp3Book;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchShoutuVr;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchYuntu;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchZhangyue;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchZhangyueMp3Book;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchZhishishijie;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchZwZxZhangyue;
import com.bratevel.shoutulib.bean.org.intersearchodata.ImplSearchZwzx;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.event.ReadCallbackEvent;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.CrashHandler;
import com.bratevel.shoutulib.util.EpubUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.url.ServerUrl;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okserver.OkDownload;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.readium.sdk.android.launcher.WebViewActivity;

public class App extends ShoutuApplication {
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before that
     * point.
     */
    private static Application application;
    /** Set by SkinManger from the server's icon settings. */
    public static boolean isShowNewICON;
    /**
     * These three public fields are never assigned in this class, so they keep null or false until
     * other code sets them.
     */
    public static NewsIcon newsIcon;
    public static boolean isstandard;
    public static boolean isShowHui;
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Passes white as the primary color and black as the accent for each default
                // header before it is returned.
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);
                return new ClassicsHeader(context);
            }
        });

        //指定为经典Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

      /**
       * The listener uses one shared curenttime and fileid pair between onActivityStarted and
       * onActivityDestroyed, so if two WebViewActivity screens overlap, the second start
       * overwrites the first one's values before either is reported.
       */
      private android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            Long curenttime = 0L;
            String fileid = "";
            @Override
            public void onActivityStarted(Activity activity) {
                // Matches on the exact class name, so a subclass of WebViewActivity does not start
                // a timing.
                if ((activity.getClass().getName()).equals(WebViewActivity.class.getName())){
                    //开始时间
                    curenttime = System.currentTimeMillis();
                    fileid = activity.getIntent().getStringExtra("FileID");
                    }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // For PageRender, it reads the LastReadPage extra and falls back to 1 when the
                // intent lacks it. The page number travels out through EventBus rather than a
                // direct call.
                if ((activity.getClass().getName()).equals(PageRender.class.getName())){
                    Intent intent = activity.getIntent();
                    if (intent != null){
                    int  lastReadPages =    intent.getIntExtra("LastReadPage",1);
                        LogSuperUtil.i("Tag","PageRender finish page==="+lastReadPages);

                        ReadCallbackEvent readCallbackEvent = new ReadCallbackEvent();
                        readCallbackEvent.lastReadPages = lastReadPages;
                        // Posted sticky, so EventBus keeps the latest ReadCallbackEvent and also
                        // delivers it to a subscriber that registers after the reader has closed.
                        EventBus.getDefault().postSticky(readCallbackEvent);
                    }
                }
                if ((activity.getClass().getName()).equals(WebViewActivity.class.getName())){
                    // The start time is converted from milliseconds to seconds by integer division
                    // before CommonUtil turns it into a stay value. For example, 90,500 ms becomes
                    // 90.
                    int waittime = CommonUtil.getStayMinute(curenttime/1000);
                if (!TextUtils.isEmpty(ShoutuApplication.token)) {
                   LoginDataUtils.getRecord(application,"username");
               }
                // The model and product strings are joined with no separator to form the client
                // value.
                String client = Build.MODEL + Build.PRODUCT;
                String clientid = GeneralUtil.GetSerialNumber(getApplicationContext());
                PackageManager manager = App.this.getPackageManager();
                try {
                    // Looking up the app's own package info can throw a NameNotFoundException. The
                    // catch below swallows it and prints it, and in that case no access-log
                    // request is sent.
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    String version = info.versionName;
                    // The query carries the client, the device serial, a fixed clientos of
                    // android, the version name, a fixed kind of 6, the stored file ID, an empty
                    // title and the stay value, all joined by plain string concatenation.
                    String url = ServerUrl.BASEURL + "/user/accesslog" + "?" +
                            "client=" + client + "&"+"clientid=" + clientid+ "&"+"clientos=" + "android"+ "&"+
                                    "version=" + version+ "&"+ "kind=" + "6"+ "&"+"detailid=" +fileid+ "&"+"title=" + ""+ "&"+
                            "waittime=" + waittime;
                    System.out.println("url:"+url);
                    // Both callbacks only write to the log. A failed request is not retried or
                    // queued, so that visit's record is dropped.
                    HomeRequestData.sendAccessLog0(url, new OkHttpUtil3.MyOkHttpCallBack() {
                        @Override
                        public void onSucc(String string) {
                            LogSuperUtil.i("Tag","统计接口="+url);
                            LogSuperUtil.i("Tag","统计接口="+string);

                        }

                        @Override
                        public void onFail(String string) {
                            LogSuperUtil.i("Tag","统计接口="+"");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            }
        };


    /**
     * The static application reference is set first, and then the setup steps run in a fixed
     * order: preferences, lifecycle listener, utilities and networking, column map, implementation
     * registries, then the file downloader.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SPUtil.init(this);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        initUtil();
        initHashMap();
        initImpl();
        otherOnCreater();
    }



    /**
     * Only delegates to the superclass. No extra setup happens here.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Replaces the shared map with a new one on every call. The keys are fully qualified activity
     * class names typed as strings, so if one of these activities is renamed or moved and its
     * entry is not updated here, the entry stops matching.
     */
    private void initHashMap(){
        ShoutuApplication.columnHashMap = new HashMap<>();
//        活动类名对应的栏目名称
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.WebUrlActivity","广告");
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.FlyBookActivity","广告");
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.BookInfoActivity","空中阅读者");
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.HomeWebViewActivity","广告");
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.NewsNoticeDetailActivity","新闻");
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.ActiviDetailActivity","活动");
        ShoutuApplication.columnHashMap.put("com.bratevel.shoutulib.activity.GuancangDetailActivity","opac");
    }

    /**
     * Public and called last in onCreate, after the OkGo and OkDownload setup in initUtil.
     */
    public void otherOnCreater() {
        //文件多线程下载初始化
        FileDownloader.setup(this);
    }


    //各个util需要初始化的会在其中进行初始化
    private void initUtil(){
        PackageInfoUtil.init(this);
        CrashHandler.getInstance().init(this);
        initOkgo();
    }

    /**
     * Fills three registries, with ten entries in OrgUtils, eighteen in OrgSearchUtils and four in
     * TypeFragmentUtils. Most keys come from getSimpleName, so renaming a bean class changes its
     * key, and code that looks the entry up by the old string will no longer find it.
     */
    void initImpl(){
        // Org
        OrgUtils.add(YunTu.class.getSimpleName(), new ImplYuntu());
        OrgUtils.add(ZhangYue.class.getSimpleName(), new ImplZhangyue());
        OrgUtils.add(Zwzx.class.getSimpleName(), new ImplZwzx());
        OrgUtils.add(Dulan.class.getSimpleName(), new ImplDulan());
        OrgUtils.add(Longyuan.class.getSimpleName(), new ImplLongyuan());
        OrgUtils.add(ZhangYueMp3Book.class.getSimpleName(), new ImplZhangyueMp3());
        OrgUtils.add(Kuke_Music.class.getSimpleName(), new ImpKukeMusic());
        OrgUtils.add(Kuke_Mp3Book.class.getSimpleName(), new ImpKukeMp3Book());
        OrgUtils.add(Kuke_Video.class.getSimpleName(), new ImpKukeVideo());
        OrgUtils.add(FlyBook.class.getSimpleName(), new ImplFlyBook());

        // Search
        OrgSearchUtils.add(YunTu.class.getSimpleName(), new ImplSearchYuntu());
        OrgSearchUtils.add(ZhiShiShijie.class.getSimpleName(), new ImplSearchZhishishijie());
        OrgSearchUtils.add(Zwzx.class.getSimpleName(), new ImplSearchZwzx());
        OrgSearchUtils.add(Dulan.class.getSimpleName(), new ImplSearchDulan());
        OrgSearchUtils.add(Longyuan.class.getSimpleName(), new ImplSearchLongyuan());
        // This key is the plain simple name, Bjgs.
        OrgSearchUtils.add(Bjgs.class.getSimpleName(), new ImplSearchBjgs());//普通查询
        // The suffix produces the key Bjgs1, so the advanced-search implementation sits beside the
        // normal one instead of replacing it.
        OrgSearchUtils.add(Bjgs.class.getSimpleName() + "1", new ImplSearchBjgs1());// 高级检索需要单独进行注册一次
        OrgSearchUtils.add(ZhangYue.class.getSimpleName(), new ImplSearchZhangyue());
        // The key is built as ZhangYue_Zwzx, with the two simple names joined by an underscore,
        // and it maps to the search implementation that covers both sources together.
        OrgSearchUtils.add(ZhangYue.class.getSimpleName() + "_" + Zwzx.class.getSimpleName(), new ImplSearchZwZxZhangyue());
        OrgSearchUtils.add(Dulan.class.getSimpleName() + "_" + Longyuan.class.getSimpleName(), new ImplSearchDulanLongyuan());
        // Keyed by the base OData bean's simple name rather than a specific source.
        OrgSearchUtils.add(ODataBaseBean.class.getSimpleName(), new ImplSearchAll());
        OrgSearchUtils.add(ZhangYueMp3Book.class.getSimpleName(), new ImplSearchZhangyueMp3Book());
        OrgSearchUtils.add(Shoutu_Video_Vr.class.getSimpleName(), new ImplSearchShoutuVr());
        OrgSearchUtils.add(Kuke_Music.class.getSimpleName(), new ImplSearchKukeMusic());
        OrgSearchUtils.add(Kuke_Mp3Book.class.getSimpleName(), new ImplSearchKukeMp3());
        OrgSearchUtils.add(Kuke_Video.class.getSimpleName(), new ImplSearchKukeVideo());
        // KUKE and MP3BOOK are fixed literals that are not derived from a class, so renaming a
        // class leaves them unchanged.
        OrgSearchUtils.add("KUKE", new ImplSearchKuke());
        OrgSearchUtils.add("MP3BOOK", new ImplSearchMp3Book());


        //获取类型
        TypeFragmentUtils.add(Zwzx.class.getSimpleName(), new ImplInterGetTypeFragment_Zwzx());
        TypeFragmentUtils.add(ZhangYue.class.getSimpleName(), new ImplInterGetTypeFragment_Zhangyue());
        TypeFragmentUtils.add(Dulan.class.getSimpleName(), new ImplInterGetTypeFragment_Dulan());
        TypeFragmentUtils.add(ZhangYueMp3Book.class.getSimpleName(), new ImplInterGetTypeFragment_Zhangyue_Mp3Book());
    }

    /**
     * Returns the instance stored in onCreate, typed as the base Application.
     */
    public static Application getInstance(){
        return application;
    }
    /**
     * OkGo is given a default-built OkHttpClient, no caching and a retry count of 3. OkDownload
     * then saves files to the folder from EpubUtils, and its core thread pool is sized to 3.
     */
    private void initOkgo(){
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder().build())
                .setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1).setRetryCount(3);//全局参数设置

        //初始化文件下载     //设置下载文件默认存放路径
        OkDownload.getInstance().setFolder(EpubUtils.getDownLoadPath(this))
                //设置同时下载的最大值
                .getThreadPool().setCorePoolSize(3);
    }

}
