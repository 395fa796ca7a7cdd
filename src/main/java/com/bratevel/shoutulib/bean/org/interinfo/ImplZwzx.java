/*
 * Supplies the detail-screen data for a Zwzx book. getT reads the book from the intent,
 * getHeaderInfo builds author, publisher and date rows, and setListen requests chapters keyed by
 * the book's Shid and Defaulttype rather than its id. The response carries its own success flag,
 * so a response that arrives can still be reported to the listener as a failure. Chapter taps go
 * to ToReadActivityUtils, and getDbType names the ZWZX entry of DbName.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BaseChapterAdapter;
import com.bratevel.shoutulib.bean.odata.Zwzx;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.xwzx.ZwzxChapter;
import com.bratevel.shoutulib.bean.org.xwzx.ZwzxChapterResponse;
import com.bratevel.shoutulib.okhttp.MyCallBack;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;
import com.bratevel.shoutulib.url.ServerUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ImplZwzx extends AbsInterInfo<Zwzx, ZwzxChapter> {

    List<ZwzxChapter> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(Zwzx bookInfo, Object objs) {
        Header_View.HeaderInfo info = new Header_View.HeaderInfo();
        info.title = bookInfo.title;
        info.imageUrl = bookInfo.getCover();
        info.height = 80;

        List<Map<String, String>> mapList = new ArrayList<>();
        info.mapList = mapList;
        Map map = new HashMap<String, String>();
        map.put("作者", bookInfo.creator);
        mapList.add(map);

        map = new HashMap<String, String>();
        map.put("出版社", bookInfo.Contributor);
        mapList.add(map);

        map = new HashMap<String, String>();
        map.put("出版日期", bookInfo.Date);
        mapList.add(map);
        return info;
    }

    @Override
    public Zwzx getT(Intent intent) {
        // The value starts as null so that a failed read or cast, caught below, returns null to
        // the caller instead of throwing.
        Zwzx zwzx = null;
        try {
            zwzx = (Zwzx) intent.getSerializableExtra(Zwzx.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zwzx;
    }

    @Override
    public void setListen(final OnLoadChapterListen<ZwzxChapter> onLoadChapterListen, Zwzx bookInfo, Object objs) {
        // Both query values come from the book: with Shid 7 and Defaulttype 2 the request path
        // ends in getchapters?bookShId=7&bookType=2.
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/zwzx/getchapters?bookShId=" + bookInfo.Shid + "&bookType=" + bookInfo.Defaulttype).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new MyCallBack<ZwzxChapterResponse>(ZwzxChapterResponse.class) {
            @Override
            public void onSucceed(ZwzxChapterResponse zwzxChapterResponse, Response response) {
                // A response whose success flag is false goes to loadFaild, the same call a
                // network failure makes, so the listener cannot tell the two apart.
                if (zwzxChapterResponse.getSuccess()) {
                    onLoadChapterListen.loadSuccessed(zwzxChapterResponse.getList(), null);
                } else {
                    onLoadChapterListen.loadFaild();
                }
            }

            @Override
            public void onMyFailure(Call call, IOException e) {
                onLoadChapterListen.loadFaild();
            }
        });
    }

    @Override
    public void onClickItem(ZwzxChapter chapterAll, Context context) {
        // The tapped chapter and t go to ToReadActivityUtils; unlike the YunTu source, no chapter
        // list is passed.
        ToReadActivityUtils.gotoAcitivty(context, chapterAll, t);
    }

    @Override
    public BaseQuickAdapter<ZwzxChapter, BaseViewHolder> getAdapter() {
        // The diamond lets BaseChapterAdapter take ZwzxChapter as its item type from this method's
        // return type.
        return new BaseChapterAdapter<>(R.layout.item_yuntuchapter, list);
    }

    @Override
    public String getDbType() {
        return DbName.ZWZX.name();
    }

    @Override
    public Class<Zwzx> getTClass() {
        return Zwzx.class;
    }
}
