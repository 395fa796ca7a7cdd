/*
 * Measures and lays out a FlowLayout 300 px wide holding three tags of the same size, then reads
 * each child's position and the total height. This checks how rows are filled and when a new row
 * starts.
 */
package com.bratevel.shoutulib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search-history tags: a row takes tags while they fit, margins included, then a new row
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void startsANewRowWhenTheNextTagDoesNotFit() {
        FlowLayout flow = new FlowLayout(activity, null);
        // As the search screens add the tags: one LinearLayout.LayoutParams for all, with margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 40);
        // Each tag takes 12 + 100 + 3 = 115 px of row width and 40 + 16 = 56 px of height.
        params.leftMargin = 12;
        params.rightMargin = 3;
        params.bottomMargin = 16;
        for (int i = 0; i < 3; i++) {
            flow.addView(new TextView(activity), params);
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());

        // Two tags take 2 x 115 = 230 of 300; a third would need 345, so it opens the second row.
        assertEquals(12, flow.getChildAt(0).getLeft());
        // The second tag starts after the first's 115 px plus its own left margin of 12, which
        // gives 127.
        assertEquals(127, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(12, flow.getChildAt(2).getLeft());
        // The second row starts below the first row's 56 px, and its first tag again sits at just
        // its left margin.
        assertEquals(56, flow.getChildAt(2).getTop());
        // Two rows of 56 px give 112, since the top margins are zero.
        assertEquals(112, flow.getMeasuredHeight());
    }
}
