/*
 * Mutable holder for a skin: three int version fields, a change flag and a URL string. Its getters
 * and setters store and return values without any checking.
 */
package com.bratevel.shoutulib.skin;

public class Skin {

    /**
     * Until they are set, the ints read 0, ischange reads false and skinurl reads null.
     */
    private int minversion;
    private int maxversion;
    private int skinversion;
    private boolean ischange;
    private String skinurl;

    public int getMinversion() {
        return minversion;
    }

    public void setMinversion(int minversion) {
        this.minversion = minversion;
    }

    public int getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(int maxversion) {
        this.maxversion = maxversion;
    }


    public int getSkinversion() {
        return skinversion;
    }

    public void setSkinversion(int skinversion) {
        this.skinversion = skinversion;
    }

    public boolean isIschange() {
        return ischange;
    }

    public void setIschange(boolean ischange) {
        this.ischange = ischange;
    }

    public String getSkinurl() {
        return skinurl;
    }

    public void setSkinurl(String skinurl) {
        this.skinurl = skinurl;
    }
}
