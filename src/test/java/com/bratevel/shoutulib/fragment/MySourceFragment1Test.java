/*
 * Drives the home tab of MainActivity under Robolectric and checks which screen each action
 * starts, with the extras that screen receives. search and scan are the shared paths: each
 * performs a click on the real views and then takes the next started intent from the activity's
 * shadow. scan also answers the scanner's start-for-result with the scanned text, as
 * CaptureActivity would. The Dulan test goes on through the screens that were started, building
 * each one with JobTests.next and waiting until its content has loaded. The academic tile test
 * rebuilds the signing key from the URL's own expiry to check the sign.
 */
package com.bratevel.shoutulib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.ActiviDetailActivity;
import com.bratevel.shoutulib.activity.BookInfoActivity;
import com.bratevel.shoutulib.activity.DulanYearInfoActivity;
import com.bratevel.shoutulib.activity.GuanCangSearchActivity;
import com.bratevel.shoutulib.activity.HomeWebViewActivity;
import com.bratevel.shoutulib.activity.MainActivity;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.activity.SearchBookActivity;
import com.bratevel.shoutulib.activity.SearchBookResultActivity;
import com.bratevel.shoutulib.activity.WebViewActivity;
import com.bratevel.shoutulib.activity.ZixunSearchActivity;
import com.bratevel.shoutulib.util.AES;
import com.bratevel.shoutulib.view.MyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zxing.activity.CaptureActivity;

/**
 * The resources home (tab 0 of MainActivity): the search box in its three modes, a scanned
 * QR code (a scanned Dulan magazine's back issues and an issue's articles) and the
 * academic resources tile.
 */
@RunWith(RobolectricTestRunner.class)
public class MySourceFragment1Test {

    /**
     * Builds MainActivity on its default tab and idles 300 ms, so the fragment's views and tiles
     * are in place before the tests look them up by id.
     */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobTests.idleFor(300);
        return main;
    }

    /** Types word in the search box and searches; returns the screen it opened. */
    private static Intent search(MainActivity main, String word) {
        ((EditText) main.findViewById(R.id.tv_search_item)).setText(word);
        JobTests.click(main, R.id.iv_search);
        // Gives null when the click started nothing, as in the blank-word case.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theSearchBoxOpensTheSearchOfItsMode() {
        MainActivity main = home();
        // A word made only of a space is rejected like an empty one: no screen starts and a toast
        // is shown instead.
        assertNull(search(main, " "));
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());

        // In the default mode the word goes to GuanCangSearchActivity under the SEARCHLIB extra.
        Intent opened = search(main, "红楼梦");
        assertEquals(GuanCangSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("红楼梦", opened.getStringExtra("SEARCHLIB"));

        // Switching the mode changes the box's hint as well as the screen that the search opens.
        JobTests.click(main, R.id.tv_dongtai);
        assertEquals("动态检索", ((EditText) main.findViewById(R.id.tv_search_item)).getHint().toString());
        opened = search(main, "春季");
        assertEquals(ZixunSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("春季", opened.getStringExtra("SEARCHLIB"));

        // The digital search goes on to its results at once and leaves no entry screen behind.
        JobTests.click(main, R.id.tv_shuzi);
        ((EditText) main.findViewById(R.id.tv_search_item)).setText("北京");
        JobTests.click(main, R.id.iv_search);
        // JobTests.next builds the started SearchBookActivity; it is already finishing, which
        // shows that it forwards straight to the results.
        SearchBookActivity<?> entry = JobTests.next(main);
        assertTrue(entry.isFinishing());
        Intent results = shadowOf(entry).getNextStartedActivity();
        assertEquals(SearchBookResultActivity.class.getName(), results.getComponent().getClassName());
        // The digital search sends a query expression, "Title eq" followed by the word, and not
        // the bare word.
        assertEquals("Title eq 北京", results.getStringExtra("search"));
    }

    /** Scans text (the scanner's "result") from the home tab; returns the screen the result opened. */
    private static Intent scan(MainActivity main, String text) {
        // Robolectric lists every start among the starts for a result too: the last scan's
        // screen goes first, so that only the scanner this click starts is waited for.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        JobTests.click(main, R.id.ll_scan);
        // The permission check answers from a background task.
        JobTests.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Taking the start here leaves the queue empty, so the drain loop at the next call has
        // only older starts to remove.
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Feeds the scanned text back under the "result" extra, as the scanner screen would return
        // it.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        // idleFor(0) runs the main-looper tasks that the result handler posted, so the screen it
        // opens has been recorded before it is read.
        JobTests.idleFor(0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aScannedCodeOpensItsNewsActivityResourceOrWebPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();

        // In a share address, resType picks the screen (1 news or notice detail, 3 activity
        // detail, 4 a resource in BookInfoActivity) and resId becomes the id extra.
        Intent opened = scan(main, "http://203.0.113.10/share/news?resId=101&resType=1");
        assertEquals(NewsNoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
        assertEquals("1", opened.getStringExtra("type"));

        opened = scan(main, "http://203.0.113.10/share/activity?resId=301&resType=3");
        assertEquals(ActiviDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("id"));

        opened = scan(main, "http://203.0.113.10/share/res?resId=zy001&resType=4&dbType=6");
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zy001", opened.getStringExtra("id"));

        // Text that is not a share address opens as a web page, with the scanned text passed
        // unchanged as the url.
        opened = scan(main, "https://www.example.com/page");
        assertEquals(HomeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.example.com/page", opened.getStringExtra("url"));
    }

    @Test
    public void aScannedDulanMagazineShowsItsIssuesAndAnIssueItsArticles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        // The same resource address with dbType 4 instead of 6 opens a magazine, whose detail
        // offers its back issues.
        Intent opened = scan(main, "http://203.0.113.10/share/res?resId=dl1&resType=4&dbType=4");
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The intent that the scan produced is replayed into a real BookInfoActivity, so that its
        // loaded content can be inspected.
        BookInfoActivity<?, ?> magazine = Robolectric.buildActivity(BookInfoActivity.class, opened).setup().get();
        JobTests.idleUntil(() -> JobTests.texts(magazine).contains("出版社  生活·读书·新知三联书店"));
        assertTrue(JobTests.texts(magazine).contains("三联生活周刊"));

        // Its back issues by year, the newest first; an issue lists its articles.
        JobTests.click(magazine, R.id.gotoyear);
        DulanYearInfoActivity<?, ?> years = JobTests.next(magazine);
        JobTests.idleUntil(() -> JobTests.texts(years).contains("2024年第12期"));
        assertEquals("2024\n2023\n", JobTests.texts(((MyTabLayout) years.findViewById(R.id.mytablayout)).getTabLayout()));
        ViewPager pager = years.findViewById(R.id.viewpager);
        // The current year's page is reached through the pager's adapter; its list holds that
        // year's issues only, so no 2023 issue may appear in it.
        RecyclerView issues = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.listview);
        String shown = JobTests.texts(issues);
        assertTrue(shown, shown.contains("2024年第11期") && !shown.contains("2023年第50期"));
        // Row 0 is the newest issue, 2024年第12期, and a click on it opens that issue in
        // BookInfoActivity.
        JobTests.clickRow(issues, 0);
        BookInfoActivity<?, ?> issue = JobTests.next(years);
        JobTests.idleUntil(() -> JobTests.texts(issue).contains("春天的菜市场"));
        shown = JobTests.texts(issue);
        // The issue screen lists only its own articles: two of them, and none from another issue.
        assertTrue(shown, shown.contains("2024年第12期") && !shown.contains("县城的咖啡馆"));
        assertEquals(2, issue.<RecyclerView>findViewById(R.id.listview).getAdapter().getItemCount());
    }

    @Test
    public void theAcademicTileOpensCnkiSignedForThisMoment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        RecyclerView tiles = main.findViewById(R.id.recyclerview_free);
        // Position 0 of the free-resource tiles is the academic resources tile.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screen is started by later looper work and not during the click, so the test waits
        // for it instead of reading it at once.
        JobTests.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("学术资源", opened.getStringExtra("title"));
        String url = opened.getStringExtra("url").trim();
        String prefix = "http://m.cnki.net/cnkiclcn/clcn/auth?username=YOUR_USERNAME&sign=";
        assertTrue(url, url.startsWith(prefix));
        // Splits the URL in two: the sign lies between the prefix and "&expire=", and the expiry
        // in milliseconds is everything after that marker.
        String sign = url.substring(prefix.length(), url.indexOf("&expire="));
        long expire = Long.parseLong(url.substring(url.indexOf("&expire=") + "&expire=".length()));
        // An expiry within a minute of now shows that the link is signed when it is opened and not
        // ahead of time.
        assertTrue(Math.abs(System.currentTimeMillis() - expire) < 60_000);
        // The sign is the password under a key of the account, the secret and the expiry.
        assertEquals("YOUR_PASSWORD", new AES("YOUR_USERNAME@YOUR_SIGN_SECRET#" + expire).decrypt(sign));
    }
}
