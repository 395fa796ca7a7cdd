/*
 * Adds a news favourite through the request layer, then opens the favourites screen from the
 * personal centre. The test checks that the item shows with its date on the news tab and that
 * tapping it opens the news detail with its id and type.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourites of the personal centre (/user/favorite/list?type=), one tab a kind: a
 * news item the reader keeps shows on the news tab and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectManageActivityTest {

    @Test
    public void aKeptNewsItemShowsOnTheNewsTabAndOpensItsDetail() {
        JobTests.logIn();
        // A one-element array lets the anonymous callback change the flag that the wait below
        // reads.
        boolean[] kept = new boolean[1];
        // Type "1" stores the item as news with id 102, so it must land on the first tab; failures
        // are ignored and surface as the wait timing out.
        HomeRequestData.PutCollect("1", "102", "2024-03-20", "数字资源新增电子期刊", new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                kept[0] = true;
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
        // The favourite must be stored before the list is opened, or the list request could run
        // first.
        JobTests.idleUntil(() -> kept[0]);

        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_collect);
        MyCollectManageActivity favourites = JobTests.next(centre);
        JobTests.idleUntil(() -> JobTests.texts(favourites).contains("数字资源新增电子期刊"));
        assertTrue(JobTests.texts(favourites).contains("2024-03-20"));

        ViewPager pager = favourites.findViewById(R.id.viewpager);
        // Page 0 is the news tab.
        RecyclerView news = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerview);
        JobTests.clickRow(news, 0);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(NewsNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the stored id and the type "1" of news, the same values saved above.
        assertEquals("102", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("type"));
    }
}
