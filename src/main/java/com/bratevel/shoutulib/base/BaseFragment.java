/*
 * Gives fragments a one-time setup. initView builds the root view on the first onCreateView, and
 * the view is kept. initData and initListener run only after the first onViewCreated. onDestroy
 * clears both the kept view and the done flag, so a fragment instance that is created again starts
 * fresh.
 */
package com.bratevel.shoutulib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Parent of the app's fragments: initView builds the fragment's view, then initData and
 * initListener run once the view is in place. The view is built once for the fragment's life:
 * when a pager destroys it and asks again, the same view comes back as it was left.
 */
public abstract class BaseFragment extends Fragment {
    /** The hosting activity, set in onCreate. */
    protected FragmentActivity mActivity;
    private View mRootView;
    private boolean mInitDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = initView();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips setup when the pager shows the kept view again, so data is not reloaded and
        // listeners are not set twice.
        if (mInitDone) {
            return;
        }
        mInitDone = true;
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRootView = null;
        mInitDone = false;
    }

    public abstract View initView();

    public void initData() {
    }

    public void initListener() {
    }

    protected void toActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
