// Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): what a refresh
// layout offers to the listeners and creators it calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: the first is the header's/footer's background, the second its text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
