// Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the view shown
// below the content while more is loading.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);
}
