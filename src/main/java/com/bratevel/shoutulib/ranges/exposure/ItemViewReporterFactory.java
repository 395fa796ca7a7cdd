/*
 * Builds an exposure reporter for a RecyclerView and returns an ItemViewReporterImpl as the
 * ItemViewReporterApi interface. It accepts the view only when its layout manager is a
 * LinearLayoutManager or a subclass of it.
 */
package com.bratevel.shoutulib.ranges.exposure;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.ranges.exposure.model.ItemViewReporterApi;

/**
 * 简易版RecyclerView item 曝光工厂
 *
 */
public class ItemViewReporterFactory {

    /**
     * The private constructor means the class is only used through its static method.
     */
    private ItemViewReporterFactory() {
    }

    /**
     * 得到ItemView 的曝光上报器
     *
     * @param recyclerView recyclerView实例
     * @return ItemViewReporterApi
     * @throws IllegalArgumentException 如果不传递LinearLayoutManager，将会抛异常
     */
    public static ItemViewReporterApi getItemReporter(RecyclerView recyclerView)
            throws IllegalArgumentException {
        // A null layout manager also fails this instanceof test and throws.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("LayoutManager must be LinearLayoutManager");
        }
        return new ItemViewReporterImpl(recyclerView);
    }
}
