/*
 * Sends analytics events and the user profile through AppLog. Each method fills a JSONObject with
 * fixed keys and passes it to AppLog.onEventV3 under one event name, or to profileSet for the
 * profile; a JSONException while filling is printed and the partly filled object is still sent.
 * Three book methods share one module-name normalisation, and five methods strip "###" and "$$$"
 * from a title or click name first. setUserInfo and setProfile read LoginBean fields and send "无"
 * for missing values.
 */
package com.bratevel.shoutulib.ranges;

import com.bytedance.applog.AppLog;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.ranges.rangerUtils.AddressResolutionUtil;
import com.bratevel.shoutulib.ranges.rangerUtils.DateParse;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RangersUp {
    /**
     * Gates every send in this class except setUserUniqueID in setUserInfo, which runs regardless.
     */
    private static final boolean isSendRangers = true;

    //埋点 上报icon
    public static void sendNavData(String click_name, int books_click_num) {
        JSONObject object = new JSONObject();
        try {
            object.put("click_name", click_name);
            // Sends one more than the count passed in, e.g. 0 is reported as 1.
            object.put("books_click_num", books_click_num + 1);
            object.put("module_name", "首页-分类");
            object.put("tab_name", "资源");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("icon_click", object);
        }

    }

    //上报搜索结果
    public static void sendSearchData(String module_name, String search_type, String search_keywords, int results_num) {
        JSONObject object = new JSONObject();
        try {
            object.put("page_name", "资源");
            object.put("module_name", module_name);
            object.put("search_type", search_type);
            object.put("search_keywords", search_keywords);
            object.put("results_num", results_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("search_results", object);
        }

    }


    //上报资源视图的点击事件  书资点击事件
    public static void sendBooksClickData(String page_name, String module_name, String module_s_name, String book_id, String book_name, String book_type, String book_owner) {
        JSONObject object = new JSONObject();
        // Null module names become "无"; when only the sub-module is known and longer than one
        // character (so "无" itself never qualifies) it is promoted to module name, and the
        // sub-module is then reset to "无" because the two match. Example: (null, "推荐") gives
        // module "推荐", sub "无"; ("A", "A") gives ("A", "无").
        module_name = module_name == null ? "无" : module_name;
        module_s_name = module_s_name == null ? "无" : module_s_name;

        if (module_name.equals("无")) {
            if (module_s_name.length() > 1) {
                module_name = module_s_name;
            }
        }
        module_s_name = module_name.equals(module_s_name) ? "无" : module_s_name;
        // book_name must be non-null here, otherwise replace throws NullPointerException.
        book_name = book_name.replace("###", "");
        book_name = book_name.replace("$$$", "");
        try {
            object.put("page_name", page_name);
            object.put("module_name", module_name);
            object.put("module_s_name", module_s_name);
            object.put("book_id", book_id);
            object.put("book_name", book_name);
            object.put("book_type", book_type);
            object.put("book_owner", book_owner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("books_click", object);
        }

    }

    //添加书籍，加入书架上报
    public static void addBook(String page_name, String module_name, String module_s_name, String book_id, String book_name, String click_name, String book_type, String book_owner) {
        JSONObject object = new JSONObject();
        // Same module normalisation as sendBooksClickData, with the same results for the same
        // inputs.
        module_name = module_name == null ? "无" : module_name;
        module_s_name = module_s_name == null ? "无" : module_s_name;

        if (module_name.equals("无")) {
            if (module_s_name.length() > 1) {
                module_name = module_s_name;
            }
        }
        module_s_name = module_name.equals(module_s_name) ? "无" : module_s_name;
        // Here the markers are stripped from click_name, not book_name, so click_name must be
        // non-null while book_name is sent unchanged.
        click_name = click_name.replace("###", "");
        click_name = click_name.replace("$$$", "");
        try {
            object.put("page_name", page_name);
            object.put("module_name", module_name);
            object.put("module_s_name", module_s_name);
            object.put("book_id", book_id);
            object.put("book_name", book_name);
            object.put("click_name", click_name);
            object.put("book_type", book_type);
            object.put("book_owner", book_owner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("add_to_bookshelf", object);
        }
    }

    //立即阅读，上报
    public static void booksReadClick(String module_name, String module_s_name, String book_id, String book_name, String book_type, String book_owner) {
        JSONObject object = new JSONObject();
        // Same module normalisation as sendBooksClickData.
        module_name = module_name == null ? "无" : module_name;
        module_s_name = module_s_name == null ? "无" : module_s_name;

        if (module_name.equals("无")) {
            if (module_s_name.length() > 1) {
                module_name = module_s_name;
            }
        }
        module_s_name = module_name.equals(module_s_name) ? "无" : module_s_name;
        book_name = book_name.replace("###", "");
        book_name = book_name.replace("$$$", "");
        // Unlike the other book events no page_name is sent with this one.
        try {
            object.put("module_name", module_name);
            object.put("module_s_name", module_s_name);
            object.put("book_id", book_id);
            object.put("book_name", book_name);
            object.put("book_type", book_type);
            object.put("book_owner", book_owner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("books_read_click", object);
        }

    }

    //上报资源浏览事件
    public static void sendBooksUserSeeReport(String page_name, String module_name, String book_name, String book_id, String book_type, String book_owner) {
        JSONObject object = new JSONObject();
        // No module normalisation here: module_name is sent as given, and a null value leaves its
        // key out of the object.
        book_name = book_name.replace("###", "");
        book_name = book_name.replace("$$$", "");
        try {
            object.put("page_name", page_name);
            object.put("module_name", module_name);
            object.put("book_id", book_id);
            object.put("book_name", book_name);
            object.put("book_type", book_type);
            object.put("book_owner", book_owner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("book_view", object);
        }
    }

    //上报成功打开文档事件
    public static void sendBooksLoadReport(String click_name, String book_id, String book_name, String book_type, String book_owner) {
        JSONObject object = new JSONObject();
        // book_name must be non-null; the markers are removed before sending, as in the other book
        // events.
        book_name = book_name.replace("###", "");
        book_name = book_name.replace("$$$", "");
        try {
            object.put("click_name", click_name);
            object.put("book_id", book_id);
            object.put("book_name", book_name);
            object.put("book_type", book_type);
            object.put("book_owner", book_owner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("books_load", object);
        }

    }

    //设置用户唯一ID，优先使用读者证号
    public static void setUserInfo(LoginBean user, String mUniqueidForXB) {
        // Uses the reader card number when it is present and non-empty, otherwise the supplied
        // fallback id.
        AppLog.setUserUniqueID(user != null && user.cardAccount != null && !user.cardAccount.isEmpty() ?
                user.cardAccount : mUniqueidForXB);
    }

    //上报配置 年龄段、性别、机构所在省、机构所在市、电话、是否有效读者、读者证号、读者证类别、领取时间、状态
    public static void setProfile(LoginBean user, String useName) throws Exception {
        // user must be non-null; the DateParse result is sent as text only when birthDate is
        // non-empty, else "无".
        String ageInterval = user.birthDate != null && !user.birthDate.isEmpty() ? "" + DateParse.parse(user.birthDate) : "无";
        // Gender code F maps to 女 and M to 男; any other or missing value becomes 无.
        String gender = user.gender != null && !user.gender.isEmpty() ? (user.gender.equals("F") ? "女" : user.gender.equals("M") ? "男" : "无") : "无";
        String user_orgian_province = "无";
        String user_orgian_city = "无";
        // Any exception while resolving, such as an empty result list or a missing city, resets
        // both province and city to 无, so a province set just before the failure is not kept.
        try {
            if (user.address != null && !user.address.isEmpty() && !user.address.equals("未填写")) {
                List<Map<String, String>> result = AddressResolutionUtil.addressResolution(user.address);
                user_orgian_province = result.get(0).get("province");
                user_orgian_city = result.get(0).get("city");
                // Hyphens are removed from the city name before it is sent.
                user_orgian_city = user_orgian_city.replaceAll("-", "");
            } else {
                user_orgian_province = "无";
                user_orgian_city = "无";
            }
        } catch (Exception e) {
            user_orgian_province = "无";
            user_orgian_city = "无";
        }
        String user_phone_number = user.mobile != null && !user.mobile.isEmpty() ?
                user.mobile : "无";

        // A valid reader has userType "01", or "02" together with bindType "1"; any other or
        // missing type gives 否.
        String is_reader = user.userType != null && !user.userType.isEmpty() ?

                (user.userType.equals("01") || (user.userType.equals("02") && (user.bindType != null && user.bindType.equals("1"))) ? "是" : "否") : "否";

        String read_card_number = user.cardAccount != null && !user.cardAccount.isEmpty() ?
                user.cardAccount : "无";
        String read_card_date = user.registrationDate != null && !user.registrationDate.isEmpty() ?
                user.registrationDate : "无";
        String read_card_state;
        String read_card_type;
        // userType "02" is a phone user with no card state who keeps a given useName, falling back
        // to the phone number; any other non-empty type needs a non-null useName, because it is
        // lowercased to test the "st" prefix, and it is then replaced by the phone number.
        if (user.userType != null &&!user.userType.isEmpty()) {
            if (user.userType.equals("02")) {
                read_card_type = "手机用户";
                read_card_state = "无";
                useName = useName != null ? useName : user_phone_number;
            } else {
                //以st开头的为虚拟卡用户，其余为实体卡用户
                read_card_type = useName.toLowerCase().startsWith("st") ? "虚拟卡用户" : "实体卡用户";
                read_card_state = "未注销";
                useName = user_phone_number;
            }
        } else {
            read_card_type = "无";
            read_card_state = "无";
            useName = user_phone_number;
        }

        // This combined string is only written to the log and is not part of the profile.
        String result = user_orgian_province + "====" + user_orgian_city;

        LogSuperUtil.i("zzhtest", "result=" + result);

        JSONObject object = new JSONObject();
        try {
            object.put("user_age_interval", ageInterval);//年龄段
            object.put("user_gender", gender); //性别 (女、男、无)
            object.put("user_orgian_province", user_orgian_province);//用户机构所在省
            object.put("user_orgian_city", user_orgian_city);//用户机构所在市
            // The phone key carries useName as rewritten above, which is the phone number except
            // for a type "02" user given a non-null useName.
            object.put("user_phone_number", useName);// 读者手机号码
            object.put("is_reader", is_reader);//是否有效读者 （是、否）
            object.put("read_card_number", read_card_number);//读者证号
            object.put("read_card_type", read_card_type);//读者证类别  （1.实体卡用户2.手机用户3.虚拟卡用户）
            object.put("read_card_date", read_card_date);//读者证领取时间
            object.put("read_card_state", read_card_state);//读者证状态

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.profileSet(object);
        }

    }


    //上报底部 TAB 点击
    public static void sendBottomIconClick(String clcik_item) {
        JSONObject object = new JSONObject();
        try {
            // The tab name is sent as given, with no null check or cleaning.
            object.put("tab_name", clcik_item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSendRangers) {
            AppLog.onEventV3("bottom_icon_click", object);
        }

    }
}
