/*
 * Supplies the source-specific parts of the detail page to AbsInterInfo, in the same shape as
 * ImplDulan. That means header rows from the Longyuan record and the chosen LongYuanIssue, an
 * article request for that issue, and an adapter over one list. Unlike ImplDulan, the answer
 * arrives as a raw string. org.json picks out the data array, and Gson turns each element into a
 * LongYuanChapter. Without a LongYuanIssue no request is made, and the journal header is given
 * LongyuanYearInfoActivity.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.LongyuanYearInfoActivity;
import com.bratevel.shoutulib.adapter.LongYuanChapterAdapter;
import com.bratevel.shoutulib.bean.odata.Longyuan;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.InterShowListOrDes;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.longyuan.LongYuanChapter;
import com.bratevel.shoutulib.bean.org.longyuan.LongYuanIssue;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.okhttp.StringCallBack;
import com.bratevel.shoutulib.url.ServerUrl;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Detail page of a Longyuan magazine. Opened with one of its issues (the JOURNALYEARINFO extra, a
 * LongYuanIssue) it lists that issue's articles; the past-issues button opens the issues by year.
 */
public class ImplLongyuan extends AbsInterInfo<Longyuan, LongYuanChapter> {

    /**
     * Cleared and refilled by each parsed answer; this same instance is given to the adapter and
     * to loadSuccessed.
     */
    List<LongYuanChapter> list = new ArrayList<>();

    @Override
    public Header_View.HeaderInfo getHeaderInfo(Longyuan bookInfo, Object issue) {
        Header_View.HeaderInfo info = new Header_View.HeaderInfo();
        info.title = bookInfo.title;
        info.imageUrl = bookInfo.getCover();
        info.height = 80;

        List<Map<String, String>> mapList = new ArrayList<>();
        info.mapList = mapList;
        // The Cycle and Issn rows always come first, each in its own one-entry map.
        Map<String, String> map = new HashMap<>();
        map.put("刊期", bookInfo.Cycle);
        mapList.add(map);
        map = new HashMap<>();
        map.put("ISSN", bookInfo.Issn);
        mapList.add(map);
        // Null or any other type leaves just those two rows, since instanceof is false for both.
        if (issue instanceof LongYuanIssue) {
            map = new HashMap<>();
            // Year and issue are strings joined around 年 and 期: year "2020" with issue "5" gives
            // the row 2020年5期 under the key "title".
            map.put("title", ((LongYuanIssue) issue).getYear() + "年" + ((LongYuanIssue) issue).getIssue() + "期");
            mapList.add(map);
        }
        return info;
    }

    @Override
    public Longyuan getT(Intent intent) {
        // Read from the extra keyed by the simple class name, "Longyuan".
        return (Longyuan) intent.getSerializableExtra(Longyuan.class.getSimpleName());
    }

    /**
     * Without an issue there is no article list: the issues are under the past-issues button.
     */
    @Override
    public void setListen(final OnLoadChapterListen<LongYuanChapter> onLoadChapterListen, Longyuan bookInfo, final Object issue) {
        // Also false for null: no issue means an immediate loadFaild and no request.
        if (!(issue instanceof LongYuanIssue)) {
            onLoadChapterListen.loadFaild();
            return;
        }
        LongYuanIssue longYuanIssue = (LongYuanIssue) issue;
        // The request carries the book's id plus the issue's year and issue, all appended without
        // URL encoding.
        Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/longyuan/articles?id=" + bookInfo.id
                + "&year=" + longYuanIssue.getYear() + "&issue=" + longYuanIssue.getIssue()).get().build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new StringCallBack() {
            @Override
            public void onSucceed(String result, Response response) {
                try {
                    // A body that is not a JSON object, or has no data array, throws JSONException
                    // and ends in loadFaild.
                    JSONArray data = new JSONObject(result).getJSONArray("data");
                    // Cleared only once the data array is found. If a later element fails, the
                    // list keeps the rows read so far while loadFaild is reported.
                    list.clear();
                    for (int i = 0; i < data.length(); i++) {
                        // Each element is turned back into text and parsed by Gson; getJSONObject
                        // throws when an element is not an object.
                        list.add(GsonUtils.fromJson(data.getJSONObject(i).toString(), LongYuanChapter.class));
                    }
                    onLoadChapterListen.loadSuccessed(list, issue);
                } catch (JSONException e) {
                    // Only JSON errors are caught here; transport failures arrive through
                    // onMyFailure instead.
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
    public View getListViewHeader(Context context, Longyuan bookInfo, InterShowListOrDes interShowListOrDes) {
        // Wraps the base class's header through getJournalHeader, passing LongyuanYearInfoActivity
        // as the activity it uses.
        return getJournalHeader(context, bookInfo, LongyuanYearInfoActivity.class, super.getListViewHeader(context, bookInfo, interShowListOrDes));
    }

    @Override
    public void onClickItem(LongYuanChapter chapter, Context context) {
        // The article goes to the reader together with the inherited book t.
        ToReadActivityUtils.gotoAcitivty(context, chapter, t);
    }

    @Override
    public BaseQuickAdapter<LongYuanChapter, BaseViewHolder> getAdapter() {
        return new LongYuanChapterAdapter(R.layout.item_yuntuchapter, list);
    }

    @Override
    public String getDbType() {
        return DbName.LONGYUAN.name();
    }

    @Override
    public Class<Longyuan> getTClass() {
        return Longyuan.class;
    }
}
