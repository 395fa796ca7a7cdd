package com.bratevel.shoutulib.bannerViewPager;

/**
 * Subject side of the data set observer: keeps subscribers and notifies them of changes.
 */
public interface DataSetSubject {

    /**
     * Adds a subscriber to be told of data set changes.
     */
    void registerSubscriber(DataSetSubscriber subscriber);

    void removeSubscriber(DataSetSubscriber subscriber);

    /**
     * Pushes the current item count to every registered subscriber.
     */
    void notifySubscriber();
}
