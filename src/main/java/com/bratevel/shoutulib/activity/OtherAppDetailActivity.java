/*
 * Shows one partner app from its intent extras and lets the reader fetch it. initData fills the
 * title, name, introduction and icon once and keeps the download address for the button. onClick
 * either closes the screen or hands that address to the system.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.ImageLoadUtils;

/**
 * One partner app of OtherAppActivity ("iconurl", "name", "introduction", "downurl" extras): its
 * icon, name and introduction (HTML, as the list shows it), and a button that opens its download address.
 */
public class OtherAppDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_introduction;
    private Button btn_download;
    /**
     * Kept from the "downurl" extra in initData because the download click reads it later.
     */
    private String downurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherapp_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        btn_download = (Button) findViewById(R.id.btn_download);
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        downurl = getIntent().getStringExtra("downurl");
        tv_title.setText(name);
        tv_name.setText(name);
        // The introduction is rendered as HTML, so its tags show as formatting rather than as
        // text.
        tv_introduction.setText(Html.fromHtml(getIntent().getStringExtra("introduction")));
        // The icon is loaded from the "iconurl" extra through the shared image loader into
        // iv_icon.
        ImageLoadUtils.getInstance().glideLoad(mContext, getIntent().getStringExtra("iconurl"), iv_icon);
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        btn_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.btn_download) {
            // ACTION_VIEW with the parsed address lets any app registered for that kind of link
            // open it; the address is not checked first.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downurl)));
        }
    }
}
