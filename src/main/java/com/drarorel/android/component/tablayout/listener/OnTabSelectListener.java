/*
 * Callback receiving the tab position on selection and on reselection.
 */
package com.drarorel.android.component.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
