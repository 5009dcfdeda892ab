package com.selvaria.holopix.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selvaria.holopix.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Wraps a DiskLruCache that stores one byte array per key. The cache is opened on a background
 * thread, and reads wait until that open has finished.
 */
public class MultiviewImageDiskCache {

    private static final String TAG = LruDiskCacheManager.class.getSimpleName();

    /**
     * This is passed to DiskLruCache.open as the version. Changing it makes the library treat the
     * entries already on disk as stale and clear them.
     */
    private static final int APP_VERSION = 22613;
    /**
     * Each entry holds a single value, so reads and writes always use index 0.
     */
    private static final int VALUE_COUNT = 1;

    private final int mDiskCacheSize;
    private DiskLruCache mDiskCache;
    /**
     * This starts true so that get blocks until the init task clears it while holding
     * mDiskCacheLock.
     */
    private boolean mDiskCacheStarting = true;
    private final Object mDiskCacheLock = new Object();

    MultiviewImageDiskCache(Context context, String cacheDirectoryName, int diskCacheSize) {
        mDiskCacheSize = diskCacheSize;
        File cacheDir = getDiskCacheDir(context, cacheDirectoryName);
        // The constructor returns before the cache is open. Only get waits for the open to finish.
        new InitDiskCacheTask().execute(cacheDir);
    }

    /**
     * Retrieves the value for the provided {@code key}, if it exists. This will block while the
     * cache is being initialized
     *
     * @param key the cache key of the data that should to be retrieved
     * @return the bytes of the data if it exists, or {@code null} if the {@code key}
     * does not exist in the cache
     */
    public byte[] get(String key) {
        byte[] result = null;
        synchronized (mDiskCacheLock) {
            // This is a loop rather than a single check, so a spurious wakeup waits again. wait()
            // releases the lock, which lets the init task take it.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    LogUtil.logException(TAG, e);
                    // An interrupt while waiting surfaces as an unchecked exception, not as a null
                    // result.
                    throw new RuntimeException(e);
                }
            }
            if (mDiskCache == null) {
                return null;
            }
            try {
                DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
                // A null snapshot means the key is absent, and get then returns null.
                if (snapshot != null) {
                    try (InputStream inStream = snapshot.getInputStream(0)) {
                        if (inStream != null) {
                            result = IOUtils.toByteArray(inStream);
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil.logException(TAG, e);
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * Writes to or updates an existing entry in the disk cache
     *
     * @param key  the cache key, which cannot be {@code null} or an empty {@link String}
     * @param data the data to be cached, which cannot be {@code null}
     */
    public void put(String key, byte[] data) {
        // Writes take the same lock as reads and initialization, so they are serialized with both.
        synchronized (mDiskCacheLock) {
            if (mDiskCache == null) {
                return;
            }
            try {
                writeToDiskCache(key, data);
            } catch (IOException e) {
                //fail silently, logging instead
                LogUtil.logException(TAG, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes to or updates an existing entry in the disk cache. This assumes the cache has already
     * been initialized
     *
     * @param key  the cache key, which cannot be {@code null} or an empty {@link String}
     * @param data the data to be cached
     * @throws IOException in case of an issue writing to the disk cache
     */
    private void writeToDiskCache(String key, byte[] data) throws IOException {
        DiskLruCache.Editor editor = mDiskCache.edit(key);

        try (OutputStream outputStream = editor.newOutputStream(0)) {
            outputStream.write(data);
            // The entry becomes visible to get only after commit.
            editor.commit();
        }
    }

    /**
     * Gets the disk cache directory, preferring the external cache directory and falling back to
     * the internal one when the external one is unavailable
     *
     * @param context            the Android context
     * @param cacheDirectoryName the name of the cache directory
     * @return the disk cache directory
     */
    private static File getDiskCacheDir(Context context, String cacheDirectoryName) {
        final String cachePath;
        // The external cache directory is used when it is mounted or is built-in storage. Otherwise,
        // or when it is unavailable, the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath()
                    : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        // For example, an external cache path ".../cache" and the name "images" give
        // ".../cache/images".
        return new File(cachePath + File.separator + cacheDirectoryName);
    }

    /**
     * An {@link AsyncTask} that opens a {@link DiskLruCache} for reading and writing
     */
    class InitDiskCacheTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            // The whole open runs under the lock, so no waiting get resumes until both the field
            // and the flag are set.
            synchronized (mDiskCacheLock) {
                File diskCacheDir = params[0];
                try {
                    mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT,
                            mDiskCacheSize);
                } catch (IOException e) {
                    LogUtil.logException(TAG, e);
                } finally {
                    // The flag is cleared whether or not the open succeeds.
                    mDiskCacheStarting = false; // Finished initialization
                    mDiskCacheLock.notifyAll(); // Wake any waiting threads
                }
            }
            return null;
        }
    }
}
