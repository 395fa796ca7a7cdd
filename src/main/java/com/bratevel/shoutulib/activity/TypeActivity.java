/*
 * Hosts one type fragment chosen from the intent's "KEY" extra through TypeFragmentUtils, under a
 * toolbar titled from the "title" extra with its search button hidden. onCreate does the lookup
 * before setDefaultInit, and initView adds the fragment into the root frame.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.bean.org.TypeFragmentUtils;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.view.ToorbarView;

public class TypeActivity extends BaseActivity{
    InterGetTypeFragment interGetTypeFragment;
    ToorbarView toorbarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zwzxtype);
        toorbarView=findViewById(R.id.toorbarview);
        toorbarView.setTitle(getIntent().getStringExtra("title"));
        // INVISIBLE rather than GONE keeps the search button's space, so the toolbar layout does
        // not shift.
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        interGetTypeFragment=TypeFragmentUtils.get(getIntent().getStringExtra("KEY"));
        setDefaultInit();
    }

    @Override
    protected void initView() {
     // When no fragment is registered for the key, nothing is added and the frame stays empty.
     if(interGetTypeFragment!=null){
         BaseTypeFragment baseTypeFragment=interGetTypeFragment.getFragment();
         // The commit is applied asynchronously, so the fragment is not yet attached when initView
         // returns.
         getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_root,baseTypeFragment).show(baseTypeFragment).commit();
     }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


}
