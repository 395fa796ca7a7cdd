/*
 * Moves its own view like TranslateAnimation and, on every frame it computes, invalidates a second
 * view so that view redraws in step.
 */
package com.drarorel.android.component;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * 平移动画，每一帧同时让另一个视图重绘，使两个视图（如翻页时新旧两页）同步移动。
 */
public class MyTranslateAnimation extends TranslateAnimation {
    private final View mView;

    /**
     * @param view 随本动画每一帧重绘的视图，可为null
     */
    public MyTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, View view) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        mView = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // super still applies the translation; the extra invalidate only drives the other view's
        // redraw.
        super.applyTransformation(interpolatedTime, t);
        if (mView != null)
            mView.invalidate();
    }
}
