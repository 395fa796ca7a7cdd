// Small working replacement for OkServer (com.lzy.okserver): the download service's folder and
// the thread pool its tasks would run on (the app starts none).
package com.lzy.okserver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private String folder;
    /**
     * getThreadPool hands out this plain ThreadPoolExecutor, where OkServer returns its own
     * download thread pool type, and no task is ever put on it here.
     */
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
