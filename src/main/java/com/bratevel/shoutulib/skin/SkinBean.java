/*
 * Pairs two gray-display flags with a nested Skin; the flags default to false and getSkin returns
 * null until setSkin is called.
 */
package com.bratevel.shoutulib.skin;

public class SkinBean {
    private boolean isshowgray;
    private boolean showgrayall;
    private Skin skin;

    public boolean isIsshowgray() {
        return isshowgray;
    }

    public void setIsshowgray(boolean isshowgray) {
        this.isshowgray = isshowgray;
    }

    public boolean isShowgrayall() {
        return showgrayall;
    }

    public void setShowgrayall(boolean showgrayall) {
        this.showgrayall = showgrayall;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }
}
