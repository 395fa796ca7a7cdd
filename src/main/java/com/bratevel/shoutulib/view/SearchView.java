/*
 * Bookshelf search bar with a picker for the search field: a list of PopWindowBean options, seeded
 * with three entries and the first one selected, drives the label beside the search box. Tapping
 * the left area opens a popup list of the same options. Picking one, or calling setSearchKey,
 * marks the matching option selected and clears the others, and reLoadView copies its text into
 * the label. getValueAndKey hands callers the selected option, while the EditText and search icon
 * are exposed for callers to wire up.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.PopWindowBean;

import java.util.ArrayList;
import java.util.List;

/**书架搜索的自定义控件*/
public class SearchView extends RelativeLayout {


    private EditText mEditText;
    private ImageView mImageView;
    private ImageView icon_arrow;

    private TextView showtext;
    /**
     * Created by the field initializer before the constructor body runs, so initView can fill it.
     */
    List<PopWindowBean>  list=new ArrayList<>();
    Context context;

    /**
     * Compares key exactly with each option's text. If nothing matches, every option is cleared,
     * the label keeps its previous text, and getValueAndKey then returns null.
     */
    public void setSearchKey(String key){
        for (PopWindowBean pwb:list) {
            if(pwb.text.equals(key)){
                pwb.isSelect=true;
            }else {
                pwb.isSelect=false;
            }
        }
        reLoadView();
    }

    private void reLoadView(){
        // The loop has no break, so if several options are selected, the last one's text ends up
        // shown.
        for (PopWindowBean pwb:list) {
            if(pwb.isSelect){
                showtext.setText(pwb.text);
            }
        }
    }

    public SearchView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    public List<PopWindowBean> getList() {
        return list;
    }

    /**
     * Replaces the options without refreshing the label; the label changes only after setSearchKey
     * or a popup pick.
     */
    public void setList(List<PopWindowBean> list) {
        this.list = list;
    }

    private void initView() {
        // Seeded before inflation so that reLoadView at the end of initView shows the first
        // option's text.
        list.add(new PopWindowBean("题名","Title",true));
        list.add(new PopWindowBean("作者","Creator",false));
        list.add(new PopWindowBean("机构","Contributor",false));

        LayoutInflater.from(context).inflate(R.layout.layout_searchview, this);
        mEditText = findViewById(R.id.et_search);
        mImageView = findViewById(R.id.iv_search);
        icon_arrow = findViewById(R.id.icon_arrow);
        showtext = findViewById(R.id.showtext);
        frameLayout_left = findViewById(R.id.frameLayout_left);
        frameLayout_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });
        reLoadView();
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public ImageView getmImageView() {
        return mImageView;
    }



    public PopWindowBean getValueAndKey(){
        // Returns the first selected option, or null when none is selected.
        for (PopWindowBean popWindowBean:list) {
            if(popWindowBean.isSelect){
                return popWindowBean;
            }
        }
        return null;
    }

    FrameLayout frameLayout_left;
    private void showPopwindow() {
        // The popup matches the left area's width and opens 5 px below it.
        int width=frameLayout_left.getWidth();//popwindow 宽度

        View popView= LayoutInflater.from(context).inflate(R.layout.popuplayoutlist,null);
        PopupWindow popWnd = new PopupWindow(context);
        popWnd.setContentView(popView);
        popWnd.setWidth(width);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setBackgroundDrawable(context.getDrawable(R.drawable.search_blank_bg));
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);

        popWnd.showAsDropDown(frameLayout_left, 0, 5);

        // The arrow turns 180 degrees when the popup opens and another 180 on dismiss, so after
        // each open and close it points the same way again.
        icon_arrow.animate().rotationBy(180);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                icon_arrow.animate().rotationBy(180);
            }
        });

        RecyclerView recyclerView=popView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // A new adapter over the shared list is built each time the popup opens, so the rows
        // reflect the current selection.
        ItemAdapter itemAdapter=new ItemAdapter(list);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (PopWindowBean popWindowBean:list) {
                    // The identity comparison with the tapped row selects only that bean and
                    // clears all the others, before the label is refreshed and the popup
                    // dismissed.
                    if(list.get(position)==popWindowBean){
                        popWindowBean.isSelect=true;
                    }else {
                        popWindowBean.isSelect=false;
                    }
                }
                reLoadView();
                popWnd.dismiss();
            }
        });
        recyclerView.setAdapter(itemAdapter);
    }

    public class ItemAdapter extends BaseQuickAdapter<PopWindowBean,BaseViewHolder>{

        public ItemAdapter(List<PopWindowBean > list){
            super(R.layout.item_pop_list,list);
        }
        @Override
        protected void convert(BaseViewHolder helper, PopWindowBean item) {
            helper.setText(R.id.tv_item,item.text);
            // Unselected rows are gray, and the selected row uses colorPrimary.
            if(!item.isSelect){
                helper.setTextColor(R.id.tv_item, Color.parseColor("#7D7D7D"));
            }else {
                helper.setTextColor(R.id.tv_item,context.getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
