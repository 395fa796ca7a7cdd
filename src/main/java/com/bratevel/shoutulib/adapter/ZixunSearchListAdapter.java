/*
 * Binds each ZixunSearchBean to a row by writing its title and time into two text views of the
 * layout given at construction; nothing else is set.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.ZixunSearchBean;

import java.util.List;

public class ZixunSearchListAdapter extends BaseQuickAdapter<ZixunSearchBean, BaseViewHolder> {
    public ZixunSearchListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZixunSearchBean item) {
        helper.setText(R.id.tv_newstitle,item.title);
        helper.setText(R.id.tv_newsdate,item.time);

    }


}
