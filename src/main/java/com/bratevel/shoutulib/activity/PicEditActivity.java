/*
 * Full-screen pager for reviewing a list of image paths and deleting some of them. initData reads
 * the paths and start position from the launching Intent, inflates one page view per path and
 * builds a PicEditAdapter over them; the page listener keeps mCurrPos on the visible page. A
 * confirmed delete drops the current path and view and records the path, and finish always returns
 * the recorded deletions to the caller with RESULT_OK, also when the user just goes back.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.PicEditAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PicEditActivity extends BaseActivity {
    private ImageView ivBack;
    TextView tvTitle;
    TextView tvCancle;
    /**
     * Start page from the Intent, -1 when the extra is missing; mCurrPos then follows the visible
     * page.
     */
    private int mPathPos = -1;
    private int mCurrPos = -1;
    private ViewPager mViewPager;
    private PicEditAdapter mAdapter;
    private List<String> mPathList;
    /**
     * Paths removed during this session, returned by finish under "path_pic_delete".
     */
    private ArrayList<String> mDelPathList;
    private List<View> mViewList;
    private TextView mTvPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvCancle = findViewById(R.id.tv_cancle);
        tvTitle.setText("图片编辑");
        mViewPager = findViewById(R.id.viewpager_pic_edit);
        mTvPercent = findViewById(R.id.tv_percent_pic_edit);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showAlterDialog(mContext, "确定要删除当前图片？", "确定", "取消",
                        new DialogUtil.DialogListener() {
                            @Override
                            public void leftClick(View view) {
                                // mPathList and mViewList are kept index-aligned, so the same
                                // mCurrPos removes the matching path and page.
                                String delPath = mPathList.get(mCurrPos);
                                mDelPathList.add(delPath);
                                CommonUtil.show(mContext, "删除成功");
                                mPathList.remove(mCurrPos);
                                mViewList.remove(mCurrPos);
                                if (mPathList.size() > 0) {
                                    // Steps back one page, clamped at 0: with 3 images and page 2
                                    // deleted, page 1 is shown; deleting page 0 gives -1, clamped
                                    // to 0, which now shows the former second image.
                                    mCurrPos -= 1;
                                    mCurrPos = (mCurrPos < 0) ? 0 : mCurrPos;
                                    refreshPercentText();
                                    notifyDataChanged();
                                    mViewPager.setCurrentItem(mCurrPos);
                                } else {
                                    // Deleting the last remaining image closes the screen, and
                                    // finish still reports every deletion.
                                    finish();
                                }
                            }

                            @Override
                            public void rightClick(View view) {

                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {
        mPathList = new ArrayList<>();
        mDelPathList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // The "pic_paths" extra must be present, since addAll fails on a null list.
            ArrayList<String> paths = getIntent().getStringArrayListExtra("pic_paths");
            mPathList.addAll(paths);
            mPathPos = intent.getIntExtra("path_position", -1);
            mCurrPos = mPathPos;
        }
        mViewList = new ArrayList<>();
        for (int i = 0; i < mPathList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_viewpager_pic_edit, null);
            ImageView ivItem = view.findViewById(R.id.iv_item_pic_edit);
            mViewList.add(view);
        }
        mAdapter = new PicEditAdapter(mContext, mPathList, mViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPathPos);
        refreshPercentText();
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrPos = position;
                refreshPercentText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void refreshPercentText() {
        // One-based label, e.g. mCurrPos 0 of 3 images gives "1/3"; a missing start position (-1)
        // gives "0/n".
        mTvPercent.setText((mCurrPos + 1) + "/" + mPathList.size());
    }

    private void notifyDataChanged() {
        // Setting the adapter again makes the ViewPager drop and rebuild all pages from the
        // shortened lists.
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void finish() {
        // Result is set here so every way of leaving the screen, back button or last delete,
        // returns the deleted paths.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("path_pic_delete", mDelPathList);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
