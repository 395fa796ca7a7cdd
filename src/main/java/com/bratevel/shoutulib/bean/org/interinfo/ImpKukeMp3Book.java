/*
 * Detail source for a Kuke audiobook: the header comes from the book's own fields, and the entry
 * list is fetched from the catalogue endpoint, with each work followed by its tracks. The list
 * field links the methods: setListen appends to it, getAdapter hands it to the adapter,
 * getReadPosition scans it, and onClickItem filters it, so they all depend on a successful load.
 * Clicking an entry of type 1 opens the player page with the book stored by setTListen.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.adapter.KukeMusicAdaper;
import com.bratevel.shoutulib.bean.odata.Kuke_Mp3Book;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.kuke.KuKeMusicBean;
import com.bratevel.shoutulib.bean.org.kuke.KukeListItem;
import com.bratevel.shoutulib.bean.org.kuke.KukeRootListBean;
import com.bratevel.shoutulib.bean.org.kuke.Tracks;
import com.bratevel.shoutulib.bean.org.kuke.WorkInfo;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.okhttp.StringCallBack;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;
import com.bratevel.shoutulib.url.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ImpKukeMp3Book extends AbsInterInfo<Kuke_Mp3Book, KukeListItem> {
    /**
     * Entries in load order: each work, then its tracks.
     */
    List<KukeListItem> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(Kuke_Mp3Book kuke_book, Object o) {
        Header_View.HeaderInfo headerInfo = new Header_View.HeaderInfo();
        headerInfo.title = kuke_book.title;
        headerInfo.imageUrl = kuke_book.getCover();
        headerInfo.tv_bt2 = "点击播放";
        List<Map<String, String>> mapList = new ArrayList<>();
        headerInfo.mapList = mapList;
        Map<String, String> map0 = new HashMap<>();
        map0.put("作者", kuke_book.creator);
        mapList.add(map0);
        Map<String, String> map1 = new HashMap<>();
        map1.put("出版社", kuke_book.Contributor);
        mapList.add(map1);
        Map<String, String> map2 = new HashMap<>();
        map2.put("出版日期", kuke_book.Date);
        mapList.add(map2);
        return headerInfo;
    }

    @Override
    public Kuke_Mp3Book getT(Intent intent) {
        // Null when the intent holds no book under the simple class name; setTListen then queries
        // for it.
        return (Kuke_Mp3Book) intent.getSerializableExtra(Kuke_Mp3Book.class.getSimpleName());
    }

    @Override
    public int getReadPosition() {
        // Index of the first entry of type 1, or 0 when there is none, as before loading. A work
        // at index 0 followed by its tracks gives 1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void setListen(final OnLoadChapterListen<KukeListItem> onLoadChapterListen, Kuke_Mp3Book kuke_book, Object o) {
        // The request uses a fixed moduleId and the book's id as the catalogue id; the result
        // arrives on the callback.
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.MUSICBASE + "app/sync/catalogue?moduleId=517&catalogueids=" +kuke_book.id).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new StringCallBack() {
            @Override
            public void onSucceed(String result, Response response) {
                if (result != null) {
                    Type type = new TypeToken<KukeRootListBean<KuKeMusicBean>>() {
                    }.getType();
                    KukeRootListBean<KuKeMusicBean> kukeMusicBeanKukeRootListBean = new Gson().fromJson(result, type);
                    // Exactly one data element is expected; zero or several are reported as a
                    // failure.
                    if (kukeMusicBeanKukeRootListBean == null || kukeMusicBeanKukeRootListBean.getData().size() != 1) {
                        onLoadChapterListen.loadFaild();
                    } else {
                        KuKeMusicBean data = kukeMusicBeanKukeRootListBean.getData().get(0);
                        // A work with two tracks adds three entries: the work, then both tracks.
                        for (WorkInfo workInfo : data.getWorkInfo()) {
                            list.add(workInfo);
                            for (Tracks tracks : workInfo.getTracks()) {
                                list.add(tracks);
                            }
                        }
                        // The shared list goes to the listener together with the single data
                        // element.
                        onLoadChapterListen.loadSuccessed(list, kukeMusicBeanKukeRootListBean.getData().get(0));
                    }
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
    public void onClickItem(KukeListItem kukeListItem, Context context) {
        // Other entry types ignore the click. The player page gets the clicked entry, the book
        // from setTListen, and every entry of type 1 in list order.
        if (kukeListItem.getItemType() == 1) {
            //只将轨道的数据提交给阅读页面
            List<KukeListItem> tempList = new ArrayList<>();
            for (KukeListItem listItem : list) {
                if (listItem.getItemType() == 1) {
                    tempList.add(listItem);
                }
            }
            ToReadActivityUtils.gotoAcitivty(context, kukeListItem, t, tempList);
        }
    }

    @Override
    public BaseQuickAdapter<KukeListItem, BaseViewHolder> getAdapter() {
        // The adapter is given the shared list that setListen fills.
        KukeMusicAdaper kukeMusicAdaper = new KukeMusicAdaper(list);
        return kukeMusicAdaper;
    }

    @Override
    public String getDbType() {
        // The type name that setTListen puts in its OData query.
        return DbName.KUKE_MP3BOOK.name();
    }

    @Override
    public Class<Kuke_Mp3Book> getTClass() {
        // Used by setTListen to build an empty instance for the field list and to parse the result
        // rows.
        return Kuke_Mp3Book.class;
    }
}
