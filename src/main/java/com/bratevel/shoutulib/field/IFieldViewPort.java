/*
 * Contract for a view that shows a selectable list anchored to a focused view and reports show,
 * dismiss and item clicks to a listener.
 */
package com.bratevel.shoutulib.field;

import android.view.View;

import java.util.List;

public interface IFieldViewPort<T> {

    void show(List<T> list, View focusView, String targetVaule);

    void setListener(FieldViewPortListener listener);

    /**
     * FieldViewPort事件监听
     */
    interface FieldViewPortListener<D> {
        void onShow();

        void onDismiss();

        void onItemClick(D data, int position);
    }
}
