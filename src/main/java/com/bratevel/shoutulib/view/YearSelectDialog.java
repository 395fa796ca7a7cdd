/*
 * Builds the whole dialog in the constructor: it inflates two DatePickers, opens both on the given
 * date, can hide their month and day spinners, and wires its own buttons to the callback. Confirm
 * checks only the years, passes both pickers' full dates and dismisses. Select-all dismisses
 * without reading the pickers.
 */
package com.bratevel.shoutulib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.bratevel.shoutulib.R;

/**
 * Year filter of the catalogue search: a start and an end picker, both opening on the given date,
 * "确定" for the range and "全部年份" for no year limit.
 */
public class YearSelectDialog extends AlertDialog {

    public interface OnDateSetListener {
        /** Months are 0-based, as DatePicker gives them. */
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);

        void selectAll();
    }

    private final DatePicker mDatePickerStart;
    private final DatePicker mDatePickerEnd;

    /**
     * @param monthOfYear   1 to 12, as in "yyyy-MM-dd"
     * @param isDayVisible  false shows the year spinners only
     */
    public YearSelectDialog(Context context, int theme, final OnDateSetListener callBack, int year, int monthOfYear,
                            int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_year_select, null);
        setView(view);
        setTitle("选择年份");
        mDatePickerStart = view.findViewById(R.id.datePickerStart);
        mDatePickerEnd = view.findViewById(R.id.datePickerEnd);
        for (DatePicker picker : new DatePicker[]{mDatePickerStart, mDatePickerEnd}) {
            // Converts the 1-based month to DatePicker's 0-based one, e.g. 3 (March) becomes 2.
            picker.init(year, monthOfYear - 1, dayOfMonth, null);
            if (!isDayVisible) {
                for (String spinner : new String[]{"month", "day"}) {
                    // Looks up the platform's own spinner ids by name; if a picker style has no
                    // such view, nothing is found and that spinner stays visible.
                    View field = picker.findViewById(Resources.getSystem().getIdentifier(spinner, "id", "android"));
                    if (field != null) {
                        field.setVisibility(View.GONE);
                    }
                }
            }
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the years are compared, so the same year passes even when the start day is
                // later than the end day; the error toast keeps the dialog open.
                if (mDatePickerStart.getYear() > mDatePickerEnd.getYear()) {
                    Toast.makeText(getContext(), "起始年份不能大于截止年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Months reach the callback 0-based, unlike the 1-based month given to the
                // constructor.
                callBack.onDateSet(mDatePickerStart, mDatePickerStart.getYear(), mDatePickerStart.getMonth(),
                        mDatePickerStart.getDayOfMonth(), mDatePickerEnd, mDatePickerEnd.getYear(),
                        mDatePickerEnd.getMonth(), mDatePickerEnd.getDayOfMonth());
                dismiss();
            }
        });
        view.findViewById(R.id.btn_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.selectAll();
                dismiss();
            }
        });
    }
}
