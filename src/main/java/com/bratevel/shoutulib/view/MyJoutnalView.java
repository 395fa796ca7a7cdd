/*
 * Bookshelf journal control built on ShouTuLinearView, which inflates layout_myjoutnalview and
 * then calls initView. initView looks up the year TextView and passes it to
 * ViewUtils.setbackDrawable with 8 and a white color string.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.ViewUtils;

/**
 * 书架期刊特殊控件
 */
public class MyJoutnalView extends ShouTuLinearView {
    /**
     * Assigned in initView, which runs inside the superclass constructor. A field initializer here
     * would run afterwards and overwrite it.
     */
    TextView radioGroup;

    public MyJoutnalView(Context context) {
        super(context);
    }

    public MyJoutnalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJoutnalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getRadioGroup() {
        return radioGroup;
    }


    @Override
    public void initView() {
        radioGroup = findViewById(R.id.gotoyear);
        ViewUtils.setbackDrawable(mContext,radioGroup,8,"#ffffff");
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_myjoutnalview;

    }
}
