/*
 * Abstract base for multi-type ODataBaseBean lists: it binds the views shared by all rows and then
 * hands each row to initconvert for type-specific fields. convert sets the organization/creator
 * tag, the edit-mode selection overlay, the cover and cleaned title for types other than 0, the
 * downloaded-EPUB badge and the fly-book icon, then calls initconvert last. Edit mode and the
 * bookmark list used for reading progress are state that callers set; setEdit clears every
 * selection when entering edit mode and redraws the whole list.
 */
package com.bratevel.shoutulib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.EpubUtils;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ODataBaseBeanAdapter extends BaseMultiItemQuickAdapter<ODataBaseBean, BaseViewHolder> implements Serializable {
    /**
     * Read by convert to decide whether the selection overlay and mark are shown.
     */
    private boolean isEdit = false;
    /**
     * Starts empty, so lookups before setBookEachBeans find nothing; the setter stores the
     * caller's list reference itself.
     */
    protected List<AcademicBookBean> bookEachBeans=new ArrayList<>();

    public ODataBaseBeanAdapter(List<ODataBaseBean> data) {
        super(data);
    }
    public boolean isEdit() {
        return isEdit;
    }
    public void setBookEachBeans(List<AcademicBookBean>  bookEachBeans) {
        this.bookEachBeans = bookEachBeans;
    }
    /**
     * Returns the first bookmark whose bookmarkId equals ctoId, or null; ctoId must be non-null
     * because equals is called on it.
     */
    protected AcademicBookBean  getAcademicBookBean(String ctoId){
        for (AcademicBookBean  academicBookBean:bookEachBeans){
            if (ctoId.equals(academicBookBean.bookmarkId)){
                return academicBookBean;
            }
        }
        return null;
    }
    /**
     * Entering edit mode resets every item's select flag so selection starts empty; leaving it
     * keeps the flags. notifyDataSetChanged rebinds all rows so overlays follow the new mode.
     */
    public void setEdit(boolean isedit) {
        isEdit = isedit;
        if (isEdit) {
            for (ODataBaseBean oDataBaseBean : mData) {
                oDataBaseBean.setSelect(false);
            }
        }
        this.notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, ODataBaseBean item) {
        View selectBg = helper.getView(R.id.selectbg);
        View imgSelect = helper.getView(R.id.img_select);

        TextView textView = helper.getView(R.id.item_type);
        // Not every row layout holds these views, hence the null checks before use.
        if (textView != null) {
            textView.setText(item.getOrgCreaterName());
            ViewUtils.setbackDrawable(mContext, textView, 4, "#F7F7F7");
        }
        if (isEdit) {
            if (selectBg != null) {
                selectBg.setVisibility(View.VISIBLE);
            }
            // The mark follows the item's select flag; GONE removes it from layout, while the
            // overlay outside edit mode uses INVISIBLE and keeps its space.
            imgSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

        } else {
            if (selectBg != null) {
                selectBg.setVisibility(View.INVISIBLE);
            }
        }

        if (item.getItemType() != 0) {//类型0的图片和标题在initconvert中设置
            ImageView imageView = (ImageView) helper.getView(R.id.item_img);
            ImageLoadUtils.getInstance().glideLoad(mContext, item.getCover(), imageView, 0);
            // The markers "###" and "$$$" are stripped, e.g. "a###b$$$c" becomes "abc".
            helper.setText(R.id.item_text, item.title.replace("###", "").replace("$$$", ""));
        }

        //已下载到本地的epub图书
        if (item.getItemType() == 13 && new File(EpubUtils.getDownLoadPath(mContext) + item.id + ".epub").exists()) {
            // The file checked is the download path joined directly with the id and ".epub", e.g.
            // id 42 gives "<path>42.epub".
            TextView tv_local = helper.getView(R.id.tv_local);
            if (tv_local != null) {
                ViewUtils.setbackDrawable(mContext, tv_local, 3, "#1B82DA");
                tv_local.setVisibility(View.VISIBLE);
            }
        } else {
            // All other rows hide the badge with INVISIBLE, so a recycled row that showed it
            // earlier is reset.
            TextView tv_local = helper.getView(R.id.tv_local);
            if (tv_local != null) {
                ViewUtils.setbackDrawable(mContext, tv_local, 3, "#1B82DA");
                tv_local.setVisibility(View.INVISIBLE);
            }
        }
        // 飞读图标
        View flyBookIcon = helper.getView(R.id.flybookicon);
        if (item.getItemType() == 13) {
            if (flyBookIcon != null) {
                flyBookIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (flyBookIcon != null) {
                flyBookIcon.setVisibility(View.GONE);
            }
        }

        // Type-specific binding runs last, after the shared views, and receives the bean that
        // mData holds at the holder's adapter position.
        initconvert(helper, mData.get(helper.getAdapterPosition()));

    }

    private void setTypeText(ODataBaseBean item, TextView textView) {
    }

    public abstract void initconvert(BaseViewHolder helper, ODataBaseBean item);

}
