/*
 * Shows each OData bean's title in the fixed item_searchlike row, so callers pass only the data
 * list and no layout id.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.List;

public class SearchLikeAdapter<T extends ODataBaseBean> extends BaseQuickAdapter<T, BaseViewHolder> {

    public SearchLikeAdapter(List<T> data) {
        super(R.layout.item_searchlike, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ODataBaseBean item) {
        helper.setText(R.id.title, item.title);
    }

}
