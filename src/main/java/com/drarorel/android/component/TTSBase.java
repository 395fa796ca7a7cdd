/*
 * Defines a text-to-speech engine shared through the static INSTANCE field, which subclasses fill;
 * getInstance and isAvaliable only read it. Subclasses supply speaking, playback control and
 * settings, and call the on* methods when the engine reports events. Finish, error and restart
 * events reach the single registered Listener, while onStart and onProgressChanged are empty hooks
 * to override.
 */
package com.drarorel.android.component;

import android.app.Activity;

/**
 * 文字转语音类的基础抽象类，定义了相关的基本操作，本类为单例类，使用getInstance()获取实例。
 * 注意：
 * 为了方便使用和管理，增加了一些可重载的接口，这些接口使用默认的空实现，有需要时重载便可。
 */
public abstract class TTSBase {
    private Listener listener;

    /**
     * 单例类的基本要求：提供相关的静态变量存储实例
     */
    protected static TTSBase INSTANCE = null;

    /**
     * 单例类的基本要求：需要获取实例的方法
     */
    public static TTSBase getInstance() {
        // Returns null until a subclass has stored an instance.
        return INSTANCE;
    }

    /**
     * 判断是否有文字转语音的功能可以使用
     */
    public static boolean isAvaliable() {
        // The null check makes this return false, instead of throwing, before any instance exists.
        return INSTANCE != null ? INSTANCE.isInitSuccess() : false;
    }


    /**
     * 提供设置及监听接口
     */
    public void setListener(Listener listener) {
        // Only one listener is held; a later call replaces it, and null stops all forwarding.
        this.listener = listener;
    }

    /**
     * 播放目标文字
     */
    public abstract String speech(String text);

    /**
     * 在尝试播放语音时判断初始化是否成功。
     */
    public abstract boolean isInitSuccess();

    /**
     * 播放，无参数的播放逻辑由实现类自己定义。
     */
    public abstract void play();

    /**
     * 在特殊情况下中止播放，需要实现重新开始的情况。
     */
    public abstract void pause();

    /**
     * 继续播放
     */
    public abstract void resume();

    /**
     * 停止播放，不需要恢复的情况
     */
    public abstract void stop();

    /**
     * 判断当前播放状态
     */
    public abstract boolean isPlaying();

    /**
     * 最多要播放的文字个数
     */
    public abstract int maxSpeech();

    /**
     * 显示设置信息
     */
    public abstract void showSettings(Activity context);

    /**
     * 引擎相关的回调，如播放结束，播放出错等。本部分只负责回调的定义和转发，转发之前的处理逻辑可自行重写。
     */
    public void onStart(String text) {
    };

    public void onProgressChanged(String text, int progress) {
    };

    public void onFinish(String text) {
        if (listener != null) listener.onFinish(text);
    }

    public void onTTSError(String text, int errorCode) {
        if (listener != null) listener.onError(text, errorCode);
    }

    public void restart() {
        if (listener != null) listener.restart();
    }

    /**
     * 回调监听
     */
    public interface Listener {
        void onFinish(String text);

        void onError(String text, int errorCode);

        void restart();
    }

}
