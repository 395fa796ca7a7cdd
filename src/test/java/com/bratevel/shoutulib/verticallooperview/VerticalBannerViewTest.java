/*
 * Checks the paging of VerticalBannerView on the main looper of a bare Activity. The banner gets a
 * three-item adapter and is started. nextSlide then advances the looper clock by one full step,
 * and shown reads which child has settled in place. Stopping the banner must freeze the slide that
 * is showing at that moment.
 */
package com.bratevel.shoutulib.verticallooperview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home news ticker's paging: one slide after another, the first again after the last, still
 * once stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalBannerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The text of the slide in place (visible, not moved). */
    private static String shown(VerticalBannerView banner) {
        // During a change two children can be visible, so only the one with no vertical offset
        // counts as shown; null means that no slide has settled.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getTranslationY() == 0) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    private static void nextSlide() {
        // One step is the banner's gap plus its animation time plus 100 ms of slack, so each call
        // completes exactly one slide change.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(VerticalBannerView.GAP + VerticalBannerView.ANIM_DURATION + 100));
    }

    @Test
    public void pagesThroughTheSlidesAndStartsAgainAfterTheLast() {
        VerticalBannerView banner = new VerticalBannerView(activity, null);
        // Set as the content view at a fixed 120 px height, so that the banner is attached and
        // laid out before it starts.
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        banner.setAdapter(new BaseBannerAdapter<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(VerticalBannerView banner) {
                return new TextView(banner.getContext());
            }

            @Override
            public void setItem(View view, String data) {
                ((TextView) view).setText(data);
            }
        });
        // start schedules the paging, and idling the looper runs the posted setup, so slide "a" is
        // in place.
        banner.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", shown(banner));
        nextSlide();
        assertEquals("b", shown(banner));
        nextSlide();
        assertEquals("c", shown(banner));
        nextSlide();
        // After "c" the first item returns, so the paging wraps around to the start.
        assertEquals("a", shown(banner));

        banner.stop();
        nextSlide();
        // After stop, waiting a full step changes nothing.
        assertEquals("a", shown(banner));
    }
}
