/*
 * Shared process-wide executors: a cached pool that creates threads on demand, and a pool with
 * five core threads for delayed or repeating tasks.
 */
package com.beltaren.qualitylife;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadPools {
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(5);
}
