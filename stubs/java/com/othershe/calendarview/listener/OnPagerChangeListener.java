// Small working replacement for the month-grid CalendarView (com.othershe.calendarview): told when
// the calendar turns to another month.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    /** date: year, month (1 to 12) and the day that counts on the new page. */
    void onPagerChanged(int[] date);
}
