package com.nf.pool.thread;

import com.nf.util.debug.NFDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads. A failing task is logged with its name and tag.
 */
public class NFThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(String name, Runnable task, String tag) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                NFDebug.LogE("nf_common", new Exception(name + " " + tag, e));
            }
        });
    }
}
