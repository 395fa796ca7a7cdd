/*
 * Shows a single ZwzxTypeFragment inside frameLayout_root under a toolbar; onCreate sets the
 * layout and binds the toolbar, then initView adds the fragment.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.fragment.ZwzxTypeFragment;
import com.bratevel.shoutulib.view.ToorbarView;

public class BaseTypeActivity extends BaseActivity {
    ToorbarView toorbarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zwzxtype);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        // A new fragment is added only when the container does not already hold one.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout_root) == null) {
            // After recreation the fragment manager restores the earlier fragment into the
            // container, so this branch is skipped and no duplicate is stacked on top.
            ZwzxTypeFragment fragment = ZwzxTypeFragment.getInstance(null);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_root, fragment).show(fragment).commit();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
