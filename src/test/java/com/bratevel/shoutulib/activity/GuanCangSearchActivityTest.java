/*
 * Exercises catalogue search on GuanCangSearchActivity through small helpers. open builds the
 * screen with or without a starting word, and search types a word and presses the search icon.
 * found waits for the count header and reads titles from the adapter's data, pick chooses a row of
 * a drop-down popup, and history reads the history chips. The tests cover one search and a
 * holding's detail, filters by tab, type, year and field, an empty result with a blank word, and
 * how the history orders, removes duplicates, caps and clears its words. The history outlives the
 * screen, so checks on it reopen through open(null).
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.GuancangListAdapter;
import com.bratevel.shoutulib.bean.GuancangSearchListBean.GuancangSearchBean;
import com.bratevel.shoutulib.util.SearchRecordUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Catalogue search: the stand-in's catalogue searched by field, document type, year and
 * location, a holding's detail, no hit, and the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class GuanCangSearchActivityTest {

    /** The screen as the home search box opens it (with the search word), or empty. */
    private static GuanCangSearchActivity open(String word) {
        // With the SEARCHLIB extra the screen searches at once; without it, it opens on the search
        // history.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanCangSearchActivity.class);
        if (word != null) {
            intent.putExtra("SEARCHLIB", word);
        }
        return Robolectric.buildActivity(GuanCangSearchActivity.class, intent).setup().get();
    }

    /** Runs the looper until the screen shows count hits; returns the titles of the list's rows. */
    private static List<String> found(GuanCangSearchActivity activity, int count) {
        TextView total = activity.findViewById(R.id.tv_count);
        // The header text signals the search has finished; matching the exact count also keeps a
        // list left from an earlier search from being read.
        JobTests.idleUntil(() -> total.getText().toString().equals("共找到" + count + "条"));
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.ry_hassearchdata);
        // Titles come from the adapter's data, not from views, so rows not laid out are still
        // included.
        for (GuancangSearchBean book : ((GuancangListAdapter) list.getAdapter()).getData()) {
            titles.add(book.title);
        }
        return titles;
    }

    private static void search(GuanCangSearchActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        JobTests.click(activity, R.id.iv_search);
    }

    /** Picks the row at position of the drop-down list that clicking the view id opened. */
    private static void pick(GuanCangSearchActivity activity, int id, int position) {
        JobTests.click(activity, id);
        // The drop-down is a PopupWindow; Robolectric records the latest one on the application,
        // which is where its list is found.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.search_field_list);
        // performItemClick with a null view and the position as id is enough to reach the list's
        // item-click listener.
        list.performItemClick(null, position, position);
        // idleFor(0) runs the tasks that the pick posted, such as the new search.
        JobTests.idleFor(0);
    }

    /** The words of the history's chips. */
    private static List<String> history(GuanCangSearchActivity activity) {
        ViewGroup chips = activity.findViewById(R.id.mFlowLayout);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            words.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void searchesTheCapitalLibrarysHoldingsAndOpensOne() {
        GuanCangSearchActivity activity = open("红楼梦");
        // Opening with a word runs the search at once, and it finds exactly one hit.
        assertEquals(Arrays.asList("红楼梦"), found(activity, 1));
        String row = JobTests.texts(activity.findViewById(R.id.ry_hassearchdata));
        assertTrue(row, row.contains("曹雪芹, 高鹗") && row.contains("人民文学出版社"));

        RecyclerView list = activity.findViewById(R.id.ry_hassearchdata);
        // Clicking the first row opens its detail screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GuancangDetailActivity detail = JobTests.next(activity);
        RecyclerView holdings = detail.findViewById(R.id.recyclerview);
        // The holdings list turns visible once loaded; the extra idle lets its rows bind before
        // the text is read.
        JobTests.idleUntil(() -> holdings.getVisibility() == View.VISIBLE);
        JobTests.idleFor(100);
        String shown = JobTests.texts(detail);
        assertTrue(shown, shown.contains("出版发行: 人民文学出版社") && shown.contains("摘要: 以贾、史"));
        // First tab, 首图馆藏: its own two copies, not the district library's.
        assertEquals(2, holdings.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("条码: 01000001002") && !shown.contains("朝阳区图书馆"));
    }

    @Test
    public void filtersByLocationTypeYearAndField() {
        GuanCangSearchActivity activity = open("红楼梦");
        found(activity, 1);
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 widens the search: three hits instead of the first tab's one.
        assertEquals(Arrays.asList("红楼梦", "红楼梦学刊", "王刚讲红楼梦"), found(activity, 3));

        // Row 2 of the type drop-down is 期刊; picking row 0 below lifts the filter back to three
        // hits.
        pick(activity, R.id.ll_datatype, 2);
        assertEquals("期刊", ((TextView) activity.findViewById(R.id.tv_datatype)).getText().toString());
        assertEquals(Arrays.asList("红楼梦学刊"), found(activity, 1));
        pick(activity, R.id.ll_datatype, 0);
        found(activity, 3);

        // Of the range the dialog offers, the start year is the filter.
        JobTests.click(activity, R.id.ll_year);
        // Both dates are set, but only the start year is shown and filters: 2019 leaves only
        // 王刚讲红楼梦.
        ShadowDialog.getLatestDialog().<DatePicker>findViewById(R.id.datePickerStart).updateDate(2019, 0, 1);
        ShadowDialog.getLatestDialog().<DatePicker>findViewById(R.id.datePickerEnd).updateDate(2020, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("2019年", ((TextView) activity.findViewById(R.id.tv_year)).getText().toString());
        assertEquals(Arrays.asList("王刚讲红楼梦"), found(activity, 1));
        JobTests.click(activity, R.id.ll_year);
        // Select all lifts the year filter again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_all).performClick();
        found(activity, 3);

        // A field picked applies to the next search.
        pick(activity, R.id.ll_type, 1);
        // With the author field, 曹雪芹 finds only 红楼梦 of the three titles seen above.
        assertEquals("作者", ((TextView) activity.findViewById(R.id.tv_guancangtype)).getText().toString());
        search(activity, "曹雪芹");
        assertEquals(Arrays.asList("红楼梦"), found(activity, 1));
    }

    @Test
    public void noHitShowsTheEmptyViewAndAnEmptyWordIsRefused() {
        GuanCangSearchActivity activity = open("不存在的书");
        // A word with no hit reports zero, and the empty view replaces the list.
        found(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nosearchdatatext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ry_hassearchdata).getVisibility());

        // A blank word is refused after trimming, before it is stored: the history still holds
        // only the first word.
        search(activity, "  ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("不存在的书"), SearchRecordUtil.getRecord(activity, "GuanCangSearchRecord"));
    }

    @Test
    public void historyKeepsTheTenNewestWordsOnceEachAndIsCleared() {
        GuanCangSearchActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nohis_text).getVisibility());
        search(activity, "红楼梦");
        search(activity, "三国");
        search(activity, "红楼梦");
        activity = open(null);
        // Newest first, once each: the repeated 红楼梦 moves ahead of 三国 instead of appearing twice.
        assertEquals(Arrays.asList("红楼梦", "三国"), history(activity));

        // A word of the history searches again and comes first.
        ((ViewGroup) activity.findViewById(R.id.mFlowLayout)).getChildAt(1).performClick();
        // Clicking a chip puts its word in the box and searches it at once.
        assertEquals("三国", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        found(activity, 0);
        // Eleven new words on top of the earlier two overflow the cap of ten: 书11 comes first and
        // 书2 last, so 书1 and the older words are dropped.
        for (int i = 1; i <= 11; i++) {
            search(activity, "书" + i);
        }
        activity = open(null);
        List<String> words = history(activity);
        assertEquals(10, words.size());
        assertEquals("书11", words.get(0));
        assertEquals("书2", words.get(9));

        // Clearing hides the chips and shows the empty hint; a fresh screen shows it too, so the
        // stored history is cleared as well.
        JobTests.click(activity, R.id.rl_delete_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nohis_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mFlowLayout).getVisibility());
        assertEquals(View.VISIBLE, open(null).findViewById(R.id.rl_nohis_text).getVisibility());
    }
}
