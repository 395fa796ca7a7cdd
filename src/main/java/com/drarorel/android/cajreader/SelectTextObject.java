/*
 * Holds one text-selection result: the found text, the Found and Page integers, and the rectangles
 * that AddRect appends.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import java.util.ArrayList;

public class SelectTextObject {
    public String FoundText;
    public int Found;
    public int Page;
    public ArrayList<Rect> Rects = new ArrayList<Rect>();

    public SelectTextObject() {
    }

    /**
     * Each call adds a new Rect at the end, so rectangles keep their insertion order and
     * duplicates are kept.
     */
    public void AddRect(int left, int top, int right, int bottom) {
        Rect r = new Rect(left, top, right, bottom);
        Rects.add(r);
    }
}
