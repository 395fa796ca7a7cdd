/*
 * Opens a downloaded EPUB in the reader library's EPUB reader activity, taking files from an
 * "epub" folder in the app's external files directory. If the file is missing it returns without
 * any callback. Once the reader library opens the file, it makes a per-book note folder and passes
 * a "readstatus.json" path inside it to the reader. Open failures and download progress are
 * ignored.
 */
package com.bratevel.shoutulib.util;

import android.app.Activity;
import android.content.Context;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.mylibrary.cnki.CAJManager;

import java.io.File;

public class EpubUtils {
    public static String getDownLoadPath(Context context) {
        // The path ends in "/epub/", so openepub can append a bare file name.
        return context.getExternalFilesDir("") + "/epub/";
    }

    /**
     * filename must include its ".epub" extension; it is used both to find the file and, without
     * the extension, to name the book and its note folder.
     */
    public static void openepub(final Activity mContext, final String filename) {
        final String filePath = getDownLoadPath(mContext) + filename;
        System.out.println(filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        CAJManager.getInstance().getCajManager().open(filePath, new OpenListener() {

            @Override
            public void onOpenSuccess(CAJObject cajObject) {

                // For "book.epub" this gives ".../epub/book", and the note file becomes
                // ".../epub/book/readstatus.json". mkdir's result is ignored, so an existing
                // folder is simply reused.
                File noteFolder = new File(getDownLoadPath(mContext) + filename.replace(".epub", ""));
                noteFolder.mkdir();
                File noteFile = new File(noteFolder, "readstatus.json");
                CAJReaderManager cajManager = CAJManager.getInstance().getCajManager();
                cajManager.startEpubReaderActivity2(
                        mContext, cajObject, filename, filename.replace(".epub", ""), false, "notePath",
                        noteFile.getAbsolutePath(), null, 0);
            }

            @Override
            public void onOpenFailed(CAJObject cajObject) {

            }

            @Override
            public void onDownload(CAJObject cajObject, int counted, final int total) {

            }

            @Override
            public void onDownloadComplete(CAJObject cajObject) {
            }

            @Override
            public void onBeforeOpen(String s) {

            }
        });
    }
}
