/*
 * Registration screen that takes a password, its confirmation, an 11-digit phone number and a text
 * captcha drawn as an image by CodeUtils. Text watchers clear a field's error look as the user
 * types. Each tap on the register button checks all four fields, marks each bad one with a red
 * background and a message, and records the outcome in the four OK flags. Only when all four flags
 * are true does it call LoginRequestUtil.register. A response with code "200" opens LogInActivity
 * with the phone and password and closes this screen; any other outcome shows a toast.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.datarequest.LoginRequestUtil;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CodeUtils;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Each input pairs with one of the TextViews below (pwd with pwd_tv, pwd_ensure with
     * pwd_ensure_tv, phone_num with phone_num_tv, phone_code with code_tv). onClick shows that
     * TextView with an error text, and the field's watcher hides it again.
     */
    private EditText pwd, pwd_ensure, phone_num, phone_code;// 密码，密码确认，手机号，手机验证码框
    private TextView pwd_ensure_tv, pwd_tv, phone_num_tv, code_tv;// 提示框
    private ImageView iv_code, iv_refash;//验证码图片
    private Button register;//注册按钮
    private LinearLayout ll_back;
    private TextView tv_title;
    private CodeUtils codeUtils;//图形验证码工具类
    /**
     * Each watcher sets its flag to whether its field is non-empty after every edit. These flags
     * are read only inside the four watchers' button-background checks.
     */
    private boolean hasPWD = false, hasPWD_Ensure = false,
            hasPhone_Num = false, hasPhone_Code = false; //输入框是否有输入内容的标记
    /**
     * Used with String.matches, which must match the whole text. "abc123" and the 12-character
     * "A1b2C3d4e5F6" pass; "abc12" (5 characters) and "abc_123" (underscore) fail.
     */
    private String pwd_regx = "[a-zA-Z0-9]{6,12}";//密码验证条件
    /**
     * Exactly eleven digits and nothing else. "12345678901" passes, while "1234567890" (ten
     * digits) or "123 4567 8901" (spaces) fail.
     */
    private String phone_regx = "^\\d{11}$";//手机号验证条件
    private String code_regx = "[0-9]{6}";//验证码验证条件
    /**
     * These four flags are written while onClick validates the form and keep their values between
     * clicks. The register request is sent only when all of them are true.
     */
    boolean isPWDOK = false; //密码格式是否正确
    boolean ispwd_EnsureOK = false; //两次输入的密码是否一致
    boolean isphone_NumOK = false; //手机号格式是否正确
    boolean isphone_CodeOK = false; //图形验证码是否正确
    private RelativeLayout phone_rl;
    /**
     * Each hint starts with "*" so that initView can color just that first character red with a
     * span over index 0 to 1.
     */
    private String register_pwd_hint = "* 密码 （6-12个字母或数字）";
    private String register_ensurepwd_hint = "* 确认密码";
    private String register_num_hint = "* 请输入手机号";
    private String code_hint = "* 验证码";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setDefaultInit();
    }
    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册");
        phone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd_ensure = (EditText) findViewById(R.id.pwd_ensure);
        phone_num = (EditText) findViewById(R.id.phone_num);
        phone_code = (EditText) findViewById(R.id.phone_code);
        pwd.setTypeface(Typeface.DEFAULT);
        pwd.setTransformationMethod(new PasswordTransformationMethod());
        pwd_ensure.setTypeface(Typeface.DEFAULT);
        pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());
        // One red foreground span covers index 0 to 1 of each hint, which is the leading "*".
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at its edges. A new
        // builder is made for each hint, so every field gets its own spannable.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.regist_red));
        SpannableStringBuilder builder = new SpannableStringBuilder(register_pwd_hint);
        builder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd.setHint(builder);
        builder = new SpannableStringBuilder(register_ensurepwd_hint);
        builder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd_ensure.setHint(builder);
        builder = new SpannableStringBuilder(register_num_hint);
        builder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_num.setHint(builder);
        builder = new SpannableStringBuilder(code_hint);
        builder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_code.setHint(builder);
        pwd_tv = (TextView) findViewById(R.id.pwd_tv);
        pwd_ensure_tv = (TextView) findViewById(R.id.pwd_ensure_tv);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
        iv_refash = (ImageView) findViewById(R.id.iv_refash);
        code_tv = (TextView) findViewById(R.id.code_tv);
        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);
        // All four watchers do the same work in afterTextChanged. They record whether their field
        // is non-empty, restore the normal background and hide that field's error text. This way
        // an error left by the last register click disappears as soon as the user edits that
        // field.
        pwd.addTextChangedListener(new TextWatcher() {

                                       @Override
                                       public void onTextChanged(CharSequence s, int start,
                                                                 int before, int count) {
                                       }

                                       @Override
                                       public void beforeTextChanged(CharSequence s, int start,
                                                                     int count, int after) {
                                       }

                                       @Override
                                       public void afterTextChanged(Editable s) {
                                           // Only this field's flag is updated here, so hasPWD
                                           // changes only when the password field is edited.
                                           hasPWD = s.length() > 0;
                                           pwd.setBackgroundResource(R.drawable.edit_bg);
                                           pwd_tv.setVisibility(View.GONE);
                                           if (hasPWD && hasPWD_Ensure && hasPhone_Num
                                                   && hasPhone_Code) {
                                               register.setBackgroundResource(R.drawable.button_unpress_bg);
                                           } else {
                                               register
                                                       .setBackgroundResource(R.drawable.button_unpress_bg);
                                           }
                                       }
                                   }
        );

        // Editing the confirmation field clears only its own error, even when that error came from
        // the password comparison.
        pwd_ensure.addTextChangedListener(new TextWatcher() {

                                              @Override
                                              public void onTextChanged(CharSequence s, int start,
                                                                        int before, int count) {
                                              }

                                              @Override
                                              public void beforeTextChanged(CharSequence s,
                                                                            int start, int count, int after) {
                                              }

                                              @Override
                                              public void afterTextChanged(Editable s) {
                                                  hasPWD_Ensure = s.length() > 0;
                                                  pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                                                  pwd_ensure_tv.setVisibility(View.GONE);
                                                  if (hasPWD && hasPWD_Ensure && hasPhone_Num
                                                          && hasPhone_Code) {
                                                      register.setBackgroundResource(R.drawable.button_unpress_bg);
                                                  } else {
                                                      register
                                                              .setBackgroundResource(R.drawable.button_unpress_bg);
                                                  }
                                              }
                                          }
        );

        // Clearing happens on any edit, before the text is checked again. The number is validated
        // against phone_regx only on the next register click.
        phone_num.addTextChangedListener(new TextWatcher() {

                                             @Override
                                             public void onTextChanged(CharSequence s, int start,
                                                                       int before, int count) {
                                             }

                                             @Override
                                             public void beforeTextChanged(CharSequence s,
                                                                           int start, int count, int after) {
                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 hasPhone_Num = s.length() > 0;
                                                 phone_num.setBackgroundResource(R.drawable.edit_bg);
                                                 phone_num_tv.setVisibility(View.GONE);
                                                 if (hasPWD && hasPWD_Ensure && hasPhone_Num
                                                         && hasPhone_Code) {
                                                     register.setBackgroundResource(R.drawable.button_unpress_bg);
                                                 } else {
                                                     register.setBackgroundResource(R.drawable.button_unpress_bg);
                                                 }

                                             }
                                         }
        );

        // Editing the captcha field clears its error but leaves the image unchanged; only the
        // refresh icon draws a new one.
        phone_code.addTextChangedListener(new TextWatcher() {

                                              @Override
                                              public void onTextChanged(CharSequence s, int start,
                                                                        int before, int count) {
                                              }

                                              @Override
                                              public void beforeTextChanged(CharSequence s,
                                                                            int start, int count, int after) {
                                              }

                                              @Override
                                              public void afterTextChanged(Editable s) {
                                                  hasPhone_Code = s.length() > 0;
                                                  phone_code.setBackgroundResource(R.drawable.edit_bg);
                                                  code_tv.setVisibility(View.GONE);
                                                  if (hasPWD && hasPWD_Ensure && hasPhone_Num
                                                          && hasPhone_Code) {
                                                      register.setBackgroundResource(R.drawable.button_unpress_bg);
                                                  } else {
                                                      register
                                                              .setBackgroundResource(R.drawable.button_unpress_bg);
                                                  }
                                              }
                                          }
        );
        // The first captcha image is drawn during view setup. The same CodeUtils instance later
        // supplies getCode() for the comparison in onClick, so both must come from this codeUtils.
        iv_code = (ImageView) findViewById(R.id.iv_code);
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        iv_code.setImageBitmap(bitmap);
    }
    @Override
    protected void initData() {
    }
    @Override
    protected void initListener() {
        // Only the refresh icon is wired here; the back area and the register button get this
        // listener in initView.
        iv_refash.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Draws a new bitmap through codeUtils and shows it. Text typed after that is checked
            // against codeUtils.getCode() when register is tapped.
            case R.id.iv_refash://刷新图形验证码
                Bitmap bitmap = codeUtils.createBitmap();
                iv_code.setImageBitmap(bitmap);
                break;
            case R.id.ll_back:
                finish();
                break;
            // Every field is checked on each click without stopping at the first error, so all
            // invalid fields get their red background and message at the same time.
            case R.id.register: //注册
                // All values are trimmed, so " abc123 " is both checked and sent as "abc123".
                String pwd1 = pwd.getText().toString().trim();
                String pwd2 = pwd_ensure.getText().toString().trim();
                String phone = phone_num.getText().toString().trim();
                String code = phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(pwd1)) {
                    pwd.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setText("请输入密码");
                    isPWDOK = false;
                } else {
                    // Equality is tested before format. With "abc12" in both fields, the
                    // confirmation is marked OK while the password field shows the format error.
                    // With "abc123" and "abc124", only the confirmation shows an error, and the
                    // password's error is hidden.
                    if (pwd2.equals(pwd1)) {
                        if (pwd1.matches(pwd_regx)) {
                            pwd.setBackgroundResource(R.drawable.edit_bg);
                            pwd_tv.setVisibility(View.GONE);
                            isPWDOK = true;
                        } else {
                            pwd.setBackgroundResource(R.drawable.edit_error_bg);
                            pwd_tv.setVisibility(View.VISIBLE);
                            pwd_tv.setText("密码格式不正确");
                            isPWDOK = false;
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
                //判断第二次输入密码是否为空
                if (TextUtils.isEmpty(pwd2)) {
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_ensure_tv.setVisibility(View.VISIBLE);
                    pwd_ensure_tv.setText("请输入确认密码");
                }
                if (TextUtils.isEmpty(phone)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                    isphone_NumOK = false;
                } else {
                    // Format is checked only for non-empty input, so an empty field and a
                    // malformed one get different messages.
                    if (phone.matches(phone_regx)) {
                        phone_num.setBackgroundResource(R.drawable.edit_bg);
                        phone_num_tv.setVisibility(View.GONE);
                        isphone_NumOK = true;
                    } else {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("手机号不正确");
                        isphone_NumOK = false;
                    }
                }
                //判断图形验证码
                if (TextUtils.isEmpty(code)) {
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                    code_tv.setVisibility(View.VISIBLE);
                    code_tv.setText("请输入验证码");
                    isphone_CodeOK = false;
                } else {
                    // Re-reads the same trimmed text held in code. equalsIgnoreCase lets "ab12"
                    // match a generated "AB12".
                    String cdoe = phone_code.getText().toString().trim();
                    if (codeUtils.getCode().equalsIgnoreCase(cdoe)) {
                        phone_code.setBackgroundResource(R.drawable.edit_bg);
                        code_tv.setVisibility(View.GONE);
                        isphone_CodeOK = true;
                    } else {
                        phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                        code_tv.setVisibility(View.VISIBLE);
                        code_tv.setText("验证码有误");
                        isphone_CodeOK = false;
                    }
                }

                // When any flag is false, the click ends here and leaves the error marks just set
                // in place.
                if (isPWDOK && ispwd_EnsureOK && isphone_NumOK && isphone_CodeOK) {
                    // Sends the trimmed phone and password; the outcome arrives in onSucc or
                    // onFail below.
                    LoginRequestUtil
                            .register(
                                    phone,
                                    pwd1,
                                    new OkHttpUtil3.MyOkHttpCallBack() {
                                        @Override
                                        public void onSucc(String result) {
                                            LogSuperUtil.i("Tag", "result=" + result);
                                            // A parse error, or a key holding the wrong JSON type,
                                            // ends in the catch and shows the generic failure
                                            // toast.
                                            try {
                                                JSONObject obj = new JSONObject(result);
                                                if (obj.has("code")) {
                                                    String code = obj.getString("code");
                                                    // JSONObject.getString also turns a numeric 200 into
                                                    // "200", so both {"code":"200"} and {"code":200}
                                                    // lead to login. Any other code shows data.message
                                                    // when present and shows nothing when data or
                                                    // message is missing.
                                                    if (code.equals("200")) {
                                                        toLoginActivity();
                                                    } else {
                                                        if (obj.has("data")) {
                                                            JSONObject obj1 = obj.getJSONObject("data");
                                                            if (obj1.has("message")) {
                                                                String message = obj1.getString("message");
                                                                CommonUtil.show(mContext, message);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    CommonUtil.show(mContext, "注册失败！");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                CommonUtil.show(mContext, "注册失败！");
                                            }
                                        }
                                        @Override
                                        public void onFail(String msg) {
                                            // A failed request shows the same generic toast; msg
                                            // is not shown to the user.
                                            CommonUtil.show(mContext, "注册失败！");
                                        }
                                    }
                            );
                }
                break;
        }
    }
    /**
     * 跳转登录界面
     */
    private void toLoginActivity() {
        // Reads the fields again, trimmed the same way as in onClick, so the login screen gets the
        // phone and password just sent unless they were edited meanwhile.
        String pwd = this.pwd.getText().toString().trim();
        String phone = this.phone_num.getText().toString().trim();
        Intent intent = new Intent(mContext, LogInActivity.class);
        intent.putExtra("UserName", phone);
        intent.putExtra("Pwd", pwd);
        intent.putExtra("goMain", "2");
        startActivity(intent);
        // finish() removes this screen from the back stack, so going back from the login screen
        // does not return to the filled form.
        finish();
    }
}
