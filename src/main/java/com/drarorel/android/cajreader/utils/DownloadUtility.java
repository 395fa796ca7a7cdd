/*
 * Runs each download on its own DownloadJob thread. start registers the job in mJobs, and run
 * fetches the URL through a copy of the shared OkHttp client. run copies the body into a file or a
 * byte buffer in 8 KB reads, reporting progress, then drops the job from mJobs and calls exactly
 * one of onComplete or onFailed. stop and stopAll walk mJobs under its lock and cancel jobs, which
 * both sets a flag the copy loop checks and cancels the HTTP call. Every listener call happens on
 * the job's own thread, not on the thread that started it.
 */
package com.drarorel.android.cajreader.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads on background threads, each to a file or into memory, telling a listener the progress
 * and the end. Jobs run until they end or stop(url) / stopAll() cancels them.
 */
public class DownloadUtility {

    public interface DownloadListener {
        /** total is -1 when the server does not say. */
        void onProgress(DownloadJob job, long done, long total);

        void onComplete(DownloadJob job);

        void onFailed(DownloadJob job);
    }

    public class DownloadJob extends Thread {
        private final String mUrl;
        private final String mLocalUrl;
        private final File mFile;
        private final boolean mRedirect;
        private final DownloadListener mListener;
        private ByteArrayOutputStream mData;
        /**
         * Volatile so that cancel, called from another thread, sees the call that run sets. If
         * cancel comes before the call exists, mStopped alone ends the job before any byte is
         * read.
         */
        private volatile Call mCall;
        /**
         * Checked before every read, so a cancel ends the loop at the next chunk and the job ends
         * as failed.
         */
        private volatile boolean mStopped;

        DownloadJob(String url, String localUrl, File file, boolean redirect, DownloadListener listener) {
            mUrl = url;
            mLocalUrl = localUrl;
            mFile = file;
            mRedirect = redirect;
            mListener = listener;
        }

        public String getUrl() {
            return mUrl;
        }

        /** The local name the caller gave the document; null for epub and stream jobs. */
        public String getLocalUrl() {
            return mLocalUrl;
        }

        /** The file written; null for a stream job. */
        public File getFile() {
            return mFile;
        }

        /** The bytes of a finished stream job. */
        public byte[] getData() {
            // Builds a new copy on each call. Null for file jobs and for a stream job that never
            // got a successful response.
            return mData == null ? null : mData.toByteArray();
        }

        public void cancel() {
            mStopped = true;
            if (mCall != null)
                mCall.cancel();
        }

        @Override
        public void run() {
            boolean ok = false;
            try {
                // newBuilder keeps the shared client's pool and settings and changes only redirect
                // handling for this job. Stream jobs always follow redirects.
                OkHttpClient client = mClient.newBuilder().followRedirects(mRedirect).followSslRedirects(mRedirect).build();
                mCall = client.newCall(new Request.Builder().url(mUrl).build());
                // Blocks this thread. A cancelled call or a network error throws IOException, and
                // a malformed URL throws IllegalArgumentException; both are caught below and lead
                // to onFailed.
                Response response = mCall.execute();
                try {
                    // A non-2xx status leaves ok false, so the listener gets onFailed.
                    if (response.isSuccessful()) {
                        long total = response.body().contentLength();
                        InputStream in = response.body().byteStream();
                        OutputStream out;
                        if (mFile != null)
                            out = new FileOutputStream(mFile);
                        else
                            out = mData = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        // For example, reads of 8192, 8192 and 3616 bytes report done as 8192,
                        // 16384 and 20000 against the same total.
                        while (!mStopped && (n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (mListener != null)
                                mListener.onProgress(this, done, total);
                        }
                        out.close();
                        // A job stopped at any point counts as failed, even if its loop reached
                        // the end of the body.
                        ok = !mStopped;
                    }
                } finally {
                    // Closing in finally releases the connection on every path, including a
                    // throwing read.
                    response.close();
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // The job is removed before the listener runs, so a stop() called from inside the
            // callback cannot reach this finished job.
            synchronized (mJobs) {
                mJobs.remove(this);
            }
            if (mListener != null) {
                if (ok)
                    mListener.onComplete(this);
                else
                    mListener.onFailed(this);
            }
        }
    }

    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Guarded by its own monitor. A job stays in the list from start until its run ends.
     */
    private final List<DownloadJob> mJobs = new ArrayList<DownloadJob>();

    private DownloadJob start(DownloadJob job) {
        synchronized (mJobs) {
            mJobs.add(job);
        }
        // The job is added before its thread starts, so an immediate stop() can reach it and run's
        // removal never comes before the add.
        job.start();
        return job;
    }

    public DownloadJob downloadEpub(String url, String path, boolean redirect, DownloadListener listener) {
        // Same as a file job but with no local name.
        return downloadToFile(url, null, path, redirect, listener);
    }

    public DownloadJob downloadToFile(String url, String localUrl, String path, boolean redirect,
                                      DownloadListener listener) {
        return start(new DownloadJob(url, localUrl, new File(path), redirect, listener));
    }

    public DownloadJob downloadToStream(String url, DownloadListener listener) {
        // No file, so run writes into mData; redirects are always followed.
        return start(new DownloadJob(url, null, null, true, listener));
    }

    /** Cancels every running job of this url. */
    public void stop(String url) {
        synchronized (mJobs) {
            for (DownloadJob job : mJobs) {
                // Exact string match. Every running job with the same URL is cancelled, not just
                // the first.
                if (job.getUrl().equals(url))
                    job.cancel();
            }
        }
    }

    public void stopAll() {
        synchronized (mJobs) {
            for (DownloadJob job : mJobs)
                job.cancel();
        }
    }
}
