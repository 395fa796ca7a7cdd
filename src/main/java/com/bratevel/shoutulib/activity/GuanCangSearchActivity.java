/*
 * Drives a library catalogue search screen: the user enters a keyword or taps a history chip,
 * picks a search field, a document type, a year and a collection tab, and results are fetched page
 * by page into a list. The keyboard search key, the search icon, history chips, tab changes,
 * document-type picks and year picks all go through search. search resets paging to page 1,
 * records the keyword in stored history and calls loadData. loadData reads the current field and
 * type labels from their TextViews, maps them to request codes and asks HomeRequestData for one
 * page. setData then replaces or appends the adapter's rows and advances currentPage. The
 * load-more listener calls loadData again with the box text, so the filters, loc, count and
 * currentPage fields are state shared by every path.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.bratevel.shoutulib.adapter.GuancangListAdapter;
import com.bratevel.shoutulib.adapter.HomeOverAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.GuancangSearchListBean;
import com.bratevel.shoutulib.bean.GuancangSearchListBean.GuancangSearchBean;
import com.bratevel.shoutulib.bean.HomeItem;
import com.bratevel.shoutulib.bean.TextTabData;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.field.FieldPopWindow;
import com.bratevel.shoutulib.field.IFieldViewPort;
import com.bratevel.shoutulib.loadmore.CustomLoadMoreView;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.SearchRecordUtil;
import com.bratevel.shoutulib.view.FlowLayout;
import com.bratevel.shoutulib.view.LoadDataProgress;
import com.bratevel.shoutulib.view.YearSelectDialog;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen activity that is also its own click listener for the back, search, field, type,
 * year and history-delete views, dispatched by view id in onClick.
 */
public class GuanCangSearchActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private LinearLayout ll_back,ll_type,ll_datatype,ll_year,ll_alltype;
	private RelativeLayout rl_delete_text, rl_nohis_text, rl_search_history, rl_guess_look, rl_guess_search, rl_search_data, rl_nosearchdata_text;
	private EditText et_search;
	private TextView tv_title,tv_count,tv_guancangtype,tv_datatype,tv_year;
	private FlowLayout mFlowLayout;
	private ImageView iv_search;
	/**
	 * In-memory copy of the stored search history. It is refilled from SearchRecordUtil after each
	 * search and cleared together with the stored record on delete.
	 */
	private ArrayList<String> listhis;
	RecyclerView ry_guess;
	RecyclerView ry_hassearchdata;
	/**
	 * Storage key under which SearchRecordUtil keeps this screen's history; getRecord, putRecord
	 * and clearRecord all use it.
	 */
	private final String GuanCangHistory = "GuanCangSearchRecord";
	private ArrayList<HomeItem> mGuessDataList = new ArrayList<HomeItem>();
	/**
	 * Labels for the local guess grid. IMG is indexed in parallel by the same loop, so it must
	 * have at least as many entries as TITLE.
	 */
	private static final String[] TITLE = {
        "学术", "博览", "有声", "期刊", "科普", "故事"
    };
    
    private static final int[] IMG = {
    	R.drawable.iv_searchbook, R.drawable.iv_searchbook, R.drawable.iv_searchbook, R.drawable.iv_searchbook, R.drawable.iv_searchbook, R.drawable.iv_searchbook
    };
    private HomeOverAdapter mGuessAdapter;

    private GuancangListAdapter mSearchAdapter;
    /**
     * Rows of the latest fetched page only. search clears it, and loadData points it at the new
     * page's row list.
     */
    private List<GuancangSearchBean> mSearchDataList;
    /**
     * Total hit count reported by the server for the current query. setData compares it with
     * currentPage times evlength to decide whether paging ends.
     */
    private int count = 0;
    /**
     * Next page to request, starting at 1. search resets it and setData increments it after a page
     * is shown, so a failed request leaves it unchanged and load-more asks for the same page
     * again.
     */
    private int currentPage = 1;
    /**
     * Rows per page, sent with each request and used in the end-of-paging test.
     */
    public final int evlength = 9;
    private String key;
    private LoadDataProgress progress;
    private TabLayout tabLayout;
    /**
     * loc is the collection scope, set from the selected tab to clcn or all. facettype is
     * recomputed from tv_datatype on every loadData call.
     */
    private String loc,facettype;
    /**
     * Selected publication year as text; empty means no year filter, and the year dialog's
     * selectAll restores it to empty.
     */
    private String YEAR="";
    /**
     * Maps the search-field labels shown in the popup to the codes sent as the request's type, for
     * example 作者 to creator.
     */
    private Map<String, String> typeMap;
    List<TextTabData> mPropertyTextList;
    private FieldPopWindow mFieldPopWindow;
    private FieldListener mFieldListener;
    /**
     * Maps document-type labels to request codes in the same way; 全部类型 maps to an empty code.
     */
    private Map<String, String> typeMap_data;
    List<TextTabData> mPropertyTextList2;
    private FieldPopWindow mFieldPopWindow2;
    private FieldListener2 mFieldListener2;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is assigned before setDefaultInit runs, so any setup code that reads it finds
		// it set.
		setContentView(R.layout.activity_guancangsearch);
		mContext = this;
		setDefaultInit();
	}

	@Override
	protected void initView(){
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("馆藏书目检索");
		listhis = new ArrayList<String>();
		mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        rl_delete_text = (RelativeLayout) findViewById(R.id.rl_delete_text);
        rl_nohis_text = (RelativeLayout) findViewById(R.id.rl_nohis_text);
        et_search = (EditText) findViewById(R.id.et_search);
        ry_guess = (RecyclerView) findViewById(R.id.ry_guess);
        rl_search_history = (RelativeLayout)findViewById(R.id.rl_search_his);
        rl_search_data = (RelativeLayout) findViewById(R.id.rl_search_data);
        ll_alltype = (LinearLayout) findViewById(R.id.ll_alltype);
        tv_count = (TextView) findViewById(R.id.tv_count);
        mSearchDataList = new ArrayList<GuancangSearchBean>();
        ry_hassearchdata = (RecyclerView) findViewById(R.id.ry_hassearchdata);
        rl_nosearchdata_text = (RelativeLayout) findViewById(R.id.rl_nosearchdatatext);
        rl_guess_search= (RelativeLayout) findViewById(R.id.rl_guess_search);
        rl_guess_look = (RelativeLayout) findViewById(R.id.rl_guess_look);
        
        Intent intent = getIntent();
        key = intent.getStringExtra("SEARCHLIB");
        // When a keyword is passed in, the history and guess panels are hidden up front so the
        // screen opens straight on results.
        if(!TextUtils.isEmpty(key)){
	        et_search.setText(key);
			mFlowLayout.setVisibility(View.GONE);
			rl_search_history.setVisibility(View.GONE);
			rl_guess_search.setVisibility(View.GONE);
        }
        tabLayout=findViewById(R.id.tablayout);
        progress = new LoadDataProgress(this);
		FrameLayout cover = (FrameLayout) findViewById(R.id.frameLayout);
		// The loading overlay is added on top of the frame layout and toggled by loadData around
		// each request.
		cover.addView(progress);
		closeKeyboard();
		tv_guancangtype = (TextView) findViewById(R.id.tv_guancangtype);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		
		typeMap = new LinkedHashMap<String, String>();
		typeMap.put("题名", "title");
		typeMap.put("作者", "creator");
		typeMap.put("主题", "sub");
		typeMap.put("摘要", "desc");
		typeMap.put("出版社", "lsr03");
		typeMap.put("ISBN", "isbn");
		typeMap.put("索取号", "lsr01");
		mPropertyTextList = new ArrayList<>();
		// Popup entries are built from the map keys in insertion order, so a label chosen in the
		// popup and read back from tv_guancangtype can be looked up in typeMap.
		for (Map.Entry<String, String> entry : typeMap.entrySet()) {
			TextTabData bean = new TextTabData(entry.getKey());
			mPropertyTextList.add(bean);
		}
		
		ll_datatype = (LinearLayout) findViewById(R.id.ll_datatype);
		tv_datatype = (TextView) findViewById(R.id.tv_datatype);
		typeMap_data = new LinkedHashMap<String, String>();
		typeMap_data.put("全部类型", "");
		typeMap_data.put("图书", "books");
		typeMap_data.put("期刊", "journals");
		typeMap_data.put("视听资料", "media");
		typeMap_data.put("古籍", "rare_books");
		typeMap_data.put("学位论文", "dissertations");
		mPropertyTextList2 = new ArrayList<>();
		for (Map.Entry<String, String> entry : typeMap_data.entrySet()) {
			TextTabData bean = new TextTabData(entry.getKey());
			mPropertyTextList2.add(bean);
		}
		
		ll_year = (LinearLayout) findViewById(R.id.ll_year);
		tv_year = (TextView) findViewById(R.id.tv_year);
		ll_year.setOnClickListener(this);

		// The listener is registered before the tabs are added, because adding the first tab as
		// selected calls onTabSelected. That sets loc to clcn and, if the intent supplied a
		// keyword, starts the first search.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {       
		       
	        @Override       
	        public void onTabSelected(TabLayout.Tab tab) {       
	                /**切换tab时的点击监听*/
	        	if(tab.getText().toString().equals("首图馆藏")){
	        		loc="clcn";
	        	}else{
	        		loc="all";
	        	}
	        	String content = et_search.getText().toString().trim();
		  		// With an empty box a tab change only updates loc, which the next search then
		  		// uses.
		  		if(!TextUtils.isEmpty(content)){
		  			search(content);
		  			mFlowLayout.setVisibility(View.GONE);
		  			rl_search_history.setVisibility(View.GONE);
		  			rl_guess_search.setVisibility(View.GONE);
				}
	        }       
	        @Override       
	        public void onTabReselected(TabLayout.Tab tab) {       
	        }       
	        @Override       
	        public void onTabUnselected(TabLayout.Tab tab) {       
	        }
	    });
		tabLayout.addTab(tabLayout.newTab().setText("首图馆藏"),true);
		tabLayout.addTab(tabLayout.newTab().setText("全市馆藏"),false);
        
	}
	
	@Override
	protected void initData() {
		
		// Stored history decides the first panel. With entries and no incoming keyword it shows
		// chips and the delete control. With an incoming keyword the panels stay hidden. With no
		// history the empty-history text shows.
		listhis = SearchRecordUtil.getRecord(mContext, GuanCangHistory);
		if(listhis.size()>0){//有搜索历史
			if (TextUtils.isEmpty(key)) {
				setFlowLayout(listhis);
				rl_delete_text.setVisibility(View.VISIBLE);
				rl_nohis_text.setVisibility(View.GONE);
			}else{
				mFlowLayout.setVisibility(View.GONE);
				rl_search_history.setVisibility(View.GONE);
				rl_guess_search.setVisibility(View.GONE);
			}
		}else{
			rl_delete_text.setVisibility(View.GONE);
			rl_nohis_text.setVisibility(View.VISIBLE);
		}
		//获取猜你在找数据，本地模拟数据
		mGuessDataList.clear();
		// Builds six local items, one per TITLE entry, shown two per row, which gives three rows;
		// the guess panel is then hidden straight away.
		for (int i = 0; i < TITLE.length; i++) {
            HomeItem item = new HomeItem();
            item.setImageResource(IMG[i]);	
            item.setTitle(TITLE[i]);
            mGuessDataList.add(item);
        }
        GridLayoutManager massgeLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
        ry_guess.setNestedScrollingEnabled(false);
        ry_guess.setLayoutManager(massgeLayoutManager);
        mGuessAdapter = new HomeOverAdapter(R.layout.guess_item_view, mGuessDataList);
        ry_guess.setAdapter(mGuessAdapter);
		rl_guess_search.setVisibility(View.GONE);
		
        mSearchAdapter = new GuancangListAdapter(R.layout.guancang_searchitem_view, mSearchDataList);
        // Load more re-reads the box on each request, so the next page uses whatever text is there
        // while currentPage keeps counting from the last search.
        mSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			
			@Override
			public void onLoadMoreRequested() {
    			String content = et_search.getText().toString().trim();
				loadData(content);
			}
		}, ry_hassearchdata);
        LinearLayoutManager massgeLayoutManager2 = new LinearLayoutManager(mContext);
		ry_hassearchdata.setLayoutManager(massgeLayoutManager2);
		mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Items are read from the adapter's own data, which keeps every shown page in
				// order, because mSearchDataList is replaced by each page's rows in loadData and
				// holds only the latest page.
				GuancangSearchBean book = (GuancangSearchBean) adapter.getItem(position);
				// A position with no row yields null, and the click is then ignored.
				if (book == null) {
					return;
				}
				Intent intent = new Intent(mContext, GuancangDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", book);
				// The current collection scope goes along with the row to the detail screen.
				bundle.putString("loc", loc);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mSearchAdapter.setLoadMoreView(new CustomLoadMoreView());
		ry_hassearchdata.setAdapter(mSearchAdapter);
	}
	
	//关闭软键盘
	private void closeKeyboard() {
		View view = getWindow().peekDecorView();
		// peekDecorView returns null before the window's decor view exists, and then there is no
		// window token to hide the keyboard from.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * 为FlowLayout 填充数据
	 */
	private void setFlowLayout(ArrayList<String> arrayList){
		mFlowLayout.setVisibility(View.VISIBLE);
		// Old chips are removed first, so rebuilding after each search does not duplicate them.
		mFlowLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels for the current screen density.
        layoutParams.rightMargin = CommonUtil.dip2px(mContext, 3);
        layoutParams.leftMargin = CommonUtil.dip2px(mContext, 12);
        layoutParams.bottomMargin = CommonUtil.dip2px(mContext, 16);
        for (int i = 0;i< arrayList.size();i++){
            final TextView view = new TextView(GuanCangSearchActivity.this);
            view.setText(arrayList.get(i));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackgroundResource(R.drawable.search_his_bg);
            view.setTextColor(getResources().getColor(R.color.text_his_color));
            view.setTextSize(14);
            view.setMinHeight(CommonUtil.dip2px(mContext, 30));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Each chip reads its own text, so the click searches exactly the history
                	// entry shown.
                	String content = view.getText().toString();
                	LogSuperUtil.i("Tag", "点击记录="+content);
                	et_search.setText(content);
                	et_search.setSelection(content.length());//游标移动到文字末尾
                	search(content);
                }
            });
            mFlowLayout.addView(view,layoutParams);
        }
	}
	
	private void search(String text_content){
		// Paging restarts at page 1 even when the keyword is rejected below.
		currentPage = 1;
		if(text_content != null && !text_content.trim().equals("")){

			closeKeyboard();
			// The keyword is saved before history is reread, so the rebuilt chips include it. The
			// chips are then hidden because results take over the screen.
			SearchRecordUtil.putRecord(mContext, text_content, GuanCangHistory);
			listhis.clear();
	        listhis.addAll(SearchRecordUtil.getRecord(mContext, GuanCangHistory));
	        setFlowLayout(listhis);
	        mFlowLayout.setVisibility(View.GONE);
	        rl_search_history.setVisibility(View.GONE);
			rl_guess_search.setVisibility(View.GONE);
			rl_search_data.setVisibility(View.VISIBLE);
			// Clearing here drops the previous query's rows before the first page is requested.
			mSearchDataList.clear();
			loadData(text_content);
			
		}else{
			Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadData(String text_content){
		// Labels are read from the TextViews at request time, so every page, load-more pages
		// included, uses the filters currently shown. Example: 作者 gives type creator, and a label
		// that is not a key gives null.
		String typekey = tv_guancangtype.getText().toString();
		String type = typeMap.get(typekey);
		String typekey_data = tv_datatype.getText().toString();
		// The 文献类型 label is treated as no filter, like 全部类型, so both send an empty facettype,
		// while 期刊 sends journals.
		if(typekey_data.equals("文献类型")){
			facettype = "";
		}else{
			facettype = typeMap_data.get(typekey_data);
		}
		mFlowLayout.setVisibility(View.GONE);
        rl_search_history.setVisibility(View.GONE);
		rl_guess_search.setVisibility(View.GONE);
		// 请求服务器
		progress.setState(0);
		HomeRequestData.getGuancangSearch(text_content, type, currentPage, evlength, facettype, YEAR, loc, new OkHttpUtil3.MyOkHttpCallBack() {
			
			@Override
			public void onSucc(String news_result) {
				LogSuperUtil.d("Tag", "news_result="+news_result);
				progress.setState(2);
				try {
					if (news_result != null) {
						JSONObject json_ob = new JSONObject(news_result);
						// A reply without success true, or without data, changes no list and no
						// load-more state; only the overlay is reset above.
						if (json_ob.has("success") && json_ob.getBoolean("success")) {
							// 获取data字段信息
							if (json_ob.has("data")) {
								JSONObject json_data = json_ob.getJSONObject("data");
								GuancangSearchListBean mBean = GsonUtils.fromJson(json_data.toString(),
										GuancangSearchListBean.class);
								if (mBean != null) {
									// The total is refreshed from every page, so the count label
									// and the end-of-paging test use the latest value.
									count = mBean.total;
							        tv_count.setText("共找到"+count+"条");
							        // Only an empty first page shows the no-results view. On later
							        // pages the rows still go to setData even if the total reads
							        // zero.
							        if (count == 0 && currentPage==1) {
							        	rl_nosearchdata_text.setVisibility(View.VISIBLE);//无搜索到数据
							        	ry_hassearchdata.setVisibility(View.GONE);
							        	rl_guess_look.setVisibility(View.GONE);
							        	LogSuperUtil.d("Tag", "news_result="+"111111111");
									}else{
										rl_nosearchdata_text.setVisibility(View.GONE);
										ry_hassearchdata.setVisibility(View.VISIBLE);
										rl_guess_look.setVisibility(View.GONE);
										// The field now points at the bean's own row list; the
										// adapter gets a copy, so a later clear() of the field
										// leaves the rows shown.
										mSearchDataList = mBean.rows;
										setData(new ArrayList<GuancangSearchBean>(mSearchDataList));
								        LogSuperUtil.d("Tag", "news_result="+"33333333");
									}
								}else{
									// A bean that fails to parse is handled like a failed load,
									// and the load-more footer is marked as failed.
									mSearchAdapter.loadMoreFail();
								}
							} 
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON also marks load-more as failed, leaving currentPage unchanged
					// for the next attempt.
					mSearchAdapter.loadMoreFail();
				}
			}
			
			@Override
			public void onFail(String news_result) {
				progress.setState(2);
				// A failed request leaves the shown rows and currentPage as they were.
				mSearchAdapter.loadMoreFail();
			}
		});
	}

	private void setData(List<GuancangSearchBean> arrayList) {
		// Page 1 replaces the adapter's rows, which drops the results of a previous query; later
		// pages are appended after the rows already shown.
		if (currentPage == 1) {
			mSearchAdapter.setNewData(arrayList);
		}else{
			mSearchAdapter.addData(arrayList);
		}
		LogSuperUtil.i("Tag", "currentPage="+currentPage);
		// Paging stops once the total is covered. With count 20 and nine rows per page, page 2
		// gives 20 <= 18, false, so more can load; page 3 gives 20 <= 27, so loading ends.
		if(count>0 && count<=currentPage*evlength){
			LogSuperUtil.i("Tag", "count="+count+"currentPage*evlength="+currentPage*evlength);
			mSearchAdapter.loadMoreEnd(true);
		}else{
			mSearchAdapter.loadMoreComplete();
		}
		// Incremented last, after the end test, so the test uses the number of the page just
		// shown.
		currentPage++;
		
	}
	
	@Override
	protected void initListener() {
		ll_datatype.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		et_search.setOnClickListener(this);
		rl_delete_text.setOnClickListener(this);
		//软键盘搜索点击
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search. Returning false lets the
				// default editor-action handling run as well.
				if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
					String text_content =et_search.getText().toString().trim();
					search(text_content);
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
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_search:
			String text_content =et_search.getText().toString().trim();
			search(text_content);
			break;

		case R.id.et_search:
			// Tapping the box makes it focusable in touch mode so it can take input.
			et_search.setFocusableInTouchMode(true);
			break;
		case R.id.rl_delete_text:
			// Clears both the in-memory and the stored history, then shows the empty-history text
			// in place of the chips.
			listhis.clear();
			SearchRecordUtil.clearRecord(mContext, GuanCangHistory);
			rl_nohis_text.setVisibility(View.VISIBLE);
			rl_delete_text.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
			break;
		case R.id.ll_type:
			// The popup and its listener are created on first use and reused on later taps.
			if (mFieldPopWindow == null) {
				mFieldPopWindow = new FieldPopWindow(mContext);
				mFieldListener = new FieldListener();
				mFieldPopWindow.setListener(mFieldListener);
			}
			// Anchored to ll_type, with the current label passed in as the selection.
			mFieldPopWindow.show(mPropertyTextList,
					ll_type,tv_guancangtype.getText().toString());
			break;
		case R.id.ll_datatype:
			if (mFieldPopWindow2 == null) {
				mFieldPopWindow2 = new FieldPopWindow(mContext);
				mFieldListener2 = new FieldListener2();
				mFieldPopWindow2.setListener(mFieldListener2);
			}
			// This popup is anchored to tv_datatype rather than to its container.
			mFieldPopWindow2.show(mPropertyTextList2, tv_datatype, tv_datatype.getText().toString());
			break;
		case R.id.ll_year:
			showDataWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Picking a field only changes the label. The new field takes effect on the next search or
	 * page load, when loadData reads the label.
	 */
	private class FieldListener implements IFieldViewPort.FieldViewPortListener<TextTabData> {

		@Override
		public void onShow() {
			
		}
		
		@Override
		public void onDismiss() {
			
		}
		
		@Override
		public void onItemClick(TextTabData item, int position) {
			if (item != null) {
				tv_guancangtype.setText(item.getText());
			}
		}
	}
	
	/**
	 * Picking a document type re-runs the search at once; with an empty box, search shows the
	 * keyword prompt instead.
	 */
	private class FieldListener2 implements IFieldViewPort.FieldViewPortListener<TextTabData> {

		@Override
		public void onShow() {
			
		}
		
		@Override
		public void onDismiss() {
			
		}
		
		@Override
		public void onItemClick(TextTabData item, int position) {
			if (item != null) {
				tv_datatype.setText(item.getText());
				String text_content =et_search.getText().toString().trim();
				search(text_content);
			}
		}
	}
	
	private void showDataWindow() {

		// getCurrentDate yields yyyy-MM-dd, so splitting on the hyphen gives year, month and day.
		// A year chosen earlier replaces the current year as the dialog's starting value.
		String[] items = getCurrentDate().split("-");
		int year = Integer.parseInt(items[0]);
		int month = Integer.parseInt(items[1]);
		int day = Integer.parseInt(items[2]);
		if(!TextUtils.isEmpty(YEAR)){
			year = Integer.parseInt(YEAR);
		}
		int type = 3;
        YearSelectDialog dialog = new YearSelectDialog(mContext, type, OnDateSetListener, year, month, day, false);
        dialog.show();
	}
	
	/**
	 * The dialog reports two sets of picker values; YEAR and the label are taken from year1. Each
	 * pick, and selectAll, re-runs the search with the current box text.
	 */
	YearSelectDialog.OnDateSetListener OnDateSetListener = new YearSelectDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year1, int month, int day, DatePicker view1, int year, int month1, int day1) {
            LogSuperUtil.i("name",String.valueOf(year) + "-"+String.valueOf(year1));
            LogSuperUtil.i("Tag",String.valueOf(year) + "-"+String.valueOf(year1));
            YEAR = String.valueOf(year1);
            tv_year.setText(String.valueOf(year1)+"年");
            String text_content =et_search.getText().toString().trim();
			search(text_content);
        }

		@Override
		public void selectAll() {
			YEAR = "";
			tv_year.setText("全部年份");
			String text_content =et_search.getText().toString().trim();
			search(text_content);
		}
    };
    
    /**
	 * 获取当前日期 yyyy-MM-dd
	 */
	public String getCurrentDate() {
		// A new formatter on each call, using the default locale and time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(new Date());
	}
}
