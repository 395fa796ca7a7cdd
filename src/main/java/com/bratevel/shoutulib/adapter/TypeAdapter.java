/*
 * Renders level names in two row styles chosen by view type, and the constructor registers type 1
 * and type 2 with their layouts.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.util.ViewUtils;

import java.util.List;

/**
 * 当前类注释: 添加type的adapter
 */
public class TypeAdapter<T extends ODataBaseTypeBean> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public TypeAdapter(List<T> data) {
        super(data);
        addItemType(1, R.layout.item_yuntutype0);
        addItemType(2, R.layout.item_yuntutype1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ODataBaseTypeBean item) {
        // Type 1 rows show the level name followed by " >>". Type 2 rows give the title a
        // background through ViewUtils with 8 and #F7F7F7, then show the name alone. Any other
        // type binds no text.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title,item.getLevelName()+" >>");
                break;
            case 2:
                TextView title = helper.getView(R.id.title);
                ViewUtils.setbackDrawable(mContext, title, 8, "#F7F7F7");
                helper.setText(R.id.title,item.getLevelName());
                break;
        }

    }
}
