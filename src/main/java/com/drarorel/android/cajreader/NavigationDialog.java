/*
 * Shows a left-anchored panel with two tabs, one for the catalog list and one for the note list. A
 * SegmentTabLayout and a ViewPager are kept in step in both directions. setContext and the
 * listeners must be set before show, because show dims the activity and onCreateView reads its
 * resources and passes the listeners to the list adapters. mLastSelectTab is static, so a newly
 * created dialog opens on the tab last chosen in any instance. onDismiss undoes the fade when the
 * light flag passed to show is set.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.cajreader.pageview.CatalogElement;
import com.drarorel.android.cajreader.pageview.CatalogListAdapter;
import com.drarorel.android.cajreader.pageview.NoteListAdapter;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.tablayout.SegmentTabLayout;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class NavigationDialog extends DialogFragment {
    private Activity mActivity;
    private boolean mLight = true;
    /**
     * Shared across instances so the chosen tab survives closing and reopening the dialog.
     */
    private static int mLastSelectTab = 0;
    private CatalogListAdapter.OnCatalogListener mCatalogListener;
    private NoteListAdapter.OnNoteListener mNoteListener;

    public void setContext(Activity activity) {
        mActivity = activity;
    }

    public void setNoteListener(NoteListAdapter.OnNoteListener listener) {
        mNoteListener = listener;
    }

    public void setCatalogListener(CatalogListAdapter.OnCatalogListener listener) {
        mCatalogListener = listener;
    }

    /**
     * super.show only schedules the fragment transaction, so mLight is in place before the dialog
     * can be dismissed. With dim, the activity background fades from alpha 1.0 to 0.6.
     */
    public void show(FragmentManager manager, String tag, boolean dim, boolean light) {
        super.show(manager, tag);
        mLight = light;
        if (dim) PopupPanel.bgAlpha(mActivity, 1.0f, 0.6f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the default dialog frame so the panel layout fills the window itself.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
            wl.gravity = Gravity.LEFT;
            dlg.getWindow().setAttributes(wl);
            // Left gravity and the push-from-left animation make the panel slide in from the left
            // edge.
            dlg.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromLeft);

            int min = Math.min(dm.widthPixels, dm.heightPixels);
            // Width is the shorter screen side minus an eighth of it: on a 1080x1920 screen, 1080
            // - 135 = 945 px, at full height.
            int wid = min - min / 8;
            dlg.getWindow().setLayout(wid, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mLight) PopupPanel.bgAlpha(mActivity, 0.6f, 1.0f);
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Resources rc = mActivity.getResources();
        String[] mTitles = {rc.getString(R.string.text_catalog), rc.getString(R.string.text_note)};

        View rootView = inflater.inflate(R.layout.cajreader_view_doc_content_nav_new, null);

        SegmentTabLayout tab = rootView.findViewById(R.id.tl_3);
        ViewPager viewPager = rootView.findViewById(R.id.vp_2);

        tab.setTabData(mTitles);
        //generate catalog view
        View catalog_view = inflater.inflate(R.layout.cajreader_catalog_view, null);
        final ListView listView = catalog_view.findViewById(R.id.toc);

        final CatalogListAdapter adapter = new CatalogListAdapter(mActivity, mCatalogListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCatalogListener != null) {
                    // Marks the tapped element as current in the adapter before notifying the
                    // listener, then redraws the list so the highlight moves.
                    adapter.setCurEle((CatalogElement) mCatalogListener.getList().get(position));
                    mCatalogListener.onClick(position);
                    // Called from the click callback on the UI thread, so runOnUiThread runs the
                    // refresh right away.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetInvalidated();
                        }
                    });
                }
            }
        });
        // index stays 0, so the delayed call scrolls the catalog back to its first row after 100
        // ms.
        AtomicInteger index = new AtomicInteger(0);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(index.get());
            }
        }, 100);
        //generate note view
        View note_view = inflater.inflate(R.layout.cajreader_note_view, null);
        final ListView noteList = note_view.findViewById(R.id.note);
        noteList.setAdapter(new NoteListAdapter(mActivity, mNoteListener));
        noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when no note listener was set.
                if (mNoteListener != null) mNoteListener.onClick(position);
            }
        });
        //configure view page
        final ArrayList<View> viewList = new ArrayList<>();
        viewList.add(catalog_view);
        viewList.add(note_view);

        // The two pages are fixed views, and each view is its own key, so isViewFromObject
        // compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return viewList.size(); }
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { container.removeView(viewList.get(position)); }
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps drive the pager; the page listener below drives the tab back, keeping
                // the two in step.
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {}
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                tab.setCurrentTab(position);
                // Records the page whether it was reached by a swipe or by a tab tap.
                mLastSelectTab = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        //initial default selection
        tab.setCurrentTab(mLastSelectTab);
        // Restores the last tab on both widgets, since they start out independent.
        viewPager.setCurrentItem(mLastSelectTab);

        Dialog dlg = getDialog();
        // Tapping outside cancels the dialog, which goes through onDismiss and restores the
        // background alpha when light is set.
        dlg.setCanceledOnTouchOutside(true);
        return rootView;
    }
}
