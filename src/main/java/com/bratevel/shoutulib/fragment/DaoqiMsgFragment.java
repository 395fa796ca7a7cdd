/*
 * Shows a paged list of notice messages and opens a detail screen for some of them. initData reads
 * the "id" argument, builds the adapter and requests the first page. Each later page is requested
 * by the adapter's load-more callback through the same loadData. Each response goes through
 * parseData and then setData, which shows or appends the page and advances currentPage.
 * mDataListTemp collects every shown page so item clicks can find the tapped message by position.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.adapter.NoticeMsgAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.NoticeMsgBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaoqiMsgFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private RecyclerView recyclerview;
	private NoticeMsgAdapter mAdapter;
	private List<NoticeMsgBean> mDataList;
	private TextView tv_count;
	private View emptyView;
	private String id;
	private static final String KEY = "id";
	/**
	 * Holds every non-empty page in load order; the click handler indexes it by adapter position,
	 * so it must grow in step with the adapter's data.
	 */
	private List<NoticeMsgBean> mDataListTemp = new ArrayList<>();

	/**
	 * Stores id under KEY in the arguments; initData reads it back from there.
	 */
	public static DaoqiMsgFragment newInstance(String id) {
		DaoqiMsgFragment sf = new DaoqiMsgFragment();
		Bundle args = new Bundle();
		args.putString(KEY, id);
		sf.setArguments(args);
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity comes from BaseFragment; mContext is later used to inflate the layout, build
		// the layout manager and create intents.
		mContext = mActivity;
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.fragment_noticemsglist, null);
		recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
		// initAdapter hands this empty list to the adapter, so it and recyclerview must be set
		// before initAdapter runs.
		mDataList = new ArrayList<>();
		return view;
	}
	private void initAdapter() {
		emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mAdapter = new NoticeMsgAdapter(R.layout.item_noticemsgview, mDataList);
		mAdapter.setEmptyView(emptyView);
		// Each load-more request calls loadData again, which asks for the page currentPage already
		// points to after the previous setData.
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

			@Override
			public void onLoadMoreRequested() {
				loadData();
			}
		}, recyclerview);
		recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Looks up the tapped message in the accumulated list rather than in the adapter's
				// list.
				NoticeMsgBean noticeMsgBean = mDataListTemp.get(position);
				//type为1时跳转详情
				if(noticeMsgBean.type.equals("1")){
					String cID = noticeMsgBean.fid;
					String cType = noticeMsgBean.ftype;
					Intent intent = new Intent(mContext,NewsNoticeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id",cID);
					bundle.putString("type",cType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		recyclerview.setAdapter(mAdapter);
	}

	/**
	 * Advanced only by setData, so after a failed or empty response the next request asks for the
	 * same page again.
	 */
	private int currentPage = 1;//当前页号

	@Override
	public void initData() {
		super.initData();
		Bundle args = getArguments();
		id = args.getString(KEY);
		LogSuperUtil.i("news", "传递的数据" + id);
		// The adapter must exist before loadData, because the response handlers call mAdapter.
		initAdapter();
		loadData();
	}

	@Override
	public void initListener() {
		super.initListener();
	}


	/**
	 * 加载数据
	 */
	protected void loadData() {
		// "2" and the page size evlength (9) are passed with the current page number; the result
		// is handled on success and marked as a load-more failure otherwise.
		HomeRequestData.getMessageData("2", currentPage, evlength, new OkHttpUtil3.MyOkHttpCallBack() {
			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("Tag", "首图通知==" + result);
				parseData(result);
			}

			@Override
			public void onFail(String result) {
				mAdapter.loadMoreFail();
			}
		});
	}

	private int count;
	/**
	 * Page size sent with each request; setData compares the returned count with it to decide
	 * whether more pages may follow.
	 */
	public final int evlength = 9;

	private void parseData(String data) {
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				boolean isSucess = false;
				if (jsonObject.has("success")) {
					isSucess = jsonObject.getBoolean("success");
					if(isSucess){
						if (jsonObject.has("data")) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							//解析
							List<NoticeMsgBean> mDatas = new ArrayList<>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonobject = (JSONObject) jsonArray.get(i);
								// Each array element is turned back into a string and mapped onto
								// NoticeMsgBean with Gson.
								NoticeMsgBean msgBean = GsonUtils.fromJson(jsonobject.toString(), NoticeMsgBean.class);
								mDatas.add(msgBean);
							}
							count = mDatas.size();
							// An empty first page leaves the adapter empty so its empty view stays
							// visible; an empty later page ends load-more without showing the end
							// footer.
							if (count == 0 && currentPage == 1) {
								//无数据
							} else if(count == 0 && currentPage > 1){
								mAdapter.loadMoreEnd(false);
							} else {
								// mDataList now refers to this page only, not to everything loaded
								// so far.
								mDataList = mDatas;
								setData(mDataList);
								mDataListTemp.addAll(mDataList);
							}
						}
					}else{
						// A response whose "success" is false or missing counts as a load-more
						// failure; a successful response without "data" changes nothing.
						mAdapter.loadMoreFail();
						return;
					}
				}else {
					mAdapter.loadMoreFail();
					return;
				}

			} catch (JSONException e) {
				// A JSON error is only printed, leaving the adapter's load-more state as it was.
				e.printStackTrace();
			}
		}
	}

	private void setData(List<NoticeMsgBean> list) {
		// Page 1 replaces the adapter's contents; later pages are appended.
		if (currentPage == 1) {
			mAdapter.setNewData(list);
		} else {
			mAdapter.addData(list);
		}
		LogSuperUtil.i("news", "currentPage=" + currentPage + "count=" + count);
		// A short page ends paging: with evlength 9, a page of 4 calls loadMoreEnd, while a full
		// page of 9 calls loadMoreComplete so another page can be requested.
		if (count > 0 && count<evlength) {
			mAdapter.loadMoreEnd(false);
		} else {
			mAdapter.loadMoreComplete();
		}
		currentPage++;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

}
