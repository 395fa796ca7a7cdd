/*
 * Serializable holder for a pop-up option's text, an optional filter and a selected flag.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;

public class PopWindowBean implements Serializable{

    public String text;
    public String filter;
    public boolean isSelect;

    /**
     * This constructor leaves filter null.
     */
    public PopWindowBean(String text, boolean isSelect) {
        this.text = text;
        this.isSelect = isSelect;
    }

    public PopWindowBean(String text, String filter, boolean isSelect) {
        this.text = text;
        this.filter = filter;
        this.isSelect = isSelect;
    }

    /**
     * Leaves every field at its default: null strings and isSelect false.
     */
    public PopWindowBean() {
    }
}
