/*
 * Runs the app's launch sequence. It reads deep-link parameters from a VIEW intent and has the
 * user accept the privacy policy and service agreement. It then sends an install, update or start
 * log and either logs in silently with stored credentials or asks the user how to continue.
 * Control passes initData → initxieyi → onFinishAgress → attemptLogin, ending in toActivity or in
 * a choice dialog that starts the next screen. Shared preferences keep the agreement flag,
 * is_launched and the last version code between launches. ShoutuApplication statics and sticky
 * EventBus events pass deep-link and login results on to later screens.
 */
package com.bratevel.shoutulib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.drarorel.mylibrary.cnki.JournalDownloadManager;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.datarequest.LoginRequestUtil;
import com.bratevel.shoutulib.event.LoginEvent;
import com.bratevel.shoutulib.event.ZiXunEvent;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.BaseClickableSpan;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.NoLineClickSpan;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.url.ServerUrl;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.Bugly;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Deep-link query values resId, resType, dbType and cnkiDb captured in onCreate; each is null
     * when its parameter is absent from the URI.
     */
    private String resId1;
    private String resType1;
    private String dbType1;
    private String cnkiDb1;
    /**
     * Counts login attempts so that a 1006 response triggers at most one repeat request from
     * startLogin.
     */
    private int logincount = 1;
    /**
     * Held as a field so onDestroy can dismiss it if the activity goes away while the prompt is
     * showing; both button handlers null it after dismissing.
     */
    private Dialog loginDialog;
    /**
     * Set when the activity was opened by a VIEW intent carrying a URI; attemptLogin then skips
     * the login prompt and opens MainActivity directly.
     */
    private boolean isSaoMa = false;
    /**
     * Copy of the is_launched preference, forced to false on a version upgrade; when false,
     * toActivity records is_launched and the current version code.
     */
    private boolean mHasLaunched;

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only a VIEW intent with a data URI counts as a scan launch; any other launch leaves
        // isSaoMa false and the deep-link fields null.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                isSaoMa = true;
                resId1 = uri.getQueryParameter("resId");
                resType1 = uri.getQueryParameter("resType");
                dbType1 = uri.getQueryParameter("dbType");
                cnkiDb1 = uri.getQueryParameter("cnkiDb");
                // When MainActivity is already in the activity list, the parameters are handed
                // over through ShoutuApplication statics; otherwise a sticky ZiXunEvent is posted,
                // which EventBus keeps and delivers to subscribers that register later.
                if (isActivityRunning(MainActivity.class)) {
                    ShoutuApplication.resId = resId1;
                    ShoutuApplication.resType = resType1;
                    ShoutuApplication.dbType = dbType1;
                    ShoutuApplication.cnkiDb = cnkiDb1;
                } else {
                    LogSuperUtil.i("Tag", "isback=false");
                    EventBus.getDefault().postSticky(new ZiXunEvent(resId1, resType1, dbType1, cnkiDb1, true));
                }
            }
        }
        setDefaultInit();
    }

    /*指定的activity是否在任务栈中*/
    public boolean isActivityRunning(Class activityClass) {
        // Matches by fully qualified class name against every activity in
        // ShoutuApplication.mActivityList; a null list or null entries yield no match, and the
        // loop scans the whole list rather than stopping at the first hit.
        String cmpNameTemp = activityClass.getName();
        boolean isActivityRunning = false;
        List<Activity> mActivityList = ShoutuApplication.mActivityList;
        if (mActivityList != null) {
            for (int i = 0; i < mActivityList.size(); i++) {
                Activity activityTemp = mActivityList.get(i);
                if (activityTemp != null) {
                    String clsName = activityTemp.getClass().getName();
                    if (cmpNameTemp.equals(clsName)) {
                        isActivityRunning = true;
                    }
                }
            }
        }
        return isActivityRunning;
    }

    public void setElid() {
        LoginBean userInfo = LoginDataUtils.getLoginBeanFromCache(mContext);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The launch sequence starts here by checking whether the agreement has already been
        // accepted.
        initxieyi();
    }

    /**
     * Runs once the agreement is accepted: initializes the patch and crash-reporting SDKs, sends
     * one of three usage logs chosen from the stored version code, then starts the login step.
     */
    private void onFinishAgress() {
        initId();
        mHasLaunched = SPUtil.getInstance().getBoolean("is_launched");
        // version_code holds the build recorded by toActivity on an earlier run. Example: a stored
        // value of 0 or less sends the install log; stored 5 with current build 6 sends the update
        // log and clears mHasLaunched so toActivity writes 6; stored 6 with current 6 sends the
        // start log.
        int version_code = SPUtil.getInstance().getInt("version_code");
        if (version_code <= 0) {
            HomeRequestData.sendInstallLog0(mContext, new OkHttpUtil3.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else if (PackageInfoUtil.getVersionCode() > version_code && version_code > 0) {
            // Forcing false here makes toActivity, when reached, overwrite is_launched and
            // version_code with the new build, so the next launch takes the start-log branch.
            mHasLaunched = false;
            HomeRequestData.sendUpdateLog0(mContext, new OkHttpUtil3.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("Tag", "更新日志=" + result);
                }

                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("Tag", "更新日志=" + msg);
                }
            });
        } else {
            HomeRequestData.sendStartLog0(mContext, new OkHttpUtil3.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("Tag", "启动日志=" + result);
                }

                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("Tag", "启动日志=" + msg);
                }
            });
        }
        // Login runs without waiting for the log request; the three log callbacks only write to
        // the log and do not gate this call.
        attemptLogin();
    }

    //首次弹出隐私政策与用户协议提示框
    private void showPreDialog() {
        // The dialog text comes from the agreement string with its {url} and {url1} placeholders
        // replaced by the privacy-policy and service-agreement addresses under ServerUrl.BASE.
        View view = View.inflate(mContext, R.layout.dialog_agreement_layout_pre, null);
        View dialog_agree = view.findViewById(R.id.dialog_agree);
        View dialog_disagree = view.findViewById(R.id.dialog_disagree);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        SpannableStringBuilder htmlSpannableString = CommonUtil.setTextLinkOpenByWebView(mContext.getResources().getString(R.string.agreement).replace("{url}", ServerUrl.BASE + "opean/secondyinsi").replace("{url1}", ServerUrl.BASE + "app/opean/yonghufuwu"), NoLineClickSpan.class, new BaseClickableSpan.IOnClickListener() {
            @Override
            public void onClick(String url) {
                // Each link opens WebViewActivity with the clicked URL and NEEDHEADER true; the
                // title extra is set only when the URL equals one of the two addresses.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                if (url.equals(ServerUrl.BASE + "opean/secondyinsi")) {
                    intent.putExtra("title", "首都图书馆app隐私政策");
                }
                if (url.equals(ServerUrl.BASE + "app/opean/yonghufuwu")) {
                    intent.putExtra("title", "首都图书馆app用户服务协议");
                }
                intent.putExtra("url", url);
                intent.putExtra("NEEDHEADER", true);
                mContext.startActivity(intent);
            }
        });
        // LinkMovementMethod is needed for the clickable spans in the TextView to receive taps.
        dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_content.setLinkTextColor(mContext.getResources().getColor(R.color.common_blue));
        dialog_content.setText(htmlSpannableString);
        // showCustomDialog already shows the dialog, so the size settings below are applied to a
        // visible window.
        final Dialog dialog = showCustomDialog(view);
        dialog_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting SHOUTUXIEYI before continuing means initxieyi skips this dialog on
                // later launches.
                SPUtil.getInstance().putBoolean("SHOUTUXIEYI", true);
                dialog.dismiss();
                onFinishAgress();
            }
        });
        dialog_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the splash without starting another screen.
                dialog.dismiss();
                finish();
            }
        });

        /*设置对话框大小*/
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // 300 dp converted to pixels for the current screen density; the height follows the
        // content.
        p.width = CommonUtil.dip2px(mContext, 300);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
    }

    void initId() {
        // Asks SophixManager to query and load a new patch, then initializes Bugly on the
        // application; called from onFinishAgress and from the permission dialog's agree button.
        SophixManager.getInstance().queryAndLoadNewPatch();
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }

    //第一次预先弹出权限提示框
    private void showgetPermission() {
        // Same layout pattern as showPreDialog, but no link text is set; agreeing stores SHOUTUID,
        // runs initId and continues into initxieyi, while declining finishes the splash.
        View view = View.inflate(mContext, R.layout.dialog_agreement_layout_quanxain, null);
        View dialog_agree = view.findViewById(R.id.dialog_agree);
        View dialog_disagree = view.findViewById(R.id.dialog_disagree);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_content.setLinkTextColor(mContext.getResources().getColor(R.color.common_blue));
        final Dialog dialog = showCustomDialog(view);
        dialog_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.getInstance().putBoolean("SHOUTUID", true);
                initId();
                initxieyi();
            }
        });
        dialog_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        /*设置对话框大小*/
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = CommonUtil.dip2px(mContext, 300);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
    }


    private void initxieyi() {
        // SHOUTUXIEYI defaults to false, so a fresh install sees the agreement dialog before
        // onFinishAgress runs.
        boolean agreement = SPUtil.getInstance().getBoolean("SHOUTUXIEYI", false);
        if (!agreement) {
            showPreDialog();
        } else {
            onFinishAgress();
        }
    }

    /*自定义dialog*/
    private Dialog showCustomDialog(View dialogView) {
        // Returns a dialog that is already showing and cannot be closed by touching outside it;
        // callers attach button handlers and set the size afterwards.
        Dialog dialog = new Dialog(mContext, R.style.defaultDialogStyle);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private void setPermission() {
        // Opens the app's permission settings page through AndPermission with request code 1.
        AndPermission.with(SplashActivity.this).runtime().setting().start(1);
    }

    private void initWebView() {
    }

    private void requestPermissionSdcard() {
    }

    private void commonLogin() {
        // These are the records that startLogin writes after a successful login.
        String username = LoginDataUtils.getRecord(getApplicationContext(), "username");
        String password = LoginDataUtils.getRecord(getApplicationContext(), "password");
        // If either stored credential is empty, no login is attempted and the splash moves on
        // through toActivity.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            toActivity();
            return;
        }
        startLogin(mContext, username, password);
    }

    private void attemptLogin() {
        // A cached LoginBean leads to a silent login with stored credentials; without one, both
        // download managers switch to the default user and the user chooses how to continue.
        LoginBean userInfo = LoginDataUtils.getLoginBeanFromCache(mContext);
        if (userInfo != null) {
            commonLogin();
        }
        else {
            AcademicDownloadManager.getDownloadManager().downloadOperateLogined("default");
            JournalDownloadManager.getDownloadManager().downloadOperateLogined("default");
            LogSuperUtil.i("Tag", "本地没有登录信息，直接进");
            /**
             * 跳转前弹出对话框
             */

            if (!isSaoMa) {
                // Without a cached user and outside a scan launch, a prompt offers browsing
                // (MainActivity, goMain "1") or logging in (LogInActivity, goMain "2"); either
                // button dismisses it and finishes the splash.
                loginDialog = new Dialog(mContext, R.style.style_common_dialog);
                View inflate = View.inflate(mContext, R.layout.dialog_login_tip, null);
                loginDialog.setContentView(inflate);

                TextView tv_tip = inflate.findViewById(R.id.tv_tip_edit_dialog);
                TextView tv_cancel = inflate.findViewById(R.id.tv_cancel_edit_dialog);
                TextView tv_ok = inflate.findViewById(R.id.tv_ok_edit_dialog);
                tv_tip.setText("登录后可享资源阅读、借阅等所有权限，快来体验吧！");
                tv_cancel.setText("随便看看");
                tv_ok.setText("立即登录");
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismiss();
                        loginDialog = null;
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("goMain", "1");
                        startActivity(intent);
                        finish();
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismiss();
                        loginDialog = null;
                        Intent intent = new Intent(mContext, LogInActivity.class);
                        intent.putExtra("goMain", "2");
                        startActivity(intent);
                        finish();
                    }
                });

                // Wrap-content size centered on screen, set before show so the prompt opens at
                // this size.
                Window window = loginDialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);

                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.show();
            } else {
                // Scan launches skip the prompt and open MainActivity the same way as the browse
                // button.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("goMain", "1");
                startActivity(intent);
                finish();
            }
        }
    }

    private void startLogin(final Context context, final String username, String password) {
        // Every outcome except the single 1006 retry ends in toActivity, so the splash moves on
        // after any response.
        LoginRequestUtil.startLogin(context, username, password, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "result length=" + (result == null ? 0 : result.length()));
                try {
                    // The response must carry code "200" and a data object to count as success; a
                    // 200 without data shows no toast but still falls through to toActivity.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        if (jsonObject.getString("code").equals("200")) {
                            if (jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String strData = data.toString();
                                LoginBean loginBean = GsonUtils.fromJson(strData, LoginBean.class);
                                LogSuperUtil.i("Tag", "登录后的数据=" + loginBean);
                                // The raw data JSON is cached for getLoginBeanFromCache; non-empty
                                // userType, bindType and token replace the ShoutuApplication
                                // globals, and empty ones leave the previous values.
                                LoginDataUtils.saveLoginDataCache(mContext, strData);
                                if (!TextUtils.isEmpty(loginBean.userType))
                                    ShoutuApplication.userType = loginBean.userType;
                                if (!TextUtils.isEmpty(loginBean.bindType))
                                    ShoutuApplication.bindType = loginBean.bindType;
                                if (!TextUtils.isEmpty(loginBean.token))
                                    ShoutuApplication.token = loginBean.token;
                                // Download managers switch to this username, the credentials are
                                // saved for the next silent login, and a sticky LoginEvent lets
                                // screens created later pick up the result.
                                AcademicDownloadManager.getDownloadManager().downloadOperateLogined(username);
                                JournalDownloadManager.getDownloadManager().downloadOperateLogined(username);
                                LoginDataUtils.putRecord(mContext, "username", username);
                                LoginDataUtils.putRecord(mContext, "password", password);
                                EventBus.getDefault().postSticky(new LoginEvent(loginBean));
                                sendLoginLog();
                            }
                        } else {
                            // While logincount is still 1, code 1006 reissues the same login and
                            // returns without navigating, leaving toActivity to the repeated
                            // request's callback; once incremented, a further 1006 only shows the
                            // failure toast.
                            if (jsonObject.getString("code").equals("1006") && logincount == 1) {
                                startLogin(mContext, username, password);
                                logincount++;
                                return;
                            } else {
                                CommonUtil.show(mContext, "登录失败！");
                            }
                        }
                    } else {
                        CommonUtil.show(mContext, "登录失败！");
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field lands here and is treated as a failed
                    // login.
                    e.printStackTrace();
                    CommonUtil.show(mContext, "登录失败！");
                }
                toActivity();
            }

            @Override
            public void onFail(String msg) {
                // A request failure resets the download managers to the default user and posts a
                // sticky LoginEvent with an empty LoginBean, so subscribers still receive a
                // result.
                AcademicDownloadManager.getDownloadManager().downloadOperateLogined("default");
                JournalDownloadManager.getDownloadManager().downloadOperateLogined("default");
                CommonUtil.show(mContext, "登录失败！");
                LogSuperUtil.i("Tag", "msg=" + msg);
                EventBus.getDefault().postSticky(new LoginEvent(new LoginBean()));
                toActivity();
            }
        });
    }

    private void sendLoginLog() {
        LoginRequestUtil.sendLoginLog(mContext, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }


    private void toActivity() {
        // Waits one second before leaving the splash; goMain is "2" when LoginDataUtils reports a
        // logged-in state and "1" otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only paths through toActivity record is_launched and version_code; the prompt
                // and scan branches of attemptLogin leave them untouched.
                if (!mHasLaunched) {
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                }
                if (LoginDataUtils.isLoginState()) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("goMain", "2");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("goMain", "1");
                    startActivity(intent);
                    finish();
                }
            }
        }, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing prompt before the activity goes away keeps its window from
        // outliving the activity.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }
}
