/*
 * Builds a horizontal row of TextView buttons, one for each visible OptionMenu, and forwards
 * clicks to a single listener together with the item's index in the full list. The list is held by
 * reference and the buttons capture their items when they are built. After any change to the list
 * or to an item, notifyMenusChange must run before the row shows it.
 */
package com.drarorel.android.component.popupview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行菜单项：每个可见的OptionMenu显示为一个图标或文字按钮。
 */
public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        /**
         * @param position 菜单项在整个列表中的位置（含隐藏项）
         * @return true 表示处理完毕，弹出菜单随之关闭
         */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    /**
     * Starts empty so notifyMenusChange works before any list is set; setOptionMenus stores the
     * caller's list itself, not a copy.
     */
    private List<OptionMenu> mMenus = new ArrayList<OptionMenu>();
    private OnOptionMenuClickListener mListener;

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOptionMenus(List<OptionMenu> menus) {
        // menus must not be null, because notifyMenusChange calls size() on it right away.
        mMenus = menus;
        notifyMenusChange();
    }

    public List<OptionMenu> getOptionMenus() {
        return mMenus;
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * 菜单项或其可见性改变后，按当前列表重建各按钮
     */
    public void notifyMenusChange() {
        // Old buttons are removed first so repeated calls rebuild the row rather than append to
        // it.
        removeAllViews();
        int padH = getResources().getDimensionPixelSize(R.dimen.cw_option_menu_padding_h);
        int padV = getResources().getDimensionPixelSize(R.dimen.cw_option_menu_padding_v);
        for (int i = 0; i < mMenus.size(); i++) {
            final OptionMenu menu = mMenus.get(i);
            if (!menu.isVisible())
                continue;
            // The index counts hidden items too: with [A hidden, B], clicking B reports position
            // 1.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setTextColor(getResources().getColor(R.color.cw_option_menu_text));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padH, padV, padH, padV);
            // A title id of 0 leaves the text empty, giving an icon-only button; an image of 0
            // gives no icon.
            if (menu.getTitleRes() != 0)
                item.setText(menu.getTitleRes());
            item.setCompoundDrawablesWithIntrinsicBounds(menu.getImage(), 0, 0, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the build still gets
                    // clicks; its return value is not used here.
                    if (mListener != null)
                        mListener.onOptionMenuClick(position, menu);
                }
            });
            addView(item);
        }
        requestLayout();
    }
}
