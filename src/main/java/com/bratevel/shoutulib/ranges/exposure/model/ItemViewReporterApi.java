package com.bratevel.shoutulib.ranges.exposure.model;

import android.util.SparseIntArray;

/**
 * Reporter created by the factory; the queue from getData records positions already reported, so
 * repeats wait for reset().
 */
public interface ItemViewReporterApi {

    /**
     * 重置上报： 上报的循环队列将会清空，如果之前有item已经被上报，将可以重新上报
     */
    void reset();

    /**
     * 释放资源：主要是内存中保存的循环队列，以及相关的广播接收器，防止内存泄漏
     */
    void release();

    /**
     * @return boolean, 是否释放完毕
     */
    boolean isReleased();

    /**
     * 设置消抖间隔：滑动时间过小时，实际上不会进行item 可见性的判断，用于尽量排除曝光干扰
     *
     * @param time ms
     */
    void setTouchInterval(long time);

    /**
     * 设置恢复间隔：是指从后台应用切换到前台，这是前台监控可见状态后SDK内部才会进行监控，尽可能保证数据
     * 的真实曝光
     *
     * @param time ms
     */
    void setResumeInterval(long time);

    /**
     * 手动调用滑动完毕的逻辑，开发者可以自行调用
     */
    void onResume();

    /**
     * 数据结果回调
     *
     * @param callback 回调列表，见  {@link OnExposeCallback#onExpose(java.util.List, java.util.List)}
     */
    void setOnExposeCallback(OnExposeCallback callback);

    /**
     * @return 得到当前上报的item数据队列
     */
    SparseIntArray getData();
}
