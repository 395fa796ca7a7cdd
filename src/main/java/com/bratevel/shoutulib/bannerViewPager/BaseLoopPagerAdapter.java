/*
 * Fans data changes out to banner listeners: each registered DataSetSubscriber receives the
 * current page count through update whenever notifyDataSetChanged runs.
 */
package com.bratevel.shoutulib.bannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the banner adapters: keeps the DataSetSubscribers and pushes the item count to them on
 * every notifyDataSetChanged(). Subclasses give the pages (getCount, instantiateItem...).
 */
public abstract class BaseLoopPagerAdapter extends BannerPagerAdapter {

    private final List<DataSetSubscriber> mSubscribers = new ArrayList<>();

    @Override
    public void registerSubscriber(DataSetSubscriber subscriber) {
        // Registering a subscriber twice makes it receive every update twice; removeSubscriber
        // drops one registration at a time.
        mSubscribers.add(subscriber);
    }

    @Override
    public void removeSubscriber(DataSetSubscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    @Override
    public void notifySubscriber() {
        for (DataSetSubscriber subscriber : mSubscribers) {
            subscriber.update(getCount());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The pager is notified first, and then every subscriber receives the same getCount value.
        super.notifyDataSetChanged();
        notifySubscriber();
    }
}
