/*
 * Shows a list of shelf items as a three-column grid, with an edit mode for selecting and deleting
 * items and a click action that opens them. The items come from the
 * MyBookFragment.InterGetAdapterAndData holder, keyed by the title argument. loadData swaps that
 * list into mData and the adapter, then shows either the empty view or the content. On the page
 * whose title equals MyBookFragment.XUESHU, clicks use the separate bookEachBeans list from
 * AcademicDownloadManager instead. A click there either opens a downloaded file or starts a
 * download, and a later sticky ReadCallbackEvent saves the last page read back into that list.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.drarorel.mylibrary.cnki.AcademicDownloadManager;
import com.drarorel.mylibrary.cnki.DownloadBooks;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.GridODataBaseBeanAdapter;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.EventAddBook;
import com.bratevel.shoutulib.event.ReadCallbackEvent;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.NetUtil;
import com.bratevel.shoutulib.util.SPUtil;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollentGridListViewFragment extends STBaseFragment<ODataBaseBean>{

    View view;
    /**
     * Holds the search text that setQ stores; in this class it is only written, never read.
     */
    OdataBean odataBean = new OdataBean();
    GridODataBaseBeanAdapter zhishiShijieAdapter;
    /**
     * Local copy of the download manager's academic records, refilled by getBookEachBeans; on the
     * XUESHU page it is indexed by grid position.
     */
    private List<AcademicBookBean> bookEachBeans = new ArrayList<AcademicBookBean>();
    /**
     * Position in bookEachBeans of the book just opened for reading, or -1 when no read callback
     * is expected.
     */
    private int curReadPosition = -1;
    private boolean isListView=false;
    private boolean isLoadAdapterLister=false;
    private boolean isNeedLoadEmptyData=false;
    private boolean isLoadEmptyDataed=false;
    private String title;


    MyBookFragment.InterGetAdapterAndData interGetAdapterAndData;
    /**
     * Stores the new query, clears the shown items and reloads from the holder right away, so the
     * holder must already be set.
     */
    public void setQ(String q) {
        // Clears the flag so the empty-data state can be loaded again for the new query.
        isLoadEmptyDataed=false;
        odataBean.query=q;
        mData.clear();
        loadData();
    }

    /**
     * Must be called before the view is built, since initView calls loadData, which dereferences
     * this holder without a null check.
     */
    public void setInterGetAdapterAndData(MyBookFragment.InterGetAdapterAndData interGetAdapterAndData){
        this.interGetAdapterAndData=interGetAdapterAndData;
    }

     @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 阅读回调，记录上一次阅读的页数
     * @param readCallbackEvent
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void messageEventBus(ReadCallbackEvent readCallbackEvent) {
        //上一次阅读的                                                                           //curReadPosition==-1 就是已经修改读取进度了
        if ((readCallbackEvent.lastReadPages != -1) && (curReadPosition!=-1)) {

            AcademicBookBean bookBean = bookEachBeans.get(curReadPosition);
            bookBean.lastReadPages = readCallbackEvent.lastReadPages;
            try {
                // A failed save is only printed; the new page count stays on the in-memory record
                // until getBookEachBeans refills the list below.
                AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(bookBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getBookEachBeans();
            // Reset so the same sticky event, delivered again, cannot overwrite the record a
            // second time.
            curReadPosition = -1;
        }
    }
    @Override
    public View initView() {


        // Without arguments the defaults stay: title is null, so clicks take the non-XUESHU path.
        if (null != mBinder) {
            isListView=mBinder.getBoolean("isListView",false);
            isNeedLoadEmptyData= mBinder.getBoolean("isLoadEmptyData",false);
            title= mBinder.getString("title");
        }
        view = View.inflate(getContext(), R.layout.fragment_listview, null);
        layout_select= view.findViewById(R.id.layout_select);
        TextView select_all= (TextView) view.findViewById(R.id.select_all);
        TextView select_delect= (TextView) view.findViewById(R.id.select_delect);
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll();
            }
        });
        select_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delectAll();
            }
        });
        ViewUtils.setbackDrawable(mActivity, select_all, 8, R.color.white);
        ViewUtils.setbackDrawable(mActivity, select_delect, 8, R.color.white);
        listview = (RecyclerView)  view.findViewById(R.id.listview);
        // The adapter must exist before setNewData and setAdapter below use it.
        initadapter();
        mSmartRefreshLayoutView = (SmartRefreshLayout)  view.findViewById(R.id.smartrefreshlayout);
        ViewUtils.setbackDrawable(mActivity, mSmartRefreshLayoutView, ViewUtils.dp2px(mActivity, 8.0F), R.color.white);

        listview.setLayoutManager(new GridLayoutManager(mActivity, 3));
        zhishiShijieAdapter.setNewData(mData);
        listview.setAdapter(zhishiShijieAdapter);
        //设置空数据界面
        FrameLayout frameLayout = (FrameLayout)  this.view.findViewById(R.id.frameLayout);
        frameLayout.setPadding(ViewUtils.dp2px(mActivity, 16.0F), ViewUtils.dp2px(mActivity, 16.0F), ViewUtils.dp2px(mActivity, 16.0F), 0);
        addEmptyView(frameLayout);

        // bookEachBeans is filled before loadData so academic clicks can index it as soon as items
        // are shown.
        getBookEachBeans();

        loadData();
        return view;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh and load-more are both turned off; new data arrives only through setQ,
        // upDate or the constructor path.
        mSmartRefreshLayoutView.setEnableLoadMore(false);
        mSmartRefreshLayoutView.setEnableRefresh(false);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so read callbacks are still
        // received when the view is created again.
        EventBus.getDefault().register(this);
    }


    View layout_select;
    /**
     * Marks every item in mData as selected and redraws the grid so the check states show.
     */
    private void selectAll() {
        for (ODataBaseBean tmp:mData){
            tmp.setSelect(true);
            zhishiShijieAdapter.notifyDataSetChanged();
        }
    }

    private void delectAll() {
        // Walks by index because items are removed during the loop.
        for (int i=0;i<mData.size();i++){
            ODataBaseBean tmp=mData.get(i);
            if (tmp.isSelect()){
                AddBookUtils.delectBook(tmp, new AddBookUtils.OnLoadListen() {
                    @Override
                    public void onAddsucceed() {

                    }

                    @Override
                    public void onAddfiled() {

                    }
                });
                // The item leaves mData at once, without waiting for either delete callback.
                mData.remove(tmp);
                // 删除后下一项前移到当前位置
                i--;
            }
        }
        zhishiShijieAdapter.notifyDataSetChanged();
        // Sticky, so subscribers that register later still receive the shelf-change notice.
        EventBus.getDefault().postSticky(new EventAddBook());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取本地已经下载和需要下载的资源
     */
    private void getBookEachBeans(){
        // Cleared first so repeated calls replace rather than append the manager's records.
        bookEachBeans.clear();
        bookEachBeans.addAll(AcademicDownloadManager.getDownloadManager().getAcademicDownloadBean().databeans);
        LogSuperUtil.i("TAG","知网数据更新");
        // Null on the first call from initView only if initadapter had not run; here it has, so
        // the grid is redrawn.
        if(zhishiShijieAdapter!=null){
            zhishiShijieAdapter.notifyDataSetChanged();
        }

    }
    private void onclick(AcademicBookBean Bean , int postion){
        LogSuperUtil.i("TAG+++Bean.tostring=",Bean.toString());

        // Reading needs downloadState 1, a non-empty file name and that file on disk; any other
        // case goes to the download branch.
        if (Bean.downloadState == 1&&!TextUtils.isEmpty(Bean.filename) && new File(Bean.filename).exists()){
            LogSuperUtil.i("TAG","onItemClick"+"开始阅读");
            DownloadBooks.downloadAcademicResource(Bean,true,true);
            // Recorded so the ReadCallbackEvent handler knows which record gets the returned page
            // count.
            curReadPosition = postion;
        }else {
            LogSuperUtil.i("TAG","onItemClick"+"继续下载="+Bean.downloadState);
            boolean isdownload=false;
            switch (NetUtil.getNetworkState(mActivity)) {
                // In state 2, when the stored "wifi" preference is "1", the user gets a toast and
                // nothing downloads. With any other preference value, control falls through to
                // case 1 and the download is allowed.
                case 2:
                    if (SPUtil.getInstance().getString("wifi").equals("1")) {
                        Toast.makeText(mActivity, "当前设置只有WiFi时下载，请检查WiFi是否连接正常或修改下载限制", Toast.LENGTH_SHORT).show();
                        isdownload = false;
                        break;
                    }
                case 1:
                    isdownload = true;
                    break;
                case 0:
                    Toast.makeText(mActivity, "当前无网络", Toast.LENGTH_SHORT).show();
                    isdownload = false;
                    break;
                // Any other network state leaves isdownload false, so no download starts.
                default:

                    break;

            }
            //网络设置允许下载
            if (isdownload && !TextUtils.isEmpty(Bean.downloadurl)) {
                DownloadBooks.downloadAcademicResource(Bean, true, false);
            }
        }
    }

    @Override
    public void setEdit(boolean isEdit) {
         super.setEdit(isEdit);
        // Null checks cover calls made before initView has created the adapter and the selection
        // bar.
        if (zhishiShijieAdapter != null) {
            zhishiShijieAdapter.setEdit(isEdit);
        }
         if (layout_select!=null){
            layout_select.setVisibility(isEdit?View.VISIBLE:View.GONE);
         }
    }


    /**
     * Wraps the current mData list; loadData later hands the adapter each replacement list through
     * setNewData.
     */
    private void initadapter() {
        zhishiShijieAdapter = new GridODataBaseBeanAdapter(mData);
        zhishiShijieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // On the academic page the clicked position indexes bookEachBeans, not mData, so
                // the two lists must stay in the same order and length or this picks the wrong
                // book or throws IndexOutOfBounds. The other pages open the shelf item itself.
                if (MyBookFragment.XUESHU.equals(title)) {
                    onclick(bookEachBeans.get(position), position);
                } else {
                    ToReadActivityUtils.gotoAcitivty(mActivity, mData.get(position));
                }
            }
        });

    }

    @Override
    protected void OnRefresh() {
        super.OnRefresh();

    }@Override
    protected void OnLoadMore() {
        super.OnLoadMore();

    }

    @Override
    public void upDate() {
        loadData();
    }

    private void loadData() {
        // Replaces mData with the list returned by the holder, so the adapter must be given the
        // new list again. A null result leaves the empty/content view as it was, and an empty list
        // shows the empty view.
        mData = interGetAdapterAndData.getList(title);
        if (mData != null) {
            zhishiShijieAdapter.setNewData(mData);
            if (mData.size() == 0) {
                showEmptyView();
            } else {
                showContentView();
            }
        }
    }
    /**
     * Arguments are set only when a bundle is given; the keys read in initView are isListView,
     * isLoadEmptyData and title.
     */
    public static CollentGridListViewFragment getInstance(Bundle bundle) {
        CollentGridListViewFragment fragment = new CollentGridListViewFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
