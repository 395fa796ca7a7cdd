/*
 * Drives the detail screen for a KUKE_HIFI_MUSIC record. It reads the record from the intent and
 * builds the header from it, then downloads the catalogue over HTTP. The catalogue is flattened
 * into one shared list that the adapter, click handling and read position all use. The load in
 * setListen must finish before onClickItem or getReadPosition have entries to work with.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.adapter.KukeMusicAdaper;
import com.bratevel.shoutulib.bean.odata.Kuke_HIFI_MUSIC;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.kuke.KuKeMusicBean;
import com.bratevel.shoutulib.bean.org.kuke.KukeListItem;
import com.bratevel.shoutulib.bean.org.kuke.KukeRootListBean;
import com.bratevel.shoutulib.bean.org.kuke.Tracks;
import com.bratevel.shoutulib.bean.org.kuke.WorkInfo;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.okhttp.StringCallBack;
import com.bratevel.shoutulib.util.MYSPUtil;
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

public class ImpKukeHIFI extends AbsInterInfo<Kuke_HIFI_MUSIC, KukeListItem> {

    /**
     * Shared by every method here. getAdapter wraps this very instance, so setListen refills it in
     * place rather than replacing it.
     */
    List<KukeListItem> list = new ArrayList<>();

    /**
     * Each header field is its own single-entry map in a list, so the author, publisher and date
     * rows keep this order.
     */
    @Override
    public Header_View.HeaderInfo getHeaderInfo(Kuke_HIFI_MUSIC mYunTu, Object v) {
        Header_View.HeaderInfo headerInfo = new Header_View.HeaderInfo();
        headerInfo.title = mYunTu.title;
        headerInfo.imageUrl = mYunTu.getCover();
        headerInfo.tv_bt2 = "点击播放";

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
    public Kuke_HIFI_MUSIC getT(Intent intent) {
        return (Kuke_HIFI_MUSIC) intent.getSerializableExtra(Kuke_HIFI_MUSIC.class.getSimpleName());
    }

    /**
     * Asks the catalogue endpoint for module 516, using the record id as the catalogue id. The
     * success and failure callbacks run when OkHttp's enqueue completes.
     */
    @Override
    public void setListen(final OnLoadChapterListen<KukeListItem> onLoadChapterListen, Kuke_HIFI_MUSIC mYunTu, Object o) {
        //获取章节
        Request request3 = OkHttpUtil3.getInstance().getCommonBuilder()
                .url(ServerUrl.BASEURL + "/sync/catalogue?moduleId=" + "516" + "&catalogueids=" + mYunTu.id)
                .get()
                .build();
        OkHttpUtil3.getInstance().getClient()
                .newCall(request3)
                .enqueue(new StringCallBack() {
                    @Override
                    public void onSucceed(String result, Response response) {
                        if (result != null) {
                            Type type = new TypeToken<KukeRootListBean<KuKeMusicBean>>() {
                            }.getType();
                            // The list is cleared before parsing so that a second load does not
                            // append duplicates. It is cleared even when the parse below then
                            // fails, which leaves it empty.
                            list.clear();
                            KukeRootListBean<KuKeMusicBean> kukeBean = new Gson().fromJson(result, type);
                            // Only a response with exactly one data entry that has non-null work
                            // info counts as success. An empty, larger or null result reports
                            // failure.
                            if (kukeBean != null && kukeBean.getData() != null && kukeBean.getData().size() == 1 && kukeBean.getData().get(0).getWorkInfo() != null) {
                                // Flattens the catalogue so each work is followed by its tracks.
                                // For example, works W1 with tracks T1 and T2 and W2 with T3 give
                                // [W1, T1, T2, W2, T3].
                                for (WorkInfo info : kukeBean.getData().get(0).getWorkInfo()) {
                                    list.add(info);
                                    if (info.getTracks() != null) {
                                        for (Tracks tracks : info.getTracks()) {
                                            list.add(tracks);
                                        }
                                    }
                                }
                                // The single data entry is passed along as the extra object for
                                // the caller.
                                onLoadChapterListen.loadSuccessed(list, kukeBean.getData().get(0));
                            } else {
                                onLoadChapterListen.loadFaild();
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
    public void onClickItem(KukeListItem yunTuBookChaptersList, Context mContext, boolean isListClick) {
        // Only items of type 1 react to a click. Every other type is ignored.
        if (yunTuBookChaptersList.getItemType() == 1) {
            // Collects every type-1 entry in list order and passes them with the clicked item as
            // its sequence.
            List<KukeListItem> listNews = new ArrayList<>();
            for (KukeListItem info : list) {
                if (info.getItemType() == 1) {
                    listNews.add(info);
                }
            }
            // Records the clicked chapter id as the last position. The key is the inherited record
            // t's id with "###" and "$$$" removed.
            MYSPUtil.getInstance().setValue(t.id.replace("###", "").replace("$$$", ""), yunTuBookChaptersList.getChapterId());
            ToReadActivityUtils.gotoAcitivty(mContext, yunTuBookChaptersList, t, listNews);
        }
    }

    @Override
    public BaseQuickAdapter<KukeListItem, BaseViewHolder> getAdapter() {
        return new KukeMusicAdaper(list);
    }

    /**
     * Returns the index of the first type-1 entry. If no entry has type 1, or the list is empty,
     * it returns 0.
     */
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
        return DbName.KUKE_HIFI_MUSIC.name();
    }

    @Override
    public Class<Kuke_HIFI_MUSIC> getTClass() {
        return Kuke_HIFI_MUSIC.class;
    }
}
