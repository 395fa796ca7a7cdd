/*
 * Builds all pages in the constructor: one GridListViewFragment per title, each carrying an
 * OdataBean that filters one database type by that title and asks for 18 rows starting at record
 * 0. For the ZHANGYUE database an extra FLYBOOK page is placed first. The view pager then reads
 * titles and fragments by index from the two parallel lists.
 */
package com.bratevel.shoutulib.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.bean.odata.FlyBook;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.fragment.GridListViewFragment;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前类注释: odata自身viewpager
 */
public class PagerAdapter<T extends ODataBaseBean> extends FragmentPagerAdapter {
    /**
     * This is the same list object the caller passed in, and the constructor may insert into it,
     * so the caller sees that change too.
     */
    List<String> listTitle;
    List<GridListViewFragment> listFragment = new ArrayList<>();
    String quaryString;
    String dbName;
    String filedName;

    public PagerAdapter(FragmentManager fm, List<String> listTitle, String dbName, String filedName, Class<T> classT, int columnNum, String quaryString) {
        super(fm);
        this.listTitle = listTitle;
        this.quaryString=quaryString;
        this.dbName = dbName;
        this.filedName = filedName;

        for (int i = 0; i < listTitle.size(); i++) {
            Bundle args = new Bundle();
            OdataBean odataBean = new OdataBean();
            odataBean.type = dbName;
            try {
                // If the bean class cannot be instantiated, the exception is printed and fields
                // stays unassigned for this page.
                odataBean.fields = classT.newInstance().getFiled();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            // A non-empty title becomes an equality filter, with each ampersand turned into a
            // slash, joined to the extra query by "and". For example, filedName "cat", title "A&B"
            // and quaryString "year eq 1" give "cat eq 'A/B' and year eq 1 ". An empty title
            // leaves only the extra query plus a trailing space, or an empty string.
            if (!TextUtils.isEmpty(listTitle.get(i))) {
                odataBean.query = filedName + " eq '" + listTitle.get(i).replace("&", "/") + "'"+(TextUtils.isEmpty(quaryString)?"":(" and "+quaryString+" "));
            } else {
                odataBean.query = ""+(TextUtils.isEmpty(quaryString)?"":(quaryString+" "));
            }
            odataBean.start = 0;
            odataBean.length = 18;
            args.putSerializable(OdataBean.class.getSimpleName(), odataBean);
            args.putInt("columnNum", columnNum);
            GridListViewFragment fragment = GridListViewFragment.getInstance(args);
            listFragment.add(fragment);
        }
        // dbName must be non-null here. The title and the fragment are both inserted at index 0,
        // which keeps the two lists aligned so that getPageTitle and getItem agree at every
        // position.
        if (dbName.equals(DbName.ZHANGYUE.name())) {
            Bundle args = new Bundle();
            OdataBean odataBean = new OdataBean();
            odataBean.type = DbName.FLYBOOK.name();
            odataBean.fields =new FlyBook().getFiled();
            odataBean.query = "";
            odataBean.start = 0;
            odataBean.length = 18;
            args.putSerializable(OdataBean.class.getSimpleName(), odataBean);
            args.putInt("columnNum", columnNum);
            GridListViewFragment dragmentzhixun = GridListViewFragment.getInstance(args);
            listTitle.add(0, "空中阅读者");
            listFragment.add(0, dragmentzhixun);
        }
   }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }
}
