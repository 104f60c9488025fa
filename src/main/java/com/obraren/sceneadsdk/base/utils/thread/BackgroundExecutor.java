/*
 * Runs tasks on one shared pool and records each task's Future under its Runnable, so that
 * cancelTask can stop it. A task's entry is removed when it finishes, even by throwing, or when it
 * is cancelled.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The SDK's background threads.
 */
public class BackgroundExecutor {

    /**
     * A cached pool adds threads as needed with no upper limit and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Map<Runnable, Future<?>> TASKS = new ConcurrentHashMap<>();

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                runnable.run();
            } finally {
                TASKS.remove(runnable);
            }
        }, null);
        // The entry is stored before execute, so a fast task's finally cannot run first and leave
        // a finished task recorded. Submitting the same Runnable twice replaces its earlier
        // Future.
        TASKS.put(runnable, task);
        EXECUTOR.execute(task);
    }

    /**
     * Cancels a task that has not finished yet.
     */
    public static void cancelTask(Runnable runnable) {
        Future<?> future = TASKS.remove(runnable);
        if (future != null) {
            // With true, a running task is interrupted, and a task not yet started never runs.
            future.cancel(true);
        }
    }
}
