/*
 * Wraps a focusable PopupWindow, inflated once in the constructor, that lists library summaries.
 * setData binds the list to a new adapter and wires the buttons. Tapping an item marks it
 * selected, notifies the item listener and closes the popup. Cancel only closes it, and reset only
 * notifies the reset listener while the popup stays open. Listeners are read when a click happens,
 * so they may be set before or after setData. showAtCenter sizes the popup to 70% by 60% of the
 * screen before placing it, while show hangs it under an anchor at its current size.
 */
package com.bratevel.shoutulib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.CustomLocListAdapter;
import com.bratevel.shoutulib.bean.GuancangSearchListBeanOld;

import java.util.List;

/**
 * 自定义PopupWindow：显示包含LV的弹窗
 */
public class CustomLocPopupWindow {

    /**
     * Used to inflate the layout, build the adapter, read screen metrics and find the decor view
     * used for centring.
     */
    private Activity activity;
    private PopupWindow popupWindow;
    private OnItemSelectedListener listener;
    private OnResetClickListener resetListener;

    //构造函数
    public CustomLocPopupWindow(Activity activity) {
        this.activity = activity;
        initPopupWindow();
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        //加载布局
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.layout_custom_popup, null);
        // The content view is created once; every later setData call looks its children up again
        // in this same view.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the focusable flag, this lets a touch outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * 设置数据并初始化条目点击
     *
     * @param dataList 数据列表
     * @param title 标题内容
     */
    public void setData(final List<GuancangSearchListBeanOld.LibrarySummary> dataList, String title) {
        if (popupWindow == null) return;

        // Calling setData again replaces the adapter and all three click listeners.
        View contentView = this.popupWindow.getContentView();
        ListView lvData = (ListView) contentView.findViewById(R.id.lvData);
        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        Button btnReset = (Button) contentView.findViewById(R.id.btnReset);
        // The tvTitle view is cast to TextView, so the layout must use a TextView for that id.
        View tvTitle = contentView.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);//根据需求显示标题
        ((TextView) tvTitle).setText(title);

        //创建Adapter并绑定数据
        final CustomLocListAdapter adapter = new CustomLocListAdapter(activity, dataList);
        // A new adapter per setData call means selection state starts empty for each new list.
        lvData.setAdapter(adapter);

        //设置条目点击监听
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly, so the adapter must show items in list
                // order, with no header rows on the ListView.
                GuancangSearchListBeanOld.LibrarySummary selected = dataList.get(position);
                // 更新Adapter的选中状态
                adapter.clearSelection();
                // Selection is cleared first, then set by the item's library value, so only one
                // item stays marked.
                adapter.setSelectedLibrary(selected.library);

                //回调监听
                if (listener != null) {
                    // The listener runs before dismiss, so the popup is still showing during the
                    // callback.
                    listener.onItemSelected(selected);
                }
                // 关闭PopupWindow
                dismiss();
            }
        });

        //“取消”按钮点击监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//仅关闭弹窗
            }
        });

        //“重置”按钮点击监听
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, so the caller decides whether the popup stays open after a
                // reset.
                if (resetListener != null) {
                    resetListener.onResetClicked();//仅回调重置事件，不关闭弹窗
                }
            }
        });
    }

    /**
     * 按屏幕比例设置弹窗宽高
     */
    public void setPopupSize(float widthPercentage, float heightPercentage) {
        // Arguments are fractions of the screen: width 1080 at 0.7 becomes 756 after truncation.
        if (popupWindow != null) {
            //获取屏幕尺寸
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            //按比例设置弹窗宽度和高度
            popupWindow.setWidth((int) (screenWidth * widthPercentage));
            popupWindow.setHeight((int) (screenHeight * heightPercentage));
        }
    }

    /**
     * 显示在屏幕中心
     */
    public void showAtCenter() {
        // Nothing happens while the popup is already showing, so the size is not reapplied then.
        if (popupWindow != null && !popupWindow.isShowing()) {
            //先设置弹窗尺寸
            setPopupSize(0.7f, 0.6f);

            //测量内容视图，确保尺寸生效
            popupWindow.getContentView().measure(0, 0);

            //获取屏幕尺寸
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // 计算居中位置
            int x = (screenWidth - popupWindow.getWidth()) / 2;
            // The popup is centred, then moved down by 100 px. For a 1080 by 2340 screen at 756 by
            // 1404, x = 162 and y = 468 + 100 = 568.
            int y = (screenHeight - popupWindow.getHeight()) / 2 + 100;

            View rootView = activity.getWindow().getDecorView();
            // With NO_GRAVITY, x and y are offsets from the top-left of the window.
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * 显示在指定控件下方
     */
    public void show(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The popup opens 10 px below the anchor, left-aligned with it, at whatever size was
            // last set.
            popupWindow.showAsDropDown(anchor, 0, 10);
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // Guarded, so calling this when the popup is hidden does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置条目选中监听器
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // May be null; item clicks then only update selection and close the popup.
        this.listener = listener;
    }

    /**
     * 设置重置按钮点击监听器
     */
    public void setOnResetClickListener(OnResetClickListener listener) {
        this.resetListener = listener;
    }

    /**
     * 判断弹窗是否显示
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    //条目选中监听接口
    public interface OnItemSelectedListener {
        void onItemSelected(GuancangSearchListBeanOld.LibrarySummary item);
    }

    //重置按钮点击监听接口
    public interface OnResetClickListener {
        void onResetClicked();
    }
}
