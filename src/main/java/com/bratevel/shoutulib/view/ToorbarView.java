/*
 * Toolbar with a back button, search and tab icons, a title and a right-hand add-to-shelf area,
 * all inflated from layout_toorbarview in initView. Back finishes the hosting Activity.
 * setTv_addbook and setAddBookClick swap the search and tab icons for the add area, and setTitle
 * strips marker strings before showing the title.
 */
package com.bratevel.shoutulib.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;

/**自定义toorbar*/
public class ToorbarView  extends FrameLayout {

    /**上下文*/
    private Context context;

   /**返回*/
    private View viewBack;
    /**搜索*/
    private View viewsearch;
    /**下载 书架*/
    private View viewsearch_tab;
    /**title*/
    private TextView viewtitle;


    public ToorbarView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public ToorbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public ToorbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }
    private View toorbar_right;
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toorbarview, this);
        viewBack = findViewById(R.id.back);
        tv_addbook  = findViewById(R.id.tv_addbook);
        viewBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context must be an Activity; otherwise this cast throws
                // ClassCastException.
                Activity activity=(Activity)context;
                activity.finish();
            }
        });

        viewsearch = findViewById(R.id.search);
        toorbar_right = findViewById(R.id.toorbar_right);
        viewsearch_tab = findViewById(R.id.tabicon);
        viewtitle = findViewById(R.id.title);

    }

    /**toorbar —— right 文字*/
    private TextView tv_addbook;

    public void setTv_addbook(boolean isShowRemove){
        viewsearch_tab.setVisibility(GONE);
        viewsearch.setVisibility(GONE);
        toorbar_right.setVisibility(VISIBLE);
        // true shows the remove-from-shelf label and false the add-to-shelf label, each split over
        // two lines.
        tv_addbook.setText(isShowRemove?"取消\n加入":"加入\n书架");
    }


    public void setAddBookClick(OnClickListener addBookClick){
        viewsearch_tab.setVisibility(GONE);
        viewsearch.setVisibility(GONE);
        toorbar_right.setVisibility(VISIBLE);
        // The listener is set on the whole right-hand container, not only on the label text.
        toorbar_right.setOnClickListener(addBookClick);
    }

    public View getSearchView(){
        return viewsearch;
    }
    public View getTabView(){
        return viewsearch_tab;
    }

    public void setTitle(String title){
        // Null or empty gives ""; otherwise every "###" and "$$$" is removed, so "A###B$$$"
        // becomes "AB".
        viewtitle.setText( (!TextUtils.isEmpty(title))?title.replace("###","").replace("$$$",""):"");
    }
}
