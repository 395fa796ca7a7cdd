/*
 * Represents one Kuke work, the group level between a KuKeMusicBean album and its Tracks, holding
 * its tracks in a list. As a KukeListItem it serves both as a list row and as a chapter, with its
 * id and chapter id taken from workId and its title and chapter name from the English
 * trackGroupTitle. getItemType returns 0, the only value that differs from the 1 used by Tracks
 * and videos, so a multi-type adapter can give groups their own row type. Fields are plain stored
 * values with no checks.
 */
package com.bratevel.shoutulib.bean.org.kuke;

import java.util.List;

public class WorkInfo extends KukeListItem {
    private String level0;
    private String zhuanjiName;   // 所属专辑名称
    private String workId;  //ID
    private String trackGroupTitle; // 名称英文
    private String trackGroupCtitle;    //名称 中文
    /**
     * A separate id that none of the interface methods use. getId returns workId instead.
     */
    private String trackGroupId;    //组ID
    private String trackGroupDesc;  //备注

    public String getZhuanjiName() {
        return zhuanjiName;
    }

    public void setZhuanjiName(String zhuanjiName) {
        this.zhuanjiName = zhuanjiName;
    }

    /**
     * Declared among the methods rather than with the other fields. It is null until setTracks is
     * called, and the setter keeps the caller's list reference.
     */
    private List<Tracks> tracks;
    public String getLevel0() {
        return level0;
    }

    public void setLevel0(String level0) {
        this.level0 = level0;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTrackGroupTitle() {
        return trackGroupTitle;
    }

    public void setTrackGroupTitle(String trackGroupTitle) {
        this.trackGroupTitle = trackGroupTitle;
    }

    public String getTrackGroupCtitle() {
        return trackGroupCtitle;
    }

    public void setTrackGroupCtitle(String trackGroupCtitle) {
        this.trackGroupCtitle = trackGroupCtitle;
    }

    public String getTrackGroupId() {
        return trackGroupId;
    }

    public void setTrackGroupId(String trackGroupId) {
        this.trackGroupId = trackGroupId;
    }

    public String getTrackGroupDesc() {
        return trackGroupDesc;
    }

    public void setTrackGroupDesc(String trackGroupDesc) {
        this.trackGroupDesc = trackGroupDesc;
    }

    public List<Tracks> getTracks() {
        return tracks;
    }

    public void setTracks(List<Tracks> tracks) {
        this.tracks = tracks;
    }

    @Override
    public String getTitle() {
        return trackGroupTitle;
    }

    @Override
    public String getId() {
        // workId, not trackGroupId, is the id shared by getId and getChapterId.
        return workId;
    }

    @Override
    public String getChapterId() {
        return workId;
    }

    @Override
    public String getChapterName() {
        return trackGroupTitle;
    }

    @Override
    public int getItemType() {
        // 0 marks a group row. Tracks and KuKeVideoBean both return 1.
        return 0;
    }
}
