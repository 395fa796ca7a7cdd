/*
 * A state panel holding loading, error and empty sections from layout_emptyview. The show methods
 * switch which section is visible, making exactly one visible or, in showContent, none.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bratevel.shoutulib.R;

public class EmptyView extends ShouTuLinearView {
    private LinearLayout loadingView;
    private LinearLayout errorView;
    private LinearLayout emptyView;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initView() {
        // The show methods dereference these three fields, so they work only after initView has
        // found them in the layout.
        loadingView = (LinearLayout) findViewById(R.id.loading);
        errorView = (LinearLayout) findViewById(R.id.error);
        emptyView = (LinearLayout) findViewById(R.id.empty);
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_emptyview;
    }

    /**
     * 显示加载的布局
     */
    public void showLoading(){
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    /**
     * 显示错误界面
     */
    public void showError(){
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * 显示空数据
     */
    public void showEmpty(){
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void showContent(){
        // Hides every section, so this view shows no state at all until one of the other show
        // methods is called.
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }
}
