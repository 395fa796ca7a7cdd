/*
 * Supplies shared defaults for the search-source descriptors in this package. Each subclass names
 * its item database, bean class and field list, and optionally a type database, while this base
 * answers the layout, query and display questions. getAdapter picks the list or grid adapter from
 * isList. Both adapter builders attach a click listener that passes the clicked item and the
 * caller's Context to ToReadActivityUtils.gotoAcitivty. Subclasses override only the values they
 * need, so a default changed here changes every subclass that does not override it.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.adapter.GridODataBaseBeanAdapter;
import com.bratevel.shoutulib.adapter.ListODataBaseBeanAdapter;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ToReadActivityUtils;

public abstract class AbsInterSearchOdata<T extends ODataBaseBean, N extends ODataBaseTypeBean> implements InterSearchOdata<T, N> {

    /**
     * Builds a new grid adapter on every call. The listener captures this adapter and reads the
     * clicked row from its data by position, so the opened item comes from the adapter that was
     * tapped. The listener also holds the Context for as long as the adapter lives.
     */
    @Override
    public ODataBaseBeanAdapter getGridAdapter(final Context context) {
        final GridODataBaseBeanAdapter gridODataBaseBeanAdapter = new GridODataBaseBeanAdapter(null);
        gridODataBaseBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToReadActivityUtils.gotoAcitivty(context, gridODataBaseBeanAdapter.getData().get(position));
            }
        });
        return gridODataBaseBeanAdapter;
    }

    /**
     * With the default isList of true this returns the list adapter. ImplSearchDulanLongyuan
     * overrides isList to false and so gets the grid adapter.
     */
    @Override
    public ODataBaseBeanAdapter getAdapter(Context context) {
        return isList() ? getListAdapter(context):getGridAdapter(context);
    }

    /**
     * Same wiring as getGridAdapter but with the list adapter, so keep the two in step when click
     * handling changes.
     */
    @Override
    public ODataBaseBeanAdapter getListAdapter(final Context context) {
        final ListODataBaseBeanAdapter listODataBaseBeanAdapter = new ListODataBaseBeanAdapter(null);
        listODataBaseBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToReadActivityUtils.gotoAcitivty(context, listODataBaseBeanAdapter.getData().get(position));
            }
        });
        return listODataBaseBeanAdapter;
    }

    /**
     * Defaults to 3. ImplSearchBjgs, ImplSearchBjgs1, ImplSearchShoutuVr and
     * ImplSearchZhishishijie override it with 2.
     */
    @Override
    public int getColumn() {
        return 3;
    }

    @Override
    public String getQuery() {
        return "";
    }

    @Override
    public String getDbTypeQuery() {
        return "";
    }

    /**
     * Overrides here return "level1", "Level0" or "Level1". The letter case differs between them
     * and is returned exactly as written.
     */
    @Override
    public String getQueryField0() {
        return "level0";
    }

    @Override
    public String getQueryField1() {
        return "level1";
    }

    @Override
    public boolean ishaveMoreType() {
        return false;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public boolean isShowTablayout() {
        return false;
    }
    @Override
    public boolean isShowTayout() {
        return true;
    }
    @Override
    public boolean isShowSearchViewInTablayoutAct() {return true;}

    /** The module the source is listed under, e.g. "图书博览"; none by default. */
    public String getMoudleName() {
        return "";
    }

    /** The source's group; none by default. */
    public String getGroup() {
        return "";
    }
}
