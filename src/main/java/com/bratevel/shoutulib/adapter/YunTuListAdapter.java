/*
 * Binds OData beans to a fixed row with an HTML-styled title and an image. The image comes from an
 * optional TypeViewInterface when one is set, and otherwise from the bean's cover through
 * ImageLoadUtils.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.odata.TypeViewInterface;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.ViewUtils;

import java.util.List;

/**
 * 当前类注释:云图type列表
 */
public class YunTuListAdapter<T extends ODataBaseBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    private TypeViewInterface mIntertype;
    /**
     * Held for callers through getType and setType; convert does not read it.
     */
    private int type;
    public void setmIntertype(TypeViewInterface mIntertype) {
        this.mIntertype = mIntertype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public YunTuListAdapter(List<T> data) {
        super(R.layout.item_yuntutypeview, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ODataBaseBean item) {
        helper.setText(R.id.item_text, ViewUtils.getHtmlStyle(item.title));
        ImageView imag = helper.getView(R.id.item_img);
        // Set mIntertype before rows bind; rows bound earlier keep the cover image until they are
        // bound again.
        if (mIntertype != null) {
            mIntertype.loadImageView(mContext, item, imag);
        } else {
            ImageLoadUtils.getInstance().glideLoad(mContext, item.getCover(), imag);
        }
    }
}
