/*
 * Abstract LinearLayout base used by MyJoutnalView and MyRadioButton: every constructor inflates
 * getViewLayout into this view and then calls initView. Both run before subclass field
 * initializers, so fields set in initView must have no initializer, or they would be overwritten.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 加载子类布局的 LinearLayout 基类
 */
public abstract class ShouTuLinearView extends LinearLayout {

    protected Context mContext;

    public ShouTuLinearView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ShouTuLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ShouTuLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }

    public abstract void initView();

    public abstract int getViewLayout();
}
