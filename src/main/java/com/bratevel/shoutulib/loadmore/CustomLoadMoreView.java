/*
 * Maps BaseQuickAdapter's load-more footer onto the app's own layout. The adapter inflates
 * getLayoutId and switches among the three child views by id as the load state changes.
 */
package com.bratevel.shoutulib.loadmore;

import com.bratevel.shoutulib.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The app's footer of the paged lists: loading, failed (tap to retry) and no-more states.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
