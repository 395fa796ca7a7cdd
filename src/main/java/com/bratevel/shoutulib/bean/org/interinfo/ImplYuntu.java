/*
 * Builds the detail-screen data for a YunTu audio book and loads its chapters. getT reads the book
 * from the launching intent, getHeaderInfo turns it into header rows, and setListen requests the
 * chapter list over HTTP with an asynchronous callback. The single list field is shared: setListen
 * refills it on success, getAdapter wraps it, and onClickItem passes it along with the tapped
 * chapter. Until a load succeeds, that list is empty.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.YuntuChapterAdapter;
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.yuntu.YunTuBookChaptersList;
import com.bratevel.shoutulib.bean.org.yuntu.YunTuBookChaptersResponse;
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

public class ImplYuntu extends AbsInterInfo<YunTu, YunTuBookChaptersList> {
    /**
     * setListen refills this list in place rather than reassigning it, so the reference handed to
     * the adapter and to onClickItem stays the object that later loads update.
     */
    List<YunTuBookChaptersList> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(YunTu bookInfo, Object objs) {
        Header_View.HeaderInfo info = new Header_View.HeaderInfo();
        info.title = bookInfo.title;
        info.imageUrl = bookInfo.getCover();

        // Each header row is a one-entry map from a label to its value; the labels here mean
        // author, narrator and chapter count, and the rows keep insertion order.
        List<Map<String, String>> mapList = new ArrayList<>();
        info.mapList = mapList;

        Map map = new HashMap<String, String>();
        map.put("作者", bookInfo.creator);
        mapList.add(map);

        map = new HashMap<String, String>();
        map.put("播者", bookInfo.Anchorname);
        mapList.add(map);

        map = new HashMap<String, String>();
        // This row uses the key "title" instead of a label; with Chapters equal to 12 the text
        // reads "共12章", meaning 12 chapters in total.
        map.put("title", "共" + bookInfo.Chapters + "章");
        mapList.add(map);
        info.addbookOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        info.readOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        info.tv_bt2 = "点击播放";
        return info;
    }

    @Override
    public YunTu getT(Intent intent) {
        // The extra is looked up under the simple class name "YunTu", so whoever starts the screen
        // must store the book under that key; an absent extra comes back as null.
        return (YunTu) intent.getSerializableExtra(YunTu.class.getSimpleName());
    }

    @Override
    public void setListen(final OnLoadChapterListen<YunTuBookChaptersList> onLoadChapterListen, YunTu bookInfo, Object objs) {
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/yuntu/getchapters?id=" + bookInfo.id).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new MyCallBack<YunTuBookChaptersResponse>(YunTuBookChaptersResponse.class) {

            @Override
            public void onSucceed(YunTuBookChaptersResponse yunTuBookChaptersResponse, Response response) {
                // When the body or its data is null, the list keeps its earlier contents, and the
                // listener is still told of success with those contents.
                if (yunTuBookChaptersResponse != null && yunTuBookChaptersResponse.getData() != null) {
                    // Clearing first keeps a repeated load from appending duplicate chapters to
                    // the shared list.
                    list.clear();
                    list.addAll(yunTuBookChaptersResponse.getData().getList());
                }
                onLoadChapterListen.loadSuccessed(list, null);
            }

            @Override
            public void onMyFailure(Call call, IOException e) {
                onLoadChapterListen.loadFaild();
            }
        });
    }

    @Override
    public void onClickItem(YunTuBookChaptersList chaptersList, Context context) {
        // The shared list is passed along with the tapped chapter, so the call receives every
        // chapter loaded so far.
        ToReadActivityUtils.gotoAcitivty(context, chaptersList, t, list);
    }

    @Override
    public BaseQuickAdapter<YunTuBookChaptersList, BaseViewHolder> getAdapter() {
        return new YuntuChapterAdapter(R.layout.item_yuntuchapter, list);
    }

    @Override
    public String getDbType() {
        return DbName.YUNTU.name();
    }

    @Override
    public Class<YunTu> getTClass() {
        return YunTu.class;
    }
}
