/*
 * Supplies the source-specific parts of the detail page to AbsInterInfo: the header rows from the
 * Dulan record and the chosen issue, the article request, the adapter and the read action. The one
 * field, list, is handed to the adapter from getAdapter. Each successful request clears and
 * refills it before passing it to loadSuccessed. Without a DulanIssue no request is made, and the
 * journal header from getJournalHeader is given DulanYearInfoActivity for the past issues.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.DulanYearInfoActivity;
import com.bratevel.shoutulib.adapter.DulanChapterAdapter;
import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.InterShowListOrDes;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.dulan.DulanChapter;
import com.bratevel.shoutulib.bean.org.dulan.DulanChapterResponse;
import com.bratevel.shoutulib.bean.org.dulan.DulanIssue;
import com.bratevel.shoutulib.okhttp.MyCallBack;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Detail page of a Dulan magazine. Opened with one of its issues (the JOURNALYEARINFO extra, a
 * DulanIssue) it lists that issue's articles; the past-issues button opens the issues by year.
 */
public class ImplDulan extends AbsInterInfo<Dulan, DulanChapter> {

    /**
     * Cleared and refilled on each successful answer; this same instance goes to loadSuccessed and
     * to the adapter.
     */
    List<DulanChapter> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(Dulan bookInfo, Object issue) {
        Header_View.HeaderInfo info = new Header_View.HeaderInfo();
        info.title = bookInfo.title;
        info.imageUrl = bookInfo.getCover();
        info.height = 80;

        // Each header row is its own one-entry map, so rows keep the order they are added in:
        // publisher, then the issue's "title" and date rows when an issue is given.
        List<Map<String, String>> mapList = new ArrayList<>();
        info.mapList = mapList;
        Map<String, String> map = new HashMap<>();
        map.put("出版社", bookInfo.Contributor);
        mapList.add(map);
        // instanceof is false for null too, so a missing or foreign issue leaves only the
        // publisher row.
        if (issue instanceof DulanIssue) {
            map = new HashMap<>();
            map.put("title", ((DulanIssue) issue).getIssue());
            mapList.add(map);
            map = new HashMap<>();
            map.put("出版日期", ((DulanIssue) issue).getPubDate());
            mapList.add(map);
        }
        return info;
    }

    @Override
    public Dulan getT(Intent intent) {
        // The record is read from the extra keyed by the simple class name, "Dulan".
        return (Dulan) intent.getSerializableExtra(Dulan.class.getSimpleName());
    }

    /**
     * Without an issue there is no article list: the issues are under the past-issues button.
     */
    @Override
    public void setListen(final OnLoadChapterListen<DulanChapter> onLoadChapterListen, Dulan bookInfo, final Object issue) {
        // Also false for null, so a page opened without an issue reports failure at once and sends
        // no request.
        if (!(issue instanceof DulanIssue)) {
            onLoadChapterListen.loadFaild();
            return;
        }
        // Articles are requested by the issue's magazineId alone, appended as given.
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/dulan/articlelist?magazineId=" + ((DulanIssue) issue).getMagazineId()).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new MyCallBack<DulanChapterResponse>(DulanChapterResponse.class) {
            @Override
            public void onSucceed(DulanChapterResponse response, Response r) {
                // Only a missing body or missing data counts as failure; a present but empty data
                // list still succeeds, with zero rows.
                if (response == null || response.getData() == null) {
                    onLoadChapterListen.loadFaild();
                    return;
                }
                // Clearing first keeps a repeated load from appending to the earlier rows.
                list.clear();
                list.addAll(response.getData());
                onLoadChapterListen.loadSuccessed(list, issue);
            }

            @Override
            public void onMyFailure(Call call, IOException e) {
                onLoadChapterListen.loadFaild();
            }
        });
    }

    @Override
    public View getListViewHeader(Context context, Dulan bookInfo, InterShowListOrDes interShowListOrDes) {
        // Wraps the base class's header through getJournalHeader, passing DulanYearInfoActivity as
        // the activity it uses.
        return getJournalHeader(context, bookInfo, DulanYearInfoActivity.class, super.getListViewHeader(context, bookInfo, interShowListOrDes));
    }

    @Override
    public void onClickItem(DulanChapter chapter, Context context) {
        // The article goes to the reader together with t, the book field inherited from
        // AbsInterInfo.
        ToReadActivityUtils.gotoAcitivty(context, chapter, t);
    }

    @Override
    public BaseQuickAdapter<DulanChapter, BaseViewHolder> getAdapter() {
        return new DulanChapterAdapter(R.layout.item_yuntuchapter, list);
    }

    @Override
    public String getDbType() {
        return DbName.DULAN.name();
    }

    @Override
    public Class<Dulan> getTClass() {
        return Dulan.class;
    }
}
