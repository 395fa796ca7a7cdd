// Small working replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the footer
// row of a load-more list; a subclass names its layout and the three views for the loading, failed
// and end states, and this class shows the one that fits the current state.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    public void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public void convert(BaseViewHolder holder) {
        boolean failed = loadMoreStatus == STATUS_FAIL;
        boolean ended = loadMoreStatus == STATUS_END;
        // In the default state the footer shows its loading view here, while the library hides all
        // three views in that state.
        show(holder, getLoadingViewId(), !failed && !ended);
        show(holder, getLoadFailViewId(), failed);
        show(holder, getLoadEndViewId(), ended);
    }

    private void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
