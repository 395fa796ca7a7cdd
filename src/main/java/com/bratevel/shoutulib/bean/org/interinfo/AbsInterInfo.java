/*
 * Shared base for the detail page of one source: it holds the shown item, builds the list header
 * with its description and list tabs, and gives the defaults that sources override. setTListen
 * resolves the item, either straight from the intent or by an OData query when the intent lacks
 * it, and reports the outcome to an OnLoadTListen. Until setTListen has run, t and intent are
 * null, so subclasses that read t on a click depend on that call coming first.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.InterInfo;
import com.bratevel.shoutulib.bean.org.InterShowListOrDes;
import com.bratevel.shoutulib.bean.org.OnLoadTListen;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.view.Header_View;
import com.bratevel.shoutulib.view.MyJoutnalView;
import com.bratevel.shoutulib.view.MyRadioButton;

import java.util.List;

/**
 * T is the item bean and needs a public no-argument constructor, because setTListen instantiates
 * getTClass(); E is the type of the list entries.
 */
public abstract class AbsInterInfo<T extends ODataBaseBean, E> implements InterInfo<T, E> {
    /**
     * The item the page shows, set by setTListen from the intent or from the first query row, and
     * read by subclasses when an entry is clicked.
     */
    protected T t;
    /**
     * The detail page's intent, kept by setTListen.
     */
    protected Intent intent;

    @Override
    public Header_View.HeaderInfo getHeaderInfo(T t, Object e, Header_View header_view) {
        // The header view argument is dropped; each source implements only the two-argument form.
        return getHeaderInfo(t, e);
    }


    @Override
    public void refreshAddBook(boolean isAdding, TextView addBook) {
        // The first label shows while isAdding is true, the second otherwise.
        addBook.setText(isAdding ? "取消加入" : "加入书架");
    }

    @Override
    public void refreshReadBook(TextView readBook) {
        readBook.setText("点击阅读");
    }

    @Override
    public void onClickAddBook(T t, Context context1) {

    }

    @Override
    public boolean isCanCancalAddBook() {
        return true;
    }

    @Override
    public View getListViewHeader(Context c, T t, final InterShowListOrDes interShowListOrDes) {
        // rb1 shows the description and any other checked id shows the list; the listener is set
        // before the checks below, so each check also fires it.
        MyRadioButton myRadioButton = new MyRadioButton(c);
        RadioGroup radioGroup = myRadioButton.getRadioGroup();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb1) {
                    interShowListOrDes.showDex();
                } else {
                    interShowListOrDes.showList();
                }
            }
        });
        // Checking rb2 already calls showList through the listener. When showTab0or1 is 1 that tab
        // stays and showList runs a second time; otherwise checking rb1 calls showDex, and showDex
        // then runs again directly.
        radioGroup.check(R.id.rb2);
        if (showTab0or1() == 1) {
            interShowListOrDes.showList();
        } else {
            radioGroup.check(R.id.rb1);
            interShowListOrDes.showDex();
        }
        return myRadioButton;
    }

    /**
     * List header of a magazine: the past-issues button, which opens yearInfoActivity with the
     * magazine under its class name, above the given tabs.
     */
    protected View getJournalHeader(final Context context, final T magazine, final Class<?> yearInfoActivity, View tabs) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        MyJoutnalView pastIssues = new MyJoutnalView(context);
        pastIssues.getRadioGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, yearInfoActivity);
                // The key is the runtime simple class name, the same key the sources' getT reads
                // the item back under.
                intent.putExtra(magazine.getClass().getSimpleName(), magazine);
                context.startActivity(intent);
            }
        });
        header.addView(pastIssues);
        header.addView(tabs);
        return header;
    }

    @Override
    public void onClickItem(E e, Context context) {
        // Passes isListClick true, so sources that override only the three-argument form still
        // receive list clicks.
        onClickItem(e, context, true);
    }

    /**
     * The form some sources implement instead of the two-argument one, which the detail page
     * calls and which passes isListClick true.
     */
    public void onClickItem(E e, Context context, boolean isListClick) {

    }

    /** Whether the source has a chapter list to show. */
    public boolean isshowListChapter() {
        return true;
    }

    @Override
    public void onClickRead(E e, Context context, TextView readBook) {

    }

    @Override
    public int showTab0or1() {
        return 1;
    }

    public abstract Class<T> getTClass();

    /**
     * The item the intent carries under the source's key, or null.
     */
    public abstract T getT(Intent intent);

    public abstract String getDbType();

    @Override
    public int getReadPosition() {
        return 0;
    }

    @Override
    public void setTListen(Intent intent, final OnLoadTListen<T> onLoadChapterListen) {
        this.intent = intent;
        t = getT(intent);
        if (t == null) {
            OdataBean bean = new OdataBean();
            // A throwaway instance, needed because getFiled is called on an instance; this local
            // hides the field t.
            T t = null;
            try {
                t = getTClass().newInstance();
                bean.fields = t.getFiled();
                bean.type = getDbType();
                // With id "abc" and OrgCreator 3 the filter reads id eq 'abc' and OrgCreator eq 3;
                // a missing OrgCreator extra becomes 0.
                bean.query = "id eq '" + intent.getStringExtra("id") + "' and OrgCreator eq " + intent.getIntExtra(
                        "OrgCreator", 0);
                System.out.println("query:" + bean.query + "type" + bean.type);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            System.out.println(bean.toString());
            Odata.GetList(new Odata.OnOdataBeanListen<T>() {
                @Override
                public void onSucced(List<T> list, RspInfo rspInfo) {
                    // Only the first row is used; an empty result is reported as a failure, as is
                    // any error.
                    if (list.size() > 0) {
                        // Stored on the outer field, not on the hiding local, so later clicks see
                        // the loaded item.
                        AbsInterInfo.this.t = list.get(0);
                        onLoadChapterListen.loadSuccessed(AbsInterInfo.this.t);
                    } else {
                        onLoadChapterListen.loadFaild();
                    }
                }

                @Override
                public void onError(String s) {
                    onLoadChapterListen.loadFaild();
                }
            }, bean, getTClass());
        } else {
            onLoadChapterListen.loadSuccessed(t);
        }
    }
}
