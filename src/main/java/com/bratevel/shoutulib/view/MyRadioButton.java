/*
 * Two-option radio control: ShouTuLinearView inflates layout_radiobutton and calls initView.
 * initView finds the group and its two buttons and passes the group to ViewUtils.setbackDrawable
 * with 8 and a white color string.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.ViewUtils;

/**
 * 书架期刊特殊控件
 */
public class MyRadioButton extends ShouTuLinearView {
    RadioGroup radioGroup;

    RadioButton radioButton;

    RadioButton radioButton1;

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Gives both buttons the same color. Both are found during construction, so this works any
     * time after the constructor returns.
     */
    public void setTextColor(int color){
        radioButton.setTextColor(color);
        radioButton1.setTextColor(color);
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }


    @Override
    public void initView() {
        radioGroup = findViewById(R.id.rg);
        radioButton = findViewById(R.id.rb1);
        radioButton1 = findViewById(R.id.rb2);
        ViewUtils.setbackDrawable(mContext,radioGroup,8,"#ffffff");
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_radiobutton;

    }
}
