/*
 * Builds the music-appreciation hub: a toolbar whose search button opens SearchBookActivity for
 * the Kuke sources, and three BookTypeView sections, each handed its own Kuke type implementation
 * in initView. initData and initListener are empty, so all loading is left to the section views.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.KukeMp3BookTypeViewImpl;
import com.bratevel.shoutulib.bean.odata.KukeMusicTypeViewImpl;
import com.bratevel.shoutulib.bean.odata.KukeVideoTypeViewImpl;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.BookTypeView;
import com.bratevel.shoutulib.view.ToorbarView;

/**
 * 音乐鉴赏: the Kuke sources the app registers (music, audio books, videos), one section each; the
 * search goes over all of them ("KUKE").
 */
public class KukeActivity extends BaseActivity {

    ToorbarView toorbarView;
    BookTypeView bookTypeView1, bookTypeView2, bookTypeView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuke);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.setTitle("音乐鉴赏");
        toorbarView.getSearchView().setVisibility(View.VISIBLE);
        // Each tap starts a fresh SearchBookActivity through mContext with the KEY and title
        // extras.
        toorbarView.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchBookActivity.class);
                intent.putExtra("KEY", "KUKE");
                intent.putExtra("title", "音乐鉴赏");
                mContext.startActivity(intent);
            }
        });
        bookTypeView1 = (BookTypeView) findViewById(R.id.kuketype1);
        bookTypeView2 = (BookTypeView) findViewById(R.id.kuketype2);
        bookTypeView3 = (BookTypeView) findViewById(R.id.kuketype3);
        // All three sections get the same setbackDrawable styling, 8 with white, before their
        // content is set.
        ViewUtils.setbackDrawable(mContext, bookTypeView1, 8, "#ffffff");
        ViewUtils.setbackDrawable(mContext, bookTypeView2, 8, "#ffffff");
        ViewUtils.setbackDrawable(mContext, bookTypeView3, 8, "#ffffff");
        // initView calls into bookTypeView1 to 3, so their lookups above must come before initView
        // runs.
        setDefaultInit();
    }

    @Override
    protected void initView() {
        // The order fixes the layout slots: kuketype1 shows music, kuketype2 audio books and
        // kuketype3 video.
        bookTypeView1.setYunTu_type(new KukeMusicTypeViewImpl(mContext));
        bookTypeView2.setYunTu_type(new KukeMp3BookTypeViewImpl(mContext));
        bookTypeView3.setYunTu_type(new KukeVideoTypeViewImpl(mContext));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
