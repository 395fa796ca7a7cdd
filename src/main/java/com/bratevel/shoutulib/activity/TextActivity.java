/*
 * Full-screen layout with ImmersionBar styling applied in initView. toActivity waits one second,
 * writes the launch flag and current version code to SPUtil when mHasLaunched is false, then opens
 * MainActivity and finishes this screen.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.util.SPUtil;
import com.gyf.immersionbar.ImmersionBar;

public class TextActivity extends BaseActivity {
    private boolean mHasLaunched;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        mContext = this;
        setDefaultInit();

    }

    @Override
    protected void initView() {
        // The status bar's space is taken by the view top_view1, and the navigation bar takes the
        // primary color.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view1)
                .navigationBarColor(R.color.colorPrimary)
                .addTag("PicAndColor")
                .init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void toActivity() {
        Handler handler = new Handler();
        // Finishing after startActivity takes this screen off the back stack, so Back from
        // MainActivity does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mHasLaunched) {
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                }
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);

                finish();
            }
        }, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
