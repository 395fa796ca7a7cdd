/*
 * Lists CpMp3 audio chapters with their titles and durations formatted as hh:mm:ss, and colours
 * the row that matches getPostion blue and the others grey.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.zhangyue.CpMp3;

import java.util.List;

/**
 * 当前类注释: 掌阅音频章节Adapter
 */
public class ZhangyueChapterAdapter extends BaseQuickAdapter<CpMp3, BaseViewHolder> {
    public ZhangyueChapterAdapter(int layoutResId, List<CpMp3> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CpMp3 item) {
        helper.setText(R.id.title, item.getTitle());
        // getDuration must parse as an integer count of seconds, or Integer.parseInt throws
        // NumberFormatException from convert.
        helper.setText(R.id.mp3_length, secToTime(Integer.parseInt(item.getDuration())));
        //设置当前播放的颜色为蓝色
        if(getPostion()==helper.getAdapterPosition()) {
            helper.setTextColor(R.id.title, Color.parseColor("#1B83DB"));
            helper.setTextColor(R.id.mp3_length, Color.parseColor("#1B83DB"));
        } else{
            helper.setTextColor(R.id.title, Color.parseColor("#404040"));
            helper.setTextColor(R.id.mp3_length, Color.parseColor("#404040"));
        }
    }

    /**
     * Pads hours, minutes and seconds to two digits each: 59 gives "00:00:59" and 3661 gives hour
     * 1, minute 61 % 60 = 1 and second 1, so "01:01:01".
     */
    public static String secToTime(int time) {
        StringBuilder timeBuffer = new StringBuilder();
        Integer hour = time / 3600;
        Integer minute = time / 60 % 60;
        Integer second = time % 60;
        if (hour < 10) timeBuffer.append("0");
        timeBuffer.append(hour).append(":");
        if (minute < 10) timeBuffer.append("0");
        timeBuffer.append(minute).append(":");
        if (second < 10) timeBuffer.append("0");
        timeBuffer.append(second);
        return timeBuffer.toString();
    }


    public int getPostion() {
        return -1;
    }
}
