/*
 * Supplies a tab's title and its selected and unselected icon resource ids.
 */
package com.drarorel.android.component.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
