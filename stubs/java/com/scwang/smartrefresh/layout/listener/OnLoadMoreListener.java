// Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when a pull
// up asks for more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
