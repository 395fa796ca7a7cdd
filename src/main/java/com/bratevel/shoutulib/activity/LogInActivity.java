/*
 * Runs the login screen: manual entry, auto-login from intent extras, and what follows a
 * successful sign-in. initView wires the fields, prefills the last saved username and adds the
 * clear-icon and eye-icon touch handling. It also adds text watchers that allow a login only while
 * both fields are non-empty. initData calls attemptLogin, which logs in at once when the intent
 * carries credentials. startLogin sends the credentials through LoginRequestUtil and parses the
 * reply. On code "200" it caches the login data, updates ShoutuApplication, stores the
 * credentials, posts a sticky LoginEvent, optionally opens MainActivity, finishes and sends a
 * login log. Code "1006" is retried once, and other codes show the server's message.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.drarorel.mylibrary.cnki.JournalDownloadManager;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.datarequest.LoginRequestUtil;
import com.bratevel.shoutulib.event.LoginEvent;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.view.LoadDataProgress;
import com.mob.MobSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LogInActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LoadDataProgress progress;
    private LinearLayout ll_back_login;
    private EditText username;
    private TextView opencard;
    /**
     * Mirror whether the username and password fields are non-empty; the watchers combine them
     * into isLogin.
     */
    private boolean hasUserName = false;
    private boolean hasPWD = false;
    private EditText mPassword;
    private Button login;
    private TextView forget_pwd;
    /**
     * Gate for the login button: onClick starts a request only while this is true.
     */
    private boolean isLogin = false;
    private String mStrUsername;
    private String mStrPwd;
    /**
     * Static, so the show/hide password state outlives this instance and carries into later
     * LogInActivity instances in the same process.
     */
    private static boolean mPwdShow;
    /**
     * Counts attempts for the one-time retry on code "1006". It starts at 1 and is never reset
     * within an instance.
     */
    private int logincount = 1;
    /**
     * Assigned only in attemptLogin from the "goMain" extra. When non-empty, leaving this screen
     * leads on to MainActivity.
     */
    private String goMain;

    /**
     * Matches 11-digit mobile numbers beginning 13x, 145, 147, 15x except 154, 171, 176, 177, 178
     * or 18x followed by eight digits, or 170 then 0, 5 or 9 and seven digits; "13812345678"
     * matches. It has no anchors, so with String.matches the whole input must fit, while with find
     * a substring is enough.
     */
    private String phone_regx = "(13\\d|14[57]|15[^4,\\D]|17[1678]|18\\d)\\d{8}|170[059]\\d{7}";
    private int count = 1;
    private Context context;
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        setKindDetailId("13", "1", "登录");
        // Reports to MobSDK that the privacy policy was granted, with no callback.
        MobSDK.submitPolicyGrantResult(true,null);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("登录");
        FrameLayout frameLayout = findViewById(R.id.frameLayout);

        // The progress view is laid over frameLayout and kept in a field, so startLogin can switch
        // its state.
        frameLayout.addView(progress = new LoadDataProgress(this));
        username = findViewById(R.id.username);

       opencard = findViewById(R.id.opencard);
        opencard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the virtual-card guide page in WebViewActivity, passing its title and URL
                // as extras.
                Intent intent = new Intent(mContext,WebViewActivity.class);
                intent.putExtra("title","虚拟卡办卡流程");
                intent.putExtra("url","http://portal.example/dist/cardguide.html");
                mContext.startActivity(intent);
            }
        });

        mPassword = findViewById(R.id.password);
        login = findViewById(R.id.login);
        TextView register = findViewById(R.id.register);
        TextView forgetPwd = findViewById(R.id.forget_pwd);

        // Prefills the username saved after the last successful login and puts the cursor at its
        // end.
        String usernameRecord = LoginDataUtils.getRecord(mContext, "username");
        if (!TextUtils.isEmpty(usernameRecord)) {
            username.setText(usernameRecord);
            username.setSelection(usernameRecord.length());
        }
        context = this;

        RelativeLayout rl_wechat = findViewById(R.id.rl_wechat);
        RelativeLayout rl_qq = findViewById(R.id.rl_qq);
        RelativeLayout rl_web = findViewById(R.id.rl_web);

        rl_wechat.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_web.setOnClickListener(this);



        register.setOnClickListener(this);
        login.setOnClickListener(this);
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(FindPasswordActivity.class);
            }
        });
        ll_back_login = findViewById(R.id.ll_back);
        ll_back_login.setOnClickListener(this);

        //点击右侧图标清空用户名
        username.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand icon; without one the touch
                // is ignored.
                Drawable EditDrawable = username.getCompoundDrawables()[2];
                if (EditDrawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Hit test on the icon area: with width 600, right padding 20 and a 48-px icon, an
                // ACTION_UP at x > 532 clears the field. Returning false still lets the EditText
                // handle the touch for focus and cursor.
                if (event.getX() > username.getWidth() - username.getPaddingRight() - EditDrawable.getIntrinsicWidth()) {
                    username.setText("");
                }
                return false;
            }
        });

        // 点击“眼睛”图标，明文/密文显示
        final Drawable mClosedEye = getResources().getDrawable(R.drawable.hide_pwd_edit);
        // setCompoundDrawables draws with each drawable's own bounds, so both eye icons get their
        // intrinsic size here or they would have empty bounds and not show.
        mClosedEye.setBounds(new Rect(0, 0, mClosedEye.getIntrinsicWidth(), mClosedEye.getIntrinsicHeight()));
        final Drawable mOpenedEye = getResources().getDrawable(R.drawable.show_pwd_edit);
        mOpenedEye.setBounds(new Rect(0, 0, mOpenedEye.getIntrinsicWidth(), mOpenedEye.getIntrinsicHeight()));
        // The password field starts with the closed-eye icon.
        mPassword.setCompoundDrawables(null, null, mClosedEye, null);
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable EditDrawable = mPassword.getCompoundDrawables()[2];
                if (EditDrawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Same right-edge hit test as the username field. Each tap on the eye toggles
                // mPwdShow, switching between the visible-password type and text-plus-password
                // type and swapping the icon.
                if (event.getX() > mPassword.getWidth() - mPassword.getPaddingRight() - EditDrawable.getIntrinsicWidth()) {
                    mPwdShow = !mPwdShow;
                    mPassword.setInputType(mPwdShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (mPwdShow == true) {
                        mPassword.setCompoundDrawables(null, null, mOpenedEye, null);
                    } else {
                        mPassword.setCompoundDrawables(null, null, mClosedEye, null);
                    }
                    // Moves the cursor back to the end after the input type change.
                    mPassword.setSelection(mPassword.getText().length());
                }
                return false;
            }
        });

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // isLogin becomes true only when both fields are non-empty.
                if (editable.length() > 0) {
                    hasUserName = true;
                } else {
                    hasUserName = false;
                }
                if (hasUserName && hasPWD) {
                    isLogin = true;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                } else {
                    isLogin = false;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    hasPWD = true;
                } else {
                    hasPWD = false;
                }
                // Re-reads the username text instead of trusting hasUserName, so both flags are
                // current whichever field changed last.
                if (username.getText().toString().isEmpty()) {
                    hasUserName = false;
                } else {
                    hasUserName = true;
                }
                if (hasUserName && hasPWD) {
                    isLogin = true;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                } else {
                    isLogin = false;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Entry point for the auto-login path; a plain launch without credentials just shows the
        // form.
        attemptLogin();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // With a non-empty goMain, opens MainActivity with goMain "1" before finishing;
                // otherwise it only hides the keyboard and finishes.
                if (!TextUtils.isEmpty(goMain)) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("goMain", "1");
                    startActivity(intent);
                }
                closeKeyboard();
                finish();
                break;
            case R.id.login:
                closeKeyboard();
                // A tap while isLogin is false only hides the keyboard. The field text is sent as
                // typed, without trimming.
                if (isLogin) {
                    mStrUsername = this.username.getText().toString();
                    mStrPwd = mPassword.getText().toString();
                    // Progress goes to state 0 before the request, and both callbacks set it to 2.
                    progress.setState(0);
                    startLogin(mContext, mStrUsername, mStrPwd);
                }
                break;
            case R.id.register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.rl_wechat:

                // The WeChat row only closes the screen; the QQ and web rows reach default and do
                // nothing.
                finish();
                break;
            default:
                break;
        }
    }


    private void attemptLogin() {
        mStrUsername = getIntent().getStringExtra("UserName");
        mStrPwd = getIntent().getStringExtra("Pwd");
        goMain = getIntent().getStringExtra("goMain");
        LogSuperUtil.i("Tag", "mStrUsername=" + mStrUsername);
        // Login starts only when both "UserName" and "Pwd" extras exist, and an empty string still
        // counts. goMain is read here too, so the back view and post-login navigation rely on this
        // having run.
        if (mStrUsername != null && mStrPwd != null) {
            startLogin(mContext, mStrUsername, mStrPwd);
        }
    }

    private void startLogin(final Context context, final String username, final String password) {
        // The username and password parameters shadow the fields, and these passed values are the
        // ones later stored and handed to the download managers.
        LoginRequestUtil.startLogin(context, username, password, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                progress.setState(2);
                LogSuperUtil.i("Tag", "result=" + result);


                // Any exception, such as malformed JSON, a missing key or a null LoginBean, is
                // caught and shown as the generic failure toast.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        JSONObject jo;
                        // getString coerces a numeric code, so both 200 and "200" match. A "200"
                        // reply without "data" closes the progress but shows nothing and keeps the
                        // screen open.
                        if (jsonObject.getString("code").equals("200")) {
                            if (jsonObject.has("data")) {
                                jo = jsonObject.getJSONObject("data");
                                String jsonStr = jo.toString();
                                LoginBean mLoginInfo = GsonUtils.fromJson(jsonStr, LoginBean.class);
                                LogSuperUtil.i("Tag", "登录后的数据=" + mLoginInfo);
                                // The raw "data" JSON is cached as received, before any of its
                                // fields are read.
                                LoginDataUtils.saveLoginDataCache(mContext, jsonStr);
                                // Empty userType, bindType or token values are skipped, so earlier
                                // values in ShoutuApplication and LoginDataUtils are kept.
                                if (!TextUtils.isEmpty(mLoginInfo.userType)) {
                                    ShoutuApplication.userType = mLoginInfo.userType;
                                }
                                if (!TextUtils.isEmpty(mLoginInfo.bindType)) {
                                    ShoutuApplication.bindType = mLoginInfo.bindType;
                                }
                                if (!TextUtils.isEmpty(mLoginInfo.token)) {
                                    LoginDataUtils.init(mLoginInfo.token);
                                }
                                // 设置用户名
                                AcademicDownloadManager.getDownloadManager().downloadOperateLogined(username);
                                // Both download managers receive the username that was sent, not
                                // one taken from the response.
                                JournalDownloadManager.getDownloadManager().downloadOperateLogined(username);


                                // 存储账号密码
                                LoginDataUtils.putRecord(mContext, "username", username);
                                // Stored under "username" and "password"; the "username" record is
                                // what initView prefills next time.
                                LoginDataUtils.putRecord(mContext, "password", password);
                                // Posted sticky, so subscribers that register after this screen
                                // closes still receive the login.
                                EventBus.getDefault().postSticky(new LoginEvent(mLoginInfo));
                                CommonUtil.show(mContext, "登录成功！");

                                if (goMain != null && !TextUtils.isEmpty(goMain)) {
                                    toMainActivity();
                                }
                                // finish does not end this method, so sendLoginLog still runs
                                // after the activity is marked finishing, and MainActivity is
                                // started before finish.
                                finish();
                                //发送登录日志
                                sendLoginLog();


                            }


                        } else {
                            // Code "1006" is retried once. With logincount 1 the request is resent
                            // and the count becomes 2, so a second "1006" falls through to the
                            // message handling. The return skips the error toast on the first.
                            if (jsonObject.getString("code").equals("1006") && logincount == 1) {
                                startLogin(mContext, username, password);
                                logincount++;
                                return;
                            }
                            // Prefers data.message, then data.error, then a generic text. A
                            // non-200 reply without "data" shows nothing.
                            if (jsonObject.has("data")) {
                                JSONObject obj = jsonObject.getJSONObject("data");
                                if (obj.has("message")) {
                                    String message = obj.getString("message");
                                    CommonUtil.show(mContext, message);
                                } else if (obj.has("error")) {
                                    String error = obj.getString("error");
                                    CommonUtil.show(mContext, error);
                                } else {
                                    CommonUtil.show(mContext, "登入失败！");
                                }
                            }
                        }
                    } else {
                        // A reply without "code" counts as a failed login.
                        CommonUtil.show(mContext, "登录失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.show(mContext, "登录失败！");
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failure: the progress is closed, a generic toast is shown, and msg is
                // only logged.
                progress.setState(2);
                CommonUtil.show(mContext, "登录失败！");
                LogSuperUtil.i("Tag", "msg=" + msg);
            }
        });
    }

    //发送登录日志
    private void sendLoginLog() {
        // Fire-and-forget: the result is only logged and a failure is ignored.
        LoginRequestUtil.sendLoginLog(mContext, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "result=" + result);
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

    private void toMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Passes goMain through unchanged, unlike the back view, which sends "1".
        intent.putExtra("goMain", goMain);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // System back only finishes, skipping the MainActivity navigation that the back view
        // performs when goMain is set.
        finish();
    }

    private void closeKeyboard() {
        View view = getWindow().peekDecorView();//用于获取当前 window 上的 View
        if (view != null) {//如果 view 不为空,我们就关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
