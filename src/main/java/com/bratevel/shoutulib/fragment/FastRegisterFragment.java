/*
 * Runs a phone-number registration form: four input fields are checked against regular
 * expressions, a verification-code button starts a countdown, and a Handler reacts to countdown
 * ticks and to server replies. The TextWatchers only track whether each field is non-empty, clear
 * its error look and tint the register button, while full validation happens when register is
 * tapped. Countdown ticks, the code reply and the registration reply all arrive as Message codes
 * on handler_register, which shares time_Left and the getcode button with onClick. A successful
 * registration opens LogInActivity with the entered phone and password and finishes the host
 * activity.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.LogInActivity;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FastRegisterFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Error labels shown under each field; getcode doubles as the resend button whose text shows
     * the countdown.
     */
    private TextView pwd_tv,pwd_ensure_tv,phone_num_tv,getcode,code_tv;
    private EditText pwd,pwd_ensure,phone_num,phone_code;
    private View view;
    private Context mContext;
    private Button register;
    /**
     * Non-empty flags kept by the TextWatchers; all four true gives the register button its
     * enabled background.
     */
    private boolean hasPWD = false,hasPWD_Ensure = false,hasPhone_Num = false,hasPhone_Code = false;
    /**
     * Checked with String.matches, so the whole trimmed text must fit: "abc123" passes, while
     * "abc12" (5 chars) and "abc_123" fail.
     */
    private String pwd_regx = "[a-zA-Z0-9]{6,12}"; //密码规则
    /**
     * Exactly 11 digits: "13800138000" passes, and a 10-digit number fails.
     */
    private String phone_regx = "^\\d{11}$"; //手机号规则
    /**
     * Exactly six digits, e.g. "123456".
     */
    private String code_regx = "[0-9]{6}"; //验证码规则
    /**
     * Results set during the register-button validation in onClick.
     */
    boolean isPWDOK = false,ispwd_EnsureOK=false,isphone_NumOK = false,isphone_CodeOK = false;
    /**
     * Decremented by the Check_Time handler case; onClick resets it to 60 before each countdown
     * starts.
     */
    public int time_Left = 60;//验证码连接剩余秒数
    /**
     * Message codes for handler_register; success and failure are public, so they can be used
     * outside this class.
     */
    public static final int success = 1;//注册成功返回
    public static final int failure = 2;//注册失败
    private static final int Code_Success = 3;//验证码请求成功
    private static final int Code_Failure = 4;//验证码请求失败
    /**
     * Each hint starts with "*", which initView colors red with a span over index 0 to 1.
     */
    private String register_pwd_hint = "* 密码 （6-12个字母或数字）";
    private String register_ensurepwd_hint = "* 确认密码";
    private String register_num_hint = "* 请输入手机号";
    private String code_hint = "* 验证码";
    private RelativeLayout phone_rl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView inflates with mContext, so it depends on this assignment having run first.
        mContext = mActivity;
    }

    @Override
    public View initView() {
        View view  = View.inflate(mContext, R.layout.fragment_fast_register,null);
        phone_rl = (RelativeLayout) view.findViewById(R.id.phone_rl);
        pwd = (EditText) view.findViewById(R.id.pwd);
        pwd_ensure = (EditText) view.findViewById(R.id.pwd_ensure);
        phone_num = (EditText) view.findViewById(R.id.phone_num);
        phone_code = (EditText) view.findViewById(R.id.phone_code);
        pwd.setTypeface(Typeface.DEFAULT);
        pwd.setTransformationMethod(new PasswordTransformationMethod());
        pwd_ensure.setTypeface(Typeface.DEFAULT);
        pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());
        // One span instance colors the first character of all four hints; SPAN_EXCLUSIVE_EXCLUSIVE
        // over [0,1) covers only the leading asterisk.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.regist_red));
        SpannableStringBuilder style = new SpannableStringBuilder(register_pwd_hint);
        style.setSpan(foregroundColorSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd.setHint(style);

        SpannableStringBuilder style2 = new SpannableStringBuilder(register_ensurepwd_hint);
        style2.setSpan(foregroundColorSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd_ensure.setHint(style2);

        SpannableStringBuilder style3 = new SpannableStringBuilder(register_num_hint);
        style3.setSpan(foregroundColorSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_num.setHint(style3);

        SpannableStringBuilder style4 = new SpannableStringBuilder(code_hint);
        style4.setSpan(foregroundColorSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_code.setHint(style4);

        pwd_tv = (TextView) view.findViewById(R.id.pwd_tv);
        pwd_ensure_tv = (TextView) view.findViewById(R.id.pwd_ensure_tv);
        phone_num_tv = (TextView) view.findViewById(R.id.phone_num_tv);
        getcode = (TextView) view.findViewById(R.id.getcode);
        code_tv = (TextView) view.findViewById(R.id.code_tv);
        register = (Button) view.findViewById(R.id.register);
        getcode.setOnClickListener(this);
        register.setOnClickListener(this);
        // The four watchers share one pattern: record whether the field has text, drop the field's
        // error background and label, then give register the enabled or disabled background. Only
        // the background changes; the button stays clickable either way, and onClick does the real
        // checks.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPWD = s.length()>0 ? true : false;
                pwd.setBackgroundResource(R.drawable.edit_bg);
                pwd_tv.setVisibility(View.GONE);
                // Example: with password, confirm and phone filled, typing the first code digit
                // makes all four flags true and switches to button_bg; deleting it switches back.
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code){
                    register.setBackgroundResource(R.drawable.button_bg);

                }
                else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        pwd_ensure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPWD_Ensure = s.length()>0 ? true : false;
                pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                pwd_ensure_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code){
                    register.setBackgroundResource(R.drawable.button_bg);

                }
                else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Num = s.length()>0 ? true : false;
                phone_num.setBackgroundResource(R.drawable.edit_bg);
                phone_num_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code){
                    register.setBackgroundResource(R.drawable.button_bg);

                }
                else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when the handler clears this field after a code error, so that path
                // must re-show code_tv after clearing.
                hasPhone_Code = s.length()>0 ? true : false;
                phone_code.setBackgroundResource(R.drawable.edit_bg);
                code_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code){
                    register.setBackgroundResource(R.drawable.button_bg);

                }
                else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Only logs the countdown value; no data is loaded here.
        LogSuperUtil.i("Tag","time_Left"+time_Left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The phone number is checked before the countdown starts; an empty or malformed
            // number only shows an error label.
            case R.id.getcode:
                String phone_Num = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone_Num)){
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                }
                else if (phone_Num.matches(phone_regx)){
                    // The button becomes unclickable and grey at once, so a second tap cannot
                    // restart the countdown while it runs.
                    getcode.setClickable(false);
                    getcode.setTextColor(Color.rgb(153,153,153));
                    phone_num.setBackgroundResource(R.drawable.edit_bg);
                    phone_num_tv.setVisibility(View.GONE);
                    // Posting what=7 (Check_Time) without delay makes the first tick show 59 at
                    // once; each tick then reposts itself one second later.
                    time_Left = 60;
                    Message message = handler_register.obtainMessage();
                    message.what = 7;
                    handler_register.sendMessage(message);
                }
                else {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("手机号不正确");
                }
                break;
            case R.id.register:
                // All four fields are validated one after another without stopping early, so every
                // error label is updated in one tap.
                String pwd_text = pwd.getText().toString().trim();
                String ensure_pwd = pwd_ensure.getText().toString().trim();
                String num_text = phone_num.getText().toString().trim();
                String code_text = phone_code.getText().toString().trim();
                //检查密码是否正确
                if (TextUtils.isEmpty(pwd_text)){
                    pwd.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setText("请输入密码");
                    isPWDOK = false;
                }
                else if (ensure_pwd.equals(pwd_text)){
                    if (pwd_text.matches(pwd_regx)){
                        pwd.setBackgroundResource(R.drawable.edit_bg);
                        pwd_tv.setVisibility(View.GONE);
                        isPWDOK = true;
                    }
                    else {
                        pwd.setBackgroundResource(R.drawable.edit_error_bg);
                        pwd_tv.setVisibility(View.VISIBLE);
                        pwd_tv.setText("密码格式不正确");
                        isPWDOK = false;
                    }
                    pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                    pwd_ensure_tv.setVisibility(View.GONE);
                    ispwd_EnsureOK = true;
                }
                else {
                    // On a mismatch the password field's error is cleared, so only the confirm
                    // field is flagged.
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd.setBackgroundResource(R.drawable.edit_bg);
                    pwd_ensure_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setVisibility(View.GONE);
                    pwd_ensure_tv.setText("密码不相同");
                    ispwd_EnsureOK = false;
                }

                //检查确认密码
                if (TextUtils.isEmpty(ensure_pwd)){
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_ensure_tv.setVisibility(View.VISIBLE);
                    pwd_ensure_tv.setText("请输入确认密码");
                }

                //检查手机号
                if (TextUtils.isEmpty(num_text)){
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                    isphone_NumOK = false;
                }
                else {
                    if (num_text.matches(phone_regx)){
                        phone_num.setBackgroundResource(R.drawable.edit_bg);
                        phone_num_tv.setVisibility(View.GONE);
                        isphone_NumOK = true;
                    }
                    else {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("手机号不正确");
                        isphone_NumOK = false;
                    }
                }
                //检查验证码
                if (TextUtils.isEmpty(code_text)){
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                    code_tv.setVisibility(View.VISIBLE);
                    code_tv.setText("请输入验证码");
                    isphone_CodeOK = false;
                }
                else {
                    if (code_text.matches(code_regx)){
                        phone_code.setBackgroundResource(R.drawable.edit_bg);
                        code_tv.setVisibility(View.GONE);
                        isphone_CodeOK = true;
                    }
                    else {
                        phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                        code_tv.setVisibility(View.VISIBLE);
                        code_tv.setText("验证码有误");
                        isphone_CodeOK = false;
                    }
                }
                if (isPWDOK && ispwd_EnsureOK && isphone_NumOK){
                }

            default:break;
        }
    }

    /**
     * Same value as the literal 7 that onClick sends and that onDestroy and the Code_Success case
     * remove.
     */
    private static final int Check_Time = 7;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * its cases update views directly.
     */
    final Handler handler_register = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Check_Time://重新获取验证码
                    //获取重新点击时间
                    time_Left--;
                    // Example: starting from 60, the immediate tick shows 59s, then one tick per
                    // second down to 1s; the tick that reaches 0 restores the button, about 59
                    // seconds after the tap.
                    if (time_Left >0 ){
                        getcode.setText(time_Left+"s"+"后重新发送");
                        getcode.setTextColor(Color.rgb(153,153,153));
                        getcode.setClickable(false);
                        Message message1 = handler_register.obtainMessage();
                        message1.what = Check_Time;
                        handler_register.sendMessageDelayed(message1,1000);
                    }
                    else {
                        getcode.setText("获取验证码");
                        getcode.setTextColor(Color.rgb(4,151,174));
                        getcode.setClickable(true);
                    }
                    break;
                // msg.obj must be a JSON String. Only a reply with result=false and a message is
                // acted on: it shows the message and stops the countdown so the user can ask
                // again. Any other reply leaves the countdown running.
                case Code_Success://验证码获取成功
                    String resp = (String) msg.obj;
                    LogSuperUtil.i("Tag","成功"+resp);
                    try {
                        JSONObject resp_json = new JSONObject(resp);
                        if (resp_json.has("result")){
                            boolean result = resp_json.getBoolean("result");
                            if (!result){
                                if (resp_json.has("message")){
                                    String message = resp_json.getString("message");
                                    CommonUtil.show(mActivity,message);
                                    // Removing pending Check_Time messages ends the reposting
                                    // chain; otherwise the next tick would overwrite the restored
                                    // text.
                                    handler_register.removeMessages(7);
                                    getcode.setText("获取验证码");
                                    getcode.setClickable(true);
                                    getcode.setTextColor(Color.rgb(4,151,174));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Code_Failure://验证码获取失败
                    CommonUtil.show(mActivity,"获取验证码失败");
                    break;

                case success://注册成功
                    // The casts on get("success") and get("msg") expect a JSON boolean and a JSON
                    // string.
                    String json = (String) msg.obj;
                    JSONObject json_obj = null;
                    try {
                        json_obj = new JSONObject(json);
                        // This local shadows the success constant only inside this block.
                        boolean success = (boolean) json_obj.get("success");
                        if (success){
                            CommonUtil.show(mActivity,"注册成功");
                            // Runs before finish() so the typed phone and password are still in
                            // the fields when passed to the login screen.
                            toLoginActivity();
                            getActivity().finish();
                        }
                        else {
                            String msg_result = (String) json_obj.get("msg");
                            // A duplicate-account reply is only toasted. A reply mentioning the
                            // SMS code is shown under the code field, and any other text is
                            // toasted.
                            if ("创建失败，读者帐号重复".equals(msg_result)){
                                CommonUtil.show(mActivity,msg_result);
                            }
                            else {
                                if (msg_result.contains("短信码")){
                                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                                    // Clearing the field fires its TextWatcher, which hides
                                    // code_tv, so the label is shown again on the next lines.
                                    phone_code.setText("");
                                    code_tv.setVisibility(View.VISIBLE);
                                    code_tv.setText(msg_result);
                                }
                                else
                                    CommonUtil.show(mActivity,msg_result);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
                case failure://注册失败
                    CommonUtil.show(mActivity,"注册失败");
                    break;
                default:break;
            }
        }
    };

    /**
     * Uses the trimmed field texts as the "UserName" and "Pwd" extras for LogInActivity.
     */
    private void toLoginActivity() {
        String pwd_text = pwd.getText().toString().trim();
        String num_text = phone_num.getText().toString().trim();
        Intent intent = new Intent(mActivity, LogInActivity.class);
        intent.putExtra("UserName",num_text);
        intent.putExtra("Pwd",pwd_text);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogSuperUtil.i("Tag","快速注册ondestory");
        // Drops pending countdown ticks so the handler stops reposting and touching views once the
        // fragment is destroyed.
        handler_register.removeMessages(7);
    }
}
