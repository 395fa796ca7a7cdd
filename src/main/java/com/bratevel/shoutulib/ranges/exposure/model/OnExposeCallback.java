package com.bratevel.shoutulib.ranges.exposure.model;

import android.view.View;

import java.util.List;

/**
 * 是否触发逻辑由 {@link ItemViewReporterApi#onResume()} 执行取决
 * 注意：默认情况下，不会重复上报，需要调用 {@link ItemViewReporterApi#reset()} 重置
 *
 */
public interface OnExposeCallback {

    /**
     * 曝光数据回调
     *
     * @param itemPos  曝光的item pos 索引列表
     * @param itemViews 对应曝光的item view 列表
     */
    void onExpose(List<Integer> itemPos, List<View> itemViews);
}
