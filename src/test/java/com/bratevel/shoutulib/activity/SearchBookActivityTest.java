/*
 * Opens SearchBookActivity over all OData sources, types a word into the custom SearchView and
 * presses its icon, then reads the SearchBookResultActivity that starts. Results arrive
 * asynchronously, so found waits until the count text and the adapter agree before reading titles.
 * Each search is also kept in the search table read through OneTableDao and in the history list.
 * The history persists across screens, so history(open()) shows what a fresh screen loads.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.Adapter_Meeting_History;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.db.OneTableDao;
import com.bratevel.shoutulib.db.Searchbean;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Digital resource search: the word searched in the titles of all sources of the OData
 * service, the search kept in the history and in the search table; no hit; the history's order.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBookActivityTest {

    /** The search screen over all sources, as the home search box's second mode names it. */
    private static SearchBookActivity<?> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class)
                .putExtra("KEY", ODataBaseBean.class.getSimpleName())
                .putExtra("title", "数字资源检索");
        return Robolectric.buildActivity(SearchBookActivity.class, intent).setup().get();
    }

    private static void search(SearchBookActivity<?> activity, String word) {
        SearchView box = activity.findViewById(R.id.searchview);
        box.getmEditText().setText(word);
        box.getmImageView().performClick();
        // idleFor(0) runs the tasks already posted, so the result screen's start and the history
        // write happen before the caller looks.
        JobTests.idleFor(0);
    }

    /** Runs the looper until the result screen shows count hits; returns the titles of its list. */
    private static List<String> found(SearchBookResultActivity<?> result, int count) {
        TextView total = result.findViewById(R.id.totalnum);
        RecyclerView list = result.findViewById(R.id.listview);
        // The count and the list are checked together because either may update first. The
        // item-count condition also makes a zero-hit result wait for its fallback list.
        JobTests.idleUntil(() -> total.getText().toString().equals("共找到" + count + "条")
                && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (ODataBaseBean bean : ((ODataBaseBeanAdapter) list.getAdapter()).getData()) {
            titles.add(bean.title);
        }
        return titles;
    }

    /** The words of the history list. */
    private static List<String> history(SearchBookActivity<?> activity) {
        return ((Adapter_Meeting_History) activity.<RecyclerView>findViewById(R.id.listview).getAdapter()).getData();
    }

    @Test
    public void findsTheResourcesWithTheWordInTheirTitles() {
        SearchBookActivity<?> activity = open();
        search(activity, "北京");
        SearchBookResultActivity<?> result = JobTests.next(activity);
        // Three sources hold a title with 北京, listed in the adapter's order.
        assertEquals(Arrays.asList("北京的胡同", "北京纪事 2024年第4期", "北京中轴线的故事"), found(result, 3));
        assertEquals(View.GONE, result.findViewById(R.id.emptyview).getVisibility());
        String shown = JobTests.texts(result);
        assertTrue(shown, shown.contains("北京的胡同") && shown.contains("北京"));

        // The newest search is the last row returned by queryAll.
        List<Searchbean> searches = new OneTableDao(result).queryAll();
        assertEquals("北京", searches.get(searches.size() - 1).getSearchcontent());
    }

    @Test
    public void aTabNarrowsTheHitsToOneKind() {
        SearchBookActivity<?> activity = open();
        search(activity, "北京");
        SearchBookResultActivity<?> result = JobTests.next(activity);
        found(result, 3);
        // Each tab reloads the hits, so found is called again to wait. rb3 and rb4 each leave one
        // kind with one hit, and rb1 brings back all three.
        JobTests.click(result, R.id.rb3);
        assertEquals(Arrays.asList("北京的胡同"), found(result, 1));
        JobTests.click(result, R.id.rb1);
        found(result, 3);
        JobTests.click(result, R.id.rb4);
        assertEquals(Arrays.asList("北京中轴线的故事"), found(result, 1));
    }

    @Test
    public void noHitShowsTheEmptyViewOverAllResources() {
        SearchBookActivity<?> activity = open();
        search(activity, "没有这本书");
        SearchBookResultActivity<?> result = JobTests.next(activity);
        // The count stays that of the word; the list falls back to every resource.
        List<String> titles = found(result, 0);
        assertTrue(titles.contains("北京的胡同"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void historyKeepsTheTenNewestWordsOnceEachAndIsCleared() {
        SearchBookActivity<?> activity = open();
        // Clearing first keeps earlier searches out of this test. A fresh screen also reading
        // empty shows the clear was stored.
        JobTests.click(activity, R.id.meeting_clear_history);
        assertEquals(0, history(activity).size());
        assertEquals(0, history(open()).size());

        // A word of spaces only is refused with a toast and kept nowhere.
        search(activity, "  ");
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
        search(activity, "红楼梦");
        search(activity, "三国");
        // A repeated word moves to the front instead of being added twice: 红楼梦, 三国, 红楼梦 gives
        // [红楼梦, 三国].
        search(activity, "红楼梦");
        assertEquals(Arrays.asList("红楼梦", "三国"), history(open()));
        // Nine more words make eleven distinct ones. The cap of ten drops the oldest, 三国, leaving
        // 书9 first and 红楼梦 last.
        for (int i = 1; i <= 9; i++) {
            search(activity, "书" + i);
        }
        List<String> words = history(open());
        assertEquals(10, words.size());
        assertEquals("书9", words.get(0));
        assertEquals("红楼梦", words.get(9));
    }
}
