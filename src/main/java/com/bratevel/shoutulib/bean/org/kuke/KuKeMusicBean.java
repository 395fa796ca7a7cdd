/*
 * Holds one Kuke music album as a mutable bean, the top of a three-level tree: the album keeps a
 * list of WorkInfo groups, and each WorkInfo keeps its own list of Tracks. Unlike the video, group
 * and track beans, it does not extend KukeListItem, so the album itself is not a row in a
 * multi-type list. Every field is reached through a plain getter and setter with no checks or
 * conversion. String fields stay null until set, and int fields default to 0.
 */
package com.bratevel.shoutulib.bean.org.kuke;

import java.util.List;

public class KuKeMusicBean {
    private String level0; //本地辅助字段
    private String catalogueId; // 编号,
    private String catlabelId;  //标识id
    private String blurb; // 简要描述
    private String cover200;    //200px大小的封面 url
    private String cover500;    //500*500大小的封面 url
    /**
     * An int flag rather than a boolean, so a value that was never set reads as 0.
     */
    private int showable; // showable, 是否可用
    /**
     * Kept as the raw string it was given, and never parsed into a duration.
     */
    private String totalTime;   // 总时间
    private int discTotal;  // 总张数
    /**
     * Stored as a bare int code, and nothing in this class maps the code to a quality name.
     */
    private int audioType;  //音质类型
    /**
     * This and the other date fields below are plain strings, so comparing or sorting them depends
     * on whatever text format was stored.
     */
    private String spokenReleaseDate; //有声发行时间
    private String jazzReleaseDate; //爵士发行时间
    private String worldReleaseDate; //世界发行时间
    /**
     * An int flag like showable, 0 by default.
     */
    private int hifi;   // 有hifi
    private String catalogueName;   // 专辑名称（英）
    private String catalogueCname;  //专辑名称（中）
    private String releaseDate; //发行时间
    /**
     * The only field in the class with no note, but it is stored and returned like the other
     * release dates.
     */
    private String kmlReleaseDate;
    private String createTime; // 入库时间
    private String lastUpdate; //最后更新时间
    /**
     * Child groups of the album, and each WorkInfo in this list carries its own Tracks list. The
     * field is null until setWorkInfo is called.
     */
    private List<WorkInfo> workInfo;// 树形数据对应表

    public String getLevel0() {
        return level0;
    }

    public void setLevel0(String level0) {
        this.level0 = level0;
    }

    public void setCatalogueId(String catalogueId) {
        this.catalogueId = catalogueId;
    }

    public String getCatalogueId() {
        return catalogueId;
    }

    public void setCatlabelId(String catlabelId) {
        this.catlabelId = catlabelId;
    }

    public String getCatlabelId() {
        return catlabelId;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setCover200(String cover200) {
        this.cover200 = cover200;
    }

    public String getCover200() {
        return cover200;
    }

    public void setCover500(String cover500) {
        this.cover500 = cover500;
    }

    public String getCover500() {
        return cover500;
    }

    public void setShowable(int showable) {
        this.showable = showable;
    }

    public int getShowable() {
        return showable;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setDiscTotal(int discTotal) {
        this.discTotal = discTotal;
    }

    public int getDiscTotal() {
        return discTotal;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setSpokenReleaseDate(String spokenReleaseDate) {
        this.spokenReleaseDate = spokenReleaseDate;
    }

    public String getSpokenReleaseDate() {
        return spokenReleaseDate;
    }

    public void setJazzReleaseDate(String jazzReleaseDate) {
        this.jazzReleaseDate = jazzReleaseDate;
    }

    public String getJazzReleaseDate() {
        return jazzReleaseDate;
    }

    public void setWorldReleaseDate(String worldReleaseDate) {
        this.worldReleaseDate = worldReleaseDate;
    }

    public String getWorldReleaseDate() {
        return worldReleaseDate;
    }

    public void setHifi(int hifi) {
        this.hifi = hifi;
    }

    public int getHifi() {
        return hifi;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public void setCatalogueName(String catalogueName) {
        this.catalogueName = catalogueName;
    }

    public String getCatalogueCname() {
        return catalogueCname;
    }

    public void setCatalogueCname(String catalogueCname) {
        this.catalogueCname = catalogueCname;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getKmlReleaseDate() {
        return kmlReleaseDate;
    }

    public void setKmlReleaseDate(String kmlReleaseDate) {
        this.kmlReleaseDate = kmlReleaseDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setWorkInfo(List<WorkInfo> workInfo) {
        // Stores the caller's list reference as it is, so later changes the caller makes to that
        // list show up through getWorkInfo.
        this.workInfo = workInfo;
    }

    public List<WorkInfo> getWorkInfo() {
        // Returns the stored reference, so a caller can change the album's groups through the
        // returned list, and gets null if the list was never set.
        return workInfo;
    }
}
