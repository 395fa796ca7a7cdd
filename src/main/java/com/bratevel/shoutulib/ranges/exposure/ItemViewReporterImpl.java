/*
 * Reports each adapter position of a RecyclerView once, the first time it is seen at rest.
 * onResume is reached from the scroll listener, from the delayed runnable after screen-on, or from
 * a caller. It walks the visible range, records new positions in mReported and passes them with
 * their views in one onExpose call. The constructor attaches the listener and the receiver, and
 * release() detaches them.
 */
package com.bratevel.shoutulib.ranges.exposure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.ranges.exposure.model.ItemViewReporterApi;
import com.bratevel.shoutulib.ranges.exposure.model.OnExposeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposure reporter of a RecyclerView with a LinearLayoutManager: when a scroll that lasted at
 * least the touch interval comes to rest, or the resume interval after the screen comes on, the
 * visible items not reported yet go to the callback once (until reset()).
 */
public class ItemViewReporterImpl implements ItemViewReporterApi {

    private RecyclerView mRecyclerView;
    private OnExposeCallback mCallback;
    /** The reported positions (position to position). */
    private SparseIntArray mReported = new SparseIntArray();
    /**
     * Both intervals start at 0. Then every drag that comes to rest reports, and a screen-on
     * reports on the next pass of the message loop.
     */
    private long mTouchInterval;
    private long mResumeInterval;
    private long mScrollStart;
    private boolean mReleased;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Stamped only when a finger starts a drag. With mTouchInterval 500, a drag
                // starting at 1000 ms that settles at 1300 reports nothing, and one that settles
                // at 1600 reports. A scroll with no drag keeps the old stamp, 0 at first.
                mScrollStart = SystemClock.uptimeMillis();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && SystemClock.uptimeMillis() - mScrollStart >= mTouchInterval) {
                onResume();
            }
        }
    };

    private final Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            onResume();
        }
    };

    /** Back in front: the screen came on again. */
    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removing first leaves a single pending run when screen-on broadcasts arrive close
            // together.
            mRecyclerView.removeCallbacks(mResumeRunnable);
            mRecyclerView.postDelayed(mResumeRunnable, mResumeInterval);
        }
    };

    ItemViewReporterImpl(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.getContext().registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public void reset() {
        mReported.clear();
    }

    @Override
    public void release() {
        // A second call returns here, since unregistering the receiver again would throw
        // IllegalArgumentException.
        if (mReleased) {
            return;
        }
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.removeCallbacks(mResumeRunnable);
        mRecyclerView.getContext().unregisterReceiver(mScreenReceiver);
        mReported.clear();
        mCallback = null;
        mReleased = true;
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }

    @Override
    public void setTouchInterval(long time) {
        mTouchInterval = time;
    }

    @Override
    public void setResumeInterval(long time) {
        mResumeInterval = time;
    }

    @Override
    public void onResume() {
        if (mReleased || mCallback == null) {
            return;
        }
        // Needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other manager
        // makes this cast throw.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        List<Integer> positions = new ArrayList<>();
        List<View> views = new ArrayList<>();
        // With nothing visible both positions are -1 (NO_POSITION). Starting at max(-1, 0) = 0
        // with last at -1, the loop runs no pass.
        for (int pos = Math.max(first, 0); pos <= last; pos++) {
            View view = manager.findViewByPosition(pos);
            // A position without a laid-out view is not recorded, so it can still be reported
            // later.
            if (view == null || mReported.indexOfKey(pos) >= 0) {
                continue;
            }
            mReported.put(pos, pos);
            positions.add(pos);
            views.add(view);
        }
        if (!positions.isEmpty()) {
            mCallback.onExpose(positions, views);
        }
    }

    @Override
    public void setOnExposeCallback(OnExposeCallback callback) {
        mCallback = callback;
    }

    @Override
    public SparseIntArray getData() {
        // The live map, not a copy: removing a key here lets that position be reported again.
        return mReported;
    }
}
