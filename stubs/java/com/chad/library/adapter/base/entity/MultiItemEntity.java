// Small working replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a row that
// tells BaseMultiItemQuickAdapter which of its layouts to use.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
