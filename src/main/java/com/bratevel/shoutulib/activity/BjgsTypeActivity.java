/*
 * A menu screen titled with a fixed heading that offers two entries. Each entry opens
 * TabLayoutActivty with a "KEY" extra and a display title. The two keys differ only by a trailing
 * "1" after Bjgs's simple class name, so the target screen can tell which list to show.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.view.ToorbarView;

public class BjgsTypeActivity extends BaseActivity {
    ToorbarView toorbarview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjgstype);
        toorbarview = findViewById(R.id.toorbarview);
        toorbarview.setTitle("北京故事");
        toorbarview.getSearchView().setVisibility(View.INVISIBLE);
        findViewById(R.id.shoutu_bjgxgc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TabLayoutActivty.class);
                // Bjgs.class.getSimpleName() yields "Bjgs", and that text is the key for this
                // entry.
                intent.putExtra("KEY", Bjgs.class.getSimpleName());
                intent.putExtra("title", "北京共享工程专题片");
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.shoutu_bjjt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TabLayoutActivty.class);
                // The appended "1" gives the key "Bjgs1", which separates this entry from the
                // first one.
                intent.putExtra("KEY", Bjgs.class.getSimpleName() + "1");
                intent.putExtra("title", "首图讲坛");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
