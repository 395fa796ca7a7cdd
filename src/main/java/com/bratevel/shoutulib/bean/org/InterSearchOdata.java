package com.bratevel.shoutulib.bean.org;

import android.content.Context;

import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.io.Serializable;

/** 数据源的查询配置 */
public interface InterSearchOdata<T extends ODataBaseBean,N extends ODataBaseTypeBean>  extends Serializable {
     /** 获取odata查询的列 */
     String getField();
     /** 查询用的第一组列 */
     String getQueryField0();
     /** 查询用的第二组列 */
     String getQueryField1();
     /** 获取数据库的名称 */
     String getDbname();
     /** 获取数据库类别的名称 */
     String getDbTypename();
     /** 获取 数据库类别查询的查询字段 */
     String getDbTypeField();
     /** 获取 数据库类别查询的查询语句 */
     String getDbTypeQuery();
     /** 查询语句 */
     String getQuery();
     /** 获取类名称方便泛型取数据 */
     Class<T> getClassT();
     /** 获取数据库类别名称方便泛型取数据 */
     Class<N> getDbTypeClass();
     /** 列数 */
     int getColumn();
     /** 初始化默认GridAdapter */
     @Deprecated
     ODataBaseBeanAdapter getGridAdapter(Context context);

     /** 初始化默认ListAdapter */
     @Deprecated ODataBaseBeanAdapter getListAdapter(Context context);

     /** 初始化默认Adapter */
     ODataBaseBeanAdapter getAdapter(Context context);

     /** 是否展示搜索栏 */
     boolean isShowSearchViewInTablayoutAct();

     /** 是否展示分类 */
     boolean isShowTablayout();

     /** 是否展示List */
     boolean isShowTayout();

     /** 查询页面标题 */
     String getToorBarTitle();

     /** 是否有更多类别 */
     boolean ishaveMoreType();
     /** 此源的展示类别是否是List */
     boolean isList();




}
