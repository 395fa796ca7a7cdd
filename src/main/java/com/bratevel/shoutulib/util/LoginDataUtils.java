/*
 * Answers login and binding questions from the token and user type held as static fields on
 * ShoutuApplication. It keeps the login response JSON and the credentials as strings in the
 * private "logindata" preferences. getUserType works as a gate: it reports whether the user meets
 * the required level, and when not, it can show a dialog whose confirm button opens the binding or
 * login screen. init and loginOut change the static state that the other checks read.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.bratevel.shoutulib.activity.BindCardActivity;
import com.bratevel.shoutulib.activity.LogInActivity;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.LoginBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginDataUtils {

    private static final String KEY_LOGIN_BEAN = "login";

    /**
     * 是否绑定手机，已登录的用户，绑定手机或真实用户
     */
    public static boolean getIsBindPhone() {
        // Accepts type "01" as well as "02", so every card-bound user also counts as phone-bound.
        return !TextUtils.isEmpty(ShoutuApplication.token)
                && ("02".equals(ShoutuApplication.userType) || "01".equals(ShoutuApplication.userType));
    }

    /**
     * 是否绑定身份证，已登录的用户，绑定证件号的真实用户
     */
    public static boolean getIsBindCard() {
        return !TextUtils.isEmpty(ShoutuApplication.token) && "01".equals(ShoutuApplication.userType);
    }

    public static boolean getUserType(boolean isNeedBindCard, Context context) {
        return getUserType(isNeedBindCard, context, true);
    }

    /**
     * With isNeedBindCard, only type "01" passes; type "02" gets the bind-card tip, and any other
     * state gets the login tip. Without it, "01" or "02" passes. Every failing case returns false,
     * whether a dialog shows or not. Example: token set, type "02", card needed: tip shown, false
     * returned.
     */
    public static boolean getUserType(boolean isNeedBindCard, final Context context, boolean showtip) {

        if (isNeedBindCard) {
            if (LoginDataUtils.getIsBindCard()) {
                // 已经绑定了身份证
                return true;
            } else if (LoginDataUtils.getIsBindPhone()) {
                // 没绑定身份证，但绑定了手机
                if(showtip){
                    DialogUtil.showBindCardTip(context, new DialogUtil.DialogListener() {

                        @Override
                        public void rightClick(View view) {
                            // context is final so the anonymous listener can capture it; leftClick
                            // does nothing in all three dialogs.
                            Intent intent = new Intent(context, BindCardActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                }

            } else {
                // 什么都没绑定
                if(showtip){
                    DialogUtil.showLoginTip(context, new DialogUtil.DialogListener() {

                        @Override
                        public void rightClick(View view) {
                            Intent intent = new Intent(context, LogInActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void leftClick(View view) {
                        }
                    });
                }

            }
            return false;
        } else {
            if (LoginDataUtils.getIsBindPhone()) {
                // 已经绑定了手机
                return true;
            } else {
                // 什么都没绑定
                if(showtip){
                    DialogUtil.showLoginTip(context, new DialogUtil.DialogListener() {

                        @Override
                        public void rightClick(View view) {
                            Intent intent = new Intent(context, LogInActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void leftClick(View view) {
                        }

                    });
                }

                return false;
            }
        }

    }

    public static void putRecord(Context context, String key, String value) {
        // Each call reopens the same preferences file; commit writes synchronously, and its result
        // is ignored.
        SharedPreferences sp = context.getSharedPreferences("logindata", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value).commit();
    }

    public static String getRecord(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("logindata", Context.MODE_PRIVATE);
        // A missing key reads back as an empty string, not null.
        String string = sp.getString(key, "");
        return string;
    }

    public static boolean isLoginState() {
        boolean isLogin = false;
        if (!TextUtils.isEmpty(ShoutuApplication.token)) {
            isLogin = true;
        }
        return isLogin;
    }

    public static void saveLoginDataCache(Context context, String json) {
        putRecord(context, KEY_LOGIN_BEAN, json);
    }

    public static LoginBean getLoginBeanFromCache(Context context) {
        String logincache = getRecord(context, KEY_LOGIN_BEAN);
        Gson gson = new Gson();
        LoginBean loginBean = null;
        try {
            // Malformed JSON is caught and leaves loginBean null, so callers must handle null.
            loginBean = gson.fromJson(logincache, LoginBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return loginBean;
    }

    public static String getLoginName() {
        String name = "";
        if (isLoginState()) {
            LoginBean loginBean = getLoginBeanFromCache(ShoutuApplication.getContext());
            // A token without a cached bean gives a null loginBean here, and the name stays empty.
            if (loginBean != null) {
                name = loginBean.name;
            }
        }
        return name;
    }

    public static void init(String token) {
        // An empty token makes isLoginState and both bind checks false.
        ShoutuApplication.token = token;
    }

    public static void loginOut(Context context) {
        // Clears the cached bean, the token, the user and bind types and the stored password, but
        // keeps "username".
        putRecord(context, KEY_LOGIN_BEAN, "");
        LoginDataUtils.init("");
        ShoutuApplication.userType = "";
        ShoutuApplication.bindType = "";
        putRecord(context, "password", "");
    }

    /**
     * 用户退出时，清空用户相关的信息
     */
    public static void clearAllData(Context context) {
        // Clears "username" too, but leaves the token and the types on ShoutuApplication
        // unchanged.
        putRecord(context, KEY_LOGIN_BEAN, "");
        putRecord(context, "username", "");
        putRecord(context, "password", "");
    }
}
