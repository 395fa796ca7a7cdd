/*
 * A login-and-bind screen: the user types an account name and a password, and tapping the login
 * button sends a login request. When the login reply has code "200" and a data object, a second
 * request binds the account with the same credentials. When that reply also has code "200",
 * LogInActivity opens with both values as extras and this screen closes. Two text watchers keep
 * hasUserName, hasPWD and isLogin in step with the fields, and onClick sends nothing unless
 * isLogin is true. The credentials are captured in mStrUsername and mStrPwd at click time, which
 * is why checkLogin must run before bindAccount reads them.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.datarequest.LoginRequestUtil;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.view.LoadDataProgress;

import org.json.JSONObject;

public class BindCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_back_login;
    private LoadDataProgress progress;
    private EditText username;
    private EditText mPassword;
    /**
     * True means the password is shown as plain text. Each tap on the password's right-hand icon
     * flips it. Being static, the value belongs to the class rather than to one screen instance.
     */
    private static boolean mPwdShow = false;
    private boolean hasUserName = false;
    private boolean hasPWD = false;
    private Button login;
    /**
     * True only when both fields were non-empty at the last text change. onClick checks it before
     * sending anything.
     */
    private boolean isLogin = false;
    /**
     * Set in onClick just before checkLogin. bindAccount reads these later, so the bind request
     * uses the same credentials as the login that preceded it.
     */
    private String mStrUsername;
    private String mStrPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcard);
        // Pan mode shifts the window so the focused field stays above the soft keyboard, without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setDefaultInit();
    }


    @Override
    protected void initView() {
        setKindDetailId("13", "1", "登录");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        // The progress view is added as a child of the frame layout. Its state is set before and
        // after each login request.
        progress = new LoadDataProgress(BindCardActivity.this);
        frameLayout .addView(progress);
         username = (EditText) findViewById(R.id.username);
         mPassword = (EditText) findViewById(R.id.password);
         login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);
        ll_back_login = (LinearLayout) findViewById(R.id.ll_back);
        ll_back_login .setOnClickListener(this);


        username.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns the drawables in the order left, top, right,
                // bottom, so index 2 is the clear icon on the right.
                Drawable drawableRight = username.getCompoundDrawables()[2];
                if (drawableRight == null)
                    return false;

                // Reacting only to ACTION_UP makes one tap clear the field once, not on every move
                // event.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The hit area is the strip at the right edge as wide as the icon. For example,
                // with width 600, right padding 20 and icon width 48, only taps with x above 532
                // clear the text.
                if (event.getX() > username.getWidth() - username.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    username.setText("");
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });
        Rect rect;
        final Drawable hide;
        final Drawable show;
        hide = getResources().getDrawable(R.drawable.hide_pwd_edit);
        // setCompoundDrawables draws a drawable only within bounds already set on it, so each icon
        // gets bounds equal to its intrinsic size before use.
        rect = new Rect(0,0,hide.getIntrinsicWidth(),hide.getIntrinsicHeight());
        hide.setBounds(rect);
        show = getResources().getDrawable(R.drawable.show_pwd_edit);
        rect = new Rect(0,0,show.getIntrinsicWidth(),show.getIntrinsicHeight());
        show.setBounds(rect);
        // The field starts with the hide icon, matching the masked input state.
        mPassword.setCompoundDrawables(null,null,hide,null);
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawableRight = mPassword.getCompoundDrawables()[2];
                if (drawableRight == null)
                    return false;

                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                if (event.getX() > mPassword.getWidth() - mPassword.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    mPwdShow = !mPwdShow;
                    // Changing the input type re-renders the existing text either plain or masked.
                    mPassword.setInputType(mPwdShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    // 更改右侧的图标
                    if (mPwdShow) {
                        mPassword.setCompoundDrawables(null, null, show, null);
                    } else {
                        mPassword.setCompoundDrawables(null, null, hide, null);
                    }

                    // 光标移到文本末尾
                    mPassword.setSelection(mPassword.getText().length());
                }
                return false;
            }
        });
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The flag follows the field's current length, so deleting the last character
                // clears it.
                if(s.length()>0){
                    hasUserName = true;
                }
                else{
                    hasUserName = false;
                }

                // The login button is enabled logically only when this watcher's flag and the one
                // last written by the password watcher are both true.
                if (hasUserName == true&&hasPWD==true) {
                    isLogin=true;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                }
                else {
                    isLogin = false;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                }


            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    hasPWD = true;
                }
                else{
                    hasPWD = false;
                }
                // The username field is read directly here, so after a password edit both flags
                // reflect the current contents of both fields.
                String userNameValue = username.getText().toString();
                if (userNameValue.isEmpty()) {
                    hasUserName = false;
                } else {
                    hasUserName = true;
                }
                if (hasUserName == true && hasPWD == true) {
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
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The keyboard is hidden before finish so it does not stay on screen after the
                // window closes.
                closeKeyboard();
                finish();
                break;
            case R.id.login:
                closeKeyboard();
                // When either field is empty, a tap only hides the keyboard and sends no request.
                if (this.isLogin == true) {
                    mStrUsername = username.getText().toString();
                     mStrPwd = mPassword.getText().toString();
                    // The progress state is set before the request starts. Both callbacks of
                    // checkLogin set it to 2.
                    progress.setState(0);
                    checkLogin(mContext,mStrUsername, mStrPwd);

                }
                break;


        }


    }
    /**
     * Sends the login request and branches on the reply. Code "200" with a data object parses the
     * data into a LoginBean and moves on to bindAccount. Any other code shows data.message when
     * present. A reply without a code, or one that fails to parse, shows a generic login-failed
     * toast. Code "200" without data does nothing further.
     */
    private void checkLogin(Context context,String username, String pwd) {
        LoginRequestUtil.startLogin(context,username, pwd, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                // The progress state is reset before parsing, so it changes whatever the reply
                // turns out to be.
                progress.setState(2);
                LogSuperUtil.i("Tag", "result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        // The code is compared as a string, so a numeric 200 is read through
                        // getString and still matches.
                        if(jsonObject.getString("code").equals("200")){
                            if (jsonObject.has("data")){
                                LoginBean loginbean = GsonUtils.fromJson(jsonObject.getJSONObject("data").toString(), LoginBean.class);
                                LogSuperUtil.i("Tag", "登录后的数据="+loginbean);

                                // Binding starts only after a successful login, using the
                                // credentials stored in onClick.
                                bindAccount();

                            }

                        }else{
                            if (jsonObject.has("data")){
                                JSONObject dataJsonOBJ = jsonObject.getJSONObject("data");
                                if(dataJsonOBJ.has("message")){
                                    String message = dataJsonOBJ.getString("message");
                                    CommonUtil.show(mContext, message);
                                }
                            }
                        }

                    }
                    else {
                        CommonUtil.show(mContext, "登录失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.show(mContext, "登录失败！");

                }
            }

            @Override
            public void onFail(String msg) {
                progress.setState(2);
                CommonUtil.show(mContext, "登录失败！");
                LogSuperUtil.i("Tag","msg="+msg);
            }
        });
    }
    /**
     * Sends the bind request with mStrUsername and mStrPwd. Code "200" hands both values to
     * LogInActivity and closes this screen. Any other code shows data.message when present. A
     * missing code or a parse error shows a bind-failed toast.
     */
    private void bindAccount() {
        LoginRequestUtil.bindAccount(mContext,mStrUsername,mStrPwd, new OkHttpUtil3.MyOkHttpCallBack() {

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag","绑定后的数据="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        if(jsonObject.getString("code").equals("200")){

                            String mUserPwd = mStrPwd;
                            String mUserName = mStrUsername;

                            Intent his = new Intent(mContext,LogInActivity.class);
                            // The keys "UserName" and "Pwd" are the names LogInActivity must read
                            // the values back under.
                            his.putExtra("UserName",mUserName);//name
                            his.putExtra("Pwd",mUserPwd);//密码

                            startActivity(his);
                            // Finishing here keeps Back from returning to this screen after the
                            // account is bound.
                            finish();
                    }else{
                            if (jsonObject.has("data")){
                                JSONObject dataJsonOBJ = jsonObject.getJSONObject("data");
                                if(dataJsonOBJ.has("message")){
                                    String message = dataJsonOBJ.getString("message");
                                    CommonUtil.show(mContext, message);
                                }
                            }
                        }
                    } else {
                        CommonUtil.show(mContext, "绑定失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.show(mContext, "绑定失败！");
                }

            }

            @Override
            public void onFail(String msg) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor view yet. In that case there is
        // no token to hide the keyboard from, and the step is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
