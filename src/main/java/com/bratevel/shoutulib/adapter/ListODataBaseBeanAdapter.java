/*
 * Concrete multi-type adapter for ODataBaseBean lists: the constructor maps fourteen type codes, 0
 * to 13, onto five row layouts, and initconvert, called at the end of the base convert after the
 * shared cover, title, badge and edit-mode bindings, fills each type's own fields. Type 0 rows
 * show local reading progress when a bookmark in the base class's list has a bookmarkId equal to
 * the item id. The other types fill summary, date, author or publisher text, using fixed
 * placeholder strings when a field is empty.
 */
package com.bratevel.shoutulib.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ListODataBaseBeanAdapter extends ODataBaseBeanAdapter implements Serializable {

    public ListODataBaseBeanAdapter(List<ODataBaseBean> data) {
        super(data);
        // Several codes share one layout, e.g. 3, 4, 5, 6 and 12 all use item_zwzxzhangyuelist;
        // the code, not the layout, decides what initconvert fills.
        addItemType(0, R.layout.item_list_cnkibookview);
        addItemType(1, R.layout.item_zhishishijielist);
        addItemType(2, R.layout.item_yuntulist);
        addItemType(3, R.layout.item_zwzxzhangyuelist);
        addItemType(4, R.layout.item_zwzxzhangyuelist);
        addItemType(5, R.layout.item_zwzxzhangyuelist);
        addItemType(6, R.layout.item_zwzxzhangyuelist);

        addItemType(7, R.layout.item_yuntulist);
        addItemType(8, R.layout.item_yuntulist);
        addItemType(9, R.layout.item_zhishishijielist);
        addItemType(10, R.layout.item_yuntulist);
        addItemType(11, R.layout.item_zhishishijielist);
        addItemType(12, R.layout.item_zwzxzhangyuelist);
        addItemType(13, R.layout.item_flybooklist);//飞读书籍列表

    }

    @Override
    public void initconvert(BaseViewHolder holder, ODataBaseBean item) {
        // Placeholders for an empty field: no organization, no author and no summary.
        String noorg = "暂无机构";
        String noauthor = "暂无作者";
        String notsumary = "暂无简介";
        switch (item.getItemType()) {
            case 0:
                // Linear search of the list given to setBookEachBeans; null when no bookmark has
                // this id.
                AcademicBookBean academicBookBean = getAcademicBookBean(item.id);
                // Progress is shown only when a bookmark matches and has a non-empty image path;
                // otherwise the history slot shows the contributor, or the no-organization text,
                // next to the empty-photo image.
                if (academicBookBean != null && !TextUtils.isEmpty(academicBookBean.bookmarkImageResource)) {
                    ((ImageView) holder.getView(R.id.item_img)).setImageURI(Uri.fromFile(new File(academicBookBean.bookmarkImageResource)));
                    // E.g. lastReadPages 12 and pageCount 200 give "上次阅读：已看到12/200".
                    holder.setText(R.id.item_readhistory, "上次阅读：已看到" + academicBookBean.lastReadPages + "/" + academicBookBean.pageCount);
                } else {
                    holder.setText(R.id.item_readhistory, !TextUtils.isEmpty(item.Contributor) ? item.Contributor : noorg);
                    ((ImageView) holder.getView(R.id.item_img)).setImageResource(R.mipmap.shoutu_emptyphoto);
                }
                // Type 0 title and creator are set here because the base convert skips the cover
                // and title for type 0.
                holder.setText(R.id.item_text, ViewUtils.getHtmlStyle(item.title));
                holder.setText(R.id.item_write, item.creator);
                break;
            case 1:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                // Type 1 also shows the publish date, falling back to a "no publish date" text
                // when Date is empty.
                holder.setText(R.id.time, TextUtils.isEmpty(item.Date) ? "暂无发表日期" : item.Date);
                break;
            case 2:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                break;
            case 3:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                // Styled creator, two spaces, then styled contributor or the no-organization text;
                // with an empty creator only the no-author text is shown, whatever the contributor
                // holds. Types 4, 5, 6 and 12 bind these same two fields the same way.
                holder.setText(R.id.creater, !TextUtils.isEmpty(item.creator) ? ViewUtils.getHtmlStyle(item.creator) + "  " + (!TextUtils.isEmpty(item.Contributor) ? ViewUtils.getHtmlStyle(item.Contributor) : noorg) : noauthor);
                break;

            case 4:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                holder.setText(R.id.creater, !TextUtils.isEmpty(item.creator) ? ViewUtils.getHtmlStyle(item.creator) + "  " + (!TextUtils.isEmpty(item.Contributor) ? ViewUtils.getHtmlStyle(item.Contributor) : noorg) : noauthor);
                break;
            case 5:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                holder.setText(R.id.creater, !TextUtils.isEmpty(item.creator) ? ViewUtils.getHtmlStyle(item.creator) + "  " + (!TextUtils.isEmpty(item.Contributor) ? ViewUtils.getHtmlStyle(item.Contributor) : noorg) : noauthor);
                break;
            case 6:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                holder.setText(R.id.creater, !TextUtils.isEmpty(item.creator) ? ViewUtils.getHtmlStyle(item.creator) + "  " + (!TextUtils.isEmpty(item.Contributor) ? ViewUtils.getHtmlStyle(item.Contributor) : noorg) : noauthor);
                break;
            case 7:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                break;
            case 8:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                break;
            case 9:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                break;
            case 10:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                break;
            case 11:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                break;
            case 12:
                holder.setText(R.id.dec, !TextUtils.isEmpty(item.Summary) ? item.Summary : notsumary);
                holder.setText(R.id.creater, !TextUtils.isEmpty(item.creator) ? ViewUtils.getHtmlStyle(item.creator) + "  " + (!TextUtils.isEmpty(item.Contributor) ? ViewUtils.getHtmlStyle(item.Contributor) : noorg) : noauthor);
                break;
            // Fly-book rows add a label prefix only when the field has text, e.g. Contributor "X"
            // shows "出版社:X", while an empty one shows the no-organization text.
            case 13://飞读书籍列表
                holder.setText(R.id.tv_des, !TextUtils.isEmpty(item.Summary) ? "简介:" + item.Summary : notsumary);
                holder.setText(R.id.tv_product, TextUtils.isEmpty(item.Contributor) ? noorg : "出版社:" + item.Contributor);
                holder.setText(R.id.tv_creator, !TextUtils.isEmpty(item.creator) ? "作者:" + item.creator : noauthor);
                break;
        }
    }

}
