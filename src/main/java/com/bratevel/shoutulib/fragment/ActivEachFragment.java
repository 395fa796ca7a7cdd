/*
 * Fragment holding state for an editable list of academic books with selection, select-all and a
 * current reading position. The shown code only inflates the layout and keeps the host activity as
 * mContext. The other lifecycle overrides just call super.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.AcademicMarkAdapter;
import com.bratevel.shoutulib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivEachFragment extends BaseFragment implements View.OnClickListener {

    private List<AcademicBookBean> bookEachBeans = new ArrayList<>();
    private static final String KEY = "title";
    private Context mContext;
    private RecyclerView rvBookmark;


    private TextView delete;

    private TextView complete;

    private String fragmentTitle = "书架";
    private boolean isVisibile;
    private AcademicMarkAdapter academicMarkAdapter;
    private ArrayList<Integer> selectedIndex;

    private boolean isCanEditor = false; //是否可编辑

    private boolean isSelectAll = false; //是否已经全选
    private TextView select_all;
    private int curReadPosition = -1; //当前阅读书籍 试读 ...
    private View emptyView;

    private ArrayList<String> dataIdSelected = new ArrayList<>();
    private RelativeLayout rl_bottom;
    private boolean isCanRead = true;//零次阅读回调判断



    public boolean isVisibile() {
        return isVisibile;
    }

    /**
     * Builds a separate fragment with the title stored under "title" in its arguments. The
     * instance it is called on is left unchanged.
     */
    public ActivEachFragment newInstance(String title) {
        ActivEachFragment fragment = new ActivEachFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        // Reads mContext, which stays null until onCreate copies it from mActivity, so onCreate
        // must run before this.
        return View.inflate(mContext, R.layout.fragment_bookmark_each, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity comes from BaseFragment and is copied here for later use as the inflation
        // context.
        mContext = mActivity;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }



}
