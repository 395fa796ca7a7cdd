/*
 * Opens YearSelectDialog on a bare Activity with a listener that records every callback. It checks
 * the date the dialog opens on and the year-only pickers. It then presses confirm twice: once with
 * an invalid range and once with a valid one.
 */
package com.bratevel.shoutulib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.bratevel.shoutulib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The catalogue search's year filter: it opens on the given date, shows years only, and confirms a
 * range only when its start year is not after its end year.
 */
@RunWith(RobolectricTestRunner.class)
public class YearSelectDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmsOnlyARangeWhoseStartIsNotAfterItsEnd() {
        // Each callback is recorded as text, so the test can tell whether a confirm reached the
        // listener and with which years.
        final List<String> chosen = new ArrayList<>();
        // As GuanCangSearchActivity opens it: theme 3, today's month (1 to 12), years only.
        YearSelectDialog dialog = new YearSelectDialog(activity, 3, new YearSelectDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                                  DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                chosen.add(startYear + "-" + endYear);
            }

            @Override
            public void selectAll() {
                chosen.add("all");
            }
        }, 2020, 12, 31, false);
        dialog.show();
        DatePicker start = dialog.findViewById(R.id.datePickerStart);
        DatePicker end = dialog.findViewById(R.id.datePickerEnd);
        assertEquals(2020, start.getYear());
        // The month is passed 1-based (12), while DatePicker reports it 0-based, hence 11.
        assertEquals(11, start.getMonth());
        // The month and year spinners are found by Android's internal ids; a hidden month and a
        // visible year make the picker year-only.
        assertEquals(View.GONE, start.findViewById(Resources.getSystem().getIdentifier("month", "id", "android")).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(Resources.getSystem().getIdentifier("year", "id", "android")).getVisibility());

        // The start moves to 2022 while the end still holds 2020, which makes the range invalid.
        start.updateDate(2022, 0, 1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The rejected confirm neither calls the listener nor closes the dialog.
        assertTrue(chosen.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals("起始年份不能大于截止年份", ShadowToast.getTextOfLatestToast());

        end.updateDate(2023, 0, 1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Once the end is 2023 the listener gets start 2022 and end 2023 in one call, and the
        // dialog closes.
        assertEquals("[2022-2023]", chosen.toString());
        assertFalse(dialog.isShowing());
    }
}
