/*
 * Represents one Kuke video album as a row in a multi-type list by extending KukeListItem. The
 * title, id and chapter getters required by the list and chapter interfaces all map onto
 * catalogueid and cataloguecname, so the Chinese album name is what gets shown. getItemType
 * returns 1, the same type Tracks uses, while WorkInfo uses 0. Its queuepoint list holds the
 * album's tag details. All other fields are plain stored values with getters and setters.
 */
package com.bratevel.shoutulib.bean.org.kuke;

import java.util.List;

public class KuKeVideoBean extends KukeListItem{
    /**
     * Null until setQueuepoint is called. The setter keeps the caller's list reference as it is.
     */
    private List<Queuepoint> queuepoint;    //标签明细
    /**
     * Field names here are all lowercase, unlike the camelCase names in KuKeMusicBean, so the
     * getters and setters follow the same lowercase spelling, for example getCatalogueid.
     */
    private String catalogueid; //主键id
    private String cataloguename;   // 专辑名字
    private String cataloguecname;  //专辑中文名
    private String level0;
    private String upc;
    private String labelid; //标签id
    private String releasedate; //发行时间
    private String duration; // 总时长
    private String venue;   //来源
    private String blurb;      //简要描述
    private String dateproduced; //生产日期
    private String cblurb;      //简要描述
    private String lastupdate; // 最后更新时间
    /**
     * Int counts and flags default to 0 when never set.
     */
    private int numdiscs;   // 包含Video总数
    /**
     * An int flag like showable in the music bean, not a boolean.
     */
    private int isshow; //是否显示

    public List<Queuepoint> getQueuepoint() {
        return queuepoint;
    }

    public void setQueuepoint(List<Queuepoint> queuepoint) {
        this.queuepoint = queuepoint;
    }
    public String getCatalogueid() {
        return catalogueid;
    }

    public void setCatalogueid(String catalogueid) {
        this.catalogueid = catalogueid;
    }

    public String getCataloguename() {
        return cataloguename;
    }

    public void setCataloguename(String cataloguename) {
        this.cataloguename = cataloguename;
    }

    public String getCataloguecname() {
        return cataloguecname;
    }

    public void setCataloguecname(String cataloguecname) {
        this.cataloguecname = cataloguecname;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getDateproduced() {
        return dateproduced;
    }

    public void setDateproduced(String dateproduced) {
        this.dateproduced = dateproduced;
    }

    public String getCblurb() {
        return cblurb;
    }

    public void setCblurb(String cblurb) {
        this.cblurb = cblurb;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getNumdiscs() {
        return numdiscs;
    }

    public void setNumdiscs(int numdiscs) {
        this.numdiscs = numdiscs;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getLevel0() {
        return level0;
    }

    public void setLevel0(String level0) {
        this.level0 = level0;
    }

    @Override
    public String getTitle() {
        // Returns the Chinese name cataloguecname, not the English cataloguename. Tracks and
        // WorkInfo return their English titles here instead.
        return cataloguecname;
    }

    @Override
    public String getId() {
        // getId and getChapterId both return catalogueid, so the list id and the chapter id always
        // match.
        return catalogueid;
    }

    @Override
    public String getChapterId() {
        return catalogueid;
    }

    @Override
    public String getChapterName() {
        return cataloguecname;
    }

    @Override
    public int getItemType() {
        // Type 1 puts a video in the same multi-type bucket as Tracks, while WorkInfo groups use
        // 0.
        return 1;
    }
}
