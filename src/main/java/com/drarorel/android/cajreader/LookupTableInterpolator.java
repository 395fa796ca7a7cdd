/*
 * Maps an animation fraction onto a table of evenly spaced samples using linear interpolation
 * between neighbours. Inputs at or beyond 0 and 1 are pinned to 0 and 1, whatever the table's end
 * values are.
 */
package com.drarorel.android.cajreader;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        // With 5 values the step is 0.25; the table needs at least two entries.
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // Example with 5 values and input 0.6: position 2, quantized 0.5, weight 0.4, result v[2]
        // + 0.4*(v[3]-v[2]). The min keeps position+1 inside the table.
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);
        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
