// Small working replacement for the month-grid CalendarView (com.othershe.calendarview): told when
// a day is chosen.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}
