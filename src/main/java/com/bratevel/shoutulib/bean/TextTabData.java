/*
 * Immutable holder of one string, which FieldPopAdapter reads both as the row text and for the
 * match against the target field.
 */
package com.bratevel.shoutulib.bean;

/**
 * One entry of a drop-down field list: the text it shows.
 */
public class TextTabData {
    private String text;

    public TextTabData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
