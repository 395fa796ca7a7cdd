package com.bratevel.shoutulib.bannerViewPager;

/**
 * Page indicator that shows the item count and the current scroll position.
 */
public interface IIndicator {

    void setItemCount(int count);

    /**
     * positionOffset is the fraction scrolled past position toward the next page.
     */
    void setPositionAndOffset(int position, float positionOffset);
}
