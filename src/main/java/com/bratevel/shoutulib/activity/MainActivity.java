/*
 * Main screen with three tabs: source, library and book. Each tab is a fragment in R.id.content,
 * and switching hides all three and then shows or adds the chosen one. On startup it applies the
 * reader theme, registers for EventBus, and fetches an XML file with version data. If the server's
 * version code is higher than the installed one, it shows a reusable update dialog that starts
 * UpdateService after a storage permission check. Incoming resource links arrive either as a
 * sticky ZiXunEvent or through onNewIntent with values read from ShoutuApplication, and both are
 * passed on to MySourceFragment1.toUriActivity. A static reference to the newest instance is kept
 * for getInstance.
 */
package com.bratevel.shoutulib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.mylibrary.cnki.CAJManager;
import com.drarorel.mylibrary.cnki.util.ExpressThemeManager;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.UpdateInfoBean;
import com.bratevel.shoutulib.event.ZiXunEvent;
import com.bratevel.shoutulib.fragment.MyBookFragment;
import com.bratevel.shoutulib.fragment.MyLibFragment;
import com.bratevel.shoutulib.fragment.MySourceFragment1;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.updateutils.UpdateService;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.CnkiPathUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.NetUtil;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.util.ToastUtils;
import com.bratevel.shoutulib.url.ServerUrl;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
	 * the first press always shows the toast.
	 */
	private long exitTime = 0;
	// 3个LinearLayout控件
	private LinearLayout tab_source_layout, tab_mylib_layout, tab_mybook_layout;
	private LinearLayout ll_tab;


	public static final int VIEW_HOME = 0;
	public static final int VIEW_BOOK = 1;
	public static final int VIEW_PERSON = 2;
	/**
	 * Fragments stored by tab index: 0 source, 1 library, 2 book. The array is static, so all
	 * instances share it, and it is filled both in initFragments and in setTabSelection.
	 */
	public static BaseFragment[] mFragemntLists = new BaseFragment[3];
	private static final int VIEW_COUNT = 3;
	// 控制主页面3个fragment
	private FragmentManager fragmentManager;
	private MySourceFragment1 mySourceFragment;
	private MyLibFragment myLibFragment;
	private MyBookFragment myBookFragment;
	/**
	 * Set in onCreate to the newest instance and returned by getInstance.
	 */
	private static MainActivity mActivity;

	String resType;
	String resId;
	String dbType;// 数据库

	public static boolean isType1HasNew;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This is assigned before setDefaultInit and before CAJManager.setmActivity, so
		// getInstance() on the next lines returns this activity.
		mActivity = this;
		setDefaultInit();
		CAJManager.init(getApplication());
		CAJManager.getInstance().setmActivity(getInstance());
		new ExpressThemeManager();
	}


	/**
	 * Opens the app's permission settings page through AndPermission, using 1 as the request code.
	 */
	private void setPermission() {
		AndPermission.with(this)
				.runtime()
				.setting()
				.start(1);
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch. "设置" opens the settings page
	 * through setPermission, and "取消" only closes the dialog.
	 */
	public void showSettingDialog(final Context context, final List<String>  permissions ) {
		final String message = context.getString(R.string.message_permission_always_failed,
				TextUtils.join("\n", Permission.transformText(context, permissions))) ;

		    new AlertDialog.Builder(context).setCancelable(false)
			        .setTitle("提示")
					.setMessage(message)
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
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
	 * Asks for both storage permissions. When they are granted, the callback runs with a null
	 * view, so it must not use its argument. When they are denied, a message is shown, and the
	 * settings dialog is added only if a permission was denied permanently.
	 */
	private void requestPermissionSdcard(final View.OnClickListener callback) {
		AndPermission.with(mContext).runtime().permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
				.onGranted(permissions -> callback.onClick(null))
				.onDenied(permissions ->{
					CommonUtil.show(mContext,mContext.getString(R.string.openpermissfailed));
					if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)){
						showSettingDialog(mContext,permissions);
					}
				})
				.start();
	}

	@Override
	protected void initView() {
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

		tab_source_layout = (LinearLayout) findViewById(R.id.tab_source_layout);
		tab_mylib_layout = (LinearLayout) findViewById(R.id.tab_mylib_layout);
		tab_mybook_layout = (LinearLayout) findViewById(R.id.tab_mybook_layout);


		// This must run before setTabSelection, which uses the fragmentManager and fragment fields
		// set here.
		initFragments();// 初始化3个Fragment
		if (getIntent() != null) {
			// goMain "2" selects tab 1 and "3" selects tab 2. Any other value, including a missing
			// extra (null), selects tab 0.
			goMain = getIntent().getStringExtra("goMain");
			if ("2".equals(goMain)) {
				setTabSelection(1);
			}else if ("3".equals(goMain)){
				setTabSelection(2);
			}else {
				setTabSelection(0);
			}
		} else {
			// 初始化 显示第一个Fragment 首页Fragment
			setTabSelection(0);
		}
	}

	@Override
	protected void initData() {
		// The same theme id is passed to both reader base classes so their screens match this
		// app's theme.
		com.drarorel.android.cajreader.BaseActivity.setThemeResource(mThemeId);
		ActivityBase.setThemeResource(mThemeId, false);
		// If a ZiXunEvent was posted sticky before this activity existed, EventBus delivers it to
		// onEvent as soon as this registration happens.
		EventBus.getDefault().register(this);
		getVersionData();
	}

	@Override
	protected void initListener() {
		tab_source_layout.setOnClickListener(this);
		tab_mylib_layout.setOnClickListener(this);
		tab_mybook_layout.setOnClickListener(this);

	}

	public static MainActivity getInstance() {
		return mActivity;
	}

	public void setTabVisibile(boolean isVisible) {
		if (isVisible) {
			ll_tab.setVisibility(View.VISIBLE);
		} else {
			ll_tab.setVisibility(View.GONE);
		}
	}

	/**
	 * All three fragments are added and hidden in one transaction, so later calls to
	 * setTabSelection normally only show them. The null branches there create a fragment only if a
	 * field is still unset.
	 */
	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mySourceFragment = new MySourceFragment1();
		mFragemntLists[0] = mySourceFragment;
		transaction.add(R.id.content, mySourceFragment);
		transaction.hide(mySourceFragment);
		myLibFragment = new MyLibFragment();
		mFragemntLists[1] = myLibFragment;
		transaction.add(R.id.content, myLibFragment);
		transaction.hide(myLibFragment);
		myBookFragment = new MyBookFragment();
		mFragemntLists[2] = myBookFragment;
		transaction.add(R.id.content, myBookFragment);
		transaction.hide(myBookFragment);
		transaction.commit();
	}
	private String goMain;

	/**
	 * 推送服务下来的消息
	 * @param event
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ZiXunEvent event) {
		// Removing the sticky event stops it from being delivered again the next time a subscriber
		// registers.
		EventBus.getDefault().removeStickyEvent(event);
		System.out.println("1111111111111111111111111111111111111111111");
		// These locals shadow the fields of the same names, so the fields are left unchanged on
		// this path.
		String resId=event.resId;
		String resType=event.resType;
		String dbType=event.dbType;
		String cnkiDb=event.cnkiDb;
		MySourceFragment1.toUriActivity(mContext, resId, resType, dbType, cnkiDb);

	}
	String cnkiDb;

	/**
	 * 读取ShoutuApplication中保存的资源信息并跳转
	 * @param intent intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("222222222222222222222222222222222222");
		// The resource comes from ShoutuApplication's static fields, not from the new intent's
		// extras, and is also stored in this activity's fields.
		resType = ShoutuApplication.resType;
		resId = ShoutuApplication.resId;
		dbType = ShoutuApplication.dbType;
		cnkiDb = ShoutuApplication.cnkiDb;
		MySourceFragment1.toUriActivity(mContext, resId, resType, dbType, cnkiDb);
	}

	/**
	 * The tab highlights are cleared, then all fragments are hidden in their own committed
	 * transaction, and then a second transaction shows or adds the target. An index outside 0 to 2
	 * leaves every fragment hidden and no tab selected.
	 */
	void setTabSelection(int index) {
		clearSelection();
		hideAllFragments();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 选中对应页卡，Fragment为空时创建并添加，否则直接显示
		switch (index) {
			case 0:
				tab_source_layout.setSelected(true);
				if (mySourceFragment == null) {
					mySourceFragment = new MySourceFragment1();
					mFragemntLists[0] = mySourceFragment;
					transaction.add(R.id.content, mySourceFragment);
				} else {
					transaction.show(mySourceFragment);
				}
				break;
			case 1:
				tab_mylib_layout.setSelected(true);
				if (myLibFragment == null) {
					myLibFragment = new MyLibFragment();
					mFragemntLists[1] = myLibFragment;
					transaction.add(R.id.content, myLibFragment);
				} else {
					transaction.show(myLibFragment);
				}
				// The library fragment's initTime runs every time tab 1 is selected, not only on
				// the first time.
				myLibFragment.initTime();
				break;
			case 2:
				tab_mybook_layout.setSelected(true);
				if (myBookFragment == null) {
					myBookFragment = new MyBookFragment();
					mFragemntLists[2] = myBookFragment;
					transaction.add(R.id.content, myBookFragment);
				} else {
					transaction.show(myBookFragment);
				}
				break;
		}
		try {
			// commitAllowingStateLoss does not throw when the activity state is already saved,
			// unlike commit. Any other exception is only logged, so the tab can stay unchanged.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			LogSuperUtil.i("Tag", "e=" + e);
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		tab_source_layout.setSelected(false);
		tab_mylib_layout.setSelected(false);
		tab_mybook_layout.setSelected(false);


	}

	/**
	 * 隐藏所有的Fragment，避免fragment混乱。
	 */
	private void hideAllFragments() {
		// Commits separately before the show transaction, so the chosen fragment is visible and
		// the others are hidden.
		try {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (mySourceFragment != null) {
				transaction.hide(mySourceFragment);
			}
			if (myLibFragment != null) {
				transaction.hide(myLibFragment);
			}
			if (myBookFragment != null) {
				transaction.hide(myBookFragment);
			}
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			LogSuperUtil.i("Tag", "e=" + e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms exit the app. For example, a press at t=0 shows the
			// toast and sets exitTime; a press at t=1500 exits, but a press at t=2500 shows the
			// toast again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Every activity registered in ShoutuApplication.mActivityList is finished before
				// the process is ended with System.exit.
				Iterator<Activity> iterator = ShoutuApplication.mActivityList.iterator();
				while (iterator.hasNext()) {
					Activity next = iterator.next();
					next.finish();
				}
				System.exit(1);
			}
			// Consuming the key stops the default back handling from finishing this activity on
			// the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_source_layout:
				setTabSelection(0);
				break;
			case R.id.tab_mylib_layout:
				setTabSelection(1);
				break;
			case R.id.tab_mybook_layout:
				// With a network connection, the book tab is ignored when getUserType(false, ...)
				// is false. Without a network connection, this check is skipped and the permission
				// request always follows.
				if (NetUtil.hasNetWork(mContext) && !LoginDataUtils.getUserType(false, mContext)) {
					return;
				}
				AndPermission.with(mContext)
						.runtime()
						.permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
						.onGranted(permissions -> {
							// The book tab is shown only after both storage permissions are
							// granted; if they are denied, the current tab stays selected.
							setTabSelection(2);
						})
						.onDenied(permissions -> {
							CommonUtil.show(mContext,mContext.getString(R.string.openpermissfailed));
							ToastUtils.toast("请先开启文件权限");
						})
						.start();

				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids unregistering a subscriber that was never registered, for example if
		// initData did not run.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	private ImageView home_update_alert_close;
	private TextView home_update_alert_ok;
	private TextView home_update_alert_title;
	private TextView home_update_alert_content;
	private View versionView;
	private String apkDownloadUrl;
	private String apkName;
	private String apkPath;
	private Dialog alertDialog;
	/**
	 * 版本更新对话框
	 */
	public void showUpdateDialog(final Context mContext, final UpdateInfoBean updateInfoBean2) {
		// This overwrites the activity's own mContext field with the context passed in.
		this.mContext = mContext;
		apkPath = CnkiPathUtil.getRootAppPath();
		// The dialog and its view are created only once. Later calls reuse them, show the dialog
		// again and refill its text and listener.
		if (alertDialog == null || versionView == null) {
			versionView = View.inflate(mContext, R.layout.home_update_dialog,null);

			// 创建自定义样式dialog
			alertDialog = new Dialog(mContext, R.style.dialog);
			alertDialog.setContentView(versionView);
			// 设置可以从外边消失
			alertDialog.setCanceledOnTouchOutside(true);
			// The dialog is shown before its window width is set. The width is 85% of the screen,
			// so a 1080 px wide display gives 918 px.
			alertDialog.show();
			WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams param = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			param.width = (int) (display.getWidth() * 0.85); // 宽度设置为屏幕的0.85
			alertDialog.getWindow().setAttributes(param);
		}
		alertDialog.show();
		apkDownloadUrl = updateInfoBean2.url;
		apkName = "shoutu.apk";
		home_update_alert_content = (TextView)versionView.findViewById(R.id.home_update_alert_content);

		home_update_alert_ok = (TextView)versionView.findViewById(R.id.home_update_alert_ok);
		home_update_alert_title = (TextView)versionView.findViewById(R.id.home_update_alert_title);
		home_update_alert_title.setText("发现新版本：" + updateInfoBean2.version_name);
		home_update_alert_content.setText(updateInfoBean2.info);
		// The listener is replaced on each call, so it always acts on the latest apkDownloadUrl.
		home_update_alert_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int netWork = NetUtil.getNetworkState(mContext);
				// Network state 0 shows a toast and closes the dialog. States 1 and 2 ask for
				// storage permission and then start the download. Any other value does nothing,
				// and the dialog stays open.
				switch (netWork) {
					case 0:
						Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
						alertDialog.dismiss();
						break;
					case 1:
					case 2:
						AndPermission.with((Context) mContext)
								.runtime()
								.permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
								.onGranted(permissions -> {
									// The dialog closes only after the update service has started.
									// If permission is denied, the dialog stays open so the user
									// can try again.
									startAppUpdateService(mContext, apkDownloadUrl);
									alertDialog.dismiss();
								})
								.onDenied(permissions -> {
									CommonUtil.show(mContext,mContext.getString(R.string.openpermissfailed));
									ToastUtils.toast("请先开启文件权限");
								})
								.start();

						break;
				}
			}
		});

	}


	/**
	 * The download URL reaches UpdateService only through the "apkurl" extra.
	 */
	public void startAppUpdateService(Context context, String url) {
		Intent i = new Intent(context, UpdateService.class);
		i.putExtra("apkurl", url);
		context.startService(i);
	}

	private void getVersionData() {
		OkHttpUtil3.getInstance().get(ServerUrl.BASE + "apkupdate/clcnapp.xml",
				new OkHttpUtil3.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						LogSuperUtil.i("TAG",  "result=" + result);
						int versionCode = PackageInfoUtil.getVersionCode();
						// parseXmlData returns null when parsing fails, and in that case no dialog
						// is shown.
						UpdateInfoBean updateInfoBean = parseXmlData(result);
						if (updateInfoBean != null) {
							// The dialog appears only when the server's version code is strictly
							// greater; installed 12 and server 13 shows it, and equal codes do
							// not.
							if(versionCode < updateInfoBean.version_code){
								showUpdateDialog( mContext,updateInfoBean);
							}
						}
					}

					@Override
					public void onFail(String msg) {
						LogSuperUtil.i("TAG",  "onFail=" + msg);
					}
				});
	}

	/**
	 * Only the direct child elements of the root are read, matched by name. Unknown names and text
	 * nodes between elements are skipped, and when a name appears twice the later value wins. A
	 * non-numeric version-code makes parseInt throw, which is caught, so the method returns null.
	 */
	private UpdateInfoBean parseXmlData(String xmldata) {
			ByteArrayInputStream is;
			try {
				is = new ByteArrayInputStream(xmldata.getBytes("UTF-8"));
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// 禁止DOCTYPE，防止外部实体注入
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// 部分解析器不支持该特性
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(is);
				Element root = document.getDocumentElement();
				NodeList nodeList = root.getChildNodes();
				UpdateInfoBean updateInfo = new UpdateInfoBean();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node item = nodeList.item(j);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						String value = item.getTextContent();
						String nodeName = item.getNodeName();
						if (nodeName.equals("version-name")) {
							updateInfo.version_name = value;
						} else if (nodeName.equals("version-code")) {
							updateInfo.version_code = Integer.parseInt(value);
						} else if (nodeName.equals("version-force")) {
							updateInfo.version_force = value;
						} else if (nodeName.equals("info")) {
							updateInfo.info = value;
						} else if (nodeName.equals("url")) {
							updateInfo.url = value;
						}
					}
				}

				LogSuperUtil.i("versionupdate", "updateInfo=" + updateInfo);
				return updateInfo;
			} catch (Exception e) {
				LogSuperUtil.i("versionupdate", "e=" + e);
				return null;
			}
		}
}
