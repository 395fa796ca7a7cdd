// Small working replacement for the month-grid CalendarView (com.othershe.calendarview): one month
// as a grid of days under the week-day names, between a first and a last month, with days outside
// the enabled range greyed out, one chosen day, and last/next month paging.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;

/**
 * A plain LinearLayout of 42 TextViews here, where the library's CalendarView is a ViewPager of
 * month pages: the month changes only through lastMonth() and nextMonth(), never by swiping, and
 * no lunar dates or holidays are drawn.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int startMonth;
    private int endMonth;
    private int disableBefore = Integer.MIN_VALUE;
    private int disableAfter = Integer.MAX_VALUE;
    private int shownMonth;
    private int[] chosen;
    private final TextView[] cells = new TextView[42];
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The library's own XML attributes, such as the choose type or the lunar display, are not read
     * here; attrs only reaches LinearLayout.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK) {
            TextView label = cell(context);
            label.setText(name);
            label.setTextColor(Color.GRAY);
            weekRow.addView(label, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow);
        for (int row = 0; row < 6; row++) {
            LinearLayout days = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final TextView day = cell(context);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(v, (int[]) v.getTag());
                    }
                });
                cells[row * 7 + col] = day;
                days.addView(day, new LayoutParams(0, cellHeight, 1));
            }
            addView(days);
        }
    }

    private static TextView cell(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Months as "yyyy.M": the first and the last page. */
    public CalendarView setStartEndDate(String start, String end) {
        startMonth = monthIndex(CalendarUtil.strToArray(start));
        endMonth = monthIndex(CalendarUtil.strToArray(end));
        return this;
    }

    /** Days as "yyyy.M.d": days before the first or after the second cannot be chosen. */
    public CalendarView setDisableStartEndDate(String start, String end) {
        disableBefore = dayKey(CalendarUtil.strToArray(start));
        disableAfter = dayKey(CalendarUtil.strToArray(end));
        return this;
    }

    /** The month shown first, "yyyy.M". */
    public CalendarView setInitDate(String date) {
        shownMonth = monthIndex(CalendarUtil.strToArray(date));
        return this;
    }

    /** The day chosen at first, "yyyy.M.d". */
    public CalendarView setSingleDate(String date) {
        chosen = CalendarUtil.strToArray(date);
        return this;
    }

    public void init() {
        showMonth();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    public void lastMonth() {
        if (shownMonth > startMonth) {
            turnTo(shownMonth - 1);
        }
    }

    public void nextMonth() {
        if (shownMonth < endMonth) {
            turnTo(shownMonth + 1);
        }
    }

    private void turnTo(int month) {
        shownMonth = month;
        showMonth();
        if (pagerChangeListener != null) {
            int year = shownMonth / 12;
            int monthOfYear = shownMonth % 12 + 1;
            boolean chosenHere = chosen != null && monthIndex(chosen) == shownMonth;
            pagerChangeListener.onPagerChanged(new int[]{year, monthOfYear, chosenHere ? chosen[2] : 1});
        }
    }

    private void choose(View view, int[] date) {
        chosen = date;
        showMonth();
        if (singleChooseListener != null) {
            singleChooseListener.onSingleChoose(view, new DateBean(date[0], date[1], date[2]));
        }
    }

    private void showMonth() {
        int year = shownMonth / 12;
        int month = shownMonth % 12 + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            // Days of the months before and after stay blank and cannot be tapped here, where the
            // library can show them in the grid.
            if (day < 1 || day > length) {
                cell.setText("");
                cell.setTag(null);
                cell.setEnabled(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            int[] date = {year, month, day};
            int key = dayKey(date);
            boolean enabled = key >= disableBefore && key <= disableAfter;
            boolean isChosen = chosen != null && dayKey(chosen) == key;
            cell.setText(String.valueOf(day));
            cell.setTag(date);
            cell.setEnabled(enabled);
            cell.setSelected(isChosen);
            cell.setTextColor(isChosen ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
            cell.setBackgroundColor(isChosen ? Color.parseColor("#1B83DB") : Color.TRANSPARENT);
        }
    }

    private static int monthIndex(int[] date) {
        return date[0] * 12 + date[1] - 1;
    }

    private static int dayKey(int[] date) {
        return date[0] * 10000 + date[1] * 100 + date[2];
    }
}
