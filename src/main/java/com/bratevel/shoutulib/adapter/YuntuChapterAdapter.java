/*
 * Lists audio chapters with their names and durations formatted as hh:mm:ss. The row whose adapter
 * position equals getPostion is coloured blue and all others grey. Here getPostion returns 0, so
 * only the first row is highlighted unless a subclass overrides it.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.yuntu.YunTuBookChaptersList;

import java.util.List;

/**
 * 当前类注释: 云图音频章节Adapter
 */
public class YuntuChapterAdapter extends BaseQuickAdapter<YunTuBookChaptersList, BaseViewHolder> {
    public YuntuChapterAdapter(int layoutResId, List<YunTuBookChaptersList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YunTuBookChaptersList item) {
        helper.setText(R.id.title, item.getName());
        // getAudioDuration must be a decimal integer string of seconds; otherwise Integer.parseInt
        // throws NumberFormatException out of convert.
        helper.setText(R.id.mp3_length, secToTime(Integer.parseInt(item.getAudioDuration())));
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
     * Splits seconds into hours, minutes and seconds, padding each value under 10 with a zero. For
     * example, 3725 gives hour 1, minute 62 % 60 = 2 and second 5, so the result is "01:02:05".
     * Hours are not capped, so 360000 gives "100:00:00".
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
        return 0;
    }
}
