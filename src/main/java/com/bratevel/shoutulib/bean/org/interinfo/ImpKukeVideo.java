/*
 * Detail source for a Kuke video: the header is built the same way as for the audio sources, and
 * setListen reads the video endpoint for the item's id. When exactly one data element comes back,
 * it queues a second request for the video address, built from that element's catalogue id and its
 * first queue point, and then reports success right away with list as it stands. getTClass
 * supplies Kuke_Video, while getDbType returns the music type name.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.adapter.KukeMusicAdaper;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.kuke.KuKeVideoBean;
import com.bratevel.shoutulib.bean.org.kuke.KukeListItem;
import com.bratevel.shoutulib.bean.org.kuke.KukeRootListBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.okhttp.StringCallBack;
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

public class ImpKukeVideo extends AbsInterInfo<Kuke_Video, KukeListItem> {
    /**
     * Entry list handed to the adapter and scanned by getReadPosition.
     */
    List<KukeListItem> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(Kuke_Video kuke_book, Object o) {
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
    public Kuke_Video getT(Intent intent) {
        // Null when the intent carries no video under the simple class name; setTListen then
        // queries for it.
        return (Kuke_Video) intent.getSerializableExtra(Kuke_Video.class.getSimpleName());
    }

    @Override
    public void setListen(final OnLoadChapterListen<KukeListItem> onLoadChapterListen, Kuke_Video kuke_book, Object o) {
        // Uses the video endpoint with its own fixed moduleId instead of the catalogue endpoint.
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.MUSICBASE + "app/sync/video?moduleId=557&catalogueids=" + kuke_book.id).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new StringCallBack() {
            @Override
            public void onSucceed(String result, Response response) {
                if (result != null) {
                    Type type = new TypeToken<KukeRootListBean<KuKeVideoBean>>() {
                    }.getType();
                    KukeRootListBean<KuKeVideoBean> kukeMusicBeanKukeRootListBean = new Gson().fromJson(result, type);
                    // Zero or several data elements, or no parse result, are reported as a
                    // failure.
                    if (kukeMusicBeanKukeRootListBean == null || kukeMusicBeanKukeRootListBean.getData().size() != 1) {
                        onLoadChapterListen.loadFaild();
                    } else {
                        KuKeVideoBean data = kukeMusicBeanKukeRootListBean.getData().get(0);
                        //视频地址
                        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.MUSICBASE + "app/video/address?videoId="+data.getCatalogueid() + "&partNo=" + data.getQueuepoint().get(0).getQueuepointid()).get().build();
                        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new StringCallBack() {
                            @Override
                            public void onSucceed(String result, Response response) {

                            }

                            @Override
                            public void onMyFailure(Call call, IOException e) {

                            }
                        });
                        // Success is reported without waiting for the address request, which is
                        // only queued above.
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
        if (kukeListItem.getItemType() == 1) {
            List<KukeListItem> tempList = new ArrayList<>();
            for (KukeListItem listItem: list){
                if (listItem.getItemType()==1){
                    tempList.add(listItem);
                }
            }
        }
    }

    @Override
    public BaseQuickAdapter<KukeListItem, BaseViewHolder> getAdapter() {
        // Uses the same adapter type as the audio sources, over this class's list.
        KukeMusicAdaper kukeMusicAdaper = new KukeMusicAdaper(list);
        return kukeMusicAdaper;
    }

    @Override
    public int getReadPosition() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getDbType() {
        // Returns the music type name, so setTListen queries that type for a video missing from
        // the intent.
        return DbName.KUKE_MUSIC.name();
    }

    @Override
    public Class<Kuke_Video> getTClass() {
        // Used by setTListen for the empty instance and for parsing result rows as Kuke_Video.
        return Kuke_Video.class;
    }


}
