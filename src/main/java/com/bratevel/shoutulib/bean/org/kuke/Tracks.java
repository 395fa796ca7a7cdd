/*
 * Represents one Kuke track, the leaf level under a WorkInfo group, as a row in a multi-type list.
 * Through KukeListItem it also acts as a chapter, and its title, chapter name, id and chapter id
 * all come from trackTitle and trackId. getItemType returns 1, setting tracks apart from WorkInfo
 * group rows, which return 0. The track has no reference back to its group or album. Instead it
 * stores their names in workinfoName and zhuanjiName, which stay null until set. All int flags and
 * numbers default to 0.
 */
package com.bratevel.shoutulib.bean.org.kuke;

public class Tracks extends KukeListItem{
    private String level0;
    /**
     * A plain string copy of the group's subtype name, not a link to a WorkInfo object.
     */
    private String workinfoName;    //workinfo 表的subtype
    private String trackId; // 编号,
    private String trackTitle;  //名称英
    private String trackCtitle; // 名称中
    private String timing; // 歌曲时间
    /**
     * discNo and trackNo are stored as given, and nothing here checks their range or whether they
     * are unique within an album.
     */
    private int discNo; // 属于第多少张光盘
    private int trackNo; // 属于第多少首歌
    private String isrc;
    private int showable;   // 是否可用
    private String createTime;   // 导入时间
    private String lastUpdate;	// 最后更新时间,
    /**
     * kbps64, kbps192 and kbps320 are separate int flags, one for each bitrate, and each reads 0
     * when never set.
     */
    private int kbps64; //有无64k
    private int kbps192;
    private int kbps320;
    private int hifi;   // 有hifi
    /**
     * Like workinfoName, it must be filled in by whoever builds the track, because nothing here
     * reads it from a parent.
     */
    private String zhuanjiName; // 所属专辑名称
    public String getZhuanjiName() {
        return zhuanjiName;
    }

    public void setZhuanjiName(String zhuanjiName) {
        this.zhuanjiName = zhuanjiName;
    }

    public String getWorkinfoName() {
        return workinfoName;
    }

    public void setWorkinfoName(String workinfoName) {
        this.workinfoName = workinfoName;
    }

    public String getLevel0() {
        return level0;
    }

    public void setLevel0(String level0) {
        this.level0 = level0;
    }
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackCtitle(String trackCtitle) {
        this.trackCtitle = trackCtitle;
    }

    public String getTrackCtitle() {
        return trackCtitle;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getTiming() {
        return timing;
    }

    public void setDiscNo(int discNo) {
        this.discNo = discNo;
    }

    public int getDiscNo() {
        return discNo;
    }

    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    public int getTrackNo() {
        return trackNo;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public String getIsrc() {
        return isrc;
    }

    public void setShowable(int showable) {
        this.showable = showable;
    }

    public int getShowable() {
        return showable;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setKbps64(int kbps64) {
        this.kbps64 = kbps64;
    }

    public int getKbps64() {
        return kbps64;
    }

    public void setKbps192(int kbps192) {
        this.kbps192 = kbps192;
    }

    public int getKbps192() {
        return kbps192;
    }

    public void setKbps320(int kbps320) {
        this.kbps320 = kbps320;
    }

    public int getKbps320() {
        return kbps320;
    }

    public void setHifi(int hifi) {
        this.hifi = hifi;
    }

    public int getHifi() {
        return hifi;
    }

    @Override
    public String getTitle() {
        // Uses the English trackTitle. trackCtitle is stored but is not used by any of the list or
        // chapter methods.
        return trackTitle;
    }

    @Override
    public String getId() {
        // getId and getChapterId return the same trackId, so a null trackId leaves the row without
        // both ids.
        return trackId;
    }

    @Override
    public String getChapterId() {
        return trackId;
    }

    @Override
    public String getChapterName() {
        return trackTitle;
    }

    @Override
    public int getItemType() {
        // Matches KuKeVideoBean's type 1, and differs from WorkInfo's 0.
        return 1;
    }
}
