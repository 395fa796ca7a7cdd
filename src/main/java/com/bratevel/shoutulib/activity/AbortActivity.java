/*
 * Shows the app's about screen: the installed version name, a status line saying whether the
 * server's update descriptor lists a newer version code, and a button that fetches that descriptor
 * again. When the server lists a newer code, the button opens a dialog whose confirm button starts
 * UpdateService with the download URL. Both fetches share parseXmlData, which turns the XML into
 * an UpdateInfoBean, and compare its version_code with the installed one. The check button first
 * looks for an UpdateService that is already running, so a second download is not started. The
 * dialog and its view are built once and reused on later checks.
 */
package com.bratevel.shoutulib.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.UpdateInfoBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.updateutils.UpdateService;
import com.bratevel.shoutulib.util.CnkiPathUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.NetUtil;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.url.ServerUrl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles its own clicks for the back row and the check button, which initListener registers.
 */
public class AbortActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Inflated dialog layout, created together with alertDialog on the first showUpdateDialog call
     * and reused afterwards.
     */
    private View versionView;

    private TextView home_update_alert_content;
    private TextView home_update_alert_ok;
    private TextView home_update_alert_title;

    private String apkPath;
    private Dialog alertDialog;
    private String apkName;
    private String apkDownloadUrl;
    /**
     * Last descriptor parsed by the check button; showUpdateDialog stores it again.
     */
    private UpdateInfoBean infoBean;
    private ImageView home_update_alert_close;

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView app_version;
    private Button btn_check;
    private TextView text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort_app);
        setDefaultInit();

    }
    @Override
    protected void initView() {
        ll_back = findViewById(R.id.ll_back);
        tv_title = findViewById(R.id.tv_title);
        app_version = findViewById(R.id.app_version);
        btn_check = findViewById(R.id.btn_check);
        text = findViewById(R.id.text);
        tv_title.setText("关于软件");
    }

    @Override
    protected void initData() {
        //获取数据
        getVersionData();
        // Set at once while the request from getVersionData is still in flight. The status line in
        // text is filled later by that request's callback, so text must already be found in
        // initView.
        app_version.setText("首都图书馆App"+ PackageInfoUtil.getVersionName());
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        btn_check.setOnClickListener(this);
    }

    private void CheckUnknowInstallPermssion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isOpenInstallApk = getPackageManager().canRequestPackageInstalls(); //返回true表示允许安装未知应用源
            if (isOpenInstallApk) {

            } else {
                toInstallPermissionSettingIntent();//提示设置允许安装未知来源
            }
        }
    }

    //提示调到安装APK的设置界面的方法
    private void toInstallPermissionSettingIntent() {//传递到设置安装未知来源APK界面
        Uri packageURI = Uri.parse("package:" +getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1 && requestCode == 1) {
            //判断应用源是否已经配置好

        } else {
            finish();
        }
    }

    private void getVersionData(){
        // Same descriptor URL as the check button uses, so both must change together.
        String versionPath = ServerUrl.BASE + "apkupdate/clcnapp.xml";
        OkHttpUtil3.getInstance().get(versionPath, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("TAG","result="+result);
                int versionCode = PackageInfoUtil.getVersionCode();
                UpdateInfoBean updateInfoBean = parseXmlData(result);
                // A null bean from unparsable XML falls into the else branch and shows the
                // up-to-date text. Example: an installed code of 30000019 against a listed
                // 30000020 shows 有新版本, while equal codes do not.
                if (updateInfoBean != null && versionCode < updateInfoBean.version_code) {
                    text.setText("有新版本");
                }else {
                    text.setText("已是最新版本");
                }
            }

            @Override
            public void onFail(String result) {
                LogSuperUtil.i("TAG","onFail="+result);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if(vid==R.id.ll_back){
            finish();
        }else if(vid==R.id.btn_check){
            // Matched by the fully qualified class name, so renaming or moving UpdateService
            // breaks this check.
            boolean b = isServiceWork("com.bratevel.shoutulib.updateutils.UpdateService");
            if (b) {
                LogSuperUtil.i("TAG","AppUpdateService服务已经存在");
                Toast.makeText(this, "正在下载更新", Toast.LENGTH_SHORT).show();
            } else {
                LogSuperUtil.i("TAG","AppUpdateService服务不存在");
                // Even when no service is running, this application-wide flag ends the check
                // silently, without a toast.
                if(ShoutuApplication.hasService){
                    return;
                }
                String versionPath = ServerUrl.BASE + "apkupdate/clcnapp.xml";
                OkHttpUtil3.getInstance().get(versionPath, new OkHttpUtil3.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("TAG","result="+result);
                        int versionCode = PackageInfoUtil.getVersionCode();
                        // Stored in the field rather than a local, so the bean stays reachable
                        // after the callback.
                        infoBean = parseXmlData(result);
                        if (infoBean != null && versionCode < infoBean.version_code) {
                            String versionName = infoBean.version_name;
                            // Only a strictly greater server code opens the dialog. A parse
                            // failure leaves infoBean null and shows the up-to-date toast.
                            showUpdateDialog(mContext,infoBean);
                        } else {//已经是最新版本
                            Toast.makeText(mContext, "已是最新版本 ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        LogSuperUtil.i("TAG","onFail="+result);
                        // Network or server failure is reported to the user here, unlike the
                        // silent failure in getVersionData.
                        Toast.makeText(mContext, "更新失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    //显示dialog
    public void showUpdateDialog(Context mContext, final UpdateInfoBean updateInfoBean){
        this.mContext = mContext;
        this.infoBean = updateInfoBean;
        apkPath = CnkiPathUtil.getRootAppPath();
        // The dialog is built only once. Later calls reuse it and only refresh the texts and the
        // click handler below.
        if(alertDialog ==null || versionView ==null) {
            versionView = View.inflate(mContext, R.layout.home_update_dialog, null);
            alertDialog = new Dialog(mContext, R.style.dialog);
            alertDialog.setContentView(versionView);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            // The dialog width is 85% of the display width, so 1080 px becomes 918 px. The cast
            // drops any fraction.
            lp.width = (int) (display.getWidth() * 0.85); //设置宽度
            alertDialog.getWindow().setAttributes(lp);
        }
        alertDialog.show();
        final String url = updateInfoBean.url;
        // Kept in a field because the click handler reads apkDownloadUrl, not the local url.
        apkDownloadUrl = url;
        apkName = "shoutu.apk";
        // Looked up on every call. With the reused versionView these resolve to the same widgets
        // each time.
        home_update_alert_content = (TextView) versionView.findViewById(R.id.home_update_alert_content);
        home_update_alert_ok = (TextView) versionView.findViewById(R.id.home_update_alert_ok);
        home_update_alert_title = (TextView) versionView.findViewById(R.id.home_update_alert_title);
        home_update_alert_title.setText("发现新版本："+updateInfoBean.version_name);
        home_update_alert_content.setText(updateInfoBean.info);

        // Replaces the listener from any earlier call rather than adding a second one.
        home_update_alert_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int networkState = NetUtil.getNetworkState(mContext);
                // A state other than 0, 1 or 2 matches no case, so nothing happens and the dialog
                // stays open.
                switch (networkState) {//(0-无网络 1-wifi 2-gprs）
                    case 0:
                        Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                        break;
                    case 1:
                    case 2:
                        // Both Wi-Fi and mobile data start the download without asking again, and
                        // the dialog closes in either case.
                        startAppUpdateService(mContext, apkDownloadUrl);
                        alertDialog.dismiss();
                        break;
                }
            }
        });

    }

    //解析xml
    private UpdateInfoBean parseXmlData(String xmlData) {
        // Any failure, from malformed XML to a non-numeric version-code, is caught below and turns
        // the whole result into null rather than a partly filled bean.
        try {
            // The string is turned into UTF-8 bytes so the parser can read it as a stream.
            InputStream inputStream = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            Element root = document.getDocumentElement();
            NodeList childNodes = root.getChildNodes();
            UpdateInfoBean updateInfo = new UpdateInfoBean();
            // Only direct children of the root element are read. Text and comment nodes between
            // them are skipped by the node-type check, and nested elements are never visited.
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if (item.getNodeType() == Node.ELEMENT_NODE) {
                    // getTextContent joins all the text inside the element, so any whitespace
                    // around the value in the XML stays in it.
                    String textContent = item.getTextContent();
                    String nodeName = item.getNodeName();
                    // Unknown element names are ignored, and a repeated element overwrites the
                    // earlier value.
                    if(nodeName.equals("version-name")){
                        updateInfo.version_name=textContent;
                    }else if(nodeName.equals("version-code")){
                        // Integer.parseInt rejects padded text such as " 20 ", which makes the
                        // whole parse return null.
                        updateInfo.version_code=Integer.parseInt(textContent);
                    }else if(nodeName.equals("version-force")){
                        updateInfo.version_force=textContent;
                    }else if(nodeName.equals("info")){
                        updateInfo.info=textContent;
                    }else if(nodeName.equals("url")){
                        updateInfo.url=textContent;
                    }
                }
            }
            LogSuperUtil.i("versionupdate","updateInfo="+updateInfo);
            return updateInfo;
        } catch (Exception e) {
            LogSuperUtil.i("versionupdate","e="+e);
            return null;
        }
    }



    /**
     * 打开apk更新下载的服务
     *
     * @param mContext
     * @param apkDownloadUrl
     */
    public void startAppUpdateService(Context mContext, String apkDownloadUrl) {
        Intent intent = new Intent(mContext, UpdateService.class);
        // UpdateService receives the download address under the extra key apkurl, so this key must
        // match the one the service reads.
        intent.putExtra("apkurl", apkDownloadUrl);
        // Calling startService again while the service is running delivers the intent to the same
        // service instance.
        mContext.startService(intent);
    }

    /**
     * 检测AppUpdateService是否运行
     * @param name
     * @return
     */
    public boolean isServiceWork(String name) {
        // Uses the inherited mContext, which showUpdateDialog may have replaced with its own
        // argument.
        ActivityManager manage = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 40 running services are returned, so a match beyond that count is missed.
        List<ActivityManager.RunningServiceInfo> list = manage.getRunningServices(40);
        if (list.size() <= 0) {
            return false;
        }
        boolean isWork = false;
        for (int i = 0; i < list.size(); i++) {
            String className = list.get(i).service.getClassName().toString();
            // Exact, case-sensitive comparison of each service's class name with the given name.
            if (className.equals(name)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
