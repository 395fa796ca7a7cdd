/*
 * Shows one book's detail page. The intent's "KEY" string picks an InterInfo strategy, which
 * supplies the list adapter, header data, chapter loading and all click actions. initData asks the
 * strategy for the book record, and its success callback stores it in t and calls setView. setView
 * then loads the chapter list, and either outcome builds the header through setHeaderView. The
 * read and add-book handlers defined there use the shared t, mList and isAdded state, and
 * refreshView and clickAddbook keep isAdded in step with the shelf.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.org.InterInfo;
import com.bratevel.shoutulib.bean.org.InterShowListOrDes;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.OnLoadTListen;
import com.bratevel.shoutulib.bean.org.OrgUtils;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.NetUtil;
import com.bratevel.shoutulib.util.SendLogUtils;
import com.bratevel.shoutulib.util.ToastUtils;
import com.bratevel.shoutulib.view.Header_View;
import com.bratevel.shoutulib.view.ToorbarView;

import java.util.ArrayList;
import java.util.List;

public class BookInfoActivity<T extends ODataBaseBean, E> extends BaseActivity implements InterShowListOrDes {
    /**
     * The loaded book record. It stays null until initData's loader delivers it, so setView and
     * every click handler depend on that callback having run first.
     */
    T t;
    /**
     * Strategy chosen by the intent's "KEY" string. Its methods supply the adapter, header
     * content, chapters and the read and add-book actions.
     */
    InterInfo<T, E> interInfo;
    RecyclerView listview;
    BaseQuickAdapter<E, BaseViewHolder> mAdapter;
    Header_View header_view;
    /**
     * Set by refreshView's shelf query and by successful add or remove calls. Only
     * refreshAddTextView shows it on screen.
     */
    protected boolean isAdded;    //是否已经添加
    ToorbarView toorbarView;
    TextView tv_des;
    /**
     * Backs the adapter, so item-click positions and getReadPosition both index into this list.
     */
    List<E> mList = new ArrayList<>();
    FrameLayout listheaderview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiobookinfo);
        // Must run before anything else here, because every later step, getAdapter included, goes
        // through interInfo.
        interInfo = OrgUtils.get(getIntent().getStringExtra("KEY"));
        toorbarView = findViewById(R.id.toorbarview);
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        tv_des = findViewById(R.id.tv_des);
        listheaderview = findViewById(R.id.listheaderview);
        listview = findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = interInfo.getAdapter();
        // The strategy may return no adapter. In that case no item listener is attached, and the
        // null is still set on the RecyclerView below.
        if (null != mAdapter) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A row opens only when getUserType(true, ...) returns true; otherwise the
                    // click does nothing here.
                    if (LoginDataUtils.getUserType(true, mContext))
                        interInfo.onClickItem(mList.get(position), mContext);
                }
            });
        }
        listview.setAdapter(mAdapter);


        header_view = findViewById(R.id.headerview);
        toorbarView = findViewById(R.id.toorbarview);
        addEmptyView(R.id.frameLayout_root);
        setDefaultInit();
    }

    protected void setView() {
        // Strips the "###" and "$$$" markers from the id before the record is logged and passed to
        // the shelf and read calls.
        t.id = t.id.replace("###", "").replace("$$$", "");
        SendLogUtils.addLog(t);
        toorbarView.setTitle(t.title);
        tv_des.setText(TextUtils.isEmpty(t.Summary) ? "暂无简介" : t.Summary);


        // Passed to the chapter loader. If loading fails, it is also used as the header object in
        // place of the loaded one.
        Object journalYearInfo = getIntent().getSerializableExtra("JOURNALYEARINFO");
        interInfo.setListen(new OnLoadChapterListen<E>() {

            @Override
            public void loadSuccessed(List<E> list, Object obj) {
                showContentView();
                setHeaderView(obj);
                // Appends to mList and then hands that same list to the adapter, so click
                // positions line up with the rows.
                mList.addAll(list);
                mAdapter.setNewData(mList);
            }

            @Override
            public void loadFaild() {
                showContentView();
                setHeaderView(journalYearInfo);
            }
        }, t, journalYearInfo);
        // The list header is built with this activity as its InterShowListOrDes, which is the
        // interface behind showList and showDex.
        listheaderview.addView(interInfo.getListViewHeader(mContext, t, this));
    }


    /**
     * Builds the header content for the given object and attaches the read and add-book handlers.
     * It then refreshes the shelf state and the read button.
     */
    private void setHeaderView(Object obj) {
        Header_View.HeaderInfo Headerinfo = interInfo.getHeaderInfo(t, obj, header_view);
        Headerinfo.readOnclick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tag of -1 on the clicked view blocks the read action.
                if (view.getTag() != null && (int) view.getTag() == -1) {
                    System.out.println("不能点击");
                    return;
                }
                // With a true login check and at least one chapter, opens the chapter at
                // getReadPosition. Otherwise, with a network, onClickRead runs only for a
                // logged-in user, and others get a login toast. Without a network, onClickRead
                // runs with no login check. When orgCreator is 13, the third getUserType argument
                // is false.
                if (LoginDataUtils.getUserType(true, mContext, t.orgCreator != 13) && 0 < mList.size())
                    interInfo.onClickItem(mList.get(interInfo.getReadPosition()), mContext);
                else if (NetUtil.hasNetWork(mContext))
                    if (LoginDataUtils.getUserType(true, mContext, false))
                        interInfo.onClickRead(null, mContext, header_view.getReadView());
                    else
                        ToastUtils.toast("请先登录");
                else interInfo.onClickRead(null, mContext, header_view.getReadView());
            }
        };
        Headerinfo.addbookOnclick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Runs on every click, whether or not the user is logged in; only the shelf toggle
                // below needs a login.
                interInfo.onClickAddBook(t, mContext);

                if (LoginDataUtils.getUserType(true, mContext, t.orgCreator != 13)) {
                    clickAddbook();
                } else {
                    ToastUtils.toast("请先登录");
                }
            }
        };
        header_view.setData(Headerinfo);
        refreshView();
        interInfo.refreshReadBook(header_view.getReadView());
    }

    /**
     * Adds the book when it is not on the shelf. Removes it only if the strategy allows
     * cancelling. A failed call leaves isAdded unchanged.
     */
    private void clickAddbook() {
        if (!isAdded) {
            AddBookUtils.addBook(t, new AddBookUtils.OnLoadListen() {

                @Override
                public void onAddsucceed() {
                    isAdded = true;
                    refreshAddTextView();
                }

                @Override
                public void onAddfiled() {
                }
            });
        } else if (interInfo.isCanCancalAddBook()) {
            AddBookUtils.delectBook(t, new AddBookUtils.OnLoadListen() {

                @Override
                public void onAddsucceed() {
                    isAdded = false;
                    refreshAddTextView();
                }

                @Override
                public void onAddfiled() {
                }
            });
        }

    }

    /**
     * Asks whether the book is on the shelf and sets isAdded for either answer, so the add button
     * always reflects stored state. BeginRead's result is ignored.
     */
    protected void refreshView() {
        AddBookUtils.getBook(t, new AddBookUtils.OnLoadListen() {

            @Override
            public void onAddsucceed() {
                isAdded = true;
                refreshAddTextView();
            }

            @Override
            public void onAddfiled() {
                isAdded = false;
                refreshAddTextView();
            }
        });

        AddBookUtils.BeginRead(t, new AddBookUtils.OnLoadListen() {

            @Override
            public void onAddsucceed() {

            }

            @Override
            public void onAddfiled() {

            }
        });
    }

    private void refreshAddTextView() {
        TextView view = header_view.getAddbookView();
        interInfo.refreshAddBook(isAdded, view);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Loads the book record from the intent. Success stores it and builds the page; failure
        // shows the empty view.
        interInfo.setTListen(getIntent(), new OnLoadTListen<T>() {

            @Override
            public void loadSuccessed(T t) {
                BookInfoActivity.this.t = t;
                setView();
            }

            @Override
            public void loadFaild() {
                showEmptyView();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showList() {
        // The list and the description share the same area, so one is shown and the other is set
        // INVISIBLE, which keeps its layout space.
        listview.setVisibility(View.VISIBLE);
        tv_des.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDex() {
        listview.setVisibility(View.INVISIBLE);
        tv_des.setVisibility(View.VISIBLE);
    }
}
