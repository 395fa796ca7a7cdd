/*
 * Runs background tasks on one static pool of three threads shared by the whole process; tasks
 * beyond three wait in its queue.
 */
package com.bratevel.shoutulib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work such as the skin and icon downloads.
 */
public class ThreadPoolExecutorUtil {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static void doTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
