/*
 * Four daemon threads share one priority queue. enqueue adds tasks and start launches the workers;
 * each worker takes the head task, skips it if cancelled and runs it, logging any failure so that
 * one bad task never stops a worker.
 */
package com.ss.union.gamecommon.util;

import app.account.PriorityTask;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Background workers that run queued tasks in priority order (PriorityTask's ordering); a task
 * cancelled before its turn is skipped.
 */
public class TaskQueue {
    private static final int WORKERS = 4;

    /**
     * Unbounded; take blocks an idle worker until a task arrives.
     */
    private final PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<>();

    public void enqueue(PriorityTask task) {
        if (task != null) {
            queue.add(task);
        }
    }

    /**
     * Each call starts four more workers; tasks enqueued before start wait in the queue.
     */
    public void start() {
        for (int i = 0; i < WORKERS; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "TaskQueue-" + i);
            // Daemon workers do not keep the process's JVM alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void work() {
        while (true) {
            PriorityTask task;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                // An interrupt ends only this worker.
                return;
            }
            if (task.isCancelled()) {
                continue;
            }
            try {
                task.run();
            } catch (Throwable t) {
                LogUtil.e("TaskQueue", "task " + task.getName() + " failed: " + t);
            }
        }
    }
}
