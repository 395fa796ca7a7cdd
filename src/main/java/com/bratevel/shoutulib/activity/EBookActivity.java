/*
 * Book browsing screen with two `BookTypeView` panels, one driven by a `FlyBookTypeViewImpl` and
 * one by a `ZhangyueTypeViewImpl`, plus a visible search icon that opens `SearchBookActivity`.
 * onCreate finds and styles all views before calling setDefaultInit.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.FlyBookTypeViewImpl;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhangyueTypeViewImpl;
import com.bratevel.shoutulib.bean.odata.Zwzx;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.BookTypeView;
import com.bratevel.shoutulib.view.ToorbarView;

public class EBookActivity extends BaseActivity {

    BookTypeView bookTypeView1,bookTypeView2;
    ToorbarView toorbarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_book);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.setTitle("图书博览");
        toorbarView.getSearchView().setVisibility(View.VISIBLE);
        toorbarView.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,SearchBookActivity.class);
                // The key is two simple class names joined by "_", here "ZhangYue_Zwzx", so
                // renaming either class changes the value sent.
                intent.putExtra("KEY",ZhangYue.class.getSimpleName()+"_"+ Zwzx.class.getSimpleName());
                intent.putExtra("title","图书博览");
                mContext.startActivity(intent);
            }
        });

        bookTypeView1= (BookTypeView) findViewById(R.id.ebooktype1) ;
        bookTypeView2= (BookTypeView) findViewById(R.id.ebooktype2) ;


        ViewUtils.setbackDrawable(mContext,bookTypeView1,8,"#ffffff");
        ViewUtils.setbackDrawable(mContext,bookTypeView2,8,"#ffffff");
        // Placed after the findViewById calls because initView dereferences `bookTypeView1` and
        // `bookTypeView2`, which are only assigned above.
        setDefaultInit();

    }

    @Override
    protected void initView() {
        // Each panel gets its own implementation object built on the activity context:
        // `bookTypeView2` uses Zhangyue, `bookTypeView1` uses FlyBook.
        bookTypeView2.setYunTu_type(new ZhangyueTypeViewImpl(mContext));
        bookTypeView1.setYunTu_type(new FlyBookTypeViewImpl(mContext));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
