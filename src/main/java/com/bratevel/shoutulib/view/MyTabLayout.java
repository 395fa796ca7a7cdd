/*
 * Wrapper around a Material TabLayout inflated from layout_tablayout. setListStr stores the
 * titles, builds one tab per string and reports the first title to OnSelectListen, and setModel
 * switches between scrollable and fixed tab mode. The listener is only consulted inside
 * setListStr, so it must be set beforehand to receive the initial selection.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bratevel.shoutulib.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 TabLayout
 */
public class MyTabLayout extends FrameLayout {
    List<String> listStr = new ArrayList<>();
    List<TabLayout.Tab> listTab = new ArrayList<>();
    TabLayout tabLayout;
    private Context mContext;
    private OnSelectListen onSelectListen;

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Adds new tabs after whatever tabs the TabLayout already holds; existing tabs are not
     * removed.
     */
    public void setListStr(List<String> listStr) {
        this.listStr = listStr;
        setView();
    }

    public MyTabLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setOnSelectListen(OnSelectListen onSelectListen) {
        this.onSelectListen = onSelectListen;
    }

    public void setModel(int model) {
        //0 为可滚动模式，其他为固定模式
        tabLayout.setTabMode(model == TabLayout.MODE_SCROLLABLE ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    private void setView() {

        for (int i = 0; i < listStr.size(); i++) {
            // The second argument selects only the tab where i == 0; with three titles, tab 0 is
            // selected and tabs 1 and 2 are not.
            tabLayout.addTab(tabLayout.newTab().setText(listStr.get(i)), i == 0);
        }

        //默认选中第一个
        if (listStr.size() > 0) {
            selectIndex(0);
        }


        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_tablayout, this);
        tabLayout = findViewById(R.id.tablayout);
    }


    private void selectIndex(int index) {
        if (onSelectListen != null) {
            // index must be valid for listStr; setView only calls this with 0, and only after
            // checking that the list is not empty.
            onSelectListen.onSelectListener(index, listStr.get(index));
        }

    }


    public interface OnSelectListen {

        void onSelectListener(int index, String str);

    }

}
