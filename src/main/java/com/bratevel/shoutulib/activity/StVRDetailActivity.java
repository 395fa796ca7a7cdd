/*
 * Shows a VR video record in the inherited web view and lets the toolbar's add button toggle it
 * through AddBookUtils. The record arrives as a serialized extra or, failing that, is fetched by
 * id and OrgCreator through an OData query. Only once the record is present does setView run; it
 * loads the added state, calls BeginRead and wires the button. loadOther injects script that hides
 * the page elements with classes left and left-landscape.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.List;

public class StVRDetailActivity extends WebViewActivity {

    /**
     * Last confirmed add state; changed only in success callbacks, so a failed add or delete
     * leaves the button label as it was.
     */
    private boolean isAdded = false;
    private int selected = 0;
    /**
     * The VR record, from the intent or the query; it stays null if the query returns nothing or
     * fails, and then setView never runs.
     */
    ODataBaseBean bjgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultInit();

        bjgs = (ODataBaseBean) getIntent().getSerializableExtra(Shoutu_Video_Vr.class.getSimpleName());
        if (bjgs == null) {
            OdataBean odataBean = new OdataBean();
            odataBean.fields = new Shoutu_Video_Vr().getFiled();
            odataBean.type = DbName.SHOUTU_VR.name();
            // Example: extras id "12" and OrgCreator 3 give the filter "id eq 12 and OrgCreator eq
            // 3"; a missing OrgCreator becomes 0 and a missing id is concatenated as the text
            // null.
            odataBean.query = "id eq " + getIntent().getStringExtra("id") + " and OrgCreator eq " + getIntent().getIntExtra("OrgCreator", 0);

            Odata.GetList(new Odata.OnOdataBeanListen<Shoutu_Video_Vr>() {
                @Override
                public void onSucced(List<Shoutu_Video_Vr> list, RspInfo rspInfo) {
                    // Only the first match is used; an empty list or an error leaves the screen
                    // without its record and the add button without a handler.
                    if (list.size() > 0) {
                        bjgs = list.get(0);
                        setView();
                    }

                }

                @Override
                public void onError(String s) {

                }
            }, odataBean, Shoutu_Video_Vr.class);
        } else
            setView();


    }

    private void refreshAddTextView() {
        toorbarView.setTv_addbook(isAdded);
    }

    private void refreshView() {

        // getBook reports the current state through its two callbacks, which set isAdded and
        // refresh the toolbar label; BeginRead's callbacks do nothing.
        AddBookUtils.getBook(bjgs, new AddBookUtils.OnLoadListen() {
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

        AddBookUtils.BeginRead(bjgs, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddsucceed() {

            }

            @Override
            public void onAddfiled() {

            }
        });

    }

    private void clickAddbook() {
        // Toggles on the last known state: add when not added, delete otherwise.
        if (!isAdded) {
            AddBookUtils.addBook(bjgs, new AddBookUtils.OnLoadListen() {
                @Override
                public void onAddsucceed() {
                    isAdded = true;
                    refreshAddTextView();
                }

                @Override
                public void onAddfiled() {

                }
            });
        } else {
            AddBookUtils.delectBook(bjgs, new AddBookUtils.OnLoadListen() {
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


    @Override
    protected boolean StopPlaying() {
        return true;
    }

    @Override
    protected void loadOther() {
        // Posted to the web view so the script runs on the UI thread; the first call defines
        // hideBottom, the second invokes it to hide the first element of each of the two classes.
        x5WebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    x5WebView.loadUrl("javascript:function hideBottom() { document.getElementsByClassName('left')[0].style.visibility='hidden';document.getElementsByClassName('left-landscape')[0].style.visibility='hidden'}");
                    x5WebView.loadUrl("javascript:" + "hideBottom();");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setView() {
        refreshView();

        // Strips ### and $$$ markers from the title on the bean itself before wiring the add
        // button.
        bjgs.title = bjgs.title.replace("###", "").replace("$$$", "");
        toorbarView.setAddBookClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAddbook();
            }
        });


    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
