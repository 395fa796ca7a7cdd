// Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the plain header
// shown while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        // One fixed text here, with no pull texts or last-update time as in ClassicsHeader.
        super(context, "正在刷新...");
    }
}
