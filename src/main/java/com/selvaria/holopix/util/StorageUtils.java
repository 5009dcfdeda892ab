package com.selvaria.holopix.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    /**
     * 250,000 KB, counted in the same decimal kilobytes that getAvailableStorageMemoryKiloBytes
     * returns.
     */
    public static final long LOW_MEMORY_MIN_THRESHOLD = 250_000; // 250 mb in Kilobytes,
    /**
     * Also in kilobytes. lowAvailableDeviceStorage compares against it.
     */
    public static final long LOW_MEMORY_MAX_THRESHOLD = 50; // 50 kb

    public static long getAvailableMemory() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    // Returns the available storage size in kilobytes (approximate).
    public static long getAvailableStorageMemoryKiloBytes() {
        // Divides by 1000, but the megabyte method divides by 1024 * 1024. For example, 5,000,000
        // bytes gives 5000 KB but 4 MB.
        return getAvailableMemory() / 1000;
    }

    // Returns the available storage size in Megabytes (approximate).
    public static long getAvailableStorageMemoryMegaBytes() {
        return getAvailableMemory() / (1024 * 1024);
    }

    /**
     * Inclusive, so exactly 50 KB counts as low.
     */
    public static boolean lowAvailableDeviceStorage() {
        return getAvailableStorageMemoryKiloBytes() <= LOW_MEMORY_MAX_THRESHOLD;
    }

    /**
     * Return true if the available storage is below the given limit.
     *
     * @param storageLimit limit in kilobytes
     * @return True if the available storage is below the limit.
     */
    public static boolean deviceStorageLessThan(final long storageLimit) {
        // Strict comparison, so an amount equal to the limit returns false.
        return getAvailableStorageMemoryKiloBytes() < storageLimit;
    }

}
