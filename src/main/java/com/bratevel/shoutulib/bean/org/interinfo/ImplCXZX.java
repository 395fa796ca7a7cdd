/*
 * Drives the detail screen for a Cxzx record. The header comes from the record taken out of the
 * intent. The chapter list stays hidden, and both the read button and item clicks open the reader
 * with the whole record t rather than a single chapter.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BaseChapterAdapter;
import com.bratevel.shoutulib.bean.odata.Cxzx;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.qqread.qqreadchapter;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImplCXZX extends AbsInterInfo<Cxzx, qqreadchapter> {

    /**
     * Nothing in this class adds to this list, so the adapter and setListen both work with it
     * empty.
     */
    List<qqreadchapter> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(Cxzx mYunTu, Object v) {
        Header_View.HeaderInfo headerInfo = new Header_View.HeaderInfo();
        headerInfo.title = mYunTu.title;
        headerInfo.imageUrl = mYunTu.getCover();
        // Fixes the header height at 80. The Kuke header leaves it unset.
        headerInfo.height = 80;

        List<Map<String, String>> mapList = new ArrayList<>();
        headerInfo.mapList = mapList;

        Map<String, String> map = new HashMap<>();
        map.put("作者", mYunTu.creator);
        mapList.add(map);

        Map<String, String> map1 = new HashMap<>();
        map1.put("出版社", mYunTu.Contributor);
        mapList.add(map1);

        Map<String, String> map2 = new HashMap<>();
        map2.put("出版日期", mYunTu.Date);
        mapList.add(map2);

        return headerInfo;
    }

    @Override
    public Cxzx getT(Intent intent) {
        return (Cxzx) intent.getSerializableExtra(Cxzx.class.getSimpleName());
    }

    /**
     * The chapter and TextView arguments are ignored, and the inherited record t is opened
     * directly.
     */
    @Override
    public void onClickRead(qqreadchapter yunTuBookChaptersList, Context mContext, TextView tv_bt2) {
        //阅读
        ToReadActivityUtils.gotoAcitivty(mContext, t);
    }

    /**
     * Reports success at once with the empty list and passes o back unchanged, without any network
     * request.
     */
    @Override
    public void setListen(OnLoadChapterListen<qqreadchapter> onLoadChapterListen, Cxzx mYunTu, Object o) {
        onLoadChapterListen.loadSuccessed(list, o);
    }

    @Override
    public void onClickItem(qqreadchapter yunTuBookChaptersList, Context mContext, boolean isListClick) {
        ToReadActivityUtils.gotoAcitivty(mContext, t);
    }

    @Override
    public BaseQuickAdapter<qqreadchapter, BaseViewHolder> getAdapter() {
        return new BaseChapterAdapter<>(R.layout.item_yuntuchapter, list);
    }

    @Override
    public String getDbType() {
        return DbName.CXZX.name();
    }

    @Override
    public Class<Cxzx> getTClass() {
        return Cxzx.class;
    }

    /**
     * Returning false keeps the chapter list hidden, which matches the empty list above.
     */
    @Override
    public boolean isshowListChapter() {
        return false;
    }

    @Override
    public int showTab0or1() {
        return 0;
    }
}
