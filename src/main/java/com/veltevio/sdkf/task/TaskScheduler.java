package com.veltevio.sdkf.task;

import com.veltevio.sdkf.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tracker's tasks one at a time on a background thread, since reports go over the
 * network.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "sdkf-tasks");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task once, delayMs from now. */
    public void schedule(Runnable task, long delayMs) {
        executor.schedule(guarded(task), delayMs, TimeUnit.MILLISECONDS);
    }

    /** Runs the task now, then again intervalMs after each run ends. */
    public void scheduleRepeating(Runnable task, long intervalMs) {
        executor.scheduleWithFixedDelay(guarded(task), 0, intervalMs, TimeUnit.MILLISECONDS);
    }

    // A repeating task that throws would never run again.
    private static Runnable guarded(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                Logger.error("[Task] " + task.getClass().getSimpleName() + " failed: " + t);
            }
        };
    }
}
