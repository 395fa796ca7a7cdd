/*
 * Builds a scrolling page with one YuntuTypeView per selected YUNTU_TYPE record. initView inflates
 * the layout, attaches an EmptyView in its loading state, and sends an Odata.GetList request for
 * the records. When the request returns, the records replace the loading state: each one adds a
 * view to mLinearlayout, while an empty result or an error shows the empty state. The request is
 * sent each time initView runs.
 */
package com.bratevel.shoutulib.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.odata.YunTu_Type;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.YuntuTypeView;

import java.util.List;

public class YunTuHomeFragment extends STBaseFragment {
    FrameLayout frameLayout;
    LinearLayout mLinearlayout;
    View view;

    @Override
    public View initView() {
        view = View.inflate(getContext(), R.layout.fragment_yuntuhome, null);
        frameLayout = view.findViewById(R.id.frameLayout);
        // The EmptyView is attached before the request is sent, so the loading state shows until a
        // callback switches it.
        addEmptyView(frameLayout);
        mLinearlayout=view.findViewById(R.id.linearlayout);
        ViewUtils.setbackDrawable(getContext(), view.findViewById(R.id.scrollView), 8, R.color.white);
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.YUNTU_TYPE.name();
        odataBean.fields = new YunTu_Type().getFiled();
        // Only records matching this query are requested, with length set to 20.
        odataBean.query = "Choice eq 1";
        odataBean.length = 20;
        Odata.GetList(new Odata.OnOdataBeanListen<YunTu_Type>() {
            @Override
            public void onSucced(List<YunTu_Type> vALUE, RspInfo rspInfo) {
                // Records are added as views in the order received; a list of zero shows the empty
                // state instead.
                if (vALUE.size()==0){
                    showEmptyView();
                }else {
                    showContentView();
                    for (YunTu_Type value:vALUE){
                          YuntuTypeView view=new YuntuTypeView(getActivity());
                          mLinearlayout.addView(view);
                          view.setYunTu_type(value);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // A failed request shows the same empty state as an empty result, not the error
                // state.
                showEmptyView();
            }
        }, odataBean, YunTu_Type.class);


        return view;

    }

    /**
     * A new instance is created on each call, with the given bundle as its arguments.
     */
    public static STBaseFragment getInstance(Bundle bundle) {
        YunTuHomeFragment fragment = new YunTuHomeFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

}
