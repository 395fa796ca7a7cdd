/*
 * init must run once at start to put this handler in front of the existing default handler. After
 * a crash, the trace file is written first and then the previous handler, if any, still runs, so
 * the platform's usual crash handling is kept.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace into the log folder (LogSuperUtil.getLogDir) and
 * then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(LogSuperUtil.getLogDir());
            dir.mkdirs();
            // A millisecond time stamp in the name gives each crash its own file.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // A failure to write the file is only logged, so it never stops the hand-on below.
            LogSuperUtil.i("mycrash", "e=" + e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
