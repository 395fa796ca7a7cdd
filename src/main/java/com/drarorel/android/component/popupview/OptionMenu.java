/*
 * Mutable holder read by OptionMenuView when it builds buttons: titleRes and image are resource
 * ids where 0 means none, visible hides the entry without removing it from the list, and id, tag
 * and param come back unchanged to click listeners.
 */
package com.drarorel.android.component.popupview;

/**
 * 弹出菜单中的一项：图标或文字，可隐藏，附带标识、标签和参数。
 */
public class OptionMenu {
    private int id;
    private int titleRes;
    private int image;
    /**
     * Items start visible; every other field starts at 0 or null until it is set.
     */
    private boolean visible = true;
    private Object tag;
    private int param;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * 改变后需调用 OptionMenuView.notifyMenusChange() 才能生效
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }
}
