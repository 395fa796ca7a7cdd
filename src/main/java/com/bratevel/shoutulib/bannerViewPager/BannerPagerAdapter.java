package com.bratevel.shoutulib.bannerViewPager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Implements DataSetSubject to implement observer pattern to watch changes to data set.
 */
public abstract class BannerPagerAdapter extends PagerAdapter implements DataSetSubject {


}
