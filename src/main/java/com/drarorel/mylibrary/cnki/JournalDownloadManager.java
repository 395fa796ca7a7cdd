/*
 * A lazily created singleton holding savePath, textPath and the in-memory JournalDownloadBean for
 * one user at a time. downloadOperateLogined must run first to set the paths and load the list,
 * because modifyLocalAndCache writes to textPath. Each change rewrites the whole JSON file from
 * memory.
 */
package com.drarorel.mylibrary.cnki;

import android.text.TextUtils;

import com.bratevel.shoutulib.util.CnkiPathUtil;
import com.drarorel.mylibrary.cnki.util.GsonUtils;
import com.drarorel.mylibrary.cnki.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Process-wide singleton holding the current user's downloaded journal issues, the twin of
 * AcademicDownloadManager: its list is kept in "journal/download.json" of the user's folder.
 */
public class JournalDownloadManager {
    private String savePath = "";
    private String textPath = "";
    private JournalDownloadBean journalDownloadBean = new JournalDownloadBean();
    private static JournalDownloadManager downloadManager;

    /**
     * Created on the first call and then kept for the life of the process.
     */
    public static JournalDownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new JournalDownloadManager();
        }
        return downloadManager;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Switches to the user's folder and loads its list; a missing or unreadable file gives an
     * empty list.
     */
    public void downloadOperateLogined(String userName) {
        // The user's folder is named by MD5.md5 of the user name, with a journal subfolder under
        // the app root path.
        savePath = CnkiPathUtil.getRootAppPath() + "/" + MD5.md5(userName) + "/journal/";
        textPath = savePath + "download.json";
        // Creates any missing parent folders; the result is not checked.
        new File(savePath).mkdirs();
        // Reset before reading so a failed or blank file yields an empty list, not the previous
        // user's.
        journalDownloadBean = new JournalDownloadBean();
        File file = new File(textPath);
        if (file.exists()) {
            try {
                // The whole file is read into a buffer of its length and decoded as UTF-8.
                byte[] temp = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(temp);
                in.close();
                String str = new String(temp, "UTF-8");
                if (!TextUtils.isEmpty(str.trim())) {
                    journalDownloadBean = GsonUtils.fromJson(str, JournalDownloadBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the entry with the same bookmarkId, or puts the issue first, then saves the list.
     */
    public void modifyLocalAndCache(JournalBookBean bookBean) {
        // The bean's list is edited in place, so the in-memory state changes even if the save
        // below fails.
        List<JournalBookBean> databeans = journalDownloadBean.databeans;
        boolean replaced = false;
        for (int i = 0; i < databeans.size(); i++) {
            // Null entries and entries without a bookmarkId never match; only the first match is
            // replaced.
            if (databeans.get(i) != null && !TextUtils.isEmpty(databeans.get(i).bookmarkId)
                    && databeans.get(i).bookmarkId.equals(bookBean.bookmarkId)) {
                databeans.set(i, bookBean);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            // New issues go to the front, so the list runs newest first.
            databeans.add(0, bookBean);
        }
        try {
            // Overwrites the file with the full list; a write error is only printed.
            FileOutputStream out = new FileOutputStream(textPath);
            out.write(GsonUtils.tojson(journalDownloadBean).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
