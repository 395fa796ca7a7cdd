// Small working replacement for OkGo (com.lzy.okgo): the store of download records (Progress).
// The app starts no OkDownload task, so the store never holds a record.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always empty, unlike OkGo, which reads its stored records.
     */
    public List<Progress> getAll() {
        return new ArrayList<>();
    }
}
