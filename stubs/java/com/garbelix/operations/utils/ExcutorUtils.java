// Stand-in for the operations SDK's background executor: worker threads that the start and tests can drain.
package com.garbelix.operations.utils;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class ExcutorUtils {
    private static final String TAG = "ExcutorUtils";
    private static final int MAX_WORKERS = 4;
    private static final Object lock = new Object();
    private static final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private static final Executor executor = ExcutorUtils::execute;
    private static int workers;
    private static int idle;
    private static int running;

    public static void execute(Runnable task) {
        synchronized (lock) {
            queue.add(task);
            if (idle == 0 && workers < MAX_WORKERS) {
                workers++;
                Thread t = new Thread(ExcutorUtils::work, "ExcutorUtils-" + workers);
                t.setDaemon(true);
                t.start();
            }
            lock.notifyAll();
        }
    }

    public static Executor instanceExecutor() {
        return executor;
    }

    /**
     * Runs the queued work on the calling thread and waits for the work in progress, until nothing
     * is left, including work queued meanwhile.
     */
    public static void drain() {
        while (true) {
            Runnable task;
            synchronized (lock) {
                task = queue.poll();
                if (task == null) {
                    if (running == 0) {
                        return;
                    }
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    continue;
                }
                running++;
            }
            run(task);
        }
    }

    private static void work() {
        while (true) {
            Runnable task;
            synchronized (lock) {
                while (queue.isEmpty()) {
                    idle++;
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        idle--;
                        workers--;
                        return;
                    }
                    idle--;
                }
                task = queue.poll();
                running++;
            }
            run(task);
        }
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Log.e(TAG, "background task failed", t);
        } finally {
            synchronized (lock) {
                running--;
                lock.notifyAll();
            }
        }
    }
}
