/*
 * Defines an indexed list of themes, each with a name, a background colour and a text colour, plus
 * the selected index. Every constructor call stores the new object in INSTANCE, so the most
 * recently built subclass is the one that getInstance returns and isEnable reports.
 */
package com.drarorel.android.component;

import android.app.Activity;

/**
 * 主题管理类，需要实现主题的定义、获取、管理
 */
public abstract class ThemeManager {
    /**
     * True once any subclass has been constructed, since INSTANCE is never cleared here.
     */
    public static boolean isEnable(){
        return INSTANCE != null;
    }

    public static ThemeManager getInstance(){
        return INSTANCE;
    }

    /**
     * 显示设置信息
     */
    public abstract void showSettings(Activity context);

    /**
     * 获取主题的数量
     */
    public abstract int getThemeCount();

    /**
     * 获取指定主题的名称
     * @param themeIndex 编号
     */
    public abstract String getThemeName(int themeIndex);

    /**
     * 获取要显示的背景的颜色
     * @param themeIndex 编号
     */
    public abstract int getBackgroundColor(int themeIndex);

    /**
     * 获取要显示的文字的颜色
     * @param themeIndex 编号
     */
    public abstract int getTextColor(int themeIndex);

    /**
     * 获取当前使用的主题编号
     */
    public abstract int getSelected();

    /**
     * 设置当前主题编号
     * @param themeIndex 编号
     */
    public abstract void setSelected(int themeIndex);

    /**
     * 单例类的基本要求：提供相关的静态变量存储实例
     * 由本类构造函数赋值
     */
    protected static ThemeManager INSTANCE = null;


    public ThemeManager(){
        INSTANCE = this;
    }

    /**
     * Only stored and handed back by getListener; nothing in this class calls settingsChanged.
     */
    private SettingsChangedListener listener;

    public void setListener(SettingsChangedListener listener) {
        this.listener = listener;
    }

    public SettingsChangedListener getListener() {
        return listener;
    }

    /**
     * 设置变更时使用的侦听器类
     */
    public interface SettingsChangedListener {
        void settingsChanged();
    }

}
