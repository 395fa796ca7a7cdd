/*
 * Base type for Kuke rows that serve both as multi-type list entries and as chapters, each adding
 * a title and an id.
 */
package com.bratevel.shoutulib.bean.org.kuke;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bratevel.shoutulib.bean.org.InterChapter;

public abstract class KukeListItem implements MultiItemEntity, InterChapter {
    public abstract String getTitle();
    public abstract String getId();
}
