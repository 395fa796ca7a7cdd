// Small working replacement for the month-grid CalendarView (com.othershe.calendarview): one day
// of the grid.
package com.othershe.calendarview.bean;

public class DateBean {
    /**
     * Only the solar date is kept; the library's DateBean also holds lunar data.
     */
    private final int[] solar;

    public DateBean(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    /** Year, month (1 to 12) and day. */
    public int[] getSolar() {
        return solar;
    }
}
