// Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the view shown
// above the content while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);
}
