/*
 * Lists chapters by title and sets the mp3_length view to an empty string on every bind, so a
 * recycled row never keeps a length text from another chapter.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.longyuan.LongYuanChapter;

import java.util.List;

public class LongYuanChapterAdapter extends BaseQuickAdapter<LongYuanChapter, BaseViewHolder> {

    public LongYuanChapterAdapter(int layoutResId, List<LongYuanChapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LongYuanChapter item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.mp3_length, "");
    }
}
