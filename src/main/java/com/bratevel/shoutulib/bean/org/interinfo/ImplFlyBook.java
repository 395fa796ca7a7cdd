/*
 * Fills the detail page for a FlyBook record with three header rows taken from the record itself.
 * Its chapter list stays empty, and its read action opens the whole book rather than a chapter.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BaseChapterAdapter;
import com.bratevel.shoutulib.bean.odata.FlyBook;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.InterChapter;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail page of a FlyBook (空中阅读者) book: one file without chapters, so the page opens on the
 * description and the read button opens the book.
 */
public class ImplFlyBook extends AbsInterInfo<FlyBook, InterChapter> {

    /**
     * Never filled in this class, so the adapter and every load get an empty list.
     */
    List<InterChapter> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(FlyBook bookInfo, Object o) {
        Header_View.HeaderInfo info = new Header_View.HeaderInfo();
        info.title = bookInfo.title;
        info.imageUrl = bookInfo.getCover();
        info.height = 80;

        List<Map<String, String>> mapList = new ArrayList<>();
        info.mapList = mapList;
        // Rows are author, publisher, then date, in that order, each a one-entry map.
        Map<String, String> map = new HashMap<>();
        map.put("作者", bookInfo.creator);
        mapList.add(map);

        map = new HashMap<>();
        map.put("出版社", bookInfo.Contributor);
        mapList.add(map);

        map = new HashMap<>();
        map.put("出版日期", bookInfo.Date);
        mapList.add(map);
        return info;
    }

    @Override
    public FlyBook getT(Intent intent) {
        return (FlyBook) intent.getSerializableExtra(FlyBook.class.getSimpleName());
    }

    @Override
    public void setListen(OnLoadChapterListen<InterChapter> onLoadChapterListen, FlyBook bookInfo, Object o) {
        // Reports success at once with the empty list and sends no request.
        onLoadChapterListen.loadSuccessed(list, o);
    }

    @Override
    public void onClickRead(InterChapter chapter, Context context, TextView readBook) {
        // The chapter argument is ignored; only the inherited book t goes to the reader.
        ToReadActivityUtils.gotoAcitivty(context, t);
    }

    @Override
    public BaseQuickAdapter<InterChapter, BaseViewHolder> getAdapter() {
        return new BaseChapterAdapter<>(R.layout.item_yuntuchapter, list);
    }

    @Override
    public int showTab0or1() {
        return 0;
    }

    @Override
    public String getDbType() {
        return DbName.FLYBOOK.name();
    }

    @Override
    public Class<FlyBook> getTClass() {
        return FlyBook.class;
    }
}
