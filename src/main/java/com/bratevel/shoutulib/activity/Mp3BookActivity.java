/*
 * Screen of audiobook categories, shown in two BookTypeView panels with white rounded backgrounds.
 * The search button opens SearchBookActivity with the extras "KEY" set to "MP3BOOK" and "title"
 * set to "听书". The views are looked up in onCreate before setDefaultInit is called, because
 * initView uses both panels when it sets each panel's category source.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.YuntuTypeViewImpl;
import com.bratevel.shoutulib.bean.odata.ZhangyueMp3TypeViewImpl;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.BookTypeView;
import com.bratevel.shoutulib.view.ToorbarView;

public class Mp3BookActivity extends BaseActivity {

    ToorbarView toorbarView;
    BookTypeView bookTypeView1;
    BookTypeView bookTypeView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_book);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.setTitle("有声听书");
        toorbarView.getSearchView().setVisibility(View.VISIBLE);
        // The search view is made visible here and is the only click handler this screen sets;
        // initListener stays empty.
        toorbarView.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchBookActivity.class);
                intent.putExtra("KEY", "MP3BOOK");
                intent.putExtra("title","听书");
                mContext.startActivity(intent);
            }
        });
        bookTypeView1 = (BookTypeView) findViewById(R.id.ebooktype1);
        bookTypeView2 = (BookTypeView) findViewById(R.id.ebooktype2);
        ViewUtils.setbackDrawable(mContext,bookTypeView1,8,"#ffffff");
        ViewUtils.setbackDrawable(mContext,bookTypeView2,8,"#ffffff");
        setDefaultInit();

    }

    @Override
    protected void initView() {
        // The second panel gets the ZhangyueMp3TypeViewImpl source and the first gets
        // YuntuTypeViewImpl. Both need the panels found in onCreate to be non-null.
        bookTypeView2.setYunTu_type(new ZhangyueMp3TypeViewImpl(mContext));
        bookTypeView1.setYunTu_type(new YuntuTypeViewImpl(mContext));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
