/*
 * Builds the my-library layout in a bare Activity and lets HomeAdvView load the adverts into its
 * ViewPager. The main looper is advanced by HomeAdvView.LOOP_TIME per step to watch the banner
 * turn and wrap around. colours samples the centre pixel of each loaded page's picture to tell the
 * pictures apart. Clicking every page on hand checks that only the linked advert starts
 * WebViewActivity. Native graphics mode is needed so that decoded bitmaps carry real pixels.
 */
package com.bratevel.shoutulib.controllerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.WebViewActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The banner of my library (tab 1) against the stand-in server's advert list: the adverts turn one
 * after another, the first again after the last, and an advert with a link opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' pixels
public class HomeAdvViewTest {

    @Test
    public void turnsThroughTheAdvertsAndOpensTheLinkOfOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = View.inflate(activity, R.layout.fragment_mylib, null);
        activity.setContentView(root);
        // getAdvData starts the request; the adapter is set only after the answer arrives, hence
        // the wait below.
        new HomeAdvView(activity, root).getAdvData();
        ViewPager pager = root.findViewById(R.id.viewpager_adv_home);
        JobTests.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // With three adverts, each LOOP_TIME moves one page (0 to 1, then 2), and the third step
        // wraps back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HomeAdvView.LOOP_TIME));
            assertEquals(expected, pager.getCurrentItem());
        }

        // each page on hand shows its advert's picture, each of its own colour
        JobTests.idleUntil(() -> colours(pager).size() == pager.getChildCount());
        assertEquals(2, colours(pager).size());

        // the pages on hand are the first (with a link) and the second (without)
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        // Only one start is recorded: the linked advert's, carrying its link in the url extra. The
        // second page's click starts nothing, as the null below shows.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.library.example/activity/reading-month", started.getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The colours of the pictures the banner's pages show (the middle of each), once loaded. */
    private static Set<Integer> colours(ViewPager pager) {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.iv_item_viewpager_adv_home);
            // Placeholders and other drawables are skipped, so a page counts only once Glide has
            // set its bitmap.
            if (image.getDrawable() instanceof GlideBitmapDrawable) {
                Bitmap bitmap = ((GlideBitmapDrawable) image.getDrawable()).getBitmap();
                // Samples the centre pixel; a 100 × 50 bitmap, for example, is read at (50, 25).
                colours.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
            }
        }
        return colours;
    }
}
