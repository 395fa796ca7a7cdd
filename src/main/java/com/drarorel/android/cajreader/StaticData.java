/*
 * Holds process-wide settings as mutable static fields: the document path, pixel sizes read from
 * dimension resources, two service URLs and a file path for a shared image. init fills every field
 * except the URLs. Until init runs, the int sizes are 0 and documentPath and shareImagePath are
 * null.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

public class StaticData {

    public static String documentPath;
    public static int resize_box_width;
    public static int text_select_anchor_width;
    public static int text_select_anchor_hittest_width;
    public static int arrow_margin;
    public static int page_num_window_width;
    public static int mTapBoxWidth;
    public static String IMAGE_SEARCH = "http://image.reader.example/cajpost.ashx?fileName=&Description=";
    public static String shareImagePath = null;
    public static String OCR_SEVER = "http://ocr.reader.example/ocronline/gettext.ashx";

    public static void init(Context context, String docPath) {
        documentPath = docPath;

        Resources r = context.getResources();
        // getDimensionPixelSize converts each dimension to a whole number of pixels for the device
        // density.
        resize_box_width = r.getDimensionPixelSize(R.dimen.resize_box_width);
        text_select_anchor_width = r
                .getDimensionPixelSize(R.dimen.text_select_anchor_width);
        text_select_anchor_hittest_width = r
                .getDimensionPixelSize(R.dimen.text_select_anchor_hittest_width);
        arrow_margin = r.getDimensionPixelSize(R.dimen.arrow_margin);
        page_num_window_width = r
                .getDimensionPixelSize(R.dimen.page_num_window_width);
        mTapBoxWidth = r.getDimensionPixelSize(R.dimen.tap_box_width);

        // getDir creates the private tmp directory if it is missing; only the path is stored, and
        // no file is written here.
        File f = new File(context.getDir("tmp", 0), "share.jpg");
        shareImagePath = f.getAbsolutePath();
    }

}
