/*
 * Holds the constant request addresses used by the app. Most of them are built by string
 * concatenation on a base read once from a system property. Because the fields are static final,
 * the properties are read when the class is first loaded. Setting them later has no effect on any
 * value.
 */
package com.bratevel.shoutulib.url;

/**
 * @description 网络请求地址
 */
public class ServerUrl {
	/**
	 * Falls back to the built-in default when the shoutulib.server property is unset. The default
	 * ends with a slash, and every address below relies on that to separate the host part from the
	 * path.
	 */
	public static final String BASE = System.getProperty("shoutulib.server", "http://203.0.113.10/");//外网
	/**
	 * All endpoint paths below start with a slash and are added to this value. For example,
	 * NEWS_TITLEURL becomes BASE + "app/news/getchannel".
	 */
	public static final String BASEURL = BASE + "app";// 外网
	/**
	 * Overridable through the shoutulib.music property; no other constant in this class is built
	 * on it.
	 */
	public static final String MUSICBASE = System.getProperty("shoutulib.music", "http://203.0.113.1/");// 音乐
	/**
	 * BASEFTP and FTPURL produce the same string, and FLYBOOKURL is built from BASEFTP.
	 */
	public static final String BASEFTP = BASE + "ftpuser/";// 图片前辍
	public static final String FTPURL = BASE + "ftpuser/";// FTP主机地址
	/**
	 * The share addresses end with an open parameter, so the caller appends the item id directly.
	 */
	public static final String ShareNews = BASE + "share/news?newsid=";
	public static final String ShareNotice = BASE + "share/notice?noticeid=";
	public static final String ShareActive = BASE + "share/activity?activityid=";
	public static final String ShareImag = BASE + "ftpuser/img/d32dd246f4f740798b15ff6b83a8de9b.png";

	public static final String NEWS_TITLEURL = BASEURL + "/news/getchannel";// 获取期刊栏目
	public static final String NEWS_LISTALLLOOPER = BASEURL + "/notice/newpublish";//动态查询期刊最新的一期
	public static final String NEWS_LISTLOOPER = BASEURL + "/news/newpublish";//动态查询期刊最新的一期
	/**
	 * Values ending in "?" expect the caller to append name=value pairs; values ending in "="
	 * expect a single value, such as an id or a search term.
	 */
	public static final String NEWS_LISTURL = BASEURL + "/news/list?";// 期刊主题
	public static final String NOTICE_LISTLOOPER = BASEURL + "/notice/newpublish";//动态查询公告最新的一期
	public static final String AllNEWS_TITLEURL = BASEURL + "/notice/getallchannel";// 获取通知公告所有栏目
	public static final String NOTICE_TITLEURL = BASEURL + "/notice/getchannel";// 获取通知公告栏目
	public static final String NOTICE_LISTURL = BASEURL + "/notice/list?";// 通知公告主题
	public static final String NOTICEDETAIL = BASEURL + "/notice/getdetails?id=";// 通知公告详情
	public static final String NEWSDETAIL = BASEURL + "/news/getdetails?id=";// 期刊详情
	public static final String GUANCANGSEARCH_LISTURL = BASEURL + "/opac/books?query=";// 馆藏书籍
	public static final String READERGUIDE_ROOTURL = BASEURL + "/readerguide/list?pid=";// 获取读者栏目
	public static final String READERGUIDEDetail_ROOTURL = BASEURL + "/readerguide/getreaderguide?id=";// 获取读者栏目详情
	public static final String HomeREADERGUIDE_ROOTURL = BASEURL + "/readerguide/homelist";// 获取主页读者栏目前十
	public static final String TESEACTIVE_LISTTITLEURL = BASEURL + "/activity/getchannel?pid=0";// 获取特色活动栏目
	public static final String TESEACTIVE_LISTURL = BASEURL + "/activity/list?";// 获取特色活动主题
	/**
	 * This is the same path as TESEACTIVE_LISTURL but with startTime already named, so a date
	 * string is appended.
	 */
	public static final String TESEACTIVEDATE_LISTURL1 = BASEURL + "/activity/list?startTime=";// 读者大堂获取活动
	public static final String NOWBORROW = BASEURL + "/user/borrowcount";// 获取当前借阅数量
	public static final String HISBORROW = BASEURL + "/user/historycount";// 获取历史借阅数量
	public static final String NOWBORROWLIST = BASEURL + "/user/borrowlist";// 获取当前借阅列表
	public static final String HISBORROWLIST = BASEURL + "/user/historylist";// 获取历史借阅列表
	public static final String LOGINURL = BASEURL + "/login?";// 新老用户登录
	public static final String BINDURL = BASEURL + "/user/bind?";// 保存APPID
	public static final String INSTALL = BASEURL + "/install?";// viewhoa调用
	public static final String UNSTALL = BASEURL + "/unstall";// viewhoa删除
	public static final String REGISTER_ROOTURL = BASEURL + "/register?";// 注册
	public static final String LOGINLOGURL = BASEURL + "/user/loginlog?";// 记录登录信息
	public static final String KUKEGETKUKEMUSRCURL = BASEURL + "/track/address";// 获取曲目地址
	public static final String KUKEGETKUKEVIDEOCURL = BASEURL + "/video/address";// 获取视频地址
	public static final String CHANGEPASSWORD_ROOTURL = BASEURL + "/user/updatepassword?";// 修改密码
	public static final String FINDPASSWORD_ROOTURL = BASEURL + "/findpassword?";// 找回密码
	public static final String MSGCOUNT_ROOTURL = BASEURL + "/user/sysmessage/count";// 获取未读消息数量
	/**
	 * The message type is appended as the value after "type=".
	 */
	public static final String GETMESSGAELIST_ROOTURL = BASEURL + "/user/sysmessage/list?type=";// 获取消息
	/**
	 * Same pattern as the message list: the footprint type is appended after "type=".
	 */
	public static final String PUTTRACK = BASEURL + "/user/footprint/add?type=";// 上传浏览历史
	public static final String TRACK_LISTURL = BASEURL + "/user/footprint/list?";// 浏览记录列表
	public static final String TRACK_DELETEURL = BASEURL + "/user/footprint/deleteAll";// 清除浏览记录
	public static final String ADVERTURL = BASEURL + "/advert/list";// 获取广告图
	public static final String START = BASEURL + "/start?";// 首次使用引导页次数参数
	public static final String PAGE_STATIC = BASEURL + "/user/accesslog?";// 记录访问
	public static final String SENDLOG = BASEURL + "/user/zybrowselog/add";// 上传日志
	public static final String GRTCOLLECT = BASEURL + "/user/favorite/add?";// 收藏请求
	public static final String ISCOLLECT = BASEURL + "/user/favorite/isstate?";// 查询是否收藏
	public static final String DELETECOLLECT = BASEURL + "/user/favorite/delete?";// 删除收藏
	/**
	 * Same pattern again: the favourite type is appended after "type=".
	 */
	public static final String COLLECTLIST = BASEURL + "/user/favorite/list?type=";// 收藏列表
	public static final String GETCOMMONQAPPLIST = BASEURL + "/question/list";// 获取反馈列表
	public static final String GETADDSUGGESTION = BASEURL + "/user/suggestion/add?";// 添加反馈
	public static final String GETADDSUGGESTIONFILE = BASEURL + "/user/uploadAppImage";// 添加反馈图片信息
	public static final String FLYBOOKURL = BASEFTP + "flybook/";
	public static final String NEWSSEARCH_LISTURL = BASEURL + "/information/list?search=";// 搜索所有界面
	public static final String NEWSSEARCHCOUNT_LISTURL = BASEURL + "/information/count?search=";// 搜索所有界面
	/**
	 * This value is fixed and does not follow BASE, so changing the server property does not move
	 * it.
	 */
	public static final String JOURNALBG_URL = "http://c61.cnki.net/CJFD/big/"; // 期刊背景
	public static final String KUKESYNCVIDEO = BASEURL + "/sync/video"; // 上传视频时长
	public static final String KUKECATALOGUE = BASEURL + "/sync/catalogue"; // 上传币值
	/**
	 * The caller appends the user name at the end of this value.
	 */
	public static final String KEFUROOTURL = BASEURL + "/chathtml?username="; // 客服地址
	public static final String Guancangplace = BASEURL + "/opac/details?ilsapiid="; // 馆藏地址
	public static final String ZHANGYZUEGETCOMMONCHAPTERSURL = BASEURL + "/zhangyue/getcommonchaptersurl";// 获取多本书籍章节
	public static final String ZHANGYZUEGETCHAPTERS = BASEURL + "/zhangyue/getchapters";// 获取张阅单本书籍章节数量
	public static final String OTHERAPP_ROOTURL = BASEURL + "/otherapp/list";//获取合作客户端列表
	// 检查更新路径
	public static final String URL_CHECK_UPDATE = BASE + "apkupdate/clcnapp.xml";// 外网
	/**
	 * Unlike the check-update address above, this one is under the "app" path.
	 */
	public static final String URL_DOWNLOAD_ODATA = BASEURL + "/user/down/chkauthority";// ODATA下载
}
