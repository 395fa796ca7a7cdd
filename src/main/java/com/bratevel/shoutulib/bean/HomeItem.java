/*
 * Mutable icon-and-title pair. Callers fill it through the setters, and HomeOverAdapter reads both
 * getters when it binds a cell.
 */
package com.bratevel.shoutulib.bean;

/**
 * One tile of a local grid (home resources, guess-you-search): an icon resource and its title.
 */
public class HomeItem {
    private int imageResource;
    private String title;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
