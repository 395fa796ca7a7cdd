/*
 * Shows a list of map locations from MapDataUtil and opens a map detail screen for a tapped entry
 * once location permission is given. A tap passes its position to requestLocationPermission, which
 * asks for coarse and fine location. On grant it sets the AMap privacy flags and starts
 * GaoMapDetailActivity with that entry's title, lat and lng in a Bundle. On denial it shows a
 * toast, and if the permission is marked always denied, a dialog that can open the app's
 * permission settings page. The tapped entry is looked up in the list field only when the grant
 * arrives.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.MyMapAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.MapBean;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.MapDataUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class MyMapListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Passed as one group to the runtime request in requestLocationPermission.
	 */
	protected String[] needPermissions = {
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION"};
	private LinearLayout ll_back;
	private TextView tv_title;
	private RecyclerView recyclerview;
	private MyMapAdapter mAdapter;
	/**
	 * Loaded once in initView and used both by the adapter and to look up the tapped entry, so row
	 * positions and list indexes match.
	 */
	private List<MapBean>list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maplist);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("馆区地图");
		list = MapDataUtil.getMapData();
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		mAdapter = new MyMapAdapter(R.layout.item_mapview, list);

		recyclerview.setLayoutManager(new LinearLayoutManager(mContext));

		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The click only records which row was tapped; the navigation waits for the
				// permission result.
				requestLocationPermission(position);
			}
		});
		recyclerview.setAdapter(mAdapter);

	}

	private void requestLocationPermission(int position) {
		AndPermission.with(this)
				.runtime().permission(needPermissions).onGranted(list -> {
			// Both privacy calls run on every grant, before the detail screen opens.
			AMapLocationClient.updatePrivacyShow(this, true, true);
			AMapLocationClient.updatePrivacyAgree(this,true);
			MapBean mapBean = MyMapListActivity.this.list.get(position);
			String title =mapBean.title;
			String lat =mapBean.lat;
			String lng =mapBean.lng;
			Intent intent=new Intent(mContext, GaoMapDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title",title);
			bundle.putString("lat",lat);
			bundle.putString("lng",lng);
			intent.putExtras(bundle);
			MyMapListActivity.this.startActivity(intent);
		}).onDenied(list -> {
			CommonUtil.show(mContext,"打开权限失败");
			// A permission denied only once gets just the toast; the settings dialog appears only
			// when AndPermission reports a permission as always denied.
			if (AndPermission.hasAlwaysDeniedPermission(mContext, list)) {
				showSettingDialog(mContext, list);
			}
		})
				.start();
	}

	/**
	 * Display setting dialog.
	 */
	public void showSettingDialog(Context context, final List<String> permissions) {
		// Turns the permission strings into readable names and joins them one per line into the
		// message resource.
		List<String>permissionNames = Permission.transformText(context, permissions);
		String message =context.getString(R.string.message_permission_always_failed,
				TextUtils.join("\n", permissionNames));
		// Not cancelable, so back presses and outside taps do not close it; only "设置" or "取消"
		// does, and "取消" does nothing else.
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage(message).setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setPermission();
			}
		})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}

	/**
	 * Open the permission settings page.
	 */
	private void setPermission() {
		// Opens the permission settings page with request code 1.
		AndPermission.with(this)
				.runtime()
				.setting()
				.start(1);
	}

	@Override
	protected void initListener() {
        ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {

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
