/*
 * Holds the item list for one VerticalBannerView and tells the banner when the list is replaced.
 * The banner registers itself through setBanner when it takes the adapter.
 */
package com.bratevel.shoutulib.verticallooperview;

import android.view.View;

import java.util.List;

/**
 * Adapter of a VerticalBannerView: getView makes a slide's view, setItem shows an item in it.
 * setData swaps the items and makes the banner show them from the first.
 */
public abstract class BaseBannerAdapter<T> {

    private List<T> mDatas;
    private VerticalBannerView mBanner;

    public BaseBannerAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public void setData(List<T> datas) {
        this.mDatas = datas;
        if (mBanner != null) {
            mBanner.onDataChanged();
        }
    }

    public int getCount() {
        // A null list counts as empty, so the banner shows nothing instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    void setBanner(VerticalBannerView banner) {
        this.mBanner = banner;
    }

    public abstract View getView(VerticalBannerView banner);

    public abstract void setItem(View view, T data);
}
