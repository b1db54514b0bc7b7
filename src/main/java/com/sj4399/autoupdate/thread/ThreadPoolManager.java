/*
 * Runs update tasks on one lazily created cached pool that reuses idle threads and names each new
 * one yj-update, as a daemon, so pending tasks don't keep the JVM alive.
 */
package com.sj4399.autoupdate.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 更新任务线程池
 */
public final class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "yj-update");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
