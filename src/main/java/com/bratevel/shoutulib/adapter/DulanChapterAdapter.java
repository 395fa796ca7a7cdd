/*
 * Binds each DulanChapter to a row that shows its title and an empty mp3_length view.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.dulan.DulanChapter;

import java.util.List;

public class DulanChapterAdapter extends BaseQuickAdapter<DulanChapter, BaseViewHolder> {
    public DulanChapterAdapter(int layoutResId, List<DulanChapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DulanChapter item) {
        holder.setText(R.id.title, item.getTitle());
        // Cleared on every bind, so a recycled row never shows text left from an earlier item.
        holder.setText(R.id.mp3_length, "");
    }
}
