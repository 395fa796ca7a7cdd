/*
 * Presents the user's saved items in eight tabs, one per kind of content, with an edit mode that
 * freezes paging and tab clicks. The constructor pairs each tab title with its own list in map,
 * and the pager adapter reads these lists by title through interGetAdapterAndData. initNet fetches
 * the full list, or reuses the last one when offline. predata then sorts it into the eight lists
 * by orgCreator code and adds download tasks to the book tab, and adapter.update refreshes the
 * pages. Showing the fragment again, or receiving a sticky EventAddBook, leaves edit mode and
 * repeats this load.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.CollentPagerAdapter;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.EventAddBook;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.NetUtil;
import com.bratevel.shoutulib.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBookFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;

    CollentPagerAdapter adapter;
    TabLayout tabLayout;
    TextView mEdit;
    private boolean isEdit;
    /**
     * Whole list from the last successful fetch. Each new reply replaces it, and when offline it
     * is sorted again as it stands.
     */
    List<ODataBaseBean> listdate = new ArrayList<>();
    List<ODataBaseBean> listdate_caj = new ArrayList<>();
    List<ODataBaseBean> listdate_book = new ArrayList<>();
    List<ODataBaseBean> listdate_mp3 = new ArrayList<>();
    List<ODataBaseBean> listdate_journal = new ArrayList<>();
    List<ODataBaseBean> listdate_video = new ArrayList<>();

    List<ODataBaseBean> listdate_bjgs = new ArrayList<>();
    List<ODataBaseBean> listdate_music = new ArrayList<>();
    List<ODataBaseBean> listdate_ar = new ArrayList<>();
    public static final String XUESHU = "学术";
    public static final String QIKAN = "期刊";
    public static final String TUSHU = "图书";
    public static final String TINGSHU = "听书";
    public static final String SHIPIN = "科普视频";

    /**
     * Maps each tab title to its list. predata clears and refills these lists in place and never
     * replaces them, so any reference a page obtained through getList stays current.
     */
    Map<String, List<ODataBaseBean>> map = new HashMap<>();
    public static final String JIYI = "讲坛";
    public static final String MUSIC = "音乐赏听";
    public static final String AR = "AR/VR";
    /**
     * getList returns the list kept in map for a tab title, or null for a title that is not in
     * map. getAdapter returns null.
     */
    InterGetAdapterAndData interGetAdapterAndData = new InterGetAdapterAndData() {
        @Override
        public List<ODataBaseBean> getList(String key) {
            return map.get(key);
        }

        @Override
        public ODataBaseBeanAdapter getAdapter(String key) {
            return null;
        }
    };

    /**
     * Field initializers, including stringList declared below, run before this body, so the list
     * already exists here. Tab order follows the add calls: XUESHU is tab 0 and AR is tab 7.
     */
    public MyBookFragment() {
        stringList.add(XUESHU);
        map.put(XUESHU, listdate_caj);
        stringList.add(TUSHU);
        map.put(TUSHU, listdate_book);
        stringList.add(TINGSHU);
        map.put(TINGSHU, listdate_mp3);
        stringList.add(QIKAN);
        map.put(QIKAN, listdate_journal);
        stringList.add(SHIPIN);
        map.put(SHIPIN, listdate_video);
        stringList.add(JIYI);
        map.put(JIYI, listdate_bjgs);
        stringList.add(MUSIC);
        map.put(MUSIC, listdate_music);
        stringList.add(AR);
        map.put(AR, listdate_ar);
        selectIndex = 0;
    }

    List<String> stringList = new ArrayList<>();
    /**
     * Index of the current tab. The tab listener keeps it up to date, and it is passed to the
     * adapter's edit mode.
     */
    private int selectIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;
    }

    NoScrollViewPager viewPager;

    /**
     * Edit mode blocks paging and makes every tab view unclickable, so the tab index that setEdit
     * receives cannot change while editing. Leaving edit mode restores both.
     */
    private void refreshView() {
        if (isEdit) {
            mEdit.setText("完成");
            viewPager.setNoScroll(true);
            // The TabLayout's first child is the strip that holds one view per tab.
            LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                if (child != null) {
                    child.setClickable(false);
                }
            }
        } else {
            mEdit.setText("编辑");
            viewPager.setNoScroll(false);
            LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                if (child != null) {
                    child.setClickable(true);
                }
            }
        }
        adapter.setEdit(isEdit, selectIndex);
    }

    /**
     * Because the event is sticky, one posted before registration is still delivered when initView
     * registers. It is handled on the main thread because the handler touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventAddBook event) {
        isEdit = false;
        refreshView();
        initNet();
    }

    public interface InterGetAdapterAndData extends Serializable {
        List<ODataBaseBean> getList(String key);

        ODataBaseBeanAdapter getAdapter(String key);
    }


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_book, null);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        mEdit = view.findViewById(R.id.tv_book_edit);

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                refreshView();
            }
        });
        // Finds the index of the selected tab by comparing each tab with the one passed in.
        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (tabLayout.getTabAt(i) == tab) {
                        selectIndex = i;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < stringList.size(); i++) {
            String name = stringList.get(i);
            // Only the first tab is added as selected.
            tabLayout.addTab(tabLayout.newTab().setText(name), i == 0);
        }
        adapter = new CollentPagerAdapter(getChildFragmentManager(), stringList, interGetAdapterAndData);
        viewPager.setAdapter(adapter);

        // Offline, the lists are sorted again at once. Online, the adapter is updated later, when
        // the reply arrives.
        initNet();
        refreshView();
        // Registered once the views and the adapter are set, since a sticky event is delivered at
        // once; unregistered in onDestroyView, so each pair covers one view lifetime.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on both hiding and showing, so any open edit mode is dropped and the lists are reloaded
     * each time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isEdit = false;
        refreshView();
        initNet();
    }

    private void initNet() {
        // On failure nothing changes, and the tabs keep their last contents. Offline, the last
        // fetched list is sorted again, which also picks up new download tasks.
        if (NetUtil.hasNetWork(mContext)) {
            AddBookUtils.getBookList(new AddBookUtils.OngetListListen() {
                @Override
                public void onGetsucceed(List<ODataBaseBean> listDate) {
                    listdate = listDate;
                    predata();
                    adapter.update();
                }

                @Override
                public void onGetfiled() {


                }
            });
        } else {
            predata();
            adapter.update();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void predata() {
        // All eight lists are cleared first, so sorting again never duplicates entries.
        listdate_caj.clear();
        listdate_bjgs.clear();
        listdate_book.clear();
        listdate_journal.clear();
        listdate_mp3.clear();
        listdate_video.clear();
        listdate_music.clear();
        listdate_ar.clear();
        // The codes map to tabs as follows. 0 goes to XUESHU, 1 to SHIPIN, 2 and 12 to TINGSHU, 3
        // and 4 to QIKAN, 5, 6 and 13 to TUSHU, 7, 8 and 10 to MUSIC, 9 to JIYI, and 11 to AR. Any
        // other code is dropped, so a bean with orgCreator 4 lands in the journal list and one
        // with 14 appears in no tab.
        for (ODataBaseBean data : listdate) {
            if (data.orgCreator == 0) {
                this.listdate_caj.add(data);
            } else if (1 == data.orgCreator) {
                this.listdate_video.add(data);
            } else if (2 == data.orgCreator) {
                this.listdate_mp3.add(data);
            } else if (3 == data.orgCreator) {
                this.listdate_journal.add(data);
            } else if (4 == data.orgCreator) {
                this.listdate_journal.add(data);
            } else if (5 == data.orgCreator) {
                this.listdate_book.add(data);
            } else if (6 == data.orgCreator) {
                this.listdate_book.add(data);
            } else if (7 == data.orgCreator) {
                this.listdate_music.add(data);
            } else if (8 == data.orgCreator) {
                this.listdate_music.add(data);
            } else if (9 == data.orgCreator) {
                this.listdate_bjgs.add(data);
            } else if (10 == data.orgCreator) {
                this.listdate_music.add(data);
            } else if (11 == data.orgCreator) {
                this.listdate_ar.add(data);
            } else if (12 == data.orgCreator) {
                this.listdate_mp3.add(data);
            } else if (13 == data.orgCreator) {
                this.listdate_book.add(data);
            }
        }
        // Runs after sorting, so download entries are checked against the book list that the fetch
        // has already filled.
        preFlyBook();
    }

    private void preFlyBook() {
        // Each download task becomes a code-13 book entry, with extra1, extra2 and extra3 giving
        // the id, title and cover. A null extra becomes an empty string.
        List<Progress> tasks = DownloadManager.getInstance().getAll();
        for (Progress progress : tasks) {
            ODataBaseBean data = new ODataBaseBean();
            data.orgCreator = 13;
            data.id = progress.extra1 == null ? "" : (String) progress.extra1;
            data.title = progress.extra2 == null ? "" : (String) progress.extra2;
            data.cover = progress.extra3 == null ? "" : (String) progress.extra3;
            data.Summary = "";
            // The entry is skipped when listdate_book already holds a bean that
            // ODataBaseBean.equals judges equal.
            if (!this.listdate_book.contains(data)) {
                this.listdate_book.add(data);
            }

        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

}
