/*
 * Binds holdings search results into RecyclerView rows showing title, creator, publisher and a
 * location summary, and hides any field whose value is null or blank. setKeyword stores a trimmed
 * search term and refreshes all rows. convert then colors every case-insensitive, non-overlapping
 * match of that term in the title red. The location line joins the item's non-blank collections,
 * capped at five.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.GuancangSearchListBeanOld;

import java.util.ArrayList;
import java.util.List;

public class GuancangListAdapterOld extends BaseQuickAdapter<GuancangSearchListBeanOld.GuancangSearchBean, BaseViewHolder> {

    /**
     * Starts empty, which turns highlighting off until setKeyword is called; null input to
     * setKeyword also becomes empty.
     */
    private String keyword = "";

    public GuancangListAdapterOld(int layoutResId, List data) {
        super(layoutResId, data);
    }


    // 动态设置关键词的方法
    public void setKeyword(String newKeyword) {
        this.keyword = newKeyword != null ? newKeyword.trim() : "";
        // 通知 RecyclerView 刷新，重新渲染高亮
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GuancangSearchListBeanOld.GuancangSearchBean item) {
        // ==================== 1. 处理 tv_title 的文字高亮 ====================
        String originalTitle = item.title != null ? item.title : "";
        SpannableString spannableTitle = new SpannableString(originalTitle);

        // 关键词高亮（忽略大小写）
        if (!keyword.isEmpty() && !originalTitle.isEmpty()) {
            // Both strings are lowercased only for searching; the spans go on the original title,
            // so its casing is displayed unchanged.
            String lowerTitle = originalTitle.toLowerCase();
            String lowerKeyword = keyword.toLowerCase();
            int startIndex = lowerTitle.indexOf(lowerKeyword);
            while (startIndex >= 0) {
                int endIndex = startIndex + keyword.length();
                spannableTitle.setSpan(
                        new ForegroundColorSpan(Color.RED),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // Resuming at the end of the previous match keeps matches from overlapping. Title
                // "Java and JAVA" with keyword "java" gets spans [0,4) and [9,13), while title
                // "aaa" with keyword "aa" gets only [0,2).
                startIndex = lowerTitle.indexOf(lowerKeyword, endIndex);
            }
        }

        // 显示/隐藏逻辑
        String titleStr = spannableTitle.toString().trim();
        // Trimming is only for the emptiness test: a whitespace-only title hides the view, but a
        // shown title keeps its original spacing.
        if (!titleStr.isEmpty()) {
            helper.setText(R.id.tv_title, spannableTitle);
            helper.setGone(R.id.tv_title, true);
        } else {
            helper.setGone(R.id.tv_title, false);
        }

        // ==================== 以下所有字段：null 或空串 → 隐藏 ====================

        // 作者
        if (item.creator != null && !item.creator.trim().isEmpty()) {
            helper.setText(R.id.tv_creator, item.creator);
            helper.setGone(R.id.tv_creator, true);
        } else {
            // The placeholder text is set, but the same branch hides the view, so it is not seen.
            helper.setText(R.id.tv_creator, "无");
            helper.setGone(R.id.tv_creator, false);
        }

        // 出版社
        if (item.publisher != null && !item.publisher.trim().isEmpty()) {
            helper.setText(R.id.tv_publish, item.publisher);
            helper.setGone(R.id.tv_publish, true);
        } else {
            helper.setGone(R.id.tv_publish, false);
        }

        // 位置（楼层），最多显示5个
        if (item.libraries != null && !item.libraries.isEmpty()) {
            List<String> validLocList = new ArrayList<>();
            for (GuancangSearchListBeanOld.LibraryDetail libraryDetail : item.libraries) {
                // Null entries and blank collections are skipped, so they add no empty segments
                // between separators.
                if (libraryDetail != null && libraryDetail.collection != null && !libraryDetail.collection.trim().isEmpty()) {
                    validLocList.add(libraryDetail.collection);
                }
            }
            if (!validLocList.isEmpty()) {
                String locStr;
                // With seven valid collections, the first five are joined by " ; " and " ; ..." is
                // appended; five or fewer are all joined.
                if (validLocList.size() > 5) {
                    locStr = TextUtils.join(" ; ", validLocList.subList(0, 5)) + " ; ...";
                } else {
                    locStr = TextUtils.join(" ; ", validLocList);
                }
                helper.setText(R.id.tv_loc, locStr);
                helper.setGone(R.id.tv_loc, true);
            } else {
                // Also hides the view when libraries exist but none has a non-blank collection.
                helper.setGone(R.id.tv_loc, false);
            }
        } else {
            helper.setGone(R.id.tv_loc, false);
        }
    }
}
