/*
 * Interface used only to hold string constants. Other code uses them as keys, as the comments
 * describe, for web pages, searches, list screens and saved values. Interface fields are
 * implicitly public static final, so any class can read them directly.
 */
package com.bratevel.shoutulib.bean;

/**
 * 关于key键的常量类
 */
public interface IKeys {
    
    //首页第一个无标题广告加入通知的请求URL
    String WEB_URL1 = "url1";
    //webactivity两个key
    String WEB_URL = "url";
    //设置key
    String WEB_TITLE = "title";
    //无标题webactivity的key，如果有，跳转的时候不显示标题
    String WEB_NOTITLE = "web_notitle";
    //中国知网的webactivity的key
    String WEB_ISCNKI = "web_iscnki";

    String WEB_ISHTMLTEXT = "ishtmltext";

    String WEB_FILE_PATH = "web-file-path";
    //停止播放有声读物的key
    String WEB_STOPAUDIO = "WEB_STOPAUDIO";
    
    //买书阅读动画最后会消失标志
    String WILLFILSH = "WILLFILSH";
    
    String JOURNALYEARINFO = "JOURNALYEARINFO";
    
    String KEY = "KEY";
    
    String TAG_SEARCH = "TAG_SEARCH";
    String TAG_SEARCH_KEY = "TAG_SEARCH_KEY";

    String ACTIVITY_ID = "id";
    
    /**
     * This has the same value, "title", as WEB_TITLE, so both keys address one entry in any shared
     * map or bundle, and a later put overwrites the earlier one.
     */
    String ACTIVITY_TITLE = "title";
    
    String ACTIVITY_ORGCREATOR = "OrgCreator";
    
    //图书资源搜索列表上层的key
    String SEARCH = "search";
    String ORTHERSEARCH = "othersearch";
    //用来区分是从搜索页还是从首页跳转
    String SEARCHLIB = "SEARCHLIB";
    String ISLISTVIEW = "isListView";
    String COLUMNNUM = "columnNum";
    //判断是否加载空数据item
    String ISLOADEMPTYDATA = "isLoadEmptyData";
    //判断是否有头布局
    String NEEDHEADER = "NEEDHEADER";
    //判断是推荐页
    String REMENTUIJIAN = "WEININTUIJIAN";
    //判断是不是首页加入的
    String INTERGETADAPTERANDDATA = "InterGetAdapterAndData";
    //保存自动标示
    String SHOUTUID = "SHOUTUID";
    //保存协议书gif图的key
    String SHOUTUXIEYI = "SHOUTUXIEYI";
    
    String LISTBEAN = "LISTBEAN";
    
    String SMALLTEXTSIZE = "SMALLTEXTSIZE";
}
