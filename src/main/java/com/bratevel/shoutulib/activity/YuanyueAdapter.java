/*
 * Binds YuanyueChapter items to list rows through BaseQuickAdapter, setting each row's name and a
 * duration formatted by secToTime. SPKEY holds a MYSPUtil key, and convert only logs the value
 * stored under it next to each chapter id.
 */
package com.bratevel.shoutulib.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.MYSPUtil;

import java.util.List;

public class YuanyueAdapter extends BaseQuickAdapter<YuanyueChapter, BaseViewHolder> {

    public String SPKEY = "";
    public YuanyueAdapter(int adapter_video, List<YuanyueChapter> datas, String spkey) {
        super(adapter_video, datas);
        SPKEY = spkey;
    }


    @Override
    protected void convert(BaseViewHolder helper, YuanyueChapter item) {
        LogSuperUtil.d("zzhtest","SPKEY:"+SPKEY);
        LogSuperUtil.d("zzhtest","item.getChapterId():"+item.getChapterId());
        LogSuperUtil.d("zzhtest","MYSPUtil.getInstance().getString(SPKEY):"+MYSPUtil.getInstance().getString(SPKEY));

        helper.setText(R.id.text1, item.name);
        int steps = item.duration;
        helper.setText(R.id.length, secToTime(item.duration));
    }

    public int getPostion() {
        return 0;
    }

    /**
     * @param time 秒
     * @return 时间字符串 HH:mm:ss
     */
    public static String secToTime(int time) {
        // 3725 seconds gives hour 3725/3600=1, minute 3725/60%60=2 and second 3725%60=5, so
        // "01:02:05"; hours have no upper bound, so 360000 gives "100:00:00".
        StringBuilder timeStr = new StringBuilder();
        Integer hour = 0, minude = 0, second = 0;
        hour = Integer.valueOf(time / 3600);
        minude = Integer.valueOf(time / 60 % 60);
        second = Integer.valueOf(time % 60);
        if (hour < 10) {
            timeStr.append("0");
        }
        timeStr.append(hour).append(":");
        if (minude < 10) {
            timeStr.append("0");
        }
        timeStr.append(minude).append(":");
        if (second < 10) {
            timeStr.append("0");
        }
        timeStr.append(second);
        return timeStr.toString();
    }

}
