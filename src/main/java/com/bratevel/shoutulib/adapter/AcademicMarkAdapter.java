/*
 * Adapter for a list of AcademicBookBean items that also keeps a caller-supplied list of selected
 * row indices and a public show flag alongside the data.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.mylibrary.cnki.AcademicBookBean;

import java.util.ArrayList;
import java.util.List;

public class AcademicMarkAdapter extends BaseQuickAdapter<AcademicBookBean, BaseViewHolder> {
    public boolean isShow = false;

    /**
     * Stores the caller's list reference rather than a copy, so the caller and this adapter see
     * the same selected indices.
     */
    public AcademicMarkAdapter(int layoutResId, List<AcademicBookBean> data, ArrayList<Integer> selectedIndex) {
        super(layoutResId, data);
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder holder, AcademicBookBean o) {

    }

    private ArrayList<Integer> selectedIndex;

}
