/*
 * Carries the common fields of one catalogue record and derives its display names and list row
 * type from the numeric source code orgCreator. getItemType hands that code to multi-type
 * adapters. getOrgCreaterName maps it through AddBookUtils to a resource kind, and
 * getZhOrgCreaterName maps it through ORG_NAMES. getOrgCreatorByDbname maps a source name back to
 * the code through EnumDb.
 */
package com.bratevel.shoutulib.odata;

import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.odata.BaseBean;
import com.bratevel.shoutulib.bean.org.EnumDb;
import com.bratevel.shoutulib.gridwidget.Model;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One record of the OData service, with the fields every source has; each source's subclass adds
 * its own. Its source (orgCreator, EnumDb's codes) picks the row layout of a multi-type list, as the
 * list and grid adapters register them; select is the bookshelf's edit mark.
 * As a Model it is a cell of the book strips of "my library" (its cover and title).
 */
public class ODataBaseBean extends BaseBean implements MultiItemEntity, Model {
    public String id;
    public String title;
    public String creator;
    public String Contributor;
    public String Date;
    public String Summary;
    public String cover;
    /**
     * Index into ORG_NAMES and the adapters' view type; it is 0 when the no-argument constructor
     * is used.
     */
    public int orgCreator;
    public int Availability;
    public int Type;
    public String TableName;

    /**
     * Set by select-all and read by delete in the shelf's edit mode.
     */
    private boolean select;

    public ODataBaseBean(int orgCreator) {
        this.orgCreator = orgCreator;
    }

    public ODataBaseBean() {
        this(0);
    }

    @Override
    public int getItemType() {
        return orgCreator;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getIconRes() {
        return getCover();
    }

    @Override
    public String getName() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The kind of resource, by the zytype of its source (AddBookUtils.getzytypeByorgCreator):
     * 图书, 期刊, 学术, 音频 or 视频; empty for a source without one.
     */
    public String getOrgCreaterName() {
        // getzytypeByorgCreator has to return 0 to 5, the indexes of TYPE_NAMES; index 0 gives the
        // empty string.
        return TYPE_NAMES[AddBookUtils.getzytypeByorgCreator(orgCreator)];
    }

    /**
     * The Chinese name of the source (orgCreator code as in EnumDb); empty for another code.
     */
    public String getZhOrgCreaterName() {
        // Bounds-checked: orgCreator 6 gives "掌阅", while 13 or -1 gives "".
        return orgCreator >= 0 && orgCreator < ORG_NAMES.length ? ORG_NAMES[orgCreator] : "";
    }

    private static final String[] TYPE_NAMES = {"", "图书", "期刊", "学术", "音频", "视频"};
    private static final String[] ORG_NAMES = {"中国知网", "知识世界", "甘肃云途", "龙源", "读览", "政务咨询", "掌阅",
            "酷课音乐", "酷课听书", "北京国史", "酷课视频", "全景", "掌阅音频"};

    /**
     * The orgCreator code of a source, by its record class's simple name (e.g. "ZhangYue") or its
     * EnumDb name; 0 (CNKI) when none matches.
     */
    public static int getOrgCreatorByDbname(String dbname) {
        for (EnumDb enumDb : EnumDb.values()) {
            // The first EnumDb constant wins if its class's simple name matches exactly or its
            // constant name matches ignoring case. A null dbname matches neither and gives 0.
            if (enumDb.getaClass().getSimpleName().equals(dbname) || enumDb.name().equalsIgnoreCase(dbname)) {
                return enumDb.getOrgCreator();
            }
        }
        return 0;
    }
}
