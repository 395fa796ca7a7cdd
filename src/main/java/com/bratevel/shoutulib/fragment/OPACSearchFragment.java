/*
 * A library catalogue search screen: a keyword box, a search-type selector and a list of past
 * searches kept by SearchRecordUtil under one storage key. initView must run before initData,
 * because initData attaches the history adapter to the list view found in initView. The search
 * button, the keyboard search action and a tap on a history entry all pass the keyword to
 * switchActivity, which stores it and refills the shared listHistory shown by the adapter. Tapping
 * tv_type opens a FieldPopWindow whose listener writes the chosen tab's text back into tv_type.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.Adapter_OPACHistory;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.TextTabData;
import com.bratevel.shoutulib.field.FieldPopWindow;
import com.bratevel.shoutulib.field.IFieldViewPort;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.SearchRecordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 书目检索Fragment
 */
public class OPACSearchFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private View view;
	private EditText et_search;
	private ArrayList<String> listHistory;
	private ListView lv_history;
	private Adapter_OPACHistory adapter;
	private ImageView iv_voice;
	private GridView gridview;
	private PopupWindow popupWindow;
	/**
	 * switchActivity and onActivityResult use the same text as a literal instead of this field, so
	 * the two must be kept equal for saving and reading to hit the same record.
	 */
	private final String HISTORY = "OPACSearchRecord";// 历史搜索记录存储的key
	/**
	 * TAB ID
	 */
	private String[] ID = new String[]{"WRD", "WTP", "WTI", "WAU", "WSU", "CLC", "WSC", "WRS", "WDU", "WDD", "WPL",
			 "WPU", "WSE", "LOC", "ISS", "ISB", "SRC", "BAR", "SYS"};
	private LinearLayout ll_history_clear;
	private String type;
	private int id;
	public static final int CPATURE_ACTIVITY = 0;
	private int REQURST = 1;
	private RelativeLayout rl_back;
	private TextView tv_type;
	private TextView tv_search_history;
	private static final String KEY = "title";
	private FieldPopWindow mFieldPopWindow;
	private IFieldViewPort.FieldViewPortListener<TextTabData> mFieldListener;

	/**
	 * Stores the argument under "title", the same text as KEY.
	 */
	public OPACSearchFragment newInstance(String jsonString) {
		OPACSearchFragment fragment = new OPACSearchFragment();

		Bundle bundle = new Bundle();
		bundle.putString("title", jsonString);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.fragment_opac_search, null);
		et_search = (EditText) view.findViewById(R.id.et_search);
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);//隐藏键盘
		ll_history_clear = (LinearLayout) view.findViewById(R.id.ll_history_clear);
		lv_history = (ListView) view.findViewById(R.id.lv_history);
		TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_search_history = (TextView) view.findViewById(R.id.tv_search_history);
		et_search.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		ll_history_clear.setOnClickListener(this);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled here; returning false leaves the key event to
				// the default handling as well. An empty or whitespace-only box ends in a toast
				// from switchActivity.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String name = et_search.getText().toString().trim();
					switchActivity(name);
				}
				return false;
			}
		});

		mFieldListener = new FieldListener();
		mFieldPopWindow = new FieldPopWindow(mContext);
		return view;
	}

	/**
	 * Builds ten tabs whose texts run from "210" to "219" ("21" plus i for i from 0 to 9) and
	 * shows them anchored under tv_type.
	 */
	public void goPup() {
		mFieldPopWindow.setListener(mFieldListener);
		List<TextTabData> buttons = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			TextTabData textTabData = new TextTabData("21" + i);
			buttons.add(textTabData);
		}
		showPropertyTextPW(buttons, tv_type);
	}

	private void showPropertyTextPW(List<TextTabData> tabs, View anchor) {
		// The window is normally created in initView; this branch only applies if it is missing at
		// that point.
		if (mFieldPopWindow == null) {
			mFieldPopWindow = new FieldPopWindow(mContext);
			mFieldPopWindow.setListener(mFieldListener);
		}
		// The current tv_type text is passed along with the tabs and anchor.
		mFieldPopWindow.show(tabs, anchor, tv_type.getText().toString());
	}

	@Override
	public void initData() {
		super.initData();
		// The adapter holds this same list object; later code clears and refills it in place
		// rather than replacing it, so the adapter keeps seeing the updates.
		listHistory = SearchRecordUtil.getRecord(mContext, HISTORY);
		adapter = new Adapter_OPACHistory(mContext, listHistory);
		lv_history.setAdapter(adapter);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// History entries are trimmed before reuse, so stored surrounding spaces do not
				// change the searched keyword.
				String name = listHistory.get(position).trim();
				switchActivity(name);
			}
		});
	}

	@Override
	public void initListener() {
		super.initListener();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_type:
				goPup();
				break;
			case R.id.tv_search:
				switchActivity(et_search.getText().toString().trim());
				break;
			case R.id.et_search:
				et_search.setFocusableInTouchMode(true);
				break;
			case R.id.ll_history_clear:
				// Both the stored record and the in-memory list are cleared, then the adapter is
				// told to redraw the now empty list.
				SearchRecordUtil.clearRecord(mContext, HISTORY);
				listHistory.clear();
				adapter.notifyDataSetChanged();
				break;
		}
		if (type != null && !type.equals("")) {
			popupWindow.dismiss();
			tv_type.setText(type);
			type = "";
		}
	}

	/**
	 * 强制关闭输入法
	 */
	public void closeInputMethod() {
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 保存搜索记录并刷新历史列表，关键词为空时提示
	 */
	public void switchActivity(String name) {
		// A keyword counts as empty after trimming, so "  " shows the toast and is not saved.
		// After saving, the list is reloaded from storage instead of just appending the word, so
		// it matches the stored records as SearchRecordUtil returns them.
		if (name != null && !name.trim().equals("")) {
			SearchRecordUtil.putRecord(mContext, name, "OPACSearchRecord");
			listHistory.clear();
			listHistory.addAll(SearchRecordUtil.getRecord(mContext, "OPACSearchRecord"));
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result reloads the history from storage, whatever the request or result
		// code.
		listHistory.clear();
		listHistory.addAll(SearchRecordUtil.getRecord(mContext, "OPACSearchRecord"));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only item clicks do anything: the chosen tab's text goes into tv_type and is also shown
	 * through CommonUtil.show; showing and dismissing are ignored.
	 */
	private class FieldListener implements IFieldViewPort.FieldViewPortListener<TextTabData> {

		@Override
		public void onShow() {

		}


		@Override
		public void onItemClick(TextTabData data, int position) {
			if (data != null) {
				tv_type.setText(data.getText());
				CommonUtil.show(mContext, data.getText().toString());

			}

		}

		@Override
		public void onDismiss() {

		}
	}
}
