/*
 * Shows a frameless dialog anchored to the left whose two tabs page between a table-of-contents
 * list and a notes list, forwarding item taps to the catalog and note listeners. setContext and
 * both listener setters must be called before the view is built, because onCreateView reads
 * resources from mActivity and hands the listeners to the list adapters. show dims the activity
 * background when asked, and onDismiss restores it when mLight is set. The tab strip and ViewPager
 * drive each other. The selected page is kept in a static field so the next dialog opens on the
 * same tab.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.tablayout.SegmentTabLayout;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class NavigationDialog extends DialogFragment {
    static final String TAG = "NavigationDialog";
    /**
     * Static, so it is shared by every instance and survives between dialogs in the process. 0 is
     * the catalog page and 1 the notes page.
     */
    private static int mLastSelectTab = 0;
    private Activity mActivity;
    /**
     * Controls only the restoring fade in onDismiss; the dimming in show depends on the separate
     * md flag.
     */
    private boolean mLight = true;
    private CatalogListAdapter.OnCatalogListener mCatalogListener;
    private NoteListAdapter.OnNoteListener mNoteListener;

    public void setContext(Activity ctx) {
        mActivity = ctx;
    }

    public void setNoteListener(NoteListAdapter.OnNoteListener listener) {
        mNoteListener = listener;
    }

    public void setCatalogListener(CatalogListAdapter.OnCatalogListener listener) {
        mCatalogListener = listener;
    }

    public void show(FragmentManager manager, String tag, boolean md, boolean light) {
        super.show(manager, tag);

        // Assigned right after super.show commits the fragment transaction; it is read only in
        // onDismiss.
        mLight = light;
        if (md)
            PopupPanel.bgAlpha(mActivity, 1f, 0.6f);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the dialog frame; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.LEFT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromLeft);
            // Using the shorter screen side keeps the width the same in both orientations, and the
            // dialog takes 7/8 of it at full height. For example, 1080x1920 gives 1080 - 135 = 945
            // pixels.
            int width = Math.min(dm.widthPixels, dm.heightPixels);
            dialog.getWindow().setLayout(width - width / 8, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Gravity, animation and size are set before super.onStart, which shows the dialog window.
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(NavigationDialog.TAG, "dialog dismiss," + mLight);

        // Restores full brightness even if show was called with md false, since only mLight is
        // checked here.
        if (mLight)
            PopupPanel.bgAlpha(mActivity, 0.6f, 1f);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources rs = mActivity.getResources();
        // Order matches the pages added to viewList: catalog first, then notes.
        String[] mTitles = {rs.getString(R.string.text_catalog), rs.getString(R.string.notes)};

        View v = inflater.inflate(R.layout.epub3_view_doc_content_nav_new, null);
        final SegmentTabLayout tabLayout = (SegmentTabLayout) v.findViewById(R.id.tl_3);
        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.vp_2);
        tabLayout.setTabData(mTitles);

        View _tview = inflater.inflate(R.layout.epub3_catalog_view, null);
        ListView listview = (ListView) _tview.findViewById(R.id.toc);
        listview.setAdapter(new CatalogListAdapter(mActivity, mCatalogListener));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Null-checked because setCatalogListener may not have been called; the adapter
                // gets the same possibly null listener.
                if (mCatalogListener != null)
                    mCatalogListener.onClick(position);
            }
        });

        View _nview = inflater.inflate(R.layout.epub3_note_view, null);
        listview = (ListView) _nview.findViewById(R.id.note);
        listview.setAdapter(new NoteListAdapter(mActivity, mNoteListener));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mNoteListener != null)
                    mNoteListener.onClick(position);
            }
        });

        final ArrayList<View> viewList = new ArrayList<>();
        viewList.add(_tview);
        viewList.add(_nview);

        // The two pages are plain views kept in viewList. instantiateItem returns the view itself
        // as the page key, which is why isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager. onPageSelected then sets the tab again and records it
                // in mLastSelectTab.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
                mLastSelectTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Both widgets start on the tab last chosen in any earlier dialog.
        tabLayout.setCurrentTab(mLastSelectTab);
        viewPager.setCurrentItem(mLastSelectTab);
        // getDialog is already available because DialogFragment builds the dialog before the view.
        // A tap outside cancels and dismisses it, which reaches onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
        return v;
    }
}
