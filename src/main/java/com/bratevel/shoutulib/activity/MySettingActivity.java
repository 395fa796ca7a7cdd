/*
 * Settings screen that shows the cache size and app version, keeps the "wifi" and "msg" switches
 * in SPUtil as "0" or "1", and opens ChangePasswordActivity and AbortActivity. It also clears the
 * cache after confirmation. Clicks on the back row, the cache row, both navigation rows and the
 * sure and no buttons of the confirm dialog all arrive in onClick. Clearing takes two steps:
 * showAlterDialog asks for confirmation, and "sure" shows a CustomDialog and posts a message that
 * clears the cache three seconds later, then refreshes the size label. onDestroy finishes a
 * pending clear at once and closes the progress dialog.
 */
package com.bratevel.shoutulib.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.DataCleanManager;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.view.CustomDialog;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private ToggleButton tb_wifi;
	private ToggleButton tb_msg;
	private TextView cache;
	private RelativeLayout clear_cache;
	private RelativeLayout rl_changepassword;
	private String toggle_wifi;
	private String toggle_msg;
	private CustomDialog dialog1;
	/**
	 * The confirmation dialog; it is only set by showAlterDialog, so the sure and no cases rely on
	 * that dialog having been shown first.
	 */
	private Dialog dialog;
	/**
	 * Created anew on each confirmed clear; onDestroy checks it for a still-pending message 0.
	 */
	private Handler mHandler;
	private RelativeLayout rl_cord;
	private TextView tv_code;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tb_wifi = (ToggleButton) findViewById(R.id.tb_wifi);
		tb_msg = (ToggleButton) findViewById(R.id.tb_msg);
		cache = (TextView) findViewById(R.id.cache);
		clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
		rl_changepassword = (RelativeLayout) findViewById(R.id.rl_changepassword);
		tv_code = (TextView) findViewById(R.id.tv_code);
		rl_cord = (RelativeLayout) findViewById(R.id.rl_cord);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置");
		// 获取缓存
		try {
			// Any failure to compute the size is printed, and the label keeps the text it had.
			String totalCacheSize = DataCleanManager.getTotalCacheSize(mContext);
			cache.setText(totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 移动网络监听
		toggle_wifi = SPUtil.getInstance().getStringdefault("wifi");
		// Same scheme as the msg switch below: an empty value means unset, so off is shown and "0"
		// saved; "0" is off and anything else is on.
		if (toggle_wifi.isEmpty()) {
			tb_wifi.setChecked(false);
			SPUtil.getInstance().putString("wifi", "0");
		} else if (toggle_wifi.equals("0")) {
			tb_wifi.setChecked(false);
		} else {
			tb_wifi.setChecked(true);
		}
		// Registered after the initial setChecked, so restoring the state does not write it again.
		tb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SPUtil.getInstance().putString("wifi", "1");
				} else {
					SPUtil.getInstance().putString("wifi", "0");
				}

			}
		});

		// 消息提醒开关
		toggle_msg = SPUtil.getInstance().getStringdefault("msg");
		if (toggle_msg.isEmpty()) {
			tb_msg.setChecked(false);
			SPUtil.getInstance().putString("msg", "0");
		} else if (toggle_msg.equals("0")) {
			tb_msg.setChecked(false);
		} else {
			tb_msg.setChecked(true);
		}
		tb_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SPUtil.getInstance().putString("msg", "1");
				} else {
					SPUtil.getInstance().putString("msg", "0");
				}

			}
		});
	}

	@Override
	protected void initData() {
		String currentversion = PackageInfoUtil.getVersionName();
		tv_code.setText(currentversion);

	}

	@Override
	protected void initListener() {
		ll_back.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		rl_changepassword.setOnClickListener(this);
		rl_cord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_cache:
				// A size label of exactly "0K" counts as nothing to clear; otherwise the user is
				// asked first.
				if (cache.getText().equals("0K")) {
					Toast.makeText(mContext, "已清除缓存", Toast.LENGTH_SHORT).show();
				} else {
					showAlterDialog();
				}

				break;
			case R.id.ll_back:
				finish();
				break;

			// Reached only from the confirmation dialog's button, because showAlterDialog makes
			// this activity that button's click listener.
			case R.id.sure:
				if (cache.getText().equals("0K")) {
					Toast.makeText(mContext, "已清除缓存", Toast.LENGTH_SHORT).show();
				} else {
					dialog1 = new CustomDialog(this, R.style.customDialog);
					dialog1.show();
					// Created on the main thread without a looper argument, so handleMessage also
					// runs there, and the clearing and label update happen on that thread.
					mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							DataCleanManager.clearAllCache(mContext);
							dialog1.dismiss();
							String totalCacheSize2;
							try {
								totalCacheSize2 = DataCleanManager.getTotalCacheSize(mContext);
								cache.setText(totalCacheSize2);
								Toast.makeText(mContext, "已清除缓存", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					};
					// Message 0 is delivered after 3000 ms, so the progress dialog stays up that
					// long before the cache is cleared.
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
				// The confirmation dialog is closed in both branches, before the delayed clear
				// runs.
				dialog.dismiss();
				break;

			case R.id.no:
				dialog.dismiss();
				break;

			case R.id.rl_changepassword:
				toActivity(ChangePasswordActivity.class);
				break;

			case R.id.rl_cord:
				toActivity(AbortActivity.class);
				break;
		}
	}

	public void showAlterDialog() {
		View v = View.inflate(mContext, R.layout.setting_cache, null);
		TextView sureDilaog = (TextView) v.findViewById(R.id.sure);
		TextView noDilaog = (TextView) v.findViewById(R.id.no);
		// Both buttons go to onClick, which tells them apart by R.id.sure and R.id.no.
		sureDilaog.setOnClickListener(this);
		noDilaog.setOnClickListener(this);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Both dimensions wrap content, so the dialog takes the size of the inflated layout.
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(p);
	}

	@Override
	protected void onDestroy() {
		// If the user leaves within the three seconds, the pending message is dropped and the
		// cache is cleared right here, so a confirmed clear still happens.
		if (mHandler != null && mHandler.hasMessages(0)) {
			mHandler.removeCallbacksAndMessages(null);
			DataCleanManager.clearAllCache(mContext);
		}
		// Dismissed so the progress dialog is not left attached to a destroyed activity.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		super.onDestroy();
	}

}
