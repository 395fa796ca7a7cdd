/*
 * Keeps exactly two adapter views and reuses them for every slide: the first is shown, the second
 * gets the next item, both slide up together, then they swap roles. mPosition and mIsStarted are
 * shared by setAdapter, start, stop and the animation's end. setAdapter must be called before
 * start, because start reads the adapter.
 */
package com.bratevel.shoutulib.verticallooperview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Vertical ticker: shows one slide of its adapter at a time and, once started, every GAP ms moves
 * it up out of sight while the next slide comes up from below; after the last slide comes the
 * first again. A banner with fewer than two slides stands still.
 */
public class VerticalBannerView extends FrameLayout {

    /** How long a slide stays, and how long the move to the next one takes (ms). */
    static final int GAP = 4000;
    static final int ANIM_DURATION = 1000;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    /** The index of the slide shown. */
    private int mPosition;
    /**
     * True from start until stop, or until a tick finds fewer than two items; it keeps the tick
     * from being posted twice.
     */
    private boolean mIsStarted;

    private final Runnable mAnimRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setBanner(this);
        removeAllViews();
        // Two views are enough, since only the leaving slide and the arriving slide are ever
        // visible at once.
        mFirstView = mAdapter.getView(this);
        mSecondView = mAdapter.getView(this);
        addView(mFirstView);
        addView(mSecondView);
        onDataChanged();
    }

    /** Shows the adapter's items again from the first. */
    @SuppressWarnings("unchecked")
    void onDataChanged() {
        // Clearing the translations makes a slide that was moved out of sight visible again; with
        // mPosition at 0, the next tick shows item 1.
        mPosition = 0;
        mFirstView.setTranslationY(0);
        mSecondView.setTranslationY(0);
        mSecondView.setVisibility(INVISIBLE);
        int count = mAdapter.getCount();
        mFirstView.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        if (count > 0) {
            mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        }
    }

    public void start() {
        // A second start is ignored, and a list of 0 or 1 items never starts, so start must be
        // called again after setData adds items.
        if (!mIsStarted && mAdapter.getCount() > 1) {
            mIsStarted = true;
            postDelayed(mAnimRunnable, GAP);
        }
    }

    public void stop() {
        removeCallbacks(mAnimRunnable);
        mIsStarted = false;
    }

    @SuppressWarnings("unchecked")
    private void showNext() {
        int count = mAdapter.getCount();
        // The list may have shrunk through setData since start; ticking stops instead of animating
        // to the same slide.
        if (count < 2) {
            mIsStarted = false;
            return;
        }
        // Wraps round: with 3 items, after index 2 comes (2 + 1) % 3 = 0.
        final int next = (mPosition + 1) % count;
        mAdapter.setItem(mSecondView, mAdapter.getItem(next));
        mSecondView.setVisibility(VISIBLE);
        // Moves by the full view height, so the leaving slide ends just above the top and the
        // arriving one starts just below the bottom.
        int height = getHeight();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -height),
                ObjectAnimator.ofFloat(mSecondView, "translationY", height, 0));
        set.setDuration(ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // the slide that came up is now the one shown; the other waits for the next move
                View shown = mSecondView;
                mSecondView = mFirstView;
                mFirstView = shown;
                mSecondView.setVisibility(INVISIBLE);
                mSecondView.setTranslationY(0);
                mPosition = next;
                if (mIsStarted) {
                    // a stop() and start() during the move has already posted the next one
                    removeCallbacks(mAnimRunnable);
                    postDelayed(mAnimRunnable, GAP);
                }
            }
        });
        set.start();
    }
}
