/*
 * Checks, for each kind of record, which screen ToReadActivityUtils.gotoAcitivty starts and what
 * that screen receives. All starts come from one bare Activity, and next() takes them from its
 * shadow in the order the calls made them. The audio, chapter and popular-science cases go on to
 * do what the started screen would do: play the track, fetch the page and fetch the video address.
 * This shows that the extras are enough to reach the content.
 */
package com.bratevel.shoutulib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.activity.AudioPlayActivity;
import com.bratevel.shoutulib.activity.BookInfoActivity;
import com.bratevel.shoutulib.activity.KukeVideoDetailActivity;
import com.bratevel.shoutulib.activity.StVRDetailActivity;
import com.bratevel.shoutulib.activity.WebViewActivity;
import com.bratevel.shoutulib.base.App;
import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.odata.Kuke_Music;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.org.InterChapter;
import com.bratevel.shoutulib.bean.org.dulan.DulanIssue;
import com.bratevel.shoutulib.bean.org.kuke.Tracks;
import com.bratevel.shoutulib.bean.org.zhangyue.Cp;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The screen ToReadActivityUtils opens for each kind of source, with what the screen reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ToReadActivityUtilsTest {
    /**
     * A bare Activity built for each test; every gotoAcitivty call starts its screen from it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the next recorded start and checks its target class, so the intents must be read in
     * the same order the calls made them.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Fills the base fields that ToReadActivityUtils reads: the id, a title made from the id, and
     * orgCreator, the source number that picks the screen for plain records.
     */
    private static <T extends ODataBaseBean> T record(T bean, String id, int orgCreator) {
        bean.id = id;
        bean.title = "题名" + id;
        bean.orgCreator = orgCreator;
        return bean;
    }

    @Test
    public void eachSourceOpensItsScreen() throws IOException {
        // A record of a source with its own screen goes under its class name.
        ToReadActivityUtils.gotoAcitivty(activity, record(new Kuke_Video(), "kv1", 10));
        assertEquals("kv1", ((Kuke_Video) next(KukeVideoDetailActivity.class).getSerializableExtra("Kuke_Video")).id);

        // A plain record of a registered source: the detail page by its key, fetched by id.
        ToReadActivityUtils.gotoAcitivty(activity, record(new ODataBaseBean(), "zy001", 6));
        // orgCreator 6 gives the "ZhangYue" key and 13 below gives "FlyBook"; the id and the
        // source number travel as extras so that BookInfoActivity can fetch the record.
        Intent intent = next(BookInfoActivity.class);
        assertEquals("ZhangYue", intent.getStringExtra("KEY"));
        assertEquals("zy001", intent.getStringExtra("id"));
        assertEquals(6, intent.getIntExtra("OrgCreator", 0));
        ToReadActivityUtils.gotoAcitivty(activity, record(new ODataBaseBean(), "fb1", 13));
        assertEquals("FlyBook", next(BookInfoActivity.class).getStringExtra("KEY"));

        // One issue of a magazine.
        DulanIssue issue = GsonUtils.fromJson("{\"magazineId\":\"m7\"}", DulanIssue.class);
        // When an issue is passed, the Dulan record opens BookInfoActivity with the issue under
        // JOURNALYEARINFO.
        ToReadActivityUtils.gotoAcitivty(activity, record(new Dulan(), "d1", 4), issue);
        intent = next(BookInfoActivity.class);
        assertEquals("Dulan", intent.getStringExtra("KEY"));
        assertEquals("m7", ((DulanIssue) intent.getSerializableExtra("JOURNALYEARINFO")).getMagazineId());

        // The VR page is the record's address.
        ToReadActivityUtils.gotoAcitivty(activity, record(new ODataBaseBean(), "http://vr.example/p1###", 11));
        // For source 11 the id is the page address, and the trailing "###" is cut off before it
        // becomes the url extra.
        assertEquals("http://vr.example/p1", next(StVRDetailActivity.class).getStringExtra("url"));

        // A track plays among the album's tracks; a text chapter opens as a web page.
        Tracks first = new Tracks();
        first.setTrackId("t1");
        Tracks track = new Tracks();
        track.setTrackId("t2");
        List<Tracks> tracks = Arrays.asList(first, track);
        // The chosen track goes as an InterChapter under "id" and the whole album list under
        // "listIds", so the player can move through the album.
        ToReadActivityUtils.gotoAcitivty(activity, track, record(new Kuke_Music(), "k1", 7), tracks);
        intent = next(AudioPlayActivity.class);
        assertEquals("t2", ((InterChapter) intent.getSerializableExtra("id")).getChapterId());
        assertEquals(2, ((List<?>) intent.getSerializableExtra("listIds")).size());
        // The player asks the music host for the track's address and plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("shoutulib.server") + "app/audio/kuke-t2.wav"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ValueAnimator.setDurationScale(0); // animations off: the turning cover's frames would run the clock to the track's end
        Robolectric.buildActivity(AudioPlayActivity.class, intent).setup();
        // Waits until the player screen has fetched the track's address and started playing
        // through AudioUtils; stopping it afterwards keeps the singleton player from running on
        // into later checks.
        JobTests.idleUntil(() -> AudioUtils.getInstance().isPlaying());
        AudioUtils.getInstance().stop();
        Cp chapter = GsonUtils.fromJson("{\"id\":\"c2\",\"title\":\"第二章\"}", Cp.class);
        ToReadActivityUtils.gotoAcitivty(activity, chapter, record(new ZhangYue(), "zy002", 6));
        intent = next(WebViewActivity.class);
        assertEquals("第二章", intent.getStringExtra("title"));
        // The page is the chapter's, from its source's server.
        Request page = new Request.Builder().url(intent.getStringExtra("url")).build();
        // The url is fetched for real, so the test checks the chapter page's content and not only
        // its address.
        try (Response response = OkHttpUtil3.getInstance().getClient().newCall(page).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("<h3>第二章</h3>"));
        }

        // A popular-science video from a plain record: fetched from the OData service, then its file.
        ToReadActivityUtils.gotoAcitivty(activity, record(new ODataBaseBean(), "zs1", 1));
        // This case fetches the record before it starts anything, so the start comes later and has
        // to be waited for.
        JobTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://video.example/zs1.mp4", next(WebViewActivity.class).getStringExtra("url"));

        // A CNKI paper that is not downloaded opens nothing.
        ToReadActivityUtils.gotoAcitivty(activity, "cnki1", 0, "CJFD");
        // A CNKI id with no local download starts no screen and only shows a toast.
        assertEquals("请先在学术资源中下载", ShadowToast.getTextOfLatestToast());
    }
}
