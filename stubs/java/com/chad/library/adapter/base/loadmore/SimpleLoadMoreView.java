// Small working replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the footer
// a load-more list shows when the app sets no LoadMoreView of its own (layout/brvah_load_more.xml).
package com.chad.library.adapter.base.loadmore;

import com.bratevel.shoutulib.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.brvah_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.brvah_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.brvah_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.brvah_load_end;
    }
}
