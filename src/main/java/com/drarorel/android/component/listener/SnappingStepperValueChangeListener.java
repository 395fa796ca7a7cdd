package com.drarorel.android.component.listener;

import android.view.View;

/**
 * Called with the new value after each change.
 */
public interface SnappingStepperValueChangeListener {
    /**
     * @param view       the widget's view which the value changed
     * @param newValue a newValue after the value has been changed
     */
    void onValueChange(View view, int newValue);
}
