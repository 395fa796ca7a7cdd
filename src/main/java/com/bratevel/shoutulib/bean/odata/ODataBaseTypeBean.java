/*
 * Base for category entries: subclasses supply a display name via getLevelName and, as a
 * MultiItemEntity, a view type via getItemType.
 */
package com.bratevel.shoutulib.bean.odata;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class ODataBaseTypeBean extends BaseBean implements MultiItemEntity{

    public abstract String getLevelName();

    public String LevelTitle;
}
