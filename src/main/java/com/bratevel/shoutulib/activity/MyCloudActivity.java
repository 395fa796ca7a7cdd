/*
 * Keeps the on/off state of the "cloud" setting in SPUtil as the string "1" or "0" and mirrors it
 * on a toggle. On open, the stored value sets the toggle, later toggle changes write the new value
 * straight back, and the back button closes the screen.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.SPUtil;

public class MyCloudActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_back;
	private ToggleButton tb_cloud;
	private String toggle_cloud;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tb_cloud = (ToggleButton) findViewById(R.id.tb_cloud);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("云同步");
		toggle_cloud = SPUtil.getInstance().getStringdefault("cloud");
		// An empty stored value is treated as never set, so the toggle shows off and "0" is saved;
		// "0" means off, and any other value, not only "1", means on.
		if (toggle_cloud.isEmpty()) {
			tb_cloud.setChecked(false);
			SPUtil.getInstance().putString("cloud", "0");
		}else if(toggle_cloud.equals("0")){
			tb_cloud.setChecked(false);
		}else{
			tb_cloud.setChecked(true);
		}
		// The listener is attached only after the initial setChecked calls, so showing the stored
		// state does not itself trigger a write.
		tb_cloud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 @Override
			 public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			  if(isChecked){
				  SPUtil.getInstance().putString("cloud", "1");
			  }else{
				  SPUtil.getInstance().putString("cloud", "0");
			  }

			 }
			});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.ll_back) {
			return;
		}
		finish();
	}
}
