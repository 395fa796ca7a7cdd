/*
 * Lists Bjgs chapter rows. Each row shows its 1-based number followed by one shared title, and the
 * row at the stored index is highlighted in #1B83DB. Callers set the text with setTitle and move
 * the highlight with setIndex, which redraws every row.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;

import java.util.List;

/**
 * 部级公示目录
 */
public class BjgsChapterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String title;

    public BjgsChapterAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    /**
     * Only stores the title, so rows that are already bound keep their old text until they are
     * rebound.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 当前播放的文章index
     */
    private int index;

    /**
     * index starts at 0, so the first row is highlighted until this is called.
     * notifyDataSetChanged rebinds all rows, so both the old row and the new row update their
     * colour.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    //返回正在播放的文章下标，用于改变正在播放的颜色
    public int getPostion() {
        return index;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The text comes from the position and the shared title, not from the item string. For
        // example, the third row with title "X" reads "3.X".
        holder.setText(R.id.title, (holder.getAdapterPosition() + 1) + "." + title);
        //根据播放状态显示播放图标
        TextView textView = holder.getView(R.id.mp3_length);
        textView.setText("");
        textView.setBackgroundResource(R.mipmap.shoutu_item_right_icon);
        if (getPostion() == holder.getAdapterPosition()) {//正在播放
            holder.setTextColor(R.id.title, Color.parseColor("#1B83DB"));
            holder.setTextColor(R.id.mp3_length, Color.parseColor("#1B83DB"));
        } else {
            holder.setTextColor(R.id.title, Color.parseColor("#404040"));
            holder.setTextColor(R.id.mp3_length, Color.parseColor("#404040"));
        }
    }

}
