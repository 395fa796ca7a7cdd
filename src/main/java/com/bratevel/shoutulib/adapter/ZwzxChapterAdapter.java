/*
 * Binds ZwzxChapter items into list rows: convert writes each name into the title view, blanks the
 * mp3_length view and sets its background, then colours both views blue when the row's adapter
 * position equals getPostion() and grey otherwise. secToTime is a separate static helper that
 * formats seconds as hh:mm:ss.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.xwzx.ZwzxChapter;

import java.util.List;

public class ZwzxChapterAdapter extends BaseQuickAdapter<ZwzxChapter, BaseViewHolder> {


    public ZwzxChapterAdapter(int layoutResId, List<ZwzxChapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZwzxChapter item) {
        helper.setText(R.id.title, item.getName());
        // The view is cleared on every bind because rows are recycled and may still carry text
        // from an earlier item.
        TextView tvTitle = (TextView) helper.getView(R.id.mp3_length);
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.mipmap.shoutu_item_right_icon);
        // Both branches set colours so a recycled row never keeps the highlight colour of its
        // previous item.
        if (getPostion() == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.title, Color.parseColor("#1B83DB"));
            helper.setTextColor(R.id.mp3_length, Color.parseColor("#1B83DB"));

        } else {
            helper.setTextColor(R.id.title, Color.parseColor("#404040"));
            helper.setTextColor(R.id.mp3_length, Color.parseColor("#404040"));
        }
    }


    /**
     * Returns -1 here; convert compares this value with the holder's adapter position to choose
     * the highlighted row.
     */
    public int getPostion() {
        return -1;
    }


    /**
     * Each field is zero-padded to two digits, e.g. 3725 gives hour 1, minute 2, second 5, so
     * "01:02:05"; hours of 100 or more print all their digits.
     */
    public static String secToTime(int time) {
        StringBuilder timeStr = new StringBuilder();
        Integer hour = time / 3600;
        // Dividing by 60 gives total minutes, and % 60 drops those already counted in hours.
        Integer minute = time / 60 % 60;
        Integer second = time % 60;
        if (hour < 10) {
            timeStr.append("0");
        }
        timeStr.append(hour).append(":");
        if (minute < 10) {
            timeStr.append("0");
        }
        timeStr.append(minute).append(":");
        if (second < 10) {
            timeStr.append("0");
        }
        timeStr.append(second);
        return timeStr.toString();
    }



}
