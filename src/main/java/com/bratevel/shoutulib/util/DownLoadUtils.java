/*
 * Downloads a file from a URL into a fixed folder on external storage through the FileDownloader
 * library. It reports progress, success with the local path, or failure through OnDownLoadListen,
 * and skips the download when a file with the same name is already there. The static block creates
 * the folder once, when the class loads.
 */
package com.bratevel.shoutulib.util;

import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownLoadUtils {
    /**
     * Shared download folder; every file lands directly inside it, named after the last segment of
     * its URL.
     */
    private static String path = Environment.getExternalStorageDirectory()+"/shoutu";
    public  interface OnDownLoadListen
    {
        /**
         * Receives the total size first and the bytes downloaded so far second.
         */
        void ondownloading(int summ, int cll);
        void ondownloadsuccess(String url);
        void ondownloadfailed();
    }
    static {
        File file=new File(path);
        if(!file.exists())
        {
            // mkdir creates only the last folder level and its result is not checked.
            file.mkdir();
        }
    }
    /**
     * Pauses every FileDownloader task in the app, not only those started here; no listener
     * callback runs, because paused() is empty.
     */
    public static void stopDownLoad()
    {
        FileDownloader.getImpl().pauseAll();
    }
    public static void setDownLoadListen(String url, final OnDownLoadListen onDownLoadListen)
    {
     // The local name is the last path segment with any query string removed:
     // ".../files/book.pdf?token=1" splits on "/" to "book.pdf?token=1", then on "?" to
     // "book.pdf", giving path + "/book.pdf".
     final    String[] split = url.split("/");
        String s = split[split.length - 1];
        String[] split1 = s.split("\\?");
        String s1 = split1[0];
        final String filePath = path+"/" + s1;
        File file=new File(filePath);
        // Any file already at that path counts as finished: success is reported at once on the
        // caller's thread and no task is started.
        if(file.exists())
        {
            onDownLoadListen.ondownloadsuccess(filePath);
        }else {
            FileDownloader.getImpl().create(url)
                    .setPath(filePath)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Arguments are swapped into the listener's (total, soFar) order.
                            onDownLoadListen.ondownloading(totalBytes, soFarBytes);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            onDownLoadListen.ondownloadsuccess(filePath);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            onDownLoadListen.ondownloadfailed();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        }

    }
}
