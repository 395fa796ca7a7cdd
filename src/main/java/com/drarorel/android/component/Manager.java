/*
 * Keeps a static reference to the most recently constructed subclass instance, which getInstance
 * returns; it is null until one is built.
 */
package com.drarorel.android.component;

import android.view.View;

/**
 * 阅读器管理类的基础抽象类，本类为单例类，使用getInstance()获取最近创建的实例。
 */
public abstract class Manager {
    protected static Manager INSTANCE = null;

    protected Manager() {
        INSTANCE = this;
    }

    public static Manager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置工具条按钮的状态（由具体的管理类转交给宿主程序）
     */
    public abstract void setStatus(View view);
}
