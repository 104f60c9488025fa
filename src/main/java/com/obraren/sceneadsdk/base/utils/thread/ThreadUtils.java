/*
 * Routes Runnables either to the main looper or to one background HandlerThread. Both handlers are
 * created lazily on first use, and the worker thread starts only then. The cancel methods remove
 * pending callbacks and do nothing if the matching handler was never created. Every public method
 * ignores a null runnable.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import b.d.a.a_2;

/**
 * 线程切换工具
 */
public class ThreadUtils {

    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static Handler mainHandler;

    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The outer check avoids locking once the handler exists. The inner check stops two racing
     * threads from each starting a worker thread.
     */
    private static void initWorkerThread() {
        if (workerHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workerHandler == null) {
                    workerThread = new HandlerThread(a_2.a(""));
                    workerThread.start();
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    /**
     * 取消主线程任务
     *
     * @param runnable 任务
     */
    public static void cancelMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // A null handler means nothing was ever posted to it, so there is nothing to remove.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 取消任务
     *
     * @param runnable 任务
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Removes the task from BackgroundExecutor as well as the worker handler, so one call
        // covers either queue.
        BackgroundExecutor.cancelTask(runnable);
        if (workerHandler != null) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 延时后在子线程执行
     *
     * @param runnable    任务
     * @param delayMillis 延时ms
     */
    public static void runOnWorkerDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        initWorkerThread();
        // Posting the same runnable twice queues it twice; one cancel call removes both.
        workerHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 放到主线程任务队列执行
     *
     * @param runnable 任务
     */
    public static void runOnMain(Runnable runnable) {
        // Always queues the task, even when called on the main thread, so it runs after the
        // current message finishes.
        runOnMainAsync(runnable, true);
    }

    /**
     * 主线程执行时是否异步
     *
     * @param runnable
     * @param async    true:放到主线程任务队列
     *                 false：如果当前在主线程调用会直接执行
     */
    public static void runOnMainAsync(Runnable runnable, boolean async) {
        if (runnable == null) {
            return;
        }
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // For example, a call on the main thread with async=false runs the task before returning.
        // A call from any other thread is posted regardless of async.
        if (Looper.myLooper() == Looper.getMainLooper() && !async) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 延时后在主线程执行
     *
     * @param runnable    任务
     * @param delayMillis 延时ms
     */
    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Creates the main handler under the class lock if no earlier call has made it.
        initMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }

}
