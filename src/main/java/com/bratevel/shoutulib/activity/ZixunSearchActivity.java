/*
 * Searches news and activity items by keyword and shows the results in a paged list. Before any
 * search it shows a saved search history and a fixed grid of six suggestion tiles. initView looks
 * up the views, and initData builds the history chips, the suggestion grid and the result adapter,
 * then searches any term passed in as SEARCHLIB. Every search goes through search(), which resets
 * paging, saves the term to the history and fires two requests: getCount for the total and
 * loadData for one page. loadData passes each non-empty page to setData, which fills the adapter
 * and advances currentPage.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.HomeOverAdapter;
import com.bratevel.shoutulib.adapter.ZixunSearchListAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.HomeItem;
import com.bratevel.shoutulib.bean.ZixunSearchBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.loadmore.CustomLoadMoreView;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.SearchRecordUtil;
import com.bratevel.shoutulib.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles the back button, the
 * search field, the search icon and the clear-history button.
 */
public class ZixunSearchActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private ImageView iv_search;
    private EditText et_search;
    private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView ry_guess;
    private FlowLayout mFlowLayout;
    private RelativeLayout rl_search_history,rl_delete_text,rl_nohis_text;
    private RelativeLayout rl_guess_look,rl_guess_search,rl_search_data;
    private TextView tv_count;
    /**
     * Holds only the latest page returned by loadData; the adapter keeps the accumulated rows.
     */
    private List<ZixunSearchBean> mSearchDataList;
    private RecyclerView ry_hassearchdata;
    private final String ZIXUNHISTORY = "ZixunSearchRecord";//咨讯动态搜索记录

    private RelativeLayout rl_nosearchdata_text;
    private HomeOverAdapter mGuessAdapter;
    private ZixunSearchListAdapter mSearchAdapter;

    private ArrayList<HomeItem> mGuessDataList = new ArrayList<>();
    /**
     * Parallel to TITLE. initData takes its loop bound from TITLE.length and indexes IMG with the
     * same index, so IMG needs at least as many entries as TITLE (both have six).
     */
    private static final int[] IMG = {
            R.drawable.iv_searchbook, R.drawable.iv_searchbook, R.drawable.iv_searchbook, R.drawable.iv_searchbook,
            R.drawable.iv_searchbook, R.drawable.iv_searchbook};
    private static final String[] TITLE = {
            "学术", "博览", "有声", "期刊", "科普", "故事"};
    private ArrayList<String> listhis;
    /**
     * Row count of the most recent page; setData compares it with evlength to decide whether more
     * pages exist.
     */
    private int count = 0;
    /**
     * Next page number to request. search() resets it to 1 and setData adds 1 after each non-empty
     * page, so a failed or empty request leaves it unchanged and a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request, and the threshold for a short, final page.
     */
    public final int evlength = 9;//每页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixunsearch);
        mContext = ZixunSearchActivity.this;
        // mContext is set before setDefaultInit because the init code and request callbacks pass
        // it to SearchRecordUtil, Toast and the layout managers.
        setDefaultInit();
    }

    @Override
    protected void initView() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("动态检索");

        // Starts empty so the list exists for clear(); initData later replaces it with the stored
        // record list.
        listhis = new ArrayList<>();
        mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        iv_search = (ImageView) findViewById(R.id.iv_search);//搜索图标
        rl_delete_text = (RelativeLayout) findViewById(R.id.rl_delete_text);
        rl_nohis_text = (RelativeLayout) findViewById(R.id.rl_nohis_text);
        et_search = (EditText) findViewById(R.id.et_search);
        // Runs after setContentView, so the decor view exists and the hide call has a window token
        // to use.
        closeKeyboard();//关闭输入法
        ry_guess = (RecyclerView) findViewById(R.id.ry_guess);//底部推荐列表
        rl_search_history = (RelativeLayout) findViewById(R.id.rl_search_his);//搜索历史集合

        rl_search_data = (RelativeLayout) findViewById(R.id.rl_search_data);
        tv_count = (TextView) findViewById(R.id.tv_count);//搜索结果个数
        mSearchDataList = new ArrayList<>();
        ry_hassearchdata = (RecyclerView) findViewById(R.id.ry_hassearchdata);//搜索结果列表
        rl_nosearchdata_text = (RelativeLayout) findViewById(R.id.rl_nosearchdatatext);//搜索无结果
        rl_guess_search = (RelativeLayout) findViewById(R.id.rl_guess_search);
        rl_guess_look = (RelativeLayout) findViewById(R.id.rl_guess_look);
    }

    @Override
    protected void initData() {

        //历史
        listhis = SearchRecordUtil.getRecord(mContext,ZIXUNHISTORY);
        // With stored terms, the chips and the delete button are shown; with none, only the
        // no-history hint is shown.
        if (listhis.size()>0){
            setFlowLayout(listhis);
            rl_delete_text.setVisibility(View.VISIBLE);
            rl_nohis_text.setVisibility(View.GONE);
        }else {
            rl_delete_text.setVisibility(View.GONE);
            rl_nohis_text.setVisibility(View.VISIBLE);
        }

        //本地推荐列表
        mGuessDataList.clear();
        // Builds one local HomeItem tile per TITLE entry; these tiles are static and are not
        // fetched.
        for (int i = 0; i < TITLE.length; i++) {
            HomeItem item = new HomeItem();
            item.setImageResource(IMG[i]);
            item.setTitle(TITLE[i]);
            mGuessDataList.add(item);
        }
        // Two vertical columns, so the six tiles form three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2,
                GridLayoutManager.VERTICAL, false);
        ry_guess.setNestedScrollingEnabled(false);//禁用嵌套滑动
        ry_guess.setLayoutManager(gridLayoutManager);
        mGuessAdapter = new HomeOverAdapter(R.layout.guess_item_view, mGuessDataList);
        ry_guess.setAdapter(mGuessAdapter);

        rl_guess_search.setVisibility(View.GONE);
        // The adapter is created over the empty mSearchDataList; later pages reach it through
        // setNewData and addData in setData, not through this field.
        mSearchAdapter = new ZixunSearchListAdapter(R.layout.newsnotice_searchitem_view, mSearchDataList);
        // Load-more rereads the field text when it fires, so the next page uses whatever text is
        // in the field at that moment, together with the current currentPage.
        mSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                String content = et_search.getText().toString().trim();
                loadData(content);
            }
        }, ry_hassearchdata);
        ry_hassearchdata.setLayoutManager(new LinearLayoutManager(mContext));
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the adapter's own data, not mSearchDataList, because loadData replaces
                // mSearchDataList with each page's list; the adapter holds every displayed row in
                // order, so a row on page 2 is still found by its adapter position.
                ZixunSearchBean searchbean = (ZixunSearchBean) adapter.getItem(position);
                if (searchbean == null) {
                    return;
                }
                // Type "3" opens the activity detail screen with only the id; any other type opens
                // the news/notice detail screen with both the id and the type.
                String type = searchbean.type;
                if (type.equals("3")) {
                    Intent intent = new Intent(mContext,ActiviDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",searchbean.id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext,NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",searchbean.id);
                    bundle.putString("type",type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // 点加载更多属性 改成自己的
        mSearchAdapter.setLoadMoreView(new CustomLoadMoreView());
        ry_hassearchdata.setAdapter(mSearchAdapter);

        // SEARCHLIB lets the caller prefill a term. Without it the field stays empty, so the
        // search() call below shows the 请输入关键词 toast and returns, leaving the history and
        // suggestions in view.
        String searchlib_name = getIntent().getStringExtra("SEARCHLIB");
        if (!TextUtils.isEmpty(searchlib_name)){
            et_search.setText(searchlib_name);
        }

        search(et_search.getText().toString().trim());
    }

    /**
     * 关闭输入法
     */
    private void closeKeyboard(){
        // peekDecorView returns null if the window has no decor view yet; in that case there is no
        // window token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置历史
     */
    private void setFlowLayout(ArrayList<String> listhis) {
        // Rebuilds every chip from the list so the chips match the record exactly. All chips share
        // one LayoutParams with 12dp left, 3dp right and 16dp bottom margins, converted to pixels.
        mFlowLayout.setVisibility(View.VISIBLE);
        // 先清空再添加
        mFlowLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = CommonUtil.dip2px(mContext, 3);
        params.leftMargin = CommonUtil.dip2px(mContext, 12);
        params.bottomMargin = CommonUtil.dip2px(mContext, 16);
        for (int i = 0; i < listhis.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(listhis.get(i));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundResource(R.drawable.search_his_bg);
            view.setTextColor(getResources().getColor(R.color.text_his_color));
            view.setTextSize(14);
            view.setMinHeight(CommonUtil.dip2px(mContext,30));

            // Tapping a chip copies its text into the field, puts the cursor at the end and runs a
            // full search with that text.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String content_his = view.getText().toString();
                    LogSuperUtil.i("Tag","点击记录="+content_his);
                    et_search.setText(content_his);
                    et_search.setSelection(content_his.length());
                    search(content_his);
                }
            });

            mFlowLayout.addView(view, params);
        }
    }

    /**
     * 搜索资讯动态
     * @param content
     */
    private void search(final String content){
        // currentPage is reset before the empty check, so even a rejected empty search sets paging
        // back to page 1.
        currentPage = 1;
        if (content == null || content.trim().equals("")){
            Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
            return;
        }

        closeKeyboard();
        // Saves the term, then reloads the list from SearchRecordUtil, so the chips follow
        // whatever order or limit that store applies.
        SearchRecordUtil.putRecord(mContext,content,ZIXUNHISTORY);
        listhis.clear();
        listhis.addAll(SearchRecordUtil.getRecord(mContext,ZIXUNHISTORY));
        setFlowLayout(listhis);
        // The chips are rebuilt, but the history panel and flow layout stay hidden while results
        // are shown.
        mFlowLayout.setVisibility(View.GONE);
        rl_search_history.setVisibility(View.GONE);
        rl_guess_search.setVisibility(View.GONE);
        rl_search_data.setVisibility(View.VISIBLE);
        // The list is emptied before the new requests so rows from the previous term cannot mix
        // with the new page 1.
        mSearchDataList = new ArrayList<>();
        // The two requests are independent: the total and the first page may arrive in either
        // order, and each updates only its own views.
        getCount(content);
        loadData(content);
    }

    /**
     * 获取搜索条数
     * @param content
     */
    private void getCount(String content){

        HomeRequestData.getHomeNewsSearchCount(content, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {

                LogSuperUtil.i("Tag","检索条数="+result);
                if (result != null){
                    try {
                        JSONObject json = new JSONObject(result);
                        // The total is shown only when success is true and data carries a total;
                        // any other reply, or onFail, leaves tv_count unchanged.
                        if (json.has("success") && json.getBoolean("success") && json.has("data")) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.has("total")){
                                String total = data.getString("total");
                                tv_count.setText("共找到"+total+"条");
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String err) {

            }
        });
    }

    /**
     * Requests page currentPage of evlength rows for content, parses each element of data into a
     * ZixunSearchBean with Gson, then picks one of three view states by page size and page number.
     */
    private void loadData(String content){

        // currentPage is read when the request is made; only setData advances it.
        HomeRequestData.getHomeNewsSearch(content, currentPage, evlength, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {

                LogSuperUtil.d("news","news_result="+result);
                if (result != null){
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("success") && json.getBoolean("success") && json.has("data")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            List<ZixunSearchBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ZixunSearchBean mBookBean = (ZixunSearchBean) GsonUtils.fromJson(
                                        ((JSONObject) jsonArray.get(i)).toString(), ZixunSearchBean.class);
                                list.add(mBookBean);
                            }

                            // Three cases: no rows on page 1 shows the no-result text; no rows on
                            // a later page keeps the list and ends load-more; any rows go to
                            // setData.
                            count = list.size();
                            if (count == 0 && currentPage == 1) {
                                rl_nosearchdata_text.setVisibility(View.VISIBLE);
                                ry_hassearchdata.setVisibility(View.GONE);
                                rl_guess_look.setVisibility(View.GONE);
                                LogSuperUtil.d("news","news_result=111111111");
                            }else if (count == 0 && currentPage > 1){
                                rl_nosearchdata_text.setVisibility(View.GONE);
                                ry_hassearchdata.setVisibility(View.VISIBLE);
                                rl_guess_look.setVisibility(View.GONE);
                                // Because setData is skipped here, currentPage is not advanced
                                // after an empty later page.
                                mSearchAdapter.loadMoreEnd(true);
                                LogSuperUtil.d("news","news_result=222222222");
                            }else {
                                rl_nosearchdata_text.setVisibility(View.GONE);
                                ry_hassearchdata.setVisibility(View.VISIBLE);
                                rl_guess_look.setVisibility(View.GONE);
                                // Reassigns the field to this page only; search() replaces the
                                // field rather than clearing it, so what the adapter holds is not
                                // touched.
                                mSearchDataList = list;
                                setData(mSearchDataList);
                                LogSuperUtil.d("news","news_result=33333333");
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String err) {
                // Marks the load-more as failed; currentPage is unchanged, so the next load-more
                // asks for the same page again.
                mSearchAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 设置搜索的数据
     */
    private void setData(List<ZixunSearchBean> mSearchDataList){

        // Page 1 replaces the adapter rows, which drops the previous term's results; later pages
        // are appended.
        if (currentPage == 1) {

            mSearchAdapter.setNewData(mSearchDataList);
        } else {

            mSearchAdapter.addData(mSearchDataList);
        }

        LogSuperUtil.i("news","currentPage="+currentPage+"count="+count);
        // A short page is treated as the last one. With evlength 9, pages of 9, 9 and 4 rows give
        // loadMoreComplete, loadMoreComplete, then loadMoreEnd(true), and currentPage ends at 4.
        if (count > 0 && count < evlength) {
            mSearchAdapter.loadMoreEnd(true);
        } else {
            mSearchAdapter.loadMoreComplete();
        }
        currentPage += 1;
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        et_search.setOnClickListener(this);
        rl_delete_text.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action triggers a search. Returning false leaves the
                // event unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String content = et_search.getText().toString().trim();
                    search(content);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.et_search:
                // Tapping the field makes it focusable in touch mode, so it can take focus from a
                // touch.
                et_search.setFocusableInTouchMode(true);
                break;
            case R.id.iv_search:
                String content_img = et_search.getText().toString().trim();
                search(content_img);
                break;
            case R.id.rl_delete_text:
                // Clears both the in-memory list and the stored record. The chip views stay in the
                // FlowLayout, which is only hidden; setFlowLayout rebuilds them on the next
                // search.
                listhis.clear();
                SearchRecordUtil.clearRecord(mContext,ZIXUNHISTORY);
                rl_nohis_text.setVisibility(View.VISIBLE);
                rl_delete_text.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.GONE);
                break;
        }
    }

}
