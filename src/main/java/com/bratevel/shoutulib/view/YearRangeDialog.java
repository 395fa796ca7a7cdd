/*
 * Dialog that collects a start and end year in two numeric fields, each limited to four characters
 * and prefilled with the current year. Confirm rejects empty fields or a start after the end with
 * a toast and keeps the dialog open. Otherwise it passes the trimmed text of both fields to the
 * callback and closes. The all-years button calls selectAll and closes.
 */
package com.bratevel.shoutulib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.StyleRes;

import com.bratevel.shoutulib.R;

import java.util.Calendar;

public class YearRangeDialog extends AlertDialog {

    // 定义回调接口，用于将选中的年份返回给调用者
    public interface OnYearRangeSetListener {
        /**
         * Years arrive as entered text, not normalised: "0020" is passed as "0020".
         */
        void onYearRangeSet(String startYear, String endYear);
        void selectAll();
    }

    /**
     * May be null; both buttons then only close the dialog.
     */
    private final OnYearRangeSetListener mCallBack;
    private EditText etStartYear;
    private EditText etEndYear;

    public YearRangeDialog(Context context, @StyleRes int themeResId, OnYearRangeSetListener callBack) {
        super(context, themeResId);
        this.mCallBack = callBack;
        Context dialogContext = getContext();//确保获取正确的上下文

        //移除默认图标
        setIcon(0);

        // 加载自定义布局
        LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_year_range_picker, null);
        // The layout must be set before the dialog is shown to take effect.
        setView(view);

        // 初始化EditText和Button
        etStartYear = view.findViewById(R.id.et_start_year);
        etEndYear = view.findViewById(R.id.et_end_year);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        Button btnSelectAll = view.findViewById(R.id.btn_select_all);

        // 设置输入框属性，确保只能输入数字
        InputFilter[] filters = new InputFilter[] {
                new InputFilter.LengthFilter(4),
                (source, start, end, dest, dstart, dend) -> {
                    // If the inserted text contains any non-digit, the whole insertion is dropped,
                    // so pasting "20a4" adds nothing. Returning null accepts the text as is.
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
        };
        // Both fields share one filter array, which works because the filters hold no state.
        etStartYear.setFilters(filters);
        etEndYear.setFilters(filters);

        //设置默认值为当前年份
        Calendar calendar = Calendar.getInstance();
        // The current year comes from the default time zone.
        int currentYear = calendar.get(Calendar.YEAR);
        etStartYear.setText(String.valueOf(currentYear));
        etEndYear.setText(String.valueOf(currentYear));

        // 按钮点击监听器
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startYearStr = etStartYear.getText().toString().trim();
                String endYearStr = etEndYear.getText().toString().trim();

                // 简单的数据校验，确保输入有效
                if (startYearStr.isEmpty() || endYearStr.isEmpty()) {
                    Toast.makeText(getContext(), "请输入完整的年份", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With digits only and at most four characters, the values top out at 9999, so
                // parsing stays in range.
                int startYear = Integer.parseInt(startYearStr);
                int endYear = Integer.parseInt(endYearStr);

                // 校验起始年份不能大于截止年份
                if (startYear > endYear) {
                    Toast.makeText(getContext(), "起始年份不能大于截止年份", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 调用回调方法，返回结果
                if (mCallBack != null) {
                    mCallBack.onYearRangeSet(startYearStr, endYearStr);
                }

                // Closes only after validation passes; a failed check returns earlier, leaving the
                // dialog open.
                dismiss(); // 关闭对话框
            }
        });
        // “全部年份”按钮监听器
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调方法，表示选择全部年份
                if (mCallBack != null) {
                    mCallBack.selectAll();
                }
                // The dialog closes even without a callback.
                dismiss();
            }
        });

        // 居中显示
        Window window = getWindow();
        // Centres the dialog window; getWindow can return null, hence the check.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }
}
