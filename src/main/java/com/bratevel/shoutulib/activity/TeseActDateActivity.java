/*
 * Calendar screen that lists activities for a chosen date. The constructor captures today's date
 * as year, month and day, and initView sets up the calendar around it, loads today's list and
 * reloads whenever the calendar page flips or a day is picked. Each reload turns the date into a
 * "yyyy-MM-dd" string for loadData, whose callback hands the JSON to parseData. parseData replaces
 * the contents of mDataListTemp, the same list the adapter was built on, so click positions index
 * the rows on screen. The back bar finishes the activity.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ActiveListAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeseActDateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    /**
     * Today's date as {year, month, day} with a 1-based month, as shown by the title text and by
     * getDate subtracting one.
     */
    private int[] cDate;
    private CalendarView calendarView;
    private View emptyView;
    private RecyclerView recyclerview;
    private ActiveListAdapter mAdapter;
    private List<TeSeActiveListBean> mDataList;
    /**
     * Backing list shared with mAdapter; it is refilled in place and never replaced, so the click
     * handler and the adapter see the same items.
     */
    private List<TeSeActiveListBean> mDataListTemp = new ArrayList<>();

    public TeseActDateActivity() {
        cDate = CalendarUtil.getCurrentDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesedate);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("特色活动");
        TextView title = (TextView) findViewById(R.id.title);
        calendarView = (CalendarView) findViewById(R.id.calendar);
        // Calendar range, disabled range, initial month ("year.month") and preselected day
        // ("year.month.day") all use dot-separated strings; the last two are built from today's
        // date.
        calendarView.setStartEndDate("1949.1", "2028.12")
                .setDisableStartEndDate("1949.10.10", "2028.10.10")
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2]).init();
        title.setText(cDate[0] + "年" + cDate[1] + "月");
        int[] cDate = this.cDate;
        String sj0 = getDate(cDate[0], cDate[1], cDate[2]);
        LogSuperUtil.i("Tag", "sj0=" + sj0);
        //请求数据
        loadData(sj0);
        //翻页日历
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                title.setText(date[0] + "年" + date[1] + "月");
                int year = date[0];
                int month = date[1];
                int day = date[2];
                String sj1 = getDate(date[0], date[1], date[2]);
                loadData(sj1);
                LogSuperUtil.i("Tag", "sj1="+ sj1);
            }
        });
        //单个日历
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // Picking a day updates the month title and replaces the list with that day's
                // activities.
                title.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                int year = date.getSolar()[0];
                int month = date.getSolar()[1];
                int day = date.getSolar()[2];
                String sj2 = getDate(date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]);
                loadData(sj2);
                LogSuperUtil.i("Tag", "sj2="+ sj2);
            }
        });
        // Inflated without a parent, so layout params are set by hand to fill the list area when
        // no items are present.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ActiveListAdapter(R.layout.teseactivedateitem_view, mDataListTemp);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Safe to index mDataListTemp because it is the list the adapter displays; the
                // bean's id is passed under "id".
                TeSeActiveListBean bean = mDataListTemp.get(position);
                Intent mIntent = new Intent(mContext, ActiviDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.id);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
        recyclerview.setAdapter(mAdapter);
    }
    private void getFromDete() {

    }
    /**
     * Converts a 1-based month into Calendar's 0-based field, so month 3 and day 5 format as "03"
     * and "05". Calendar is lenient by default, so an out-of-range day rolls into the following
     * month instead of throwing.
     */
    private String getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    @Override
    protected void initData() {

    }

    /**
     * Move the calendar back or forward one page; the signature taking a View matches
     * click-handler callbacks.
     */
    public void lastMonth(View view) {
        calendarView.lastMonth();
    }

    public void nextMonth(View view) {
        calendarView.nextMonth();
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
    }

    /**
     * Results arrive asynchronously; requests are not cancelled, so overlapping loads each replace
     * the list as they return.
     */
    protected void loadData(String sj) {
        HomeRequestData.getActiveListForDate(sj, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "活动=" + result);
                parseData(result);
            }

            // Failures are ignored, leaving whatever list was shown before.
            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    /**
     * Expects {"success": true, "data": {"data": [...]}}; a null body, a false or missing flag, or
     * either missing "data" key returns without touching the list.
     */
    private void parseData(String result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!(jsonObject.has("success") && jsonObject.getBoolean("success") && jsonObject.has("data"))) {
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            if (!data.has("data")) {
                return;
            }
            JSONArray data1 = data.getJSONArray("data");
            // The whole array is converted before mDataListTemp is cleared, so a JSONException
            // partway through leaves the previous items on screen.
            List<TeSeActiveListBean> list = new ArrayList<TeSeActiveListBean>();
            for (int i = 0; i < data1.length(); i++) {
                // Each element is turned back into a string so Gson can map it onto the bean.
                String jsonStr = ((JSONObject) data1.get(i)).toString();
                list.add(GsonUtils.fromJson(jsonStr, TeSeActiveListBean.class));
            }
            mDataListTemp.clear();
            mDataListTemp.addAll(list);
            mAdapter.setNewData(mDataListTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }
}
