/*
 * Holds one line of text with the left x of each character, a top yMax, a height ySize and xSize.
 * It maps points to character indexes. The line box runs from the first character's left to the
 * last character's left plus xSize. getLineRect(float) scales that box by percent through
 * PageLayout.mulDiv with 7200.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

public class TextLineObject {
    public int chars;
    public int[] xLeft;
    public int ySize, yMax, xSize;
    public String text;

    public TextLineObject(int chars, int ySize, int yMax, int[] xLeft,
                          int xSize, String text) {
        this.chars = chars;
        this.ySize = ySize;
        this.yMax = yMax;
        // A null xLeft becomes an all-zero array of length chars, so indexing up to chars - 1
        // still works.
        if (xLeft == null) {
            this.xLeft = new int[chars];
        } else {
            this.xLeft = xLeft;
        }
        this.xSize = xSize;
        this.text = text;
    }

    public boolean hitTest(int x, int y) {
        // An empty line is never hit; getLineRect has no such check and needs chars of at least 1.
        if (chars <= 0)
            return false;
        Rect r = new Rect(xLeft[0], yMax, xLeft[chars - 1] + xSize, yMax
                + ySize);
        return r.contains(x, y);
    }

    public int getWordPos(int x, int y) {
        if (!hitTest(x, y)) {
            return -1;
        } else {
            // estimate the position from the line width, then adjust it
            int pos = (int) (((float) (x - xLeft[0]) / (float) (xLeft[chars - 1]
                    + xSize - xLeft[0])) * (float) (chars));
            if (pos < 0)
                return -1;
            // The loop steps right while the next character starts left of x and steps left while
            // the current one starts right of x. A point exactly on a character's left edge counts
            // as the previous character.
            while (true) {
                if (pos <= chars - 2) {
                    if (xLeft[pos] <= x) {
                        if (xLeft[pos + 1] < x) {
                            ++pos;
                            continue;
                        }
                        return pos;
                    }
                } else {
                    if (pos != chars - 1 || xLeft[pos] < x)
                        return chars - 1;
                }
                --pos;
            }

        }
    }

    /**
     * Unscaled box, the same one hitTest builds.
     */
    public Rect getLineRect() {
        Rect dp1 = new Rect(xLeft[0], yMax, xLeft[chars - 1] + xSize, yMax
                + ySize);
        return dp1;
    }

    public Rect getLineRect(float percent) {
        int left = (int) PageLayout.mulDiv(xLeft[0], percent, 7200.0F);
        int top = (int) PageLayout.mulDiv(yMax, percent, 7200.0F);
        int right = (int) PageLayout.mulDiv(xLeft[chars - 1] + xSize, percent,
                7200.0F);
        int bottom = (int) PageLayout.mulDiv(yMax + ySize, percent, 7200.0F);
        return new Rect(left, top, right, bottom);
    }

}
