/*
 * A BulgePopupView whose content is an OptionMenuView sized WRAP_CONTENT, so showAtLocation
 * measures the row before placing it. A fixed inner listener wraps the caller's listener and
 * dismisses the popup whenever that listener returns true.
 */
package com.drarorel.android.component.popupview;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * 气泡菜单：一行OptionMenu，点击回调返回true时关闭菜单。
 */
public class PopupMenuView extends BulgePopupView {
    private final OptionMenuView mMenuView;
    private OptionMenuView.OnOptionMenuClickListener mListener;

    public PopupMenuView(Context context) {
        // The private constructor lets the OptionMenuView exist before super(), so the same view
        // becomes both the popup content and mMenuView.
        this(new OptionMenuView(context));
    }

    private PopupMenuView(OptionMenuView menuView) {
        super(menuView.getContext(), menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuView = menuView;
        // Installed once; mListener is read on every click, so setOnMenuClickListener may be
        // called at any time.
        mMenuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                if (mListener != null && mListener.onOptionMenuClick(position, menu)) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * After changing an item's visibility later, call getMenuView().notifyMenusChange() to rebuild
     * the row.
     */
    public void setMenuItems(List<OptionMenu> menus) {
        mMenuView.setOptionMenus(menus);
    }

    public List<OptionMenu> getMenuItems() {
        return mMenuView.getOptionMenus();
    }

    public OptionMenuView getMenuView() {
        return mMenuView;
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        mListener = listener;
    }
}
