/*
 * Shows a list of TextTabData as a drop-down PopupWindow under a focused view. The window is
 * created on the first show and reused after that. Every show rebuilds its list through
 * resetFieldPopupWindow, which sizes the width to the widest entry and caps the visible height at
 * eight rows. The listener hears about show, item click and dismiss.
 */
package com.bratevel.shoutulib.field;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.FieldPopAdapter;
import com.bratevel.shoutulib.bean.TextTabData;

import java.util.List;

public class FieldPopWindow implements IFieldViewPort<TextTabData> {
    private Context mContext;
    private PopupWindow mFieldPopupWindow;
    private FieldViewPortListener<TextTabData> mListener;

    public FieldPopWindow(Context context) {
        this.mContext = context;
    }

    @Override
    public void show(final List<TextTabData> fieldList, View focusedView, String targetIndex) {
        // The first call inflates the popup layout. Later calls reuse the content view already set
        // on the window.
        if (null == mFieldPopupWindow) {
            // create the popupWindow
            mFieldPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final View popView = View.inflate(mContext, R.layout.layout_pw_search_field, null);
            resetFieldPopupWindow(popView, fieldList, targetIndex);
        } else { // 重置popupWindow
            // A window that is still showing is dismissed before reuse, because showAsDropDown
            // does nothing while the window is open. Dismissing also fires onDismiss before the
            // new onShow.
            if (mFieldPopupWindow.isShowing()) {
                try {
                    mFieldPopupWindow.dismiss();
                } catch (Exception e) {
                }
            }
            resetFieldPopupWindow(mFieldPopupWindow.getContentView(), fieldList, targetIndex);
        }

        // 展示下拉窗
        mFieldPopupWindow.showAsDropDown(focusedView, 0, 0);
        // Reached after showAsDropDown, so onShow runs with the window already on screen.
        if (null != mListener) {
            mListener.onShow();
        }
    }
    private void resetFieldPopupWindow(final View popView, final List<TextTabData> fieldList, String targetField) {
        ListView listView = popView.findViewById(R.id.search_field_list);
        View divider = popView.findViewById(R.id.search_filed_bottom);
        // A detached cell inflated only to measure how wide each title needs to be.
        View cellView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_field_cell, null, false);
        TextView titleView = cellView.findViewById(R.id.title);


        int width = 0;
        if (null != fieldList) {
            // 测量最大需要的宽度
            for (TextTabData field : fieldList) {
                if (null == field) {
                    continue;
                }
                titleView.setText(field.getText());
                // Passing 0 for both specs means UNSPECIFIED, so the cell reports its natural
                // size. For example, titles measuring 120 and 200 px leave width at 200.
                cellView.measure(0, 0);
                width = Math.max(width, cellView.getMeasuredWidth());
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Up to eight items wrap their content and hide the divider. With twelve items and a 48 px
        // cell, the list is fixed at 384 px, scrolls, and shows the divider.
        if (null == fieldList || fieldList.size() <= 8) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            divider.setVisibility(View.GONE);
        } else {//多于8的编辑框固定高度
            params.height = cellView.getMeasuredHeight() * 8;
            divider.setVisibility(View.VISIBLE);
        }
        // The width is only applied when at least one non-null field was measured. The whole
        // popView is then re-measured so the window width includes the padding around the list.
        if (width > 0) {
            params.width = width;
            popView.measure(0, 0);
            mFieldPopupWindow.setWidth(popView.getMeasuredWidth());
        }

        listView.setAdapter(new FieldPopAdapter(mContext, fieldList, targetField));
        // The listener gets the clicked item and its position before the window closes, and
        // closing triggers onDismiss.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (null != mListener) {
                mListener.onItemClick(fieldList.get(position), position);
            }

            for (TextTabData field : fieldList) {

            }
            try {
                mFieldPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Content, dismiss callback, focus and background are set again on each reset, so a reused
        // window picks up the current listener state.
        mFieldPopupWindow.setContentView(popView);
        mFieldPopupWindow.setOnDismissListener(() -> {
            if (null != mListener) {
                mListener.onDismiss();
            }
        });
        mFieldPopupWindow.setFocusable(true);
        // A non-null background together with focusable lets a touch outside the popup close it.
        mFieldPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void setListener(FieldViewPortListener listener) {
        mListener = listener;
    }
}
