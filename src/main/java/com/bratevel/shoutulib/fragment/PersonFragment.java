/*
 * A personal page that inflates the fragment_person0 layout and logs when its data step runs; it
 * sets up no click handlers and loads no data.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.MainActivity;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.util.LogSuperUtil;

public class PersonFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private MainActivity mMainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity comes from BaseFragment and is used both as the inflating context and as the
        // host.
        mContext = mActivity;
        // The cast requires the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here.
        mMainActivity = ((MainActivity)mActivity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_person0, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void initData() {
        super.initData();
        LogSuperUtil.i("Tag", "personFragment-----initdata");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
