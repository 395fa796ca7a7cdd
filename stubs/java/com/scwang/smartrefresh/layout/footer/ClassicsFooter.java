// Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the plain footer
// shown while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        // One fixed text here; ClassicsFooter changes it for pulling, loading and finished.
        super(context, "正在加载...");
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        setSpinnerSize(size);
        return this;
    }
}
