/*
 * Supplies four reading themes from three parallel arrays, where an index from 0 to 3 picks the
 * name, text color and background color. The chosen index is persisted through SPUtil under the
 * class's simple name. Colors are stored as 24-bit RGB values and made opaque when read.
 */
package com.drarorel.mylibrary.cnki.util;

import android.app.Activity;

import com.bratevel.shoutulib.util.SPUtil;
import com.drarorel.android.component.ThemeManager;

/**
 * 阅读主题目录管理
 */
public class ExpressThemeManager extends ThemeManager {
    int arrTvcolor[] = { 0x000000, 0x000000, 0x000000, 0xb4b4b4 };
    int arrBgcolor[] = { 0xf8f8fa, 0xF5EFDA, 0xc0edc6, 0x000000 };
    String arrTvname[] = { "茶白", "牙白", "护眼", "黑色", };

    @Override
    public int getSelected() {
        return SPUtil.getInstance().getInt(ExpressThemeManager.class.getSimpleName());
    }

    @Override
    public void setSelected(int index) {
        SPUtil.getInstance().putInt(ExpressThemeManager.class.getSimpleName(), index);
    }

    @Override
    public int getBackgroundColor(int index) {
        // For example, 0xF5EFDA becomes 0xFFF5EFDA. An index outside 0 to 3 throws.
        return arrBgcolor[index] | 0xff000000;
    }

    @Override
    public int getTextColor(int index) {
        return arrTvcolor[index] | 0xff000000;
    }

    @Override
    public void showSettings(Activity activity) {
    }

    @Override
    public int getThemeCount() {
        return 0;
    }

    @Override
    public String getThemeName(int index) {
        return arrTvname[index];
    }
}
