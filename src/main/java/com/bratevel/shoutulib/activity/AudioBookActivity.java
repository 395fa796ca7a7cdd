/*
 * Hosts an audiobook screen with two tabs, a home fragment and a type fragment, shown one at a
 * time in a single container and switched by a radio group. onCreate binds the toolbar, whose
 * search view opens SearchBookActivity, and recovers any fragments the fragment manager already
 * holds by tag. initView then shows the first tab and listens for tab changes. selectIndex builds
 * one transaction that hides every added fragment, creates the chosen one on first use, and shows
 * it.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.fragment.STBaseFragment;
import com.bratevel.shoutulib.fragment.YunTuHomeFragment;
import com.bratevel.shoutulib.fragment.YunTuTypeFragment;
import com.bratevel.shoutulib.view.ToorbarView;

import java.util.HashMap;
import java.util.Map;

public class AudioBookActivity extends BaseActivity {
    RadioGroup radioGroup;
    FragmentManager fragmentManager;
    ToorbarView toorbarView;
    STBaseFragment yuntuhomeFragment;
    STBaseFragment yuntutypeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiobook);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchBookActivity.class);
                intent.putExtra("KEY", YunTu.class.getSimpleName());
                intent.putExtra("title", "有声听书");
                mContext.startActivity(intent);
            }
        });
        toorbarView.setTitle("有声听书");
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        fragmentManager = getSupportFragmentManager();
        // The lookup uses the same tags that selectIndex passes to ft.add, so fragments restored
        // after the activity is recreated are reused instead of a second copy being added to the
        // container.
        yuntuhomeFragment = (STBaseFragment) fragmentManager.findFragmentByTag(YunTuHomeFragment.class.getName());
        yuntutypeFragment = (STBaseFragment) fragmentManager.findFragmentByTag(YunTuTypeFragment.class.getName());
        setDefaultInit();

    }

    @Override
    protected void initView() {
        // The home tab is shown before the listener is attached, so this first selection does not
        // depend on a radio check event.
        selectIndex(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    selectIndex(0);
                } else {
                    selectIndex(1);
                }
            }
        });

    }

    Map<Integer, STBaseFragment> map = new HashMap<>();

    private void selectIndex(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding both before showing one leaves a single fragment visible; the isAdded checks skip
        // fragments that exist as fields but are not in the manager.
        hideFragment(ft);
        if (index == 0) {
            // A null field means neither the tag lookup in onCreate nor an earlier call produced
            // this fragment, so it is created and added under its class-name tag once.
            if (yuntuhomeFragment == null) {
                yuntuhomeFragment = YunTuHomeFragment.getInstance(null);
                ft.add(R.id.frameLayout, yuntuhomeFragment, YunTuHomeFragment.class.getName());
            }
            ft.show(yuntuhomeFragment);
        } else {
            if (yuntutypeFragment == null) {
                yuntutypeFragment = YunTuTypeFragment.getInstance(null);
                ft.add(R.id.frameLayout, yuntutypeFragment, YunTuTypeFragment.class.getName());
            }
            ft.show(yuntutypeFragment);
        }
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {

        if (yuntuhomeFragment != null && yuntuhomeFragment.isAdded()) {
            ft.hide(yuntuhomeFragment);
        }
        if (yuntutypeFragment != null && yuntutypeFragment.isAdded()) {
            ft.hide(yuntutypeFragment);
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
