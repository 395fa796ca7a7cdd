/*
 * Pages through images for editing. Each page is a view the caller has built, and its ImageView is
 * filled from the path at the same index. The page's own view is the key object, so adding,
 * matching and removing a page all go through that one view.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

/**
 * 图片编辑的翻页：第i页是第i个视图，显示第i张图片。Both lists are the caller's, removed from at
 * the same index; the caller sets the adapter again to redraw.
 */
public class PicEditAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mPathList;
    private List<View> mViewList;

    public PicEditAdapter(Context context, List<String> pathList, List<View> viewList) {
        this.mContext = context;
        this.mPathList = pathList;
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // The count follows the view list, so the path list needs an entry at every index below
        // it.
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        ImageView ivItem = view.findViewById(R.id.iv_item_pic_edit);
        // The image is loaded again each time a page is instantiated, including after a swipe away
        // and back.
        GlideImageLoaderUtil.builder(mContext).load(mPathList.get(position), ivItem);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view from the pager but keeps it in mViewList, so the same view comes back
        // on the next instantiateItem for that position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
