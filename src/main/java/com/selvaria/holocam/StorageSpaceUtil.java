package com.selvaria.holocam;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

class StorageSpaceUtil {
    /**
     * A reserve of 50,000,000 bytes.
     */
    static final long BYTES_TO_LEAVE_FREE = 50_000_000L;
    private static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    private static final String DIRECTORY = DCIM + "/Camera";

    // static helper class
    private StorageSpaceUtil() {}

    /**
     * Returns the free space in bytes of the camera directory, creating it if needed.
     * Throws if the directory is not writable.
     */
    static long getSpaceOnDisk() {
        File file = new File(DIRECTORY);
        file.mkdirs();
        // The result of mkdirs is not checked, because an existing writable directory also passes
        // this test.
        if (!file.isDirectory() || !file.canWrite()) {
            throw new RuntimeException();
        }
        StatFs statFs = new StatFs(DIRECTORY);
        // For example, 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }
}
