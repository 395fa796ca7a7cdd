/*
 * Plain data holder for one ticker slide; the fields are public and the setters only assign them.
 */
package com.bratevel.shoutulib.verticallooperview;

/**
 * One slide of the home news ticker: two news titles shown one above the other.
 */
public class MeetExpertModel {

    public String title1;
    public String title2;

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }
}
