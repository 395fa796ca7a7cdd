/*
 * Drives the home screen under Robolectric and checks that tapping resource tiles leads through
 * tab screens, category lists and detail screens, and that detail screens closed early start no
 * playback. Helpers find and click a tile by its text, read the list of the pager page now shown,
 * join the tab labels, and search a view tree for a view of a given class. Content arrives
 * asynchronously, so each step waits with JobTests.idleUntil for an expected text before it
 * asserts or clicks on.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.view.MyJoutnalView;
import com.bratevel.shoutulib.view.MyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The resource tiles of the home tab open their source's categories from the OData service
 * (TabLayoutActivty, TypeActivity, BookTypeListActivity), and a journal's back issues.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

    /** Clicks the home tile with this title and starts the screen it opens. */
    private static <T extends Activity> T tile(MainActivity main, String title) {
        // Only rows currently attached as children are searched, so a tile that is not laid out is
        // not found and the method throws.
        RecyclerView tiles = main.findViewById(R.id.recyclerview_free);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // A row matches when its collected text contains the title anywhere, so the first such
            // row wins.
            if (JobTests.texts(tiles.getChildAt(i)).contains(title)) {
                JobTests.clickRow(tiles, i);
                // The generic return type lets each caller assign the started screen to its own
                // type without a cast; a wrong type shows up as a ClassCastException at the call
                // site.
                return JobTests.next(main);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The list of the pager's page on screen. */
    private static RecyclerView page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Assumes a FragmentPagerAdapter whose fragment at the current index already has a view;
        // the list is looked up inside that fragment's view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.listview);
    }

    private static String tabs(Activity activity) {
        // The assertions expect each label followed by a newline, e.g. "文史\n科技\n" for two tabs.
        return JobTests.texts(((MyTabLayout) activity.findViewById(R.id.mytablayout)).getTabLayout());
    }

    /**
     * Depth-first and pre-order: the root is tested first, then each child subtree in order, and
     * the first match is returned, or null when none exists. A root that is not a ViewGroup fails
     * the loop condition at once, which ends the recursion at leaves.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTilesOpenTheirSourcesCategoriesAndBackIssues() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("goMain", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // E-books: a tab per category (a category's "/" parts apart), the FlyBook shelf first.
        TabLayoutActivty<?, ?> books = tile(main, "图书博览");
        // Waits for a book title first, so the tab strip is read only after the categories have
        // loaded.
        JobTests.idleUntil(() -> JobTests.texts(books).contains("四世同堂"));
        assertEquals("空中阅读者\n小说\n戏剧\n地方史\n文物\n", tabs(books));
        // All categories, then the books of one.
        JobTests.click(books, R.id.tabicon);
        TypeActivity types = JobTests.next(books);
        JobTests.idleUntil(() -> JobTests.texts(types).contains("文物"));
        // Row 0 of the full category list is expected to be the novels category, which the next
        // assertion checks.
        JobTests.clickRow(types.findViewById(R.id.listview), 0);
        BookTypeListActivity<?, ?> novels = JobTests.next(types);
        JobTests.idleUntil(() -> JobTests.texts(novels).contains("城南旧事"));
        String shown = JobTests.texts(novels);
        // The shown text is the failure message, so a failing run prints the screen; a book of
        // another category must also be absent.
        assertTrue(shown, shown.contains("小说") && shown.contains("骆驼祥子") && !shown.contains("茶馆"));

        // Journals: the tabs leave out "三个乐师"; a magazine's back issues by year, one issue's articles.
        TabLayoutActivty<?, ?> journals = tile(main, "电子期刊");
        JobTests.idleUntil(() -> JobTests.texts(journals).contains("北京纪事"));
        assertEquals("文史\n科技\n", tabs(journals));
        JobTests.clickRow(page(journals), 0);
        BookInfoActivity<?, ?> magazine = JobTests.next(journals);
        JobTests.idleUntil(() -> JobTests.texts(magazine).contains("刊期  月刊"));
        // The journal view is found by class rather than by id; a click on its radio group opens
        // the year list.
        find(magazine.getWindow().getDecorView(), MyJoutnalView.class).getRadioGroup().performClick();
        LongyuanYearInfoActivity years = JobTests.next(magazine);
        JobTests.idleUntil(() -> JobTests.texts(years).contains("2024年5期"));
        // The years are expected newest first.
        assertEquals("2024\n2023\n", tabs(years));
        JobTests.clickRow(page(years), 0);
        BookInfoActivity<?, ?> issue = JobTests.next(years);
        JobTests.idleUntil(() -> JobTests.texts(issue).contains("中轴线上的老字号"));
        assertTrue(JobTests.texts(issue).contains("2024年5期"));
    }

    @Test
    public void aLectureFetchedByItsIdPlaysAndNoVideoStartsOnAScreenLeftFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BjgsDetailActivity.class);
        intent.putExtra("id", "bj1");
        intent.putExtra("OrgCreator", 9);
        BjgsDetailActivity lecture = Robolectric.buildActivity(BjgsDetailActivity.class, intent).setup().get();
        // Both the title and "暂停" must appear, so the wait ends only once playback has started
        // after the record came in.
        JobTests.idleUntil(() -> JobTests.texts(lecture).contains("北京中轴线的故事") && JobTests.texts(lecture).contains("暂停"));

        // a lecture left before its record comes does not start its video
        ActivityController<BjgsDetailActivity> left = Robolectric.buildActivity(BjgsDetailActivity.class, intent);
        // The whole life cycle runs before the fetch can answer; the half-second idle then lets a
        // late answer land, and "暂停" must still be missing.
        left.create().start().resume().pause().stop().destroy();
        JobTests.idleFor(500);
        assertFalse(JobTests.texts(left.get()).contains("暂停"));
        // so does a music video's
        intent.setClass(RuntimeEnvironment.getApplication(), KukeVideoDetailActivity.class).putExtra("id", "kv1").putExtra("OrgCreator", 10);
        ActivityController<KukeVideoDetailActivity> video = Robolectric.buildActivity(KukeVideoDetailActivity.class, intent);
        video.create().start().resume().pause().stop().destroy();
        JobTests.idleFor(500);
        assertFalse(JobTests.texts(video.get()).contains("暂停"));
    }
}
