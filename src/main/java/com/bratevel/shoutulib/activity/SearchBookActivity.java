/*
 * Search entry screen for one resource type. It picks an InterSearchOdata config by the "KEY"
 * extra, shows the stored search history as wrapping chips, and can also show a two-column grid of
 * suggested records. A search can come from the search icon, the keyboard's search action or a
 * history chip. Each one ends in onClickSearch(String), which starts SearchBookResultActivity with
 * the query pieces as extras. Typed searches are first stored by insertSearch in the
 * pipe-separated history preference, which getSearchList reads back. With WILLFILSH set, the
 * screen searches the SEARCHLIB term straight away and finishes, acting only as a relay.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.Adapter_Meeting_History;
import com.bratevel.shoutulib.adapter.SearchLikeAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.KeyBoardUtils;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.SearchView;
import com.bratevel.shoutulib.view.ToorbarView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T is the record type of the configuration's list. The suggestion grid holds items of this type.
 */
public class SearchBookActivity<T extends ODataBaseBean> extends BaseActivity {
    LinearLayout searchlinear;
    SearchView searchview;
    View tv_cainixiangsou;

    RecyclerView mRecyclerView_like;
    Adapter_Meeting_History adapter_meeting_history;
    RecyclerView mRecyclerView;
    ToorbarView toorbarView;

    /**
     * Starts empty so the suggestion adapter has a list to bind. loadData swaps in the fetched
     * list.
     */
    List<T> listlike = new ArrayList<>();

    /**
     * Read once in onCreate. True fetches suggestions through loadData, false hides the grid and
     * its label.
     */
    boolean isShowCainixiangsou = false;

    /**
     * Looked up from the "KEY" extra. Supplies the db name, fields, extra query and record class
     * used both for suggestions and for the result screen.
     */
    InterSearchOdata<T, ODataBaseTypeBean> interSearchOdata;

    SearchLikeAdapter searchLikeAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbook);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        searchview = (SearchView) findViewById(R.id.searchview);
        searchlinear = (LinearLayout) findViewById(R.id.searchlinear);
        ViewUtils.setbackDrawable(mContext, searchlinear, 8, R.color.white);
        toorbarView.setTitle(getIntent().getStringExtra("title"));
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        // Must be set before any search or loadData, since both dereference it.
        interSearchOdata = OrgSearchUtils.get(getIntent().getStringExtra("KEY"));

        // Clearing writes an empty string rather than removing the key, and getSearchList treats
        // empty as no history. The adapter gets a fresh empty list so the chips vanish at once.
        findViewById(R.id.meeting_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.getInstance().putString(TAG_SEARCH, "");
                adapter_meeting_history.setNewData(new ArrayList<String>());
            }
        });

        //相似搜索
        tv_cainixiangsou = findViewById(R.id.tv_cainixiangsou);

        mRecyclerView = (RecyclerView) findViewById(R.id.listview);

        mRecyclerView_like = (RecyclerView) findViewById(R.id.listview_like);

        mRecyclerView_like.setLayoutManager(new GridLayoutManager(mContext, 2));

        searchLikeAdapter = new SearchLikeAdapter(listlike);

        searchLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because T extends ODataBaseBean.
                ToReadActivityUtils.gotoAcitivty(mContext, (ODataBaseBean) searchLikeAdapter.getData().get(position));
            }
        });

        mRecyclerView_like.setAdapter(searchLikeAdapter);

        // Wrapping rows let history chips of different widths flow left to right and onto new
        // lines.
        layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);//换行
        layoutManager.setFlexDirection(FlexDirection.ROW);//沿着主轴从头到尾的水平方向排列，主轴为水平轴
        layoutManager.setAlignItems(AlignItems.STRETCH);//侧轴（纵轴）方向拉伸填满
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);//元素向主轴起边靠
        mRecyclerView.setLayoutManager(layoutManager);

        meetingEt = searchview.getmEditText();

        iv_search = searchview.getmImageView();
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearch();
            }
        });

        // Returning false leaves the action unconsumed, so the default handling of the key still
        // runs after the search.
        meetingEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    onClickSearch();
                return false;
            }
        });


        // Seeded once from the preference. insertSearch does not touch this adapter afterwards.
        adapter_meeting_history = new Adapter_Meeting_History(R.layout.item_meeting_history, getSearchList());
        mRecyclerView.setAdapter(adapter_meeting_history);
        adapter_meeting_history.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A chip click searches the chip's text as is, without the blank check and without
                // reordering the history.
                onClickSearch(adapter_meeting_history.getData().get(position));
            }
        });

        initPopWIndow();
        initView();
        KeyBoardUtils.closeKeybord(meetingEt, mContext);
        setDefaultInit();

        if (isShowCainixiangsou) {
            showView();
        } else {
            hideView();
        }
        // Relay mode: the SEARCHLIB term is shown, stored trimmed in history and searched
        // untrimmed. The screen then closes, leaving only the result screen it started.
        if (getIntent().getBooleanExtra("WILLFILSH", false)) {
            meetingEt.setText(getIntent().getStringExtra("SEARCHLIB"));
            insertSearch(meetingEt.getText().toString().trim());
            onClickSearch(getIntent().getStringExtra("SEARCHLIB"));
            finish();
        }
    }

    private void hideView() {
        mRecyclerView_like.setVisibility(View.GONE);
        tv_cainixiangsou.setVisibility(View.GONE);
    }

    private void showView() {
        loadData();
    }

    protected EditText meetingEt;
    FlexboxLayoutManager layoutManager;
    protected View iv_search;
    public static final String TAG_SEARCH = "TAG_SEARCH";
    private static final String TAG_SEARCH_KEY = "TAG_SEARCH_KEY";

    /**
     * Path for typed text. Blank input only gets a toast; otherwise the trimmed text is recorded,
     * searched, and the keyboard hidden.
     */
    private void onClickSearch() {
        if (TextUtils.isEmpty(meetingEt.getText().toString().trim())) {
            Toast.makeText(mContext, "搜索不能为空", Toast.LENGTH_SHORT).show();
        } else {
            insertSearch(meetingEt.getText().toString().trim());
            onClickSearch(meetingEt.getText().toString().trim());
            hideKeyboard(meetingEt);
        }
    }

    /**
     * Static helper. Asks the input method service to hide the soft keyboard for v's window, but
     * only when an input method is active.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Here TAG_SEARCH is the parameter, the search term, and it shadows the preference key
     * constant. The "search" extra is the filter clause: a filter "name" and the term "java" give
     * "name eq java". The configuration's own query travels separately as "othersearch". The
     * search view's key text also goes along, so the result screen can preselect it.
     */
    private void onClickSearch(String TAG_SEARCH) {
        Intent intent = new Intent(mContext, SearchBookResultActivity.class);
        intent.putExtra("KEY", getIntent().getStringExtra("KEY"));
        intent.putExtra("search", searchview.getValueAndKey().filter + " eq " + TAG_SEARCH);
        intent.putExtra("othersearch", interSearchOdata.getQuery());
        intent.putExtra("TAG_SEARCH_KEY", searchview.getValueAndKey().text);
        intent.putExtra("TAG_SEARCH", TAG_SEARCH);
        mContext.startActivity(intent);
    }

    /**
     * Requests 9 records of the configured db and fields with an empty order. On success the list
     * replaces listlike and the grid's data; on error the grid keeps what it had.
     */
    private void loadData() {
        OdataBean bean = new OdataBean();
        bean.type = interSearchOdata.getDbname();
        bean.fields = interSearchOdata.getField();
        bean.order = "";
        bean.length = 9;
        Odata.GetList(new Odata.OnOdataBeanListen<T>() {
            @Override
            public void onSucced(List<T> list, RspInfo rspInfo) {
                listlike = list;
                searchLikeAdapter.setNewData(listlike);
            }

            @Override
            public void onError(String error) {

            }
        }, bean, interSearchOdata.getClassT());
    }


    @Override
    protected void initView() {
    }

    /**
     * Moves mContent to the front of the pipe-separated history, drops its earlier copy, and keeps
     * at most nine other terms, ten in all. For example, stored "a|b|c" with input "b" gives
     * "b|a|c". With nothing stored, the input alone is written.
     */
    public  void  insertSearch(String mContent){
        String str = SPUtil.getInstance().getString(TAG_SEARCH, "");
        if (!TextUtils.isEmpty(str)) {
            // The pipe is escaped because split takes a regex.
            String[] split = str.split("\\|");
            StringBuilder builder = new StringBuilder(mContent);
            int size = 0;
            for (int i = 0; i < split.length; i++) {
                if (!split[i].equals(mContent)) {
                    builder.append("|" + split[i]);
                    ++size;
                    if (size >= 9)
                        break;
                }
            }
            SPUtil.getInstance().putString(TAG_SEARCH, builder.toString());
        } else
            SPUtil.getInstance().putString(TAG_SEARCH, mContent);
    }

    /**
     * An empty preference yields an empty list. Otherwise the result is a fixed-size list backed
     * by the split array, newest term first.
     */
    protected List<String> getSearchList() {
        String str = SPUtil.getInstance().getString(TAG_SEARCH, "");
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(str.split("\\|"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initPopWIndow() {
    }


}
