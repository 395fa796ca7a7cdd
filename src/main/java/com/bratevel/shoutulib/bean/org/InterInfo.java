/*
 * Per-source behaviour for a detail screen, with T as the item bean and E as the chapter or
 * article entry type. Implementations are stored in OrgUtils under a source key. Loading is
 * callback-driven: setTListen hands the bean to an OnLoadTListen, and setListen hands entries of
 * type E to an OnLoadChapterListen. getAdapter returns an adapter over that same type E.
 */
package com.bratevel.shoutulib.bean.org;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.view.Header_View;

public interface InterInfo<T extends ODataBaseBean,E> {
    BaseQuickAdapter<E,BaseViewHolder> getAdapter();

    /** 每个源设置不同的列表头部内容 */
    View getListViewHeader(Context context, T oDataBaseBean, InterShowListOrDes listener);

    /** 点击列表项 */
    void onClickItem(E t,Context context);

    /** 是否可以取消加入书架 */
    boolean isCanCancalAddBook();

    /** 点击加入书籍 */
    void onClickAddBook(T t,Context context);

    /** 刷新加入书籍按钮的状态 */
    void refreshAddBook(boolean isAdded,TextView tv_addBook);

    /** 设置获取Bean */
    void setTListen(Intent intent, OnLoadTListen<T> listen);
    /** 显示哪个Tab: 0为左侧(章节), 1为右侧(简介) */
    int showTab0or1();
    /** 设置文章(章节)的监听 */
    void setListen(OnLoadChapterListen<E> onLoadChapterListen, T bean, Object requestKeyHashMap);
    /** 设置获取阅读位置 */
    int getReadPosition();
    /** 获取头部信息 */
    Header_View.HeaderInfo getHeaderInfo(T bean, Object requestKeyMap);
    /** 获取头部信息 */
    Header_View.HeaderInfo getHeaderInfo(T bean, Object requestKeyMap,Header_View header_view);

    /** 阅读 */
    void onClickRead(E article, Context context, TextView textView);
    /** 刷新阅读按钮 */
    void refreshReadBook(TextView tv_readDuration);

}
