/*
 * Pages a looping banner of home adverts: each HomeAdvBean is paired with the prebuilt View at the
 * same index in the caller's view list, its src image is loaded into that view, and taps are
 * passed to the supplied listener with the page position. Views belong to the caller's list and
 * are only attached to and detached from the pager container here.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bannerViewPager.BaseLoopPagerAdapter;
import com.bratevel.shoutulib.bannerViewPager.OnPageClickListener;
import com.bratevel.shoutulib.bean.HomeAdvBean;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;

/**
 * 首页广告轮播适配器
 */
public class HomeAdvPageAdpter extends BaseLoopPagerAdapter {

    /**
     * Both lists are read with the same position, so the caller must keep them the same order and
     * at least as long as each other for every position the pager asks for.
     */
    private List<HomeAdvBean> mDataList;
    private List<View> mViewList;
    private Context mContext;
    private OnPageClickListener mOnPageClickListener;//点击监听

    public HomeAdvPageAdpter(Context context, List<HomeAdvBean> mDataList, List<View> mViewList,OnPageClickListener onPageClickListener) {
        this.mContext = context;
        this.mDataList=mDataList;
        this.mViewList=mViewList;
        this.mOnPageClickListener=onPageClickListener;
    }

    @Override
    public int getCount(){
        // The page count comes only from the data list, so mViewList needs a view for each of
        // those positions.
        return mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view =mViewList.get(position);
        // A click handler is attached only when a listener was supplied; each call captures the
        // position it was built for.
        if (mOnPageClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogSuperUtil.i("advertise", "点击");
                    mOnPageClickListener.onPageClick(v, position);
                }
            });
        }
        HomeAdvBean homeAdvBean =mDataList.get(position);
        LogSuperUtil.i("advertise", "homeAdvBean=" + homeAdvBean.toString());
        ImageView mAdvIcon = (ImageView) view.findViewById(R.id.iv_item_viewpager_adv_home);
        ImageLoadUtils.getInstance().glideLoad(mContext, homeAdvBean.src, mAdvIcon);
        // The returned view is the page key: destroyItem removes it and isViewFromObject matches
        // it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
