package com.selvaria.holopix.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools for background work that should not queue behind other AsyncTasks.
 */
public class ThreadPoolUtils {
    private static ExecutorService sGalleryThreadPool;

    /**
     * One thread per core for decoding gallery thumbnails.
     */
    public static synchronized Executor getGalleryThreadPoolExecutor() {
        if (sGalleryThreadPool == null) {
            sGalleryThreadPool = Executors.newFixedThreadPool(
                    Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return sGalleryThreadPool;
    }
}
