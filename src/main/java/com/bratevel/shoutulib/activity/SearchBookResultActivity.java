/*
 * Result screen for a search started from SearchBookActivity. It rebuilds the same
 * InterSearchOdata config from the "KEY" extra and joins the incoming "search" clause with the
 * "othersearch" filter into one query. That query, with paging and layout flags, goes to a
 * GridListViewFragment, which reports its total back through onChanged to update the count text
 * and the empty view. New typed searches and radio tab changes rebuild the query and push it into
 * the same fragment instead of opening a new screen. The launch term and typed terms are logged
 * through OneTableDao by insertDate, and typed terms also go into the shared history preference.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.InterOnNumChanged;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;
import com.bratevel.shoutulib.db.OneTableDao;
import com.bratevel.shoutulib.db.Searchbean;
import com.bratevel.shoutulib.fragment.GridListViewFragment;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.KeyBoardUtils;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.SearchView;
import com.bratevel.shoutulib.view.ToorbarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SearchBookResultActivity<T extends ODataBaseBean> extends BaseActivity implements InterOnNumChanged {
    GridListViewFragment gridViewFragment;
    ToorbarView toorbarView;
    InterSearchOdata<T, ODataBaseTypeBean> interSearchOdata;
    private LinearLayout emptyview;

    protected TextView totalnum;

    /**
     * Extra filter appended in parentheses to each query. It starts as the launcher's
     * configuration query and is replaced by a tab's filter when a tab is chosen.
     */
    private String ohterSearch;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Parallel lists indexed by tab: the label, the tab name passed to the fragment, and the extra
     * filter. Index i of each list must describe the same tab.
     */
    List<String> listStr = new ArrayList<>();
    List<String> listfilter = new ArrayList<>();
    List<String> listfilterQ = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbookresult);
        ohterSearch = getIntent().getStringExtra("othersearch");
        oneTableDao = new OneTableDao(mContext);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        totalnum = (TextView) findViewById(R.id.totalnum);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        toorbarView.setTitle(getIntent().getStringExtra("title"));
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        interSearchOdata = OrgSearchUtils.get(getIntent().getStringExtra("KEY"));
        searchView = (SearchView) findViewById(R.id.searchview);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg);


        // Tab handling exists only for configurations that ask for it. Otherwise the group is
        // hidden and ohterSearch stays the launcher's.
        if (interSearchOdata.isShowTablayout()) {
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any id not listed below maps to index 0, the 全部 entry.
                    int index = 0;
                    switch (checkedId) {
                        case R.id.rb2:
                            index = 1;
                            break;
                        case R.id.rb3:
                            index = 2;
                            break;
                        case R.id.rb4:
                            index = 3;
                            break;
                        case R.id.rb5:
                            index = 4;
                            break;
                        case R.id.rb6:
                            index = 5;
                            break;
                    }
                    // For example, rb5 gives index 4: ohterSearch becomes "type = 2 or type = 4"
                    // and the search runs with tab name "shoutu". Every listfilter entry is
                    // non-empty, so this path always reaches setQ_and_TabName.
                    ohterSearch = listfilterQ.get(index);
                    onClickSearch(meetingEt.getText().toString().trim(), listfilter.get(index));
                }
            });
        } else {
            mRadioGroup.setVisibility(View.GONE);
        }

        totalnum.setText("共找到0条");
        meetingEt = searchView.getmEditText();
        searchView.getmImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickSearch();
            }
        });

        // Prefilled with the launch term, so a tab change re-runs it without retyping.
        meetingEt.setText(getIntent().getStringExtra("TAG_SEARCH"));
        meetingEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    onclickSearch();
                return false;
            }
        });
        pop_top = (LinearLayout) findViewById(R.id.pop_top);
        Bundle bundle = new Bundle();

        OdataBean odataBean = new OdataBean();
        odataBean.type = interSearchOdata.getDbname();
        odataBean.fields = interSearchOdata.getField();
        // The launcher's clause plus the extra filter, e.g. "name eq java and (type = 0) ". With
        // no extra filter the clause is used alone.
        odataBean.query = getIntent().getStringExtra("search") + (TextUtils.isEmpty(ohterSearch) ? "" : " and (" + ohterSearch + ") ");
        odataBean.start = 0;
        // First page only: records 0 through 17.
        odataBean.length = 18;
        bundle.putSerializable(OdataBean.class.getSimpleName(), odataBean);
        bundle.putBoolean("isListView", interSearchOdata.isList());
        bundle.putBoolean("isLoadEmptyData", true);
        bundle.putInt("columnNum", interSearchOdata.getColumn());
        gridViewFragment = GridListViewFragment.getInstance(bundle);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The fragment is added and shown in one transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, gridViewFragment).show(gridViewFragment).commit();
        initPopWIndow();
        initView();
        KeyBoardUtils.closeKeybord(meetingEt, mContext);
        frameLayout.setPadding(0, ViewUtils.dp2px(mContext, 12), 0, 0);
        ViewUtils.setbackDrawable(mContext, frameLayout, ViewUtils.dp2px(mContext, 8), R.color.white);
        // Fills the three tab lists that the radio listener indexes into.
        initListTablayout();
        // Logs the launch term. interSearchOdata must already be set, because insertDate reads its
        // record class.
        insertDate(getIntent().getStringExtra("TAG_SEARCH"));
    }

    private void initListTablayout() {
        listStr.add("全部");
        listfilter.add("shoutu");
        listfilterQ.add("");

        listStr.add("学术");
        listfilter.add("cnkiall");
        listfilterQ.add("");
        listStr.add("图书");
        listfilter.add("shoutu");
        listfilterQ.add("type = 0");
        listStr.add("视频");
        listfilter.add("shoutu");
        listfilterQ.add("type = 3");
        listStr.add("音频");
        listfilter.add("shoutu");
        listfilterQ.add("type = 2 or type = 4");
        listStr.add("期刊");
        listfilter.add("shoutu");
        listfilterQ.add("type = 1");

    }

    protected EditText meetingEt;
    private LinearLayout pop_top;
    private SearchView searchView;
    private RadioGroup mRadioGroup;

    /**
     * Typed-search path. Blank input only gets a toast; otherwise the trimmed term is stored in
     * history, searched with the current extra filter, and the keyboard hidden.
     */
    private void onclickSearch() {
        if (TextUtils.isEmpty(meetingEt.getText().toString().trim())) {
            Toast.makeText(mContext, "搜索不能为空", Toast.LENGTH_SHORT).show();
        } else {
            insertSearch(meetingEt.getText().toString().trim());
            onClickSearch(meetingEt.getText().toString().trim());
            hideKeyboard(meetingEt);
        }
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Logs the term, then passes the rebuilt query to the fragment through setQ. The clause uses
     * the same format built at launch, with whatever ohterSearch a tab may have set.
     */
    private void onClickSearch(String TAG_SEARCH) {
        insertDate(TAG_SEARCH);
        String tmepQ = searchView.getValueAndKey().filter + " eq " + TAG_SEARCH + (TextUtils.isEmpty(ohterSearch) ? "" : " and (" + ohterSearch + ") ");
        gridViewFragment.setQ(tmepQ);
    }

    private OneTableDao oneTableDao;

    /**
     * Builds one log row from the current time, an org type derived from the record class's simple
     * name, the term, and the logged-in user's name (or empty). After each insert it also sets the
     * WEININTUIJIAN preference to true.
     */
    private void insertDate(String TAG_SEARCH) {
        Searchbean searchbean = new Searchbean();
        searchbean.setInserttime(new Date());
        searchbean.setOrgtype(ODataBaseBean.getOrgCreatorByDbname(interSearchOdata.getClassT().getSimpleName()));
        searchbean.setSearchcontent(TAG_SEARCH);
        if (LoginDataUtils.isLoginState())
            searchbean.setUserid(LoginDataUtils.getLoginBeanFromCache(mContext).name);
        else
            searchbean.setUserid("");
        oneTableDao.insert(searchbean);
        SPUtil.getInstance().putBoolean("WEININTUIJIAN", true);
    }


    /**
     * An empty orgtype falls back to the one-argument search, which also logs the term. Otherwise
     * the query goes out with orgtype as the fragment's tab name, and nothing is logged.
     */
    private void onClickSearch(String searchStr, String orgtype) {
        if (TextUtils.isEmpty(orgtype))
            onClickSearch(searchStr);
        else {
            String tmepQ = searchView.getValueAndKey().filter + " eq " + searchStr + (TextUtils.isEmpty(ohterSearch) ? "" : " and (" + ohterSearch + ") ");
            gridViewFragment.setQ_and_TabName(tmepQ, orgtype);
        }
    }

    @Override
    protected void initView() {

    }


    /**
     * Same move-to-front history as in SearchBookActivity. The literal key "TAG_SEARCH" equals
     * SearchBookActivity.TAG_SEARCH, so both screens share one history.
     */
    public void insertSearch(String mContent) {
        String str = SPUtil.getInstance().getString("TAG_SEARCH", "");
        if (!TextUtils.isEmpty(str)) {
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
            SPUtil.getInstance().putString("TAG_SEARCH", builder.toString());
        } else
            SPUtil.getInstance().putString("TAG_SEARCH", mContent);
    }

    /**
     * An empty preference gives an empty list; otherwise a fixed-size list, newest first.
     */
    protected List<String> getSearchList() {
        String str = SPUtil.getInstance().getString("TAG_SEARCH", "");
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

    /**
     * Preselects on the search view the key text that was chosen on the launching screen.
     */
    private void initPopWIndow() {
        String TAG_SEARCH_KEY = getIntent().getStringExtra("TAG_SEARCH_KEY");
        searchView.setSearchKey(TAG_SEARCH_KEY);

    }

    /**
     * Receives the total found. For example, 0 gives "共找到0条" and shows the empty view; any other
     * count hides it.
     */
    @Override
    public void onChanged(int arg0) {
        totalnum.setText("共找到" + arg0 + "条");
        if (arg0 == 0)
            emptyview.setVisibility(View.VISIBLE);
        else
            emptyview.setVisibility(View.GONE);
    }

    /**
     * The fragment's adapter comes from the configuration, so result rows match the resource type.
     */
    @Override
    public ODataBaseBeanAdapter getAdapter() {
        return interSearchOdata.getAdapter(mContext);
    }

    private int selectIndex = 0;
}
