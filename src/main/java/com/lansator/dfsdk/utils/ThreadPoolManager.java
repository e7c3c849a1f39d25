/*
 * A lazily created, process-wide singleton that wraps one cached thread pool. newInstance always
 * returns the same manager, and addExecuteTask runs each task on a reused or a new thread.
 */
package com.lansator.dfsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolManager {
    private static ThreadPoolManager threadPoolManager;

    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static synchronized ThreadPoolManager newInstance() {
        if (threadPoolManager == null) {
            threadPoolManager = new ThreadPoolManager();
        }
        return threadPoolManager;
    }

    public void addExecuteTask(Runnable task) {
        executorService.execute(task);
    }
}
