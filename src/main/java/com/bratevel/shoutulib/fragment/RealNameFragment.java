/*
 * Builds the real-name registration form with six inputs: password, password confirmation, phone
 * number, SMS code, real name and ID number. Each input's TextWatcher records whether the field is
 * non-empty and clears the error marker left by the last validation. A click on the register
 * button checks every field against the regex fields and shows per-field error labels. A click on
 * the get-code button starts a 60-second countdown that handler_register drives with delayed
 * Check_Time messages. The same handler parses JSON replies for registration and code requests,
 * and a successful registration opens LogInActivity with the typed phone and password. initView
 * must run before any click or handler message, because both use the view fields it assigns.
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

/**
 * 实名注册界面
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * success and failure are the handler's codes for the registration result; a success message
	 * must carry a JSON string in msg.obj.
	 */
	public static final int success = 1;//注册成功
	public static final int failure = 2;//注册失败
	/**
	 * A Code_Success message also carries a JSON string in msg.obj, which the handler reads for
	 * "result" and "message".
	 */
	private static final int Code_Success = 3;//验证码成功
	private static final int Code_Failure = 4;//验证码失败
	private static final int CodeCheck_Success = 5;//验证码检验成功
	private static final int CodeCheck_Failure = 6;//验证码检验失败
	/**
	 * Code for one countdown tick; the handler re-posts it every second while time remaining is
	 * above zero.
	 */
	private static final int Check_Time =7;
	private RelativeLayout phone_rl;
	private EditText pwd;
	private EditText pwd_ensure;
	private EditText phone_num;
	private EditText name;
	private EditText id_card;
	private EditText phone_code;
	private TextView pwd_tv;
	private TextView pwd_ensure_tv;
	private TextView phone_num_tv;
	private TextView name_tv;
	private TextView id_card_tv;
	private TextView getcode;
	private TextView code_tv;
	private Button register;
	private Context mContext;
	private View view;
    /**
     * Non-empty flags, written only by the TextWatchers in initView; each watcher reads all six
     * after updating its own.
     */
    private boolean hasPWD=false;
    private boolean hasPWD_Ensure=false;
    private boolean hasPhone_Num=false;
    private boolean hasPhone_Code=false;
    private boolean hasName=false;
    private boolean hasID=false;
    //以下是规则验证
	private String pwd_regx = "[a-zA-Z0-9]{6,12}";//密码位数
	/**
	 * Exactly 11 digits once trimmed; "1380000000" (10 digits) fails.
	 */
	private String phone_regx = "^\\d{11}$";//手机号规则
	/**
	 * Exactly six digits; no letters or separators.
	 */
	private String code_regx = "[0-9]{6}";//验证码规则
	/**
	 * Because matches() anchors the whole string, the alternation means either 15 digits, or 17
	 * digits followed by a digit or X/x, e.g. "12345678901234567X".
	 */
	private String id_regx="\\d{15}|\\d{17}[0-9Xx]";
	/**
	 * Either 2 to 7 characters from the CJK unified ideograph range or 3 to 10 Latin letters; a
	 * mix of both scripts, spaces or digits fails.
	 */
	private String realname_regx="(([\u4e00-\u9fa5]{2,7})|([a-zA-Z]{3,10}))";//姓名规则
	//提示
	private String register_pwd_hint = "* 密码 （6-12个字母或数字）";
	private String register_ensurepwd_hint = "* 确认密码";
	private String register_num_hint = "* 请输入手机号";
	private String code_hint = "* 验证码";
	private String name_hint = "* 真实姓名";
	private String identity_hint = "* 身份证号";
	/**
	 * Validation results written by the register click; each click reassigns all of them except
	 * ispwd_EnsureOK, which is left unchanged when the password is empty.
	 */
	boolean isPWDOK =false;
	boolean ispwd_EnsureOK =false;
	boolean isphone_NumOK =false;
	boolean isphone_CodeOK =false;
	boolean isName_OK =true;
	boolean isid_CardOK =true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the activity reference inherited from BaseFragment; initView uses it to inflate
		// the layout.
		mContext = mActivity;
	}

	@Override
	public View initView() {
		// The layout is inflated with no parent, and this local view, not the field of the same
		// name, receives the lookups and is returned.
		View view = View.inflate(mContext, R.layout.fragment_real_name, null);
		phone_rl = (RelativeLayout) view.findViewById(R.id.phone_rl);
		pwd = (EditText)view.findViewById(R.id.pwd);
		pwd_ensure=(EditText) view.findViewById(R.id.pwd_ensure);
		phone_num =(EditText) view.findViewById(R.id.phone_num);
		name = (EditText) view.findViewById(R.id.name);
		id_card = (EditText)view.findViewById(R.id.id_card);
		phone_code=(EditText)view.findViewById(R.id.phone_code);
		// Both password fields get the default typeface explicitly, and
		// PasswordTransformationMethod masks the typed characters.
		pwd.setTypeface(Typeface.DEFAULT);
		pwd.setTransformationMethod(new PasswordTransformationMethod());
		pwd_ensure.setTypeface(Typeface.DEFAULT);
		pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());
		// One color span object is set on all six hint builders, each time over the range 0 to 1,
		// so only the leading asterisk is colored.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.regist_red));
		SpannableStringBuilder ssb=new SpannableStringBuilder(register_pwd_hint);
		ssb.setSpan(colorSpan,0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pwd.setHint(ssb);
		SpannableStringBuilder ssb_ensure=new SpannableStringBuilder(register_ensurepwd_hint);
		ssb_ensure.setSpan(colorSpan,0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pwd_ensure.setHint(ssb_ensure);
		SpannableStringBuilder ssb_num=new SpannableStringBuilder(register_num_hint);
		ssb_num.setSpan(colorSpan,0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone_num.setHint(ssb_num);
		SpannableStringBuilder ssb_code=new SpannableStringBuilder(code_hint);
		ssb_code.setSpan(colorSpan,0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone_code.setHint(ssb_code);
		SpannableStringBuilder ssb_name=new SpannableStringBuilder(name_hint);
		ssb_name.setSpan(colorSpan,0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		name.setHint(ssb_name);
		SpannableStringBuilder ssb_id=new SpannableStringBuilder(identity_hint);
		ssb_id.setSpan(colorSpan,0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		id_card.setHint(ssb_id);
		pwd_tv = (TextView) view.findViewById(R.id.pwd_tv);
		pwd_ensure_tv=(TextView) view.findViewById(R.id.pwd_ensure_tv);
		phone_num_tv =(TextView) view.findViewById(R.id.phone_num_tv);
		name_tv = (TextView)view.findViewById(R.id.name_tv);
		id_card_tv = (TextView) view.findViewById(R.id.id_card_tv);
		getcode = (TextView) view.findViewById(R.id.getcode);
		code_tv = (TextView) view.findViewById(R.id.code_tv);
		register =(Button) view.findViewById(R.id.register);
		//添加监听
		getcode.setOnClickListener(this);
		register.setOnClickListener(this);
		// Each watcher works only in afterTextChanged: it sets its has-flag from the length,
		// restores the normal field background and hides the error label, so an error disappears
		// as soon as the user edits that field.
		id_card.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					hasID = true;
				}else{
					hasID = false;
				}
				id_card.setBackgroundResource(R.drawable.edit_bg);
				id_card_tv.setVisibility(View.GONE);
				// This check reads all six flags, so the watchers share state and the result
				// depends on edits made in other fields.
				if (hasName & hasID & hasPWD & hasPWD_Ensure & hasPhone_Num& hasPhone_Code) {
					id_card.setBackgroundResource(R.drawable.button_unpress_bg);
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}else{
					id_card.setBackgroundResource(R.drawable.button_unpress_bg);
					register.setBackgroundResource(R.drawable.button_unpress_bg);

				}
			}
		});
		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					hasName = true;
				}else{
					hasName = false;
				}
				name.setBackgroundResource(R.drawable.edit_bg);
				name_tv.setVisibility(View.GONE);
				if (hasName & hasID & hasPWD & hasPWD_Ensure & hasPhone_Num & hasPhone_Code ) {
					name.setBackgroundResource(R.drawable.button_unpress_bg);
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}else{
					name.setBackgroundResource(R.drawable.button_unpress_bg);
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
		// The password watcher restores this field and its label, then sets the register button's
		// background from the shared flags.
		pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					hasPWD = true;
				}else{
					hasPWD = false;
				}
				pwd.setBackgroundResource(R.drawable.edit_bg);
				pwd_tv.setVisibility(View.GONE);
				if (hasName & hasID & hasPWD & hasPWD_Ensure & hasPhone_Num& hasPhone_Code) {
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}else{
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
				if(s.length() > 0){
					hasPWD_Ensure = true;
				}else{
					hasPWD_Ensure = false;
				}
				pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
				pwd_ensure_tv.setVisibility(View.GONE);
				if (hasName & hasID & hasPWD & hasPWD_Ensure & hasPhone_Num& hasPhone_Code) {
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}else{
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
				if(s.length() > 0){
					hasPhone_Num = true;
				}else{
					hasPhone_Num = false;
				}
				phone_num.setBackgroundResource(R.drawable.edit_bg);
				phone_num_tv.setVisibility(View.GONE);
				if (hasName & hasID & hasPWD & hasPWD_Ensure & hasPhone_Num& hasPhone_Code) {
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}else{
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
				if(s.length() > 0){
					hasPhone_Code = true;
				}else{
					hasPhone_Code = false;
				}
				phone_code.setBackgroundResource(R.drawable.edit_bg);
				code_tv.setVisibility(View.GONE);
				if (hasName & hasID & hasPWD & hasPWD_Ensure & hasPhone_Num& hasPhone_Code) {
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}else{
					register.setBackgroundResource(R.drawable.button_unpress_bg);
				}
			}
		});
		return view;
	}
	@Override
	public void initData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.getcode://获取验证码
				// The number is trimmed, so input made only of spaces is treated as empty.
				String phoneNum = phone_num.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNum)) {
					phone_num.setBackgroundResource(R.drawable.edit_error_bg);
					phone_num_tv.setVisibility(View.VISIBLE);
					phone_num_tv.setText("请输入手机号");
					break;
				} else {
					if (!phoneNum.matches(phone_regx)) {
						phone_num.setBackgroundResource(R.drawable.edit_error_bg);
						phone_num_tv.setVisibility(View.VISIBLE);
						phone_num_tv.setText("手机号不正确");
						break;
					} else {
						// The button is disabled and greyed before the countdown starts, so a
						// second click cannot start a second chain of ticks.
						getcode.setClickable(false);
						getcode.setTextColor(Color.rgb(153, 153, 153));
						phone_num.setBackgroundResource(R.drawable.edit_bg);
						phone_num_tv.setVisibility(View.GONE);
						// time_Left is reset to 60 and one tick is sent at once; that tick lowers
						// it to 59 and shows the first remaining-seconds text without waiting a
						// second.
						time_Left=60;
						Message msg=	handler_register.obtainMessage();
						msg.what=Check_Time;
						handler_register.sendMessage(msg);
					}

				}
				break;
			case R.id.register:
				// All six values are trimmed before validation, so leading and trailing spaces
				// never count toward a regex length.
				String PWD = pwd.getText().toString().trim();
				String PWD_ensure=pwd_ensure.getText().toString().trim();
				String phone = phone_num.getText().toString().trim();
				String code = phone_code.getText().toString().trim();
				String real_name = name.getText().toString().trim();
				String id_code = id_card.getText().toString().trim();

				// Confirmation equality is checked before the password format, and the
				// confirmation is marked correct whenever it equals the password. Example: "abc12"
				// in both fields sets ispwd_EnsureOK true but isPWDOK false with a format error.
				if (TextUtils.isEmpty(PWD)) {
					pwd.setBackgroundResource(R.drawable.edit_error_bg);
					pwd_tv.setVisibility(View.VISIBLE);
					pwd_tv.setText("请输入密码");
					isPWDOK=false;
				} else {
					if(PWD_ensure.equals(PWD)){
						if (PWD.matches(pwd_regx)) {
							pwd.setBackgroundResource(R.drawable.edit_bg);
							pwd_tv.setVisibility(View.GONE);
							isPWDOK =true;
						} else {
							pwd.setBackgroundResource(R.drawable.edit_error_bg);
							pwd_tv.setVisibility(View.VISIBLE);
							pwd_tv.setText("密码格式不正确");
							isPWDOK =false;
						}
						pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
						pwd_ensure_tv.setVisibility(View.GONE);
						ispwd_EnsureOK=true;
					}else{
						pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
						pwd_ensure_tv.setVisibility(View.VISIBLE);
						pwd_ensure_tv.setText("密码不相同");
						ispwd_EnsureOK=false;
					}

				}
				// This runs after the password block, so an empty confirmation replaces the
				// mismatch text with the "enter confirmation" prompt. When both fields are empty,
				// ispwd_EnsureOK keeps its earlier value.
				if(TextUtils.isEmpty(PWD_ensure)){
					pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
					pwd_ensure_tv.setVisibility(View.VISIBLE);
					pwd_ensure_tv.setText("请输入确认密码");
				}
				// The phone check mirrors the get-code check but also records isphone_NumOK.
				if (TextUtils.isEmpty(phone)) {
					phone_num.setBackgroundResource(R.drawable.edit_error_bg);
					phone_num_tv.setVisibility(View.VISIBLE);
					phone_num_tv.setText("请输入手机号");
					isphone_NumOK=false;
				} else {
					if (phone.matches(phone_regx)) {
						phone_num.setBackgroundResource(R.drawable.edit_bg);
						phone_num_tv.setVisibility(View.GONE);
						isphone_NumOK=true;
					} else {
						phone_num.setBackgroundResource(R.drawable.edit_error_bg);
						phone_num_tv.setVisibility(View.VISIBLE);
						phone_num_tv.setText("手机号不正确");
						isphone_NumOK=false;
					}
				}
				// The SMS code is checked only for its format here; this check alone does not
				// compare it with any code that was sent.
				if (TextUtils.isEmpty(code)) {
					phone_code.setBackgroundResource(R.drawable.edit_error_bg);
					code_tv.setVisibility(View.VISIBLE);
					code_tv.setText("请输入验证码");
					isphone_CodeOK=false;
				} else {
					if (code.matches(code_regx)) {
						phone_code.setBackgroundResource(R.drawable.edit_bg);
						code_tv.setVisibility(View.GONE);
						isphone_CodeOK=true;
					} else {
						phone_code.setBackgroundResource(R.drawable.edit_error_bg);
						code_tv.setVisibility(View.VISIBLE);
						code_tv.setText("验证码有误");
						isphone_CodeOK=false;
					}
				}
				// An empty name and a name that fails realname_regx show different labels and both
				// set isName_OK false.
				if (TextUtils.isEmpty(real_name)) {
					name.setBackgroundResource(R.drawable.edit_error_bg);
					name_tv.setVisibility(View.VISIBLE);
					name_tv.setText("请输入真实姓名");
					isName_OK=false;
				} else {
					if (real_name.matches(realname_regx)) {
						name.setBackgroundResource(R.drawable.edit_bg);
						name_tv.setVisibility(View.GONE);
						isName_OK=true;
					} else {
						name.setBackgroundResource(R.drawable.edit_error_bg);
						name_tv.setVisibility(View.VISIBLE);
						name_tv.setText("真实姓名无效");
						isName_OK=false;
					}
				}
				// An empty ID and an ID that fails id_regx show different labels, mirroring the
				// name check.
				if (TextUtils.isEmpty(id_code)) {
					id_card.setBackgroundResource(R.drawable.edit_error_bg);
					id_card_tv.setVisibility(View.VISIBLE);
					id_card_tv.setText("请输入身份证号");
					isid_CardOK=false;
				} else {
					if (id_code.matches(id_regx)) {
						id_card.setBackgroundResource(R.drawable.edit_bg);
						id_card_tv.setVisibility(View.GONE);
						isid_CardOK=true;
					} else {
						id_card.setBackgroundResource(R.drawable.edit_error_bg);
						id_card_tv.setVisibility(View.VISIBLE);
						id_card_tv.setText("身份证号无效");
						isid_CardOK=false;
					}
				}
				if ((isPWDOK&ispwd_EnsureOK&isphone_NumOK&isphone_CodeOK&isName_OK)){

				}
				break;
		}
	}
	/**
	 * Seconds left on the get-code countdown; onClick resets it to 60 and each Check_Time tick
	 * lowers it by one.
	 */
	public int time_Left=60;
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the fragment,
	 * and handleMessage updates views on that thread.
	 */
	final Handler handler_register = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch (msg.what){
				case success:
					// A reply that is not valid JSON, or that has no "success" key, raises a
					// JSONException, which is printed and then ignored.
					String str=(String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(str);
						if((Boolean)(jsonObject.get("success"))){
							CommonUtil.show(mActivity,"注册成功");
							// toLoginActivity runs before finish() because it reads the password
							// and phone fields of this fragment.
							toLoginActivity();
							getActivity().finish();
						}else{
							// The server message picks the feedback: the duplicate-account text is
							// shown as is, a message containing the SMS-code word is attached to
							// the code field, and any other message is shown with a request to
							// register again.
							String failMsg =(String) jsonObject.get("msg");
							if("创建失败，读者帐号重复".equals(failMsg)){
								CommonUtil.show(mActivity,failMsg);
							}else if(failMsg.contains("短信码")){
								phone_code.setBackgroundResource(R.drawable.edit_error_bg);
								// setText("") runs the code field's watcher, which hides code_tv,
								// so the label must be made visible after this call for the
								// message to stay on screen.
								phone_code.setText("");
								code_tv.setVisibility(View.VISIBLE);
								code_tv.setText(failMsg);
							}else{
								CommonUtil.show(mActivity,failMsg+"请重新注册");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case failure:
					CommonUtil.show(mActivity, "注册失败");
					break;
					case Code_Success:
					// The reply is logged, then it is acted on only when "result" is present and
					// false. A true or missing result lets the countdown keep running.
					String code=(String)msg.obj;
					LogSuperUtil.i("code", code);
					try {
						JSONObject jsonObject=new JSONObject(code);
						if(jsonObject.has("result")){
							if(!(jsonObject.getBoolean("result"))){
								if(jsonObject.has("message")){
									String newcode=jsonObject.getString("message");
									CommonUtil.show(mActivity, newcode);
									// Removing pending ticks stops the countdown, then the button
									// text, clickability and enabled color are restored at once.
									handler_register.removeMessages(Check_Time);
									getcode.setText("获取验证码");
									getcode.setClickable(true);
									getcode.setTextColor(Color.rgb(4, 151, 174));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case Code_Failure:

					CommonUtil.show(mActivity,"获取验证码失败");
					break;
				case Check_Time:
					// Example: from 60 the first tick shows "59s", and each later tick shows one
					// second less. The tick that lowers the count from 1 to 0 re-enables the
					// button instead of posting another message.
					time_Left--;
					if(time_Left>0){
						getcode.setText(time_Left+"s后重新发送");
						getcode.setTextColor(Color.rgb(153, 153, 153));
						getcode.setClickable(false);
						Message msg1=  handler_register.obtainMessage();
						msg1.what = Check_Time;
						// Each tick schedules the next one 1000 ms later, so a full countdown
						// takes about 60 seconds.
						handler_register.sendMessageDelayed(msg1, 1000);
					}else{
						getcode.setText("获取验证码");
						getcode.setTextColor(Color.rgb(4, 151, 174));
						getcode.setClickable(true);
					}
					break;
		}
	}
	};
	private void toLoginActivity(){
		// The login screen receives the trimmed phone number under "UserName" and the trimmed
		// password under "Pwd", read from the fields as they are when the server replies.
		String pwd_ =pwd.getText().toString().trim();
		String phone_ = phone_num.getText().toString().trim();
		Intent intent = new Intent(mActivity, LogInActivity.class);
		intent.putExtra("UserName", phone_);
		intent.putExtra("Pwd",pwd_);
		startActivity(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending countdown ticks so none is handled after the fragment is destroyed;
		// messages of other codes are not removed here.
		handler_register.removeMessages(Check_Time);
	}
}
