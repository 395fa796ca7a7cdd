/*
 * Callback the banner invokes with the tapped page's view and its index.
 */
package com.bratevel.shoutulib.bannerViewPager;

import android.view.View;

/**
 * Told when a banner page is tapped; position is the page's index in the adapter's data.
 */
public interface OnPageClickListener {

    void onPageClick(View view, int position);
}
