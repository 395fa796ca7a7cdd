/*
 * Shows a frequently-asked-questions list in an expandable list and links to a one-to-one chat
 * page. initView creates empty question and answer lists and hands those same instances to the
 * adapter. initData fetches the list from the server, and parseCommonProblems refills those lists
 * in place. The adapter picks up the change after notifyDataSetChanged. A failed request leaves
 * the list empty.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.CommonProblemsAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.CommonProblems;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线咨询
 */

public class ChatOnlineActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;       //返回
    private TextView tv_title;          //标题
    private TextView tv_gosug;          //找1对1提建议
    private ExpandableListView listView;//常见问题列表
    /**
     * Questions in server order; index i pairs with childList.get(i).
     */
    private List<String> groupList;     //数据组列表
    /**
     * One single-answer list per question.
     */
    private List<List<String>> childList;//每一条数据里面的内容
    private CommonProblemsAdapter adapter;//问题适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatonline);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("在线咨询");
        tv_gosug = (TextView) findViewById(R.id.tv_gosug);
        listView = (ExpandableListView) findViewById(R.id.problems_listview);
        // Removes the default expand/collapse indicator.
        listView.setGroupIndicator(null);
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        // The adapter keeps these list instances, so they must be cleared and refilled, never
        // reassigned.
        adapter = new CommonProblemsAdapter(mContext, groupList, childList);
        listView.setAdapter(adapter);
    }

    /**
     * 获取常见问题列表
     */
    @Override
    protected void initData() {
        HomeRequestData.getCommontList(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("Tag", "常见问题列表=" + data);
                parseCommonProblems(data);
            }

            // Failures are ignored, and the list stays as it was.
            @Override
            public void onFail(String e) {
            }
        });
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);       //返回
        tv_gosug.setOnClickListener(this);      //找1对1进行建议
    }

    /**
     * 解析获取常见问题列表
     */
    private void parseCommonProblems(String data) {
        // Null data, a missing or false "success" flag, or malformed JSON leave the lists
        // untouched. JSON errors are only printed.
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("success")) {
                if (jsonObject.getBoolean("success")) {
                    // Cleared before refilling, so a reload replaces the entries instead of
                    // appending duplicates.
                    groupList.clear();
                    childList.clear();
                    if (jsonObject.has("data")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject problemsObject = (JSONObject) dataArray.get(i);
                            String s = problemsObject.toString();
                            // Each array element is re-serialized and parsed into CommonProblems.
                            // Its question becomes a group and its answer the only child, so a
                            // two-item array gives two groups with one child each.
                            CommonProblems commonProblems = GsonUtils.fromJson(s, CommonProblems.class);
                            groupList.add(commonProblems.question);
                            List<String> answerList = new ArrayList<>();
                            answerList.add(commonProblems.answer);
                            childList.add(answerList);
                        }
                        // Needed because the lists were changed behind the adapter's back.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:      //返回
                finish();
                break;
            case R.id.tv_gosug:     //找1对1提建议
                // Opens the one-to-one chat page.
                toActivity(WebChatActivity.class);
                break;
        }
    }
}
