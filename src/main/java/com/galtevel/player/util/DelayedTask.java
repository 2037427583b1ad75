/*
 * Keeps at most one pending Runnable per instance on the main thread's Handler. Posting a new task
 * cancels the previous one, so only the latest task runs.
 */
package com.galtevel.player.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 延迟执行一个任务
 * 
 */
public class DelayedTask {

    private Runnable pendingTask;

    /**
     * Static and shared by every instance, so all tasks run on the main thread. Each instance
     * removes only its own task.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 取消任务
     */
    public void cancelPending() {
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
    }

    /**
     * 发送任务
     * 
     * @param task
     *            延迟的任务
     * @param delayMillis
     *            延迟的时间
     */
    public void postDelayedTask(Runnable task, long delayMillis) {
        cancelPending();
        pendingTask = task;
        mainHandler.postDelayed(task, delayMillis);
    }
}
