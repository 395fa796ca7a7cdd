/*
 * Drives the library home screen. It binds the layout's views and sets up a banner, three
 * horizontal lists (reading history, recommendations and recent activities) and a five-column
 * reader-guide grid. Each list is filled by an asynchronous request whose callback refills a
 * shared list and hands it to its adapter. Login state arrives as a sticky LoginEvent and chooses
 * between the borrowing panel, with current and past borrow counts, and a bind-card prompt.
 * initView must run before initData, which registers with EventBus and builds the adapters, and
 * both must run before onResume, which reloads recommendations and reading history each time.
 * Clicks lead to login, binding, borrowing, activity or guide screens depending on login state and
 * user type.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.ActiviDetailActivity;
import com.bratevel.shoutulib.activity.BindCardActivity;
import com.bratevel.shoutulib.activity.LogInActivity;
import com.bratevel.shoutulib.activity.MainActivity;
import com.bratevel.shoutulib.activity.MyBorrowActivity;
import com.bratevel.shoutulib.activity.PersonalActivity_New;
import com.bratevel.shoutulib.activity.ReaderGuideActivity;
import com.bratevel.shoutulib.activity.ReaderGuideDetailActivity;
import com.bratevel.shoutulib.activity.TeseActDateActivity;
import com.bratevel.shoutulib.adapter.HisAdapter;
import com.bratevel.shoutulib.adapter.HomeReaderGuideAdapter;
import com.bratevel.shoutulib.adapter.RecentActAdapter;
import com.bratevel.shoutulib.adapter.RecomAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.HomeReaderGuideBean;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.controllerview.HomeAdvView;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.db.OneTableDao;
import com.bratevel.shoutulib.db.Searchbean;
import com.bratevel.shoutulib.event.AvatarEvent;
import com.bratevel.shoutulib.event.LoginEvent;
import com.bratevel.shoutulib.gridwidget.Model;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.DialogUtil;
import com.bratevel.shoutulib.util.FileUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.CircleImageView;
import com.bratevel.shoutulib.view.ScrollRecyclerView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MyLibFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Same object as mActivity; it is the Context used for inflating, dialogs, intents and
     * database access.
     */
    private Context mContext;
    View view;
    private LoginBean loginBean;
    private CircleImageView iv_home_person_lib;
    private TextView tv_morereader_guide;
    private RecyclerView recy_zhinan;
    /**
     * Backing list shared with readerguideAdapter: getReaderGuideData clears and refills it, and
     * grid clicks index into it, so it must remain the adapter's list.
     */
    private ArrayList<HomeReaderGuideBean> mReaderGuideList = new ArrayList<>();
    private RecentActAdapter mRecentActAdapter;
    /**
     * Shared with mRecentActAdapter: getRecentData clears it and appends parsed activities, and
     * item clicks read entries by position.
     */
    private List<TeSeActiveListBean> recentData;
    private RelativeLayout rl_borrow_nodata;
    private LinearLayout ll_borrow;
    private RelativeLayout rl_currentborrow;
    private RelativeLayout rl_hisborrow;
    private TextView tv_currentcount;
    private TextView tv_histcount;
    private TextView tv_orderdetail;
    private TextView tv_bind;
    private MainActivity mMainActivity;
    private RecomAdapter recomAdapter;
    private HisAdapter hisAdapter;
    private HomeReaderGuideAdapter readerguideAdapter;
    private TextView tv_more_act;
    private HomeAdvView mHomeAdvView;
    private ScrollRecyclerView recommend_recy;
    private ScrollRecyclerView recent_recy;
    private ScrollRecyclerView his_recy;
    private RelativeLayout rl_noread;
    private TextView tv_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;
        // Reset to false on every creation, so getQuery takes the queryAllByGroup branch unless
        // the flag is set to true later.
        SPUtil.getInstance().putBoolean("WEININTUIJIAN",false);
        // The hosting activity must be a MainActivity, otherwise this cast throws
        // ClassCastException.
        mMainActivity = (MainActivity) mActivity;
        LogSuperUtil.i("Tag", " -- onCreate  MySourceFragment");
    }

    @Override
    public View initView() {
        // Inflated without a parent. initData, initListener and the event handlers all use the
        // view fields bound below, so this must run before them.
        view = View.inflate(mContext, R.layout.fragment_mylib, null);
        tv_login = view.findViewById(R.id.tv_login2);
        iv_home_person_lib = view.findViewById(R.id.iv_home_person_lib);
        tv_morereader_guide = view.findViewById(R.id.tv_morereader_guide);
        tv_bind = view.findViewById(R.id.tv_bind);
        rl_borrow_nodata = view.findViewById(R.id.rl_borrow_nodata);
        ll_borrow = view.findViewById(R.id.ll_borrow);
        rl_currentborrow = view.findViewById(R.id.rl_currentborrow);
        rl_hisborrow = view.findViewById(R.id.rl_hisborrow);
        tv_currentcount = view.findViewById(R.id.tv_currentcount);
        tv_histcount = view.findViewById(R.id.tv_histcount);
        tv_orderdetail = view.findViewById(R.id.tv_orderdetail);
        rl_noread = view.findViewById(R.id.rl_noread);

        his_recy = view.findViewById(R.id.his_recy);
        recommend_recy = view.findViewById(R.id.recommend_recy);
        tv_more_act = view.findViewById(R.id.tv_more_act);
        recent_recy = view.findViewById(R.id.recent_recy);
        // Created here, not in initData, because both the recent-activity adapter and its request
        // in initData use this list.
        recentData = new ArrayList<>();

        recy_zhinan = view.findViewById(R.id.recy_zhinan);
        return view;
    }

    /**
     * Sticky and on the main thread, so an avatar change posted before this fragment registered is
     * still applied when initData registers, and the image view is only touched on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAvatarEvent(AvatarEvent event) {
        checkAvatar();
    }

    /**
     * 当登录后Eventbus 所有注册的地方都会收到消息
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {

        // If a sticky LoginEvent was posted earlier, it is delivered at registration, so the panel
        // reflects the latest login even if it happened before this view existed; the bean must be
        // non-null because toString is called on it.
        loginBean = event.mLoginBean;
        LogSuperUtil.i("Tag", "loginbean=" + loginBean.toString());
        // A null or empty token counts as logged out: stored login data is cleared, the default
        // avatar is shown, and the bind prompt and no-read layout replace the borrowing panel and
        // history list.
        if (TextUtils.isEmpty(loginBean.token)) {
            // 说明没有登录成功
            LoginDataUtils.loginOut(mContext);

            iv_home_person_lib.setImageResource(R.drawable.iv_head);
            tv_bind.setVisibility(View.VISIBLE);
            rl_borrow_nodata.setVisibility(View.VISIBLE);
            ll_borrow.setVisibility(View.GONE);
            his_recy.setVisibility(View.GONE);
            rl_noread.setVisibility(View.VISIBLE);
        } else {
            // 登录成功===》 就设置头像
            LogSuperUtil.i("Tag", "登录成功");
            // Shows the cached avatar for the stored username, or the default head if none is
            // cached.
            checkAvatar();

            // 读者卡用户才可以有借阅情况
            if (ShoutuApplication.userType.equals("01")) {
                rl_borrow_nodata.setVisibility(View.GONE);
                tv_bind.setVisibility(View.GONE);
                ll_borrow.setVisibility(View.VISIBLE);
                his_recy.setVisibility(View.VISIBLE);
                rl_noread.setVisibility(View.GONE);

                // 读者卡用户
                HomeRequestData.getNowBorrow(new OkHttpUtil3.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("Tag", "当前借阅总数=" + result);
                        // Only a body shaped like {"success":true,"data":{"total":...}} updates
                        // the label, e.g. a total of 3 shows "3". A missing key or a false success
                        // leaves the label unchanged, and malformed JSON is only printed.
                        if (result != null) {
                            try {
                                JSONObject job = new JSONObject(result);
                                if (job.has("success")) {
                                    boolean success = job.getBoolean("success");
                                    if (success)
                                        if (job.has("data")) {
                                            JSONObject data = job.getJSONObject("data");
                                            if (data.has("total")) {
                                                String total = data.getString("total");
                                                tv_currentcount.setText(total);
                                            }
                                        }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
                // Same parsing as the current-borrow request, but it writes to the history count
                // label.
                HomeRequestData.getHisBorrow(new OkHttpUtil3.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        LogSuperUtil.i("Tag", "历史借阅总数=" + result);
                        if (result != null) {
                            try {
                                JSONObject job = new JSONObject(result);
                                if (job.has("success")) {
                                    boolean success = job.getBoolean("success");
                                    if (success)
                                        if (job.has("data")) {
                                            JSONObject data = job.getJSONObject("data");
                                            if (data.has("total")) {
                                                String total = data.getString("total");
                                                tv_histcount.setText(total);
                                            }
                                        }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });

            } else {
                rl_borrow_nodata.setVisibility(View.VISIBLE);
                tv_bind.setVisibility(View.VISIBLE);
                ll_borrow.setVisibility(View.GONE);
                his_recy.setVisibility(View.GONE);
                rl_noread.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the avatar path computed by the most recent checkAvatar call.
     */
    String mFileName = "";

    /**
     * Looks for the avatar file under the image cache directory, named from the stored username.
     * If the file exists but cannot be decoded, the image view keeps its previous picture rather
     * than falling back to the default.
     */
    private void checkAvatar() {
        String record = LoginDataUtils.getRecord(mContext, "username");
        mFileName = FileUtil.getImageCachePath() + File.separator + FileUtil.getUserAvatarName(record);
        File file = new File(mFileName);
        if (file.exists()) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mFileName, op);
            LogSuperUtil.i("path", "mFileName=" + mFileName);
            if (bitmap != null) {
                iv_home_person_lib.setImageBitmap(bitmap);
            }
        } else {
            iv_home_person_lib.setImageResource(R.drawable.iv_head);
        }
    }

    /**
     * MainActivity calls this each time tab 1 is shown (the first time before the view exists):
     * the banner is fetched again and its loop timer starts over.
     */
    public void initTime() {
        // mHomeAdvView is only created in initData, so earlier calls are ignored instead of
        // failing; later calls repeat the same banner fetch that initData starts.
        if (mHomeAdvView != null) {
            mHomeAdvView.getAdvData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }



    @Override
    public void initData() {
        super.initData();
        // Registering here, after initView has bound the views, means any sticky LoginEvent or
        // AvatarEvent arrives with non-null views. EventBus rejects a second registration of the
        // same subscriber, so this must stay paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        LogSuperUtil.i("Tag", "homefragment-----initdata");

        // The banner controller gets the root view so it can find its own widgets, and it starts
        // its first data fetch at once.
        mHomeAdvView = new HomeAdvView(mContext, view);
        mHomeAdvView.getAdvData();

        // The adapter wraps list_readHistory itself, so initViewpager's clear and addAll on that
        // list change what this adapter shows.
        hisAdapter = new HisAdapter(R.layout.item_now, list_readHistory);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        his_recy.setLayoutManager(manager);
        hisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Items are cast to ODataBaseBean; a failed cast, an out-of-range position or
                    // any error while opening the reader is swallowed, and the click does nothing.
                    ODataBaseBean odataBean = (ODataBaseBean) list_readHistory.get(position);
                    ToReadActivityUtils.gotoAcitivty(mContext, odataBean);
                } catch (Exception e) {

                }
            }
        });
        his_recy.setAdapter(hisAdapter);


        // Backed by list_hot, which initViewpager clears and refills on every resume.
        recomAdapter = new RecomAdapter(R.layout.item_recom, list_hot);
        LinearLayoutManager manager_recom = new LinearLayoutManager(mContext);
        manager_recom.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommend_recy.setLayoutManager(manager_recom);
        recomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    ODataBaseBean odataBean = (ODataBaseBean) list_hot.get(position);
                    ToReadActivityUtils.gotoAcitivty(mContext, odataBean);
                } catch (Exception e) {

                }
            }
        });
        recommend_recy.setAdapter(recomAdapter);


        //这里是最新的活动
        getRecentData();
        // getRecentData has already sent its request, and its success callback calls setNewData on
        // mRecentActAdapter, so the adapter must be assigned here before that response is handled.
        mRecentActAdapter = new RecentActAdapter(R.layout.recentactiveitem_view, recentData);
        LinearLayoutManager manager_recent = new LinearLayoutManager(mContext);
        manager_recent.setOrientation(LinearLayoutManager.HORIZONTAL);
        recent_recy.setLayoutManager(manager_recent);
        mRecentActAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the activity detail screen with the item's id under the "id" key.
                TeSeActiveListBean bean = recentData.get(position);

                Intent intent = new Intent(mContext, ActiviDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recent_recy.setAdapter(mRecentActAdapter);

        //这里是最新的导读
        getReaderGuideData();
        int spanCount = 5; // 5 columns
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        // Nested scrolling is turned off so the grid moves with the surrounding page instead of
        // scrolling on its own.
        recy_zhinan.setNestedScrollingEnabled(false);
        recy_zhinan.setLayoutManager(manager1);
        // getReaderGuideData above has already cleared mReaderGuideList and sent its request; that
        // callback uses readerguideAdapter, so it must be assigned here before the response is
        // handled.
        readerguideAdapter = new HomeReaderGuideAdapter(R.layout.duzhe_item_view, mReaderGuideList);
        recy_zhinan.setAdapter(readerguideAdapter);
        readerguideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeReaderGuideBean bean = mReaderGuideList.get(position);
                // An isdir value of "1" opens the guide list for that folder, passing its id as
                // "pid". Any other value opens the detail screen with the id under "id". Both pass
                // the text as "title", and isdir must be non-null.
                if (bean.isdir.equals("1")) {
                    Intent intent = new Intent(mContext, ReaderGuideActivity.class);
                    Bundle bundle = new Bundle();
                    String id = bean.id;
                    String text = bean.text;
                    bundle.putString("pid", id);
                    bundle.putString("title", text);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ReaderGuideDetailActivity.class);
                    Bundle bundle = new Bundle();
                    String id = bean.id;
                    String text = bean.text;
                    bundle.putString("id", id);
                    bundle.putString("title", text);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Replaced with a new instance on every getQuery call.
     */
    OneTableDao oneTableDao;

    /**
     * Returns the search content of the first stored entry for the logged-in name. It uses
     * queryAllByGroup when the flag is false and queryNewSearchWord when it is true, and returns
     * an empty string when the result is null or has no rows. A SQLException is left for the
     * caller.
     */
    private String getQuery() throws SQLException {
        oneTableDao = new OneTableDao(mContext);
        List<Searchbean> searchbeans = new ArrayList<>();
        if (!SPUtil.getInstance().getBoolean("WEININTUIJIAN")) {
            searchbeans = oneTableDao.queryAllByGroup( LoginDataUtils.getLoginName());
        } else {
            searchbeans = oneTableDao.queryNewSearchWord( LoginDataUtils.getLoginName());
        }
        if (searchbeans == null || searchbeans.size() == 0) {
            return "";
        } else {
            return searchbeans.get(0).getSearchcontent();
        }


    }

    /**
     * Backing lists of the history and recommendation adapters; both are cleared and refilled on
     * every resume.
     */
    List<Model> list_readHistory = new ArrayList<Model>();
    List<Model> list_hot = new ArrayList<Model>();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads recommendations and reading
        // history. It relies on the adapters created in initData.
        initViewpager();
    }

    private void initViewpager() {

        String sources = DbName.ZHANGYUE.name() + "," + DbName.ZWZX.name() + "," + DbName.YUNTU.name() + "," + DbName.DULAN.name() + "," + DbName.LONGYUAN.name() + "," + DbName.ZHISHISHIJIE.name() + "," + DbName.BJGS.name();

        OdataBean odataBean = new OdataBean();
        //一级查询类型
        String oneQueryType = "SHOUTU";
        //排序字段
        String order = "";
        //返回字段
        ODataBaseBean odataBpean = new ODataBaseBean();
        // The requested fields come from ODataBaseBean, so the returned rows match the bean type
        // the response is parsed into.
        String fields = odataBpean.getFiled();

        odataBean.type = oneQueryType;
        odataBean.order = order;
        odataBean.fields = fields;
        // 关键字
        String query = null;
        try {
            // A database failure is only printed; query stays null and is treated as empty below.
            query = getQuery();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A stored search word becomes a title filter, e.g. "java" gives "title eq java"; with no
        // word the query is an empty string.
        if (!TextUtils.isEmpty(query)) {
            query = "title eq " + query;
            odataBean.query = query;
        } else {
            odataBean.query = "";
        }

        // Cleared and redrawn before the request so stale recommendations disappear at once; if
        // the request fails, the list stays empty.
        list_hot.clear();
        recomAdapter.notifyDataSetChanged();
        Odata.GetList(new Odata.OnOdataBeanListen<ODataBaseBean>() {
            @Override
            public void onSucced(List<ODataBaseBean> datas, RspInfo info) {
                // Strips every "###" and "$$$" from each title before display, e.g. "###Java$$$"
                // becomes "Java"; every title must be non-null.
                for (int i = 0; i < datas.size(); i++) {
                    ODataBaseBean odb = datas.get(i);
                    odb.title = odb.title.replace("###", "");
                    odb.title = odb.title.replace("$$$", "");
                }

                // Appends instead of replacing, relying on the clear above; setNewData receives
                // the same list instance the adapter already holds.
                list_hot.addAll(datas);
                recomAdapter.setNewData(list_hot);
            }

            @Override
            public void onError(String errcode) {

            }
        }, odataBean, ODataBaseBean.class);

        // Reading history follows the same clear, redraw and append pattern; a failed fetch leaves
        // it empty.
        list_readHistory.clear();
        hisAdapter.notifyDataSetChanged();
        AddBookUtils.getReadList(new AddBookUtils.OngetListListen() {
            @Override
            public void onGetsucceed(List<ODataBaseBean> datas) {
                list_readHistory.addAll(datas);
                hisAdapter.setNewData(list_readHistory);
            }

            @Override
            public void onGetfiled() {

            }
        });

    }

    @Override
    public void initListener() {
        // Registers this fragment as the click handler for eight views, which onClick tells apart
        // by view id.
        super.initListener();
        iv_home_person_lib.setOnClickListener(this);
        tv_morereader_guide.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_more_act.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
        tv_orderdetail.setOnClickListener(this);
        rl_currentborrow.setOnClickListener(this);
        rl_hisborrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_person_lib:
                // Tapping the avatar opens the personal page when logged in, otherwise the login
                // screen.
                if (LoginDataUtils.isLoginState()) {
                    toActivity(PersonalActivity_New.class);
                } else {
                    toActivity(LogInActivity.class);
                }
                break;
            case R.id.rl_currentborrow:
                // Opens the borrowing screen with no extras; the history entry below opens the
                // same screen with "position" set to 1.
                toActivity(MyBorrowActivity.class);
                break;
            case R.id.rl_hisborrow:
                Intent in = new Intent(mContext, MyBorrowActivity.class);
                in.putExtra("position",1);
                startActivity(in);
                break;
            case R.id.tv_bind:
                // When logged out, shows the login prompt, whose right button opens login. When
                // logged in as type "02", shows the bind-card prompt. Any other logged-in type
                // does nothing, and the left buttons have empty handlers.
                if (!LoginDataUtils.isLoginState()) {
                    DialogUtil.showLoginTip(mContext,
                            "登录后可享资源阅读、借阅等所有权限，快来体验吧！",
                            "取消",
                            "立即登录",
                            new DialogUtil.DialogListener() {
                                @Override
                                public void leftClick(View v) {
                                }

                                @Override
                                public void rightClick(View v) {
                                    toActivity(LogInActivity.class);
                                }
                            });
                } else {
                    if (ShoutuApplication.userType.equals("02")) {
                        DialogUtil.showLoginTip(mContext,
                                "您需要绑定读者卡后才有权限。",
                                "取消",
                                "立即绑定",
                                new DialogUtil.DialogListener() {
                                    @Override
                                    public void leftClick(View v) {
                                    }

                                    @Override
                                    public void rightClick(View v) {
                                        toActivity(BindCardActivity.class);
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_more_act:
                //进入更多的特色活动
                toActivity(TeseActDateActivity.class);
                break;
            case R.id.tv_morereader_guide:
                toActivity(ReaderGuideActivity.class);
                break;
            case R.id.tv_orderdetail:
                // Same rule as tv_bind: the login prompt when logged out, the bind-card prompt for
                // type "02", and nothing otherwise.
                if (!LoginDataUtils.isLoginState()) {
                    DialogUtil.showLoginTip(mContext,
                            "登录后可享资源阅读、借阅等所有权限，快来体验吧！",
                            "取消",
                            "立即登录",
                            new DialogUtil.DialogListener() {
                                @Override
                                public void leftClick(View v) {
                                }

                                @Override
                                public void rightClick(View v) {
                                    toActivity(LogInActivity.class);
                                }
                            });
                } else {
                    //不是读者卡用户提示用户绑定读者卡
                    if (ShoutuApplication.userType.equals("02")) {
                        DialogUtil.showLoginTip(mContext,
                                "您需要绑定读者卡后才有权限。",
                                "取消",
                                "立即绑定",
                                new DialogUtil.DialogListener() {
                                    @Override
                                    public void leftClick(View v) {
                                    }

                                    @Override
                                    public void rightClick(View v) {
                                        toActivity(BindCardActivity.class);
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取最新活动的数据
     */
    private void getRecentData() {
        // Cleared before the request, so entries from an earlier load do not remain; parsed
        // activities are then appended in response order.
        recentData.clear();
        // The success callback calls setNewData on mRecentActAdapter, which initData assigns just
        // after calling this method. Unlike the reader guide, this response nests the list one
        // level down, under data.data.
        HomeRequestData.getHomeActiveList(1, 6, "", new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "特色数据=" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("success")) {
                            boolean aBoolean = object.getBoolean("success");
                            if (aBoolean)
                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("data")) {
                                        JSONArray jsonArray = data.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each array element must be a JSON object; otherwise
                                            // this cast throws ClassCastException, which the
                                            // JSONException handler does not catch.
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            TeSeActiveListBean bean = GsonUtils.fromJson(jsonObject.toString(), TeSeActiveListBean.class);
                                            recentData.add(bean);
                                        }
                                        // The adapter is refreshed only when the data.data array
                                        // is present; otherwise the list stays empty after the
                                        // clear.
                                        mRecentActAdapter.setNewData(recentData);
                                    }
                                }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String result) {
                LogSuperUtil.i("Tag", "特色数据=" + result);
            }
        });
    }

    /**
     * 获取读者指南数据
     */
    private void getReaderGuideData() {
        // Cleared before the request, so the grid stays empty if the request fails or returns no
        // usable data.
        mReaderGuideList.clear();
        HomeRequestData.getHomeReaderGuide(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {

                LogSuperUtil.i("Tag", "读者指南=" + result);
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("success")) {
                            boolean aBoolean = object.getBoolean("success");
                            if (aBoolean)
                                if (object.has("data")) {
                                    // Here the array sits directly under data, e.g.
                                    // {"success":true,"data":[{...}]}; each element is parsed by
                                    // Gson into a HomeReaderGuideBean.
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        HomeReaderGuideBean bean = GsonUtils.fromJson(jsonObject.toString(), HomeReaderGuideBean.class);
                                        mReaderGuideList.add(bean);
                                    }
                                    //此处刷新界面
                                    readerguideAdapter.setNewData(mReaderGuideList);
                                }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String result) {
                LogSuperUtil.i("Tag", "特色数据=" + result);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData; when the view is recreated, initData registers
        // again and sticky events are delivered again.
        EventBus.getDefault().unregister(this);
    }
}
