package com.bratevel.shoutulib.bannerViewPager;

/**
 * Receives the new item count when the observed data set changes.
 */
public interface DataSetSubscriber {

    /**
     * itemsCount is the size of the data set after the change.
     */
    void update(int itemsCount);
}
