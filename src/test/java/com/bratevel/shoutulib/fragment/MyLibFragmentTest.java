/*
 * Checks the library tab of MainActivity under Robolectric: the advert banner, the reading history
 * and the recommendations that follow the last stored search word. Each test builds MainActivity
 * and reaches the tab in one of two ways: by clicking the tab layout, or by starting with the
 * "goMain" extra set to "2". It then waits with JobTests.idleUntil until the adapters have been
 * filled from the server before it asserts on their texts. The @Before step empties the search
 * table, so the recommendation filter sees only the searches a test inserts itself.
 */
package com.bratevel.shoutulib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.MainActivity;
import com.bratevel.shoutulib.db.OneTableDao;
import com.bratevel.shoutulib.db.Searchbean;
import com.bratevel.shoutulib.util.LoginDataUtils;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tab 1, my library (MyLibFragment): the banner of adverts, the reading history and the
 * recommendations on the last search word, from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibFragmentTest {
    /**
     * Robolectric's application context, used both for the DAO writes and for the intents that
     * start MainActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The database outlives a test (DatabaseHelper keeps the first one): each test starts with no searches. */
    @Before
    public void noSearches() {
        new OneTableDao(app).deleteAll();
    }

    @Test
    public void tabOneShowsTheBannerOfAdverts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobTests.click(main, R.id.tab_mylib_layout);
        ViewPager banner = main.findViewById(R.id.viewpager_adv_home);
        // The banner's adapter is set only once the adverts arrive, so reading getAdapter() before
        // this wait could give null.
        JobTests.idleUntil(() -> banner.getAdapter() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(3, banner.getAdapter().getCount()); // turning and links: HomeAdvViewTest
    }

    @Test
    public void aReaderSeesWhatTheyReadAndRecommendationsOnTheirLastSearchWord() {
        Searchbean search = new Searchbean();
        // The saved search must exist before MainActivity is built, because the recommendations
        // are filtered by the last search word when the tab loads; each recommended title asserted
        // below contains this word.
        search.setSearchcontent("北京");
        search.setUserid("张读者");
        search.setInserttime(new Date());
        new OneTableDao(app).insert(search);
        // The reader logs in before the activity starts, and the history list fills for this
        // logged-in reader, while the guest test below gets an empty history.
        JobTests.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("goMain", "2")).setup().get();
        RecyclerView history = main.findViewById(R.id.his_recy);
        RecyclerView recommended = main.findViewById(R.id.recommend_recy);
        // The two lists load separately, so the wait covers both before their texts are compared.
        JobTests.idleUntil(() -> history.getAdapter().getItemCount() > 0 && recommended.getAdapter().getItemCount() > 0);

        assertEquals("骆驼祥子\n星空的秘密\n茶馆\n", JobTests.texts(history));
        assertEquals("北京的胡同\n北京纪事 2024年第4期\n北京中轴线的故事\n", JobTests.texts(recommended));
        assertEquals(View.GONE, main.findViewById(R.id.rl_noread).getVisibility());
    }

    @Test
    public void aGuestWithoutSearchesHasNoHistoryAndUnfilteredRecommendations() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("goMain", "2")).setup().get();
        RecyclerView history = main.findViewById(R.id.his_recy);
        RecyclerView recommended = main.findViewById(R.id.recommend_recy);
        JobTests.idleUntil(() -> recommended.getAdapter().getItemCount() > 0);
        // After the recommendations appear, a further 200 ms idle gives the history request time
        // to answer, so an empty history here is really empty and not just still loading.
        JobTests.idleFor(200);

        // With no search word the recommendations are unfiltered: seven entries, against the three
        // seen for the reader with a saved search.
        assertEquals(7, recommended.getAdapter().getItemCount());
        assertTrue(JobTests.texts(recommended).contains("城南旧事"));
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(JobTests.texts(main).contains("暂无阅读记录"));
        assertFalse(LoginDataUtils.isLoginState());
    }
}
