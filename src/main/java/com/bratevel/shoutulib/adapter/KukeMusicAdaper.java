/*
 * Lists chapter rows of two kinds: the item's type picks layout 0 or 1, and convert fills the same
 * title view in both, so each layout must hold kuke_music_item_title.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.kuke.KukeListItem;

import java.util.List;

public class KukeMusicAdaper extends BaseMultiItemQuickAdapter<KukeListItem, BaseViewHolder> {

    public KukeMusicAdaper(List<KukeListItem> data) {
        super(data);
        // These keys must equal the type values KukeListItem reports, since the base adapter picks
        // the layout by that value.
        addItemType(0, R.layout.item_kuke_music_chapter0);
        addItemType(1, R.layout.item_kuke_music_chapter1);
    }

    @Override
    protected void convert(BaseViewHolder helper, KukeListItem item) {

        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.kuke_music_item_title, item.getTitle());
                break;
            case 1:
                helper.setText(R.id.kuke_music_item_title, item.getTitle());
                break;
        }
    }
}
