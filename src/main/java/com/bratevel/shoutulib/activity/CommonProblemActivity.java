/*
 * Loads the list of common questions from the server and shows each question as a group in an
 * expandable list, with its answer as that group's only child. initView builds empty `groupList`
 * and `childList` and binds the adapter to those same list objects. `parseCommonProblems` later
 * fills them in place and then notifies the adapter. The back row closes the screen and `tv_gosug`
 * opens `SuggestionAddActivity`.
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
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_gosug;
    private ExpandableListView listView;
    /**
     * Parallel to `childList`: index i here is the question whose answer list sits at index i
     * there.
     */
    private List<String> groupList;//group数据
    private List<List<String>> childList;//child数据
    private CommonProblemsAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back=findViewById(R.id.ll_back);
        tv_title=findViewById(R.id.tv_title);
        tv_gosug=findViewById(R.id.tv_gosug);
        listView=findViewById(R.id.problems_listview);
        listView.setGroupIndicator(null);//隐藏默认箭头


        groupList=new ArrayList<>();
        childList=new ArrayList<>();

        // The adapter keeps these exact list references, so new data must be added to them in
        // place; assigning new lists to the fields would leave the adapter showing the old ones.
        adapter=new CommonProblemsAdapter(mContext,groupList,childList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        tv_title.setText("常见问题");

        //获取常见问题列表
        HomeRequestData.getCommontList(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag","常见问题列表="+result);
                //解析获取返回数据
                parseCommonProblems(result);
            }

            @Override
            public void onFail(String e) {

            }
        });
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        tv_gosug.setOnClickListener(this);
    }

    /**
     * 解析返回数据
     * @param result
     */
    private void parseCommonProblems(String result) {
        // A null result leaves the current rows untouched.
        if (result!=null){
            try {
                JSONObject jsonObject=new JSONObject(result);
                // If `success` is absent or false, the lists are not cleared, so whatever was
                // shown before stays on screen.
                if (jsonObject.has("success")&&jsonObject.getBoolean("success")){
                    groupList.clear();
                    childList.clear();
                    if (jsonObject.has("data")){
                        JSONArray jsArray=jsonObject.getJSONArray("data");
                        for(int i=0;i<jsArray.length();i++){
                            JSONObject jsonObject2=(JSONObject)jsArray.get(i);
                            CommonProblems c=GsonUtils.fromJson(jsonObject2.toString(),CommonProblems.class);
                            // Example: a `data` array of three objects gives three groups and
                            // three one-element child lists, so every group expands to exactly one
                            // answer row.
                            groupList.add(c.question);
                            List<String> temp=new ArrayList<>();
                            temp.add(c.answer);
                            childList.add(temp);

                        }
                        // Runs only when `data` is present; with `success` true but no `data`, the
                        // lists are cleared but the adapter is not told.
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // A malformed body only logs the stack trace, and the list keeps its earlier
                // state.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_gosug) {
            toActivity(SuggestionAddActivity.class);
        }
    }
}
