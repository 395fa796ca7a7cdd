/*
 * A floating bar that keeps its place in the parent but takes no space while hidden.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 加在父容器中的浮动工具条：创建时隐藏，show 按其内容大小显示在父容器的 (x, y) 处，hide 再隐藏。
 * 是否显示由视图自身的可见性判断。
 */
public class MyPopupWindow extends LinearLayout {

    public MyPopupWindow(Context context) {
        this(context, null);
    }

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GONE, not INVISIBLE, so it takes no space in the parent until show.
        setVisibility(GONE);
    }

    public void show(int x, int y) {
        // Layout params exist only after the bar is added to a parent. Setting them to wrap
        // content sizes the bar to its content.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        // setX/setY move the bar through translation, so the position is in the parent's
        // coordinates.
        setX(x);
        setY(y);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
