/*
 * Binds each BookEachBean row in a journal list; convert sets only the C_NAME title on the row,
 * and no image view is filled.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.BookEachBean;

import java.util.List;

public class JournalEachAdapter extends BaseQuickAdapter<BookEachBean, BaseViewHolder> {
    public JournalEachAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookEachBean entity) {
        holder.setText(R.id.title, entity.C_NAME);
        String url = entity.Id;

    }
}
