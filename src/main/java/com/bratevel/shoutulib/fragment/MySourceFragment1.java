/*
 * Drives a home screen that shows a grid of resource entry points, a grid of up to six featured
 * activities loaded from the network, and a search box whose target is chosen by three tabs. The
 * shared field index records the chosen tab: it is set from the box hint in initData, changed by
 * the tab clicks, and read by extracted to pick the search screen. Login and avatar changes arrive
 * as sticky EventBus events that refresh the header image from a cached file. A camera permission
 * request leads to a code scanner, and the scanned text returns through onActivityResult, which
 * turns it into a detail screen or a web page.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.ActiviDetailActivity;
import com.bratevel.shoutulib.activity.GuanCangSearchActivity;
import com.bratevel.shoutulib.activity.HomeWebViewActivity;
import com.bratevel.shoutulib.activity.KukeActivity;
import com.bratevel.shoutulib.activity.LogInActivity;
import com.bratevel.shoutulib.activity.MainActivity;
import com.bratevel.shoutulib.activity.Mp3BookActivity;
import com.bratevel.shoutulib.activity.NewsManageActivity;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.activity.NoticeManageActivity;
import com.bratevel.shoutulib.activity.PersonalActivity_New;
import com.bratevel.shoutulib.activity.SearchBookActivity;
import com.bratevel.shoutulib.activity.TabLayoutActivty;
import com.bratevel.shoutulib.activity.TeseActDateActivity;
import com.bratevel.shoutulib.activity.WebViewActivity;
import com.bratevel.shoutulib.activity.ZixunSearchActivity;
import com.bratevel.shoutulib.adapter.ActiveEachAdapter;
import com.bratevel.shoutulib.adapter.HomeOverAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.HomeItem;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.odata.Longyuan;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhiShiShijie;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.event.AvatarEvent;
import com.bratevel.shoutulib.event.LoginEvent;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.AES;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.FileUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.verticallooperview.LooperHomeMeet;
import com.bratevel.shoutulib.view.CustomNestedScrollView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zxing.activity.CaptureActivity;

/**
 * Receives clicks for the search tabs, header icons and scan button through one onClick switch,
 * registered in initListener.
 */
public class MySourceFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * The free grid lists the fixed TITLE and IMG entries, and the active grid lists the featured
     * activities from init_6Part.
     */
    private RecyclerView recyclerview_free, recyclerview_active;
    private BaseQuickAdapter homeAdapter;
    /**
     * The same list object is given to the activities adapter, filled by init_6Part, and indexed
     * by the adapter's click handler, so a click position maps straight to an element here.
     */
    private List<TeSeActiveListBean> mDataList_jouranl;
    private Context mContext;
    private ArrayList<HomeItem> mDataList = new ArrayList<>();
    private ActiveEachAdapter homeItemAdapter;
    /**
     * initData's item click switch matches on these exact titles, so renaming one here without
     * changing its case leaves that tile doing nothing.
     */
    private static final String[] TITLE = new String[]{"学术资源", "图书博览", "有声听书", "电子期刊", "科普视频", "首图讲坛", "音乐鉴赏",
            "VR/AR"};
    private RelativeLayout rl_act;
    private LinearLayout ll_scan;

    /**
     * Paired with TITLE by position; it needs at least TITLE.length entries, or initData throws
     * ArrayIndexOutOfBoundsException while building the grid.
     */
    private static final int IMG[] = {R.drawable.iv_act, R.drawable.iv_book, R.drawable.iv_listen,
            R.drawable.iv_ebook, R.drawable.iv_video, R.drawable.iv_story, R.drawable.iv_kuke,
            R.drawable.iv_vrar};
    View view;
    /**
     * Request code for the scanner; toRC sends it and doResult only handles results that carry it.
     */
    public static final int CPATURE_ACTIVITY = 0;
    private TextView tv_shuzi, tv_guancang, tv_dongtai, tv_login;
    private RelativeLayout ll_search;
    private ImageView iv_news, iv_home_person;
    private MainActivity mMainActivity;
    private CustomNestedScrollView myScroll;
    private EditText tv_search_item;
    private ImageView iv_search;
    /**
     * Search target: 1 for the collection catalogue, 2 for digital resources, and any other value
     * for the news search in extracted.
     */
    private int index = 1;
    private LooperHomeMeet looperHomeMeet;
    /**
     * Holds the most recent LoginEvent payload.
     */
    private LoginBean loginBean;

    /**
     * Both context fields hold the host activity, and the cast assumes the fragment is always
     * hosted by MainActivity, otherwise it throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = mActivity;
        mMainActivity = (MainActivity) mActivity;
        LogSuperUtil.i("Tag", " -- onCreate  MySourceFragment");
    }

    /**
     * Inflates the layout and looks up most views; ll_scan is looked up later in initData, so
     * initData must run before initListener.
     */
    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.fragment_mysource, null);
        tv_login = view.findViewById(R.id.tv_login1);
        ll_search = view.findViewById(R.id.ll_search);
        iv_news = view.findViewById(R.id.iv_news);
        recyclerview_active = (RecyclerView) view.findViewById(R.id.recyclerview_activity);
        mDataList_jouranl = new ArrayList<>();
        recyclerview_free = (RecyclerView) view.findViewById(R.id.recyclerview_free);
        tv_search_item = view.findViewById(R.id.tv_search_item);

        tv_shuzi = view.findViewById(R.id.tv_shuzi);
        tv_guancang = view.findViewById(R.id.tv_guancang);
        tv_dongtai = view.findViewById(R.id.tv_dongtai);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        rl_act = view.findViewById(R.id.rl_act);
        iv_home_person = view.findViewById(R.id.iv_home_person_source);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int mRvHeight = outPoint.y;
        int mRvwidth = outPoint.x;

        myScroll = view.findViewById(R.id.myScroll);
        myScroll.setOnScrollListener(new CustomNestedScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
            }
        });
        return view;
    }

    /**
     * Sticky, so after registration in initData the last posted AvatarEvent is delivered at once;
     * MAIN mode keeps the image view update on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAvatarEvent(AvatarEvent event) {
        checkAvatar();
    }

    /**
     * Also sticky, so a login that happened before this fragment registered still updates the
     * header. An empty token means logged out: the saved login is cleared and the default head
     * image shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        loginBean = event.mLoginBean;
        LogSuperUtil.i("Tag", "loginbean=" + loginBean.toString());
        if (TextUtils.isEmpty(loginBean.token)) {
            LoginDataUtils.loginOut(mContext);
            iv_home_person.setImageResource(R.drawable.iv_head);
        } else {
            LogSuperUtil.i("TAG", "登录成功");
            checkAvatar();
        }
    }

    /**
     * Written by checkAvatar each time it runs; it keeps the full path of the cached avatar file.
     */
    String mFileName = "";

    /**
     * Builds the avatar path from the image cache folder and a name derived from the stored
     * username. If the file exists but cannot be decoded, decodeFile gives null and the current
     * image is left as it is. If the file is missing, the default head image is shown.
     */
    private void checkAvatar() {
        String userId = LoginDataUtils.getRecord(mContext, "username");
        String userAvatarName = FileUtil.getUserAvatarName(userId);
        mFileName = FileUtil.getImageCachePath() + File.separator + userAvatarName;
        if (new File(mFileName).exists()) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mFileName, option);
            LogSuperUtil.i("path", "mFileName=" + mFileName);
            if (bitmap != null) {
                iv_home_person.setImageBitmap(bitmap);
                LogSuperUtil.i("Tag", "bitmap=" + bitmap.toString());
            }
        } else {
            iv_home_person.setImageResource(R.drawable.iv_head);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        LogSuperUtil.i("Tag","homefragment-----initdata");
        looperHomeMeet = new LooperHomeMeet(mContext, view);
        looperHomeMeet.getMeetData();
        // Clearing first keeps a rerun of initData from doubling the eight tiles.
        mDataList.clear();
        for (int i = 0; i < TITLE.length; i++) {
            HomeItem item = new HomeItem();
            item.setImageResource(IMG[i]);
            item.setTitle(TITLE[i]);
            mDataList.add(item);
        }
        // Two columns, vertical orientation, not reversed: the eight tiles fill four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, 1, false);
        // Nested scrolling is off so the grid scrolls with the outer CustomNestedScrollView
        // instead of on its own.
        recyclerview_free.setNestedScrollingEnabled(false);
        recyclerview_free.setLayoutManager(gridLayoutManager);
        homeAdapter = new HomeOverAdapter(R.layout.homesource_item_view, mDataList);
        recyclerview_free.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Chooses the action by the tile title, not by its position.
                String title = mDataList.get(position).getTitle();
                switch (title) {
                    case "学术资源":
                        // Storage permission is asked first; the listener runs only once it is
                        // granted, and is called with a null view.
                        requestPermissionSdcard(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String userName = getActivity().getIntent().getStringExtra("userName");
                                String password = getActivity().getIntent().getStringExtra("password");
                                // The current time is added to the key text and also sent as the
                                // expire parameter, so each sign is tied to the moment it was
                                // made.
                                long strFM = System.currentTimeMillis();
                                String strCrypt = "YOUR_USERNAME@YOUR_SIGN_SECRET#" + strFM;
                                AES aes = new AES(strCrypt);
                                byte[] byteContent = null;
                                try {
                                    // A failure of getBytes leaves byteContent null, and that null
                                    // is then passed to encrypt.
                                    byteContent = "YOUR_PASSWORD".getBytes("UTF8");
                                } catch (Exception e) {

                                }
                                String ctAuthHash = aes.encrypt(byteContent);
                                String ctAuthHash1 = aes.decrypt(ctAuthHash);
                                String url = " http://m.cnki.net/cnkiclcn/clcn/auth?username=YOUR_USERNAME&sign=" + ctAuthHash + "&expire=" + strFM;
                                LogSuperUtil.i("Tag", "学术url=" + url);
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "学术资源");
                                startActivity(intent);

                            }
                        });
                        break;
                    case "图书博览":
                        Intent intent = new Intent(mContext, TabLayoutActivty.class);
                        // TabLayoutActivty picks its content from the simple class name passed
                        // under KEY; the same screen serves several tiles.
                        intent.putExtra("KEY", ZhangYue.class.getSimpleName());
                        mContext.startActivity(intent);
                        break;

                    case "有声听书":
                        requestPermissionSdcard(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toActivity(Mp3BookActivity.class);
                            }
                        });


                        break;
                    case "电子期刊":
                        Intent intent5 = new Intent(mContext, TabLayoutActivty.class);
                        intent5.putExtra("KEY", Longyuan.class.getSimpleName());
                        mContext.startActivity(intent5);
                        break;
                    case "科普视频":
                        Intent intent7 = new Intent(mContext, TabLayoutActivty.class);
                        intent7.putExtra("KEY", ZhiShiShijie.class.getSimpleName());
                        mContext.startActivity(intent7);
                        break;

                    case "首图讲坛":
                        Intent intent6 = new Intent(mContext, TabLayoutActivty.class);
                        // Adds "1" to the class name as the key, and passes a title, unlike the
                        // other tab-screen tiles.
                        intent6.putExtra("KEY", Bjgs.class.getSimpleName() + "1");
                        intent6.putExtra("title", "首图讲坛");
                        mContext.startActivity(intent6);
                        break;
                    case "音乐鉴赏":
                        toActivity(KukeActivity.class);
                        break;
                    case "VR/AR":
                        Intent intent4 = new Intent(mContext, TabLayoutActivty.class);
                        intent4.putExtra("KEY", Shoutu_Video_Vr.class.getSimpleName());
                        mContext.startActivity(intent4);
                        break;
                }
            }
        });
        // Sets the starting search tab from the hint shown in the layout. For example, a hint of
        // "数字资源检索" gives index 2 and turns that tab blue. A hint matching none of the three leaves
        // index at 1 and no tab coloured.
        String hint = tv_search_item.getHint().toString();
        if (hint.equals("馆藏书目检索")) {
            index = 1;
            tv_guancang.setTextColor(getResources().getColor(R.color.common_blue));

        } else if (hint.equals("数字资源检索")) {
            index = 2;
            tv_shuzi.setTextColor(getResources().getColor(R.color.common_blue));
        } else if (hint.equals("动态检索")) {
            index = 3;
            tv_dongtai.setTextColor(getResources().getColor(R.color.common_blue));

        }


        // Three columns, vertical: the six activities requested by init_6Part make two rows.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 3, 1, false);
        recyclerview_active.setNestedScrollingEnabled(false);
        recyclerview_active.setLayoutManager(gridLayoutManager2);
        homeItemAdapter = new ActiveEachAdapter(R.layout.bookeach_item, mDataList_jouranl);
        // Starts the request before the click handler and adapter are attached; the list is filled
        // later, when the response arrives.
        init_6Part();
        homeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeSeActiveListBean temp = mDataList_jouranl.get(position);
                Intent intent = new Intent(mContext, ActiviDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", temp.id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerview_active.setAdapter(homeItemAdapter);
        ll_scan = view.findViewById(R.id.ll_scan);
    }

    /**
     * Asks for storage read and write together. On a denial it shows a toast. If the user chose
     * never to be asked again, it also offers the settings dialog, because the system will not
     * prompt again.
     */
    private void requestPermissionSdcard(View.OnClickListener listener) {
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> listener.onClick(null))
                .onDenied(permissions -> {
                    CommonUtil.show(mContext, mContext.getString(R.string.openpermissfailed));
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        showSettingDialog(mContext, permissions);
                    }
                })
                .start();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_scan.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_news.setOnClickListener(this);
        view.findViewById(R.id.iv_news2).setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_shuzi.setOnClickListener(this);
        tv_guancang.setOnClickListener(this);
        tv_dongtai.setOnClickListener(this);
        rl_act.setOnClickListener(this);
        iv_home_person.setOnClickListener(this);
        // Lets the keyboard's search action run the same search as the search icon.
        tv_search_item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    extracted();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    /**
     * Trims the box text and refuses an empty result with a toast, so "   " counts as empty.
     * Otherwise index picks the screen, and every screen gets the text under SEARCHLIB. For
     * example, index 3, or any value besides 1 and 2, opens ZixunSearchActivity.
     */
    private void extracted() {
        String searchText = tv_search_item.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            Toast.makeText(mContext, "搜索不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (index == 1) {
                Intent intent = new Intent(mContext, GuanCangSearchActivity.class);
                intent.putExtra("SEARCHLIB", searchText);
                mContext.startActivity(intent);
            } else if (index == 2) {
                Intent intent = new Intent(mContext, SearchBookActivity.class);
                // The digital search screen also takes a key class name, a title and a WILLFILSH
                // flag set to true.
                intent.putExtra("KEY", ODataBaseBean.class.getSimpleName());
                intent.putExtra("title", "数字资源检索");
                intent.putExtra("SEARCHLIB", searchText);
                intent.putExtra("WILLFILSH", true);
                mContext.startActivity(intent);

            } else {
                Intent intent = new Intent(mContext, ZixunSearchActivity.class);
                intent.putExtra("SEARCHLIB", searchText);
                mContext.startActivity(intent);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan:
                requestCameraPermission();
                break;
            case R.id.ll_search:

                break;
            case R.id.iv_news:
                toActivity(NewsManageActivity.class);
                break;
            case R.id.iv_news2:
                toActivity(NoticeManageActivity.class);
                break;
            case R.id.rl_act:
                toActivity(TeseActDateActivity.class);
                break;
            case R.id.iv_home_person_source:
                // The header image opens the personal screen when logged in, and the login screen
                // otherwise.
                if (LoginDataUtils.isLoginState()) {
                    toActivity(PersonalActivity_New.class);
                } else {
                    toActivity(LogInActivity.class);
                }

                break;
            // Each tab sets the hint, sets index, colours itself blue and the other two grey, then
            // hides the keyboard. The hint matters later, because initData reads it to restore the
            // tab.
            case R.id.tv_shuzi:
                tv_search_item.setHint("数字资源检索");
                index = 2;
                tv_shuzi.setTextColor(getResources().getColor(R.color.common_blue));
                tv_guancang.setTextColor(getResources().getColor(R.color.text_comonsearch_color));
                tv_dongtai.setTextColor(getResources().getColor(R.color.text_comonsearch_color));
                closeKeyboard();
                break;
            case R.id.tv_guancang:
                tv_search_item.setHint("馆藏书目检索");
                index = 1;
                tv_guancang.setTextColor(getResources().getColor(R.color.common_blue));
                tv_shuzi.setTextColor(getResources().getColor(R.color.text_comonsearch_color));
                tv_dongtai.setTextColor(getResources().getColor(R.color.text_comonsearch_color));
                closeKeyboard();
                break;
            case R.id.tv_dongtai:
                tv_search_item.setHint("动态检索");
                index = 3;
                tv_dongtai.setTextColor(getResources().getColor(R.color.common_blue));
                tv_shuzi.setTextColor(getResources().getColor(R.color.text_comonsearch_color));
                tv_guancang.setTextColor(getResources().getColor(R.color.text_comonsearch_color));
                closeKeyboard();
                break;
            case R.id.iv_search:
                extracted();
                break;
        }
    }

    /**
     * peekDecorView returns null when the window has no decor yet, so the null check skips hiding
     * in that case.
     */
    private void closeKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the scanner for a result under CPATURE_ACTIVITY, which doResult checks.
     */
    public void toRC() {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, CPATURE_ACTIVITY);
    }

    /**
     * The scanner opens only after the camera permission is granted; denial handling matches
     * requestPermissionSdcard.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.CAMERA)
                .onGranted(permissions -> toRC())
                .onDenied(permissions -> {
                    CommonUtil.show(mContext, "打开权限失败");
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        showSettingDialog(mContext, permissions);
                    }
                })
                .start();
    }

    /**
     * Turns the permission ids into readable names, one per line, inside the always-failed
     * message. The dialog cannot be cancelled, so the user has to pick settings or cancel.
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        new AlertDialog.Builder(context)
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

    /**
     * Opens the app's permission settings with request code 1; doResult ignores that code, so
     * nothing is done on return.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doResult(requestCode, resultCode, data);
    }

    /**
     * Only scanner results are handled, and a missing intent or missing result string ends
     * quietly. The text is routed by substring: for example "x?resId=5&resType=1" holds both keys,
     * so its query values go to toUriActivity. Any other text opens as a web page.
     */
    private void doResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CPATURE_ACTIVITY) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    LogSuperUtil.i("Tag", "二维码=" + result);
                    if (result.contains("resId") && result.contains("resType")) {
                        // Parameters absent from the query come back null; dbType and cnkiDb are
                        // optional here.
                        Uri uri = Uri.parse(result);
                        String resId = uri.getQueryParameter("resId");
                        String resType = uri.getQueryParameter("resType");
                        String dbType = uri.getQueryParameter("dbType");
                        String cnkiDb = uri.getQueryParameter("cnkiDb");
                        toUriActivity(mContext, resId, resType, dbType, cnkiDb);

                    } else {
                        try {
                            Intent intent1 = new Intent(mContext, HomeWebViewActivity.class);
                            intent1.putExtra("url", result);
                            intent1.putExtra("title", "");
                            startActivity(intent1);
                        } catch (Exception e) {
                            LogSuperUtil.i("TAG", e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Types "1" and "2" both open the news/notice detail with id and type, "3" opens the activity
     * detail with only the id, and anything else goes to a reader screen by dbType.
     */
    public static void toUriActivity(Context mContext, String resId, String resType, String dbType, String cnkiDb) {
        if ("1".equals(resType)) {
            Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", resId);
            bundle.putString("type", resType);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        } else if ("2".equals(resType)) {
            Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", resId);
            bundle.putString("type", resType);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        } else if ("3".equals(resType)) {
            Intent intent = new Intent(mContext, ActiviDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", resId);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        } else {
            // With no dbType nothing opens. A value like "2" is parsed to 2 and passed on; one
            // like "abc" throws NumberFormatException and the method returns without opening
            // anything.
            if (!TextUtils.isEmpty(dbType)) {
                int type = 1;
                try {
                    type = Integer.parseInt(dbType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                ToReadActivityUtils.gotoAcitivty(mContext, resId, type, cnkiDb);
            }
        }
    }


    /**
     * Clears the list, then asks for page 1 with six items. It expects
     * {"success":true,"data":{"data":[...]}} and maps each array element to a TeSeActiveListBean
     * with Gson. A failed flag, a missing key or a JSONException leaves the list empty; onFail
     * only logs.
     */
    private void init_6Part() {
        mDataList_jouranl.clear();
        HomeRequestData.getHomeActiveList(1, 6, "", new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "特色数据=" + result);
                if (result != null) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        if (jb.has("success") && jb.getBoolean("success")) {
                            if (jb.has("data")) {
                                JSONObject jb1 = jb.getJSONObject("data");
                                if (jb1.has("data")) {
                                    JSONArray jarr = jb1.getJSONArray("data");
                                    for (int i = 0; i < jarr.length(); i++) {
                                        Object o = jarr.get(i);
                                        // Assumes every array element is an object; any other
                                        // element type throws ClassCastException, which the
                                        // JSONException catch does not handle.
                                        JSONObject temp = (JSONObject) o;
                                        TeSeActiveListBean data = GsonUtils.fromJson(temp.toString(), TeSeActiveListBean.class);
                                        mDataList_jouranl.add(data);

                                    }
                                    // Hands the adapter the same list it already holds, so the
                                    // click handler and the grid stay in step.
                                    homeItemAdapter.setNewData(mDataList_jouranl);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("Tag", "特色数据=" + msg);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


}
