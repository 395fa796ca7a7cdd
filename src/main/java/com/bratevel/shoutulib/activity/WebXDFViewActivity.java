/*
 * Shows one XinDongfang item's file URL in an embedded AgentWeb page, with a toolbar button that
 * adds the item to or removes it from the bookshelf. onCreate takes the item from the intent
 * extra, or, when that is missing, queries Odata by id and OrgCreator and uses the first result.
 * Either way, setView builds the page only once an item exists. setView then fetches the bookshelf
 * state, wires the toolbar, loads the web view and schedules a delayed resume through the handler.
 * Microphone requests from the page pass through a runtime permission check before they are
 * granted, and lifecycle callbacks reach AgentWeb only after setView has created it.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.odata.XinDongfang;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.ranges.RangersUp;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.SendLogUtils;
import com.bratevel.shoutulib.view.ToorbarView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

public class WebXDFViewActivity extends BaseActivity {
    List<ODataBaseBean> list = new ArrayList<>();
    /**
     * The item on display, null until it comes from the intent or from the query; setView and
     * every bookshelf callback read it, so none of them may run before it is set.
     */
    XinDongfang zhishiShijie;
    ODataBaseBeanAdapter adapter_zhishishijieList;
    /**
     * Stays null until setView runs, which is why every lifecycle and key handler checks it first.
     */
    AgentWeb mAgentWeb;
    SmartRefreshLayout smartRefreshLayout;
    private int total;
    ToorbarView toorbarView;
    LinearLayout linearLayout;
    String fromSource;
    String moudleName;
    String moudleSName;
    // Resumes the web view shortly after it has been created
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (mAgentWeb!=null){
                mAgentWeb.getWebLifeCycle().onResume();
            }
        }
    };
    /**
     * Progress updates are ignored; only permission requests from the page are acted on.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            String[] requestResources = request.getResources();
            // A request can list several resources; only audio capture leads to a runtime check,
            // and other resource types get no response from this loop.
            for (String r : requestResources) {
                switch (r) {
                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE:     //语音采集权限
                        // The original request is passed along so it can be granted after the user
                        // answers the system prompt.
                        judgeNeedRequestMicPermission(android.Manifest.permission.RECORD_AUDIO, request);
                        break;
                }
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webvideoview_xdf);
        zhishiShijie = (XinDongfang) getIntent().getSerializableExtra(XinDongfang.class.getSimpleName());
        fromSource = getIntent().getStringExtra("FROMSOURCE");
        moudleName = getIntent().getStringExtra("MOUDLENAME");
        moudleSName = getIntent().getStringExtra("TABNAME");
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        // Without a serialized item in the intent, the page cannot be built until the query below
        // returns.
        if (zhishiShijie == null) {
            OdataBean bean = new OdataBean();
            bean.fields = new XinDongfang().getFiled();
            bean.type = DbName.XINDONGFANG.name();
            // For id "abc" and OrgCreator 3 the query is "id eq abc and OrgCreator eq 3"; a
            // missing OrgCreator extra becomes 0.
            bean.query = "id eq " + getIntent().getStringExtra("id") + " and OrgCreator eq "+
            getIntent().getIntExtra("OrgCreator",0);
            Odata.GetList(new Odata.OnOdataBeanListen<XinDongfang>() {
                @Override
                public void onSucced(List<XinDongfang> msg, RspInfo rspInfo) {
                    // An empty result or an error leaves only the toolbar on screen, since setView
                    // is never reached.
                    if (msg.size() > 0) {
                        zhishiShijie = msg.get(0);
                        // Strips the "###" and "$$$" markers before the id reaches the bookshelf
                        // and analytics calls.
                        zhishiShijie.id = zhishiShijie.id.replace("###", "").replace("$$$", "");
                        setView();
                    }
                }

                @Override
                public void onError(String msg) {

                }
            }, bean, XinDongfang.class);
        } else {
            setView();
        }
    }

    private void setView() {
        // Asks for the bookshelf state first, so isAdded can be set before the user taps the
        // toolbar button.
        refreshView();
        SendLogUtils.addLog(zhishiShijie);
        toorbarView.setTitle(zhishiShijie.title);
        toorbarView.setAddBookClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAddbook();
            }
        });
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills linearLayout.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(zhishiShijie.Fileurl);
        setDefaultInit();
        // Resumes the web life cycle 500 ms after creation, through the handler.
        handler.sendEmptyMessageDelayed(0,500);
    }

    /**
     * On grant, only RESOURCE_AUDIO_CAPTURE is granted to the page; on denial a toast appears, and
     * if the denial is permanent the settings dialog is shown too.
     */
    private void judgeNeedRequestMicPermission(String permission, PermissionRequest requestEvent) {
        AndPermission.with(mContext)
                .runtime()
                .permission(permission)
                .onGranted(permissions -> {
                    if (requestEvent != null) {
                        requestEvent.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                    }
                })
                .onDenied(permissions -> {
                    CommonUtil.show(mContext, mContext.getString(R.string.openpermissfailed));
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        showSettingDialog(mContext, permissions);
                    }
                })
                .start();
    }

    /**
     * The message lists the readable permission names one per line; the dialog cannot be cancelled
     * by tapping outside, and only the positive button leads to the settings screen.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        java.util.List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setCancelable(false)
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

    private void setPermission() {
        // Opens the app's permission settings screen with request code 1.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // Removes the pending delayed resume so it cannot reach a destroyed web view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // Pauses the web view before super.onPause, while onResume below resumes it before
        // super.onResume.
        if (mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();


    }

    @Override
    protected void onResume() {
        if (mAgentWeb!=null){
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives AgentWeb the first chance at the key; if it consumes the key, the activity's
        // default handling is skipped.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    private void refreshAddTextView() {
        toorbarView.setTv_addbook(isAdded);
    }

    private void refreshView() {
        // getBook decides the initial button state, while BeginRead's result is ignored.
        AddBookUtils.getBook(zhishiShijie, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddsucceed() {
                isAdded = true;
                refreshAddTextView();
            }

            @Override
            public void onAddfiled() {
                isAdded = false;
                refreshAddTextView();
            }
        });
        AddBookUtils.BeginRead(zhishiShijie, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddfiled() {

            }

            @Override
            public void onAddsucceed() {

            }
        });
    }

    /**
     * Mirrors whether the item is on the bookshelf; it starts false and is flipped only by
     * successful callbacks, and clickAddbook uses it to choose between adding and removing.
     */
    private boolean isAdded = false;

    private void clickAddbook() {
        // On success the flag flips, the toolbar updates and an analytics event records the
        // action; on failure nothing changes, so the next tap tries the same action again.
        if (!isAdded) {
            AddBookUtils.addBook(zhishiShijie, new AddBookUtils.OnLoadListen() {
                @Override
                public void onAddsucceed() {
                    isAdded = true;
                    refreshAddTextView();
                    RangersUp.addBook("图书详情页", moudleName, moudleSName, zhishiShijie.id,
                            zhishiShijie.title, "加入书架", zhishiShijie.getOrgCreaterName(), zhishiShijie.getZhOrgCreaterName());
                }

                @Override
                public void onAddfiled() {

                }
            });
        } else {
            AddBookUtils.delectBook(zhishiShijie, new AddBookUtils.OnLoadListen() {
                @Override
                public void onAddsucceed() {
                    isAdded = false;
                    refreshAddTextView();
                    RangersUp.addBook("图书详情页", moudleName, moudleSName, zhishiShijie.id,
                            zhishiShijie.title, "取消加入", zhishiShijie.getOrgCreaterName(), zhishiShijie.getZhOrgCreaterName());
                }

                @Override
                public void onAddfiled() {

                }
            });
        }
    }


    private void loadData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }
}
