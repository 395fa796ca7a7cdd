/*
 * Password recovery form that asks for a reader card number, an ID number and a new password typed
 * twice. On submit it validates the fields locally, marks each bad field with an error background
 * and message, and sends the request only when every check passes. A response code of "200" then
 * leads to the login screen. Two sets of flags are kept: the `has*` flags are updated by text
 * watchers on every edit, while the `is*OK` flags are set only in `onClick` and are the only ones
 * that gate the request. Each watcher also clears its field's error state as soon as the user
 * edits it.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.datarequest.LoginRequestUtil;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText pwd;// 密码
    private EditText pwd_ensure;// 密码(确认)
    private EditText phone_num;// 读者卡号
    private EditText phone_code;// 身份证号

    private Button register;// 提交按钮

    private LinearLayout ll_back;
    private TextView tv_title;
    private RelativeLayout phone_rl;
    /**
     * These four flags record only whether a field is non-empty. They are read only to pick the
     * submit button's background.
     */
    private boolean hasPWD = false;
    private boolean hasPWD_Ensure = false;
    private boolean hasPhone_Num = false;
    private boolean hasPhone_Code = false;
    private TextView pwd_tv;
    private TextView pwd_ensure_tv;
    private TextView phone_num_tv;
    private TextView code_tv;
    /**
     * Used with `String.matches`, which must match the whole string: 6 to 12 ASCII letters or
     * digits. For example, "abc12" (5 chars) fails, "abc123" passes, and "abc 123" fails because
     * of the space.
     */
    private String pwd_regx = "[a-zA-Z0-9]{6,12}";
    private String phone_regx = "^\\d{11}$";
    private String code_regx = "[0-9]{6}";
    /**
     * Set only in `onClick`. Every click reassigns at least the flag belonging to whichever check
     * fails, so all four are true only when the current inputs pass every check.
     */
    boolean isPWDOK = false;
    boolean ispwd_EnsureOK = false;
    boolean isphone_NumOK = false;
    boolean isphone_CodeOK = false;
    /**
     * Each hint starts with "*", and the span over [0,1) below colors just that asterisk.
     */
    private String register_pwd_hint = "* 密码 （6-12个字母或数字）";
    private String register_ensurepwd_hint = "* 确认密码";
    private String register_num_hint = "* 请输入读者卡号";
    private String code_hint = "* 请输入身份证号";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back=findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("找回密码");
        phone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd_ensure = (EditText) findViewById(R.id.pwd_ensure);
        phone_num = (EditText) findViewById(R.id.phone_num);
        phone_code = (EditText) findViewById(R.id.phone_code);
        pwd.setTypeface(Typeface.DEFAULT);
        pwd.setTransformationMethod(new PasswordTransformationMethod());
        pwd_ensure.setTypeface(Typeface.DEFAULT);
        pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());
        // One span instance is attached to all four hint builders, always over the first character
        // only.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.regist_red));//颜色
        SpannableStringBuilder ssb = new SpannableStringBuilder(register_pwd_hint);
        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//添加颜色

        pwd.setHint(ssb);//hint高亮

        SpannableStringBuilder ssb2 = new SpannableStringBuilder(register_ensurepwd_hint);
        ssb2.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//添加颜色
        pwd_ensure.setHint(ssb2);//hint高亮

        SpannableStringBuilder ssb3 = new SpannableStringBuilder(register_num_hint);
        ssb3.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//添加颜色
        phone_num.setHint(ssb3);//hint高亮

        SpannableStringBuilder ssb4 = new SpannableStringBuilder(code_hint);
        ssb4.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//添加颜色
        phone_code.setHint(ssb4);//hint高亮

        pwd_tv = (TextView) findViewById(R.id.pwd_tv);
        pwd_ensure_tv = (TextView) findViewById(R.id.pwd_ensure_tv);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
        code_tv = (TextView) findViewById(R.id.code_tv);
        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);
        pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so an error background or message set by `onClick` stays
                // visible only until the user changes this field.
                if (s.length() > 0) {
                    hasPWD = true;
                } else {
                    hasPWD = false;
                }
                pwd.setBackgroundResource(R.drawable.edit_bg);
                pwd_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }

            }
        });
        pwd_ensure.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the password watcher: editing the confirmation field hides its
                // own error message.
                if (s.length() > 0) {
                    hasPWD_Ensure = true;
                } else {
                    hasPWD_Ensure = false;
                }
                pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                pwd_ensure_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }

            }
        });
        phone_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the card number clears its error state; no format is checked here or on
                // submit beyond non-emptiness.
                if (s.length() > 0) {
                    hasPhone_Num = true;
                } else {
                    hasPhone_Num = false;
                }
                phone_num.setBackgroundResource(R.drawable.edit_bg);
                phone_num_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }

            }
        });
        phone_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the ID number field hides `code_tv`, the message `onClick` shows when
                // this field is empty.
                if (s.length() > 0) {
                    hasPhone_Code = true;
                } else {
                    hasPhone_Code = false;
                }
                phone_code.setBackgroundResource(R.drawable.edit_bg);
                code_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.register) {// 提交
            // All inputs are trimmed, so whitespace-only entries count as empty and surrounding
            // spaces are never sent as part of the password.
            String psw1 = pwd.getText().toString().trim();
            String psw2 = pwd_ensure.getText().toString().trim();
            String phoneNum = phone_num.getText().toString().trim();
            String phoneCode = phone_code.getText().toString().trim();

            // The password is checked before the confirmation. If the password is empty, only its
            // error is shown and `ispwd_EnsureOK` keeps its old value, but `isPWDOK` being false
            // still blocks the request.
            if (TextUtils.isEmpty(psw1)) {
                pwd.setBackgroundResource(R.drawable.edit_error_bg);
                pwd_tv.setVisibility(View.VISIBLE);
                pwd_tv.setText("请输入密码");
                isPWDOK = false;
            } else {
                // Equality is tested before the format check. Example: "abc"/"abc" passes equality
                // but fails the regex, so `isPWDOK` is false and `ispwd_EnsureOK` is true.
                // "abc123"/"abc124" shows the mismatch message on the confirmation field, while
                // `isPWDOK` keeps its previous value.
                if (psw2.equals(psw1)) {
                    if (!psw1.matches(pwd_regx)) {
                        pwd.setBackgroundResource(R.drawable.edit_error_bg);
                        pwd_tv.setVisibility(View.VISIBLE);
                        pwd_tv.setText("密码格式不正确");
                        isPWDOK = false;
                    } else {
                        pwd.setBackgroundResource(R.drawable.edit_bg);
                        pwd_tv.setVisibility(View.GONE);
                        isPWDOK = true;
                    }
                    pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                    pwd_ensure_tv.setVisibility(View.GONE);
                    ispwd_EnsureOK = true;
                } else {
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd.setBackgroundResource(R.drawable.edit_bg);
                    pwd_ensure_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setVisibility(View.GONE);
                    pwd_ensure_tv.setText("密码不相同");
                    ispwd_EnsureOK = false;
                }
            }


            // Runs regardless of the branch above. With a non-empty password and an empty
            // confirmation, the mismatch text set above is overwritten here by the empty-field
            // message.
            if (TextUtils.isEmpty(psw2)) {
                pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                pwd_ensure_tv.setVisibility(View.VISIBLE);
                pwd_ensure_tv.setText("请输入确认密码");
            }


            // The card number and ID number only need to be non-empty to pass.
            if (TextUtils.isEmpty(phoneNum)) {
                phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                phone_num_tv.setVisibility(View.VISIBLE);
                phone_num_tv.setText("请输入读者卡号");
                isphone_NumOK = false;
            } else {
                isphone_NumOK = true;
            }


            if (TextUtils.isEmpty(phoneCode)) {
                phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                code_tv.setVisibility(View.VISIBLE);
                code_tv.setText("请输入身份证号");
                isphone_CodeOK = false;
            } else {
                isphone_CodeOK = true;
            }
            if (isPWDOK && ispwd_EnsureOK && isphone_NumOK && isphone_CodeOK) {
                // Arguments are card number, new password and ID number, in that order; all are
                // the trimmed values.
                LoginRequestUtil.findpassword(phoneNum, psw1,phoneCode, new OkHttpUtil3.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("Tag","result="+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // Success is judged only by the string value of `code` being "200";
                            // org.json's `getString` also turns a numeric 200 into "200". A
                            // missing `code`, or a non-200 code without `message`, produces no
                            // feedback.
                            if (jsonObject.has("code")){
                                String code=jsonObject.getString("code");
                                if (code.equals("200")){
                                    toLoginActivity();
                                }else{
                                    if (jsonObject.has("message")){
                                        String message=jsonObject.getString("message");
                                        CommonUtil.show(mContext,message);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String e) {
                        CommonUtil.show(mContext,"注册失败！");
                    }
                });
            }
        }

    }


    /**
     * 跳转到登陆页面
     */
    private void toLoginActivity() {
        CommonUtil.show(mContext,"找回密码成功！");
        // `finish` follows the start, so pressing back from the login screen does not return to
        // this form.
        startActivity(new Intent(mContext,LogInActivity.class));
        finish();
    }

}
