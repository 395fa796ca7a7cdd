/*
 * Generic chapter-list adapter for any InterChapter type. Each row shows the chapter name and the
 * shoutu_item_right_icon background, and the row whose adapter position equals getPostion() is
 * coloured #1B83DB while the rest use #404040. Here getPostion() returns -1, so no row is
 * highlighted unless an override returns the playing index. secToTime is a static helper that
 * formats a count of seconds as hours:minutes:seconds.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.InterChapter;

import java.util.List;

/**
 * 基础的章节目录listview_item
 */
public class BaseChapterAdapter<T extends InterChapter> extends BaseQuickAdapter<T, BaseViewHolder> {


    public BaseChapterAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, InterChapter item) {
        holder.setText(R.id.title, item.getChapterName());
        //根据播放状态显示播放图标
        TextView textView = holder.getView(R.id.mp3_length);
        // Clears the text and resets the background on every bind, so a recycled row does not keep
        // content from an earlier item.
        textView.setText("");
        textView.setBackgroundResource(R.mipmap.shoutu_item_right_icon);
        // Both title and length views are recoloured in each branch, so a recycled row that was
        // highlighted goes back to grey.
        if (getPostion() == holder.getAdapterPosition()) {//正在播放
            holder.setTextColor(R.id.title, Color.parseColor("#1B83DB"));
            holder.setTextColor(R.id.mp3_length, Color.parseColor("#1B83DB"));
        } else {
            holder.setTextColor(R.id.title, Color.parseColor("#404040"));
            holder.setTextColor(R.id.mp3_length, Color.parseColor("#404040"));
        }
    }

    //返回正在播放的文章下标，用于改变正在播放的颜色
    public int getPostion() {
        // Adapter positions start at 0, so -1 matches no bound row.
        return -1;
    }

    /**
     * 将秒换算成小时：分钟：秒
     */
    public static String secToTime(int longLength) {
        // Each part is zero-padded to at least two digits and hours are not capped. For example,
        // 3725 gives hour 1, minute 62 % 60 = 2 and second 5, which makes "01:02:05", while 360000
        // gives "100:00:00".
        StringBuilder builder = new StringBuilder();
        Integer hour = longLength / 3600;
        Integer minute = (longLength / 60) % 60;
        Integer second = longLength % 60;
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour).append(":");
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute).append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }
}
