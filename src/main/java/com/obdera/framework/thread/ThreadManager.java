/*
 * Lazily creates one shared instance holding a cached thread pool and runs each submitted task on
 * it.
 */
package com.obdera.framework.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，执行不能放在主线程的任务
 */
public class ThreadManager {

    private static ThreadManager instance;

    /**
     * A cached pool reuses idle threads and starts new ones without limit when all are busy.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
