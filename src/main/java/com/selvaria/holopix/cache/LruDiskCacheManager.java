/*
 * Keeps images on disk in a DiskLruCache that a background task opens after construction. Each
 * public key is turned into its MD5 hex digest, which is used as the entry name. get waits on
 * mDiskCacheLock until the open task clears mDiskCacheStarting, then reads the entry's first value
 * as a stream. getBitmap and exists are both built on that stream. Writes go through an Editor
 * that is committed only after the data has been written.
 */
package com.selvaria.holopix.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selvaria.holopix.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

/**
 * Caches images to a disk using LRU algorithm.
 */
public class LruDiskCacheManager {
    private static final String TAG = LruDiskCacheManager.class.getSimpleName();
    private static final int APP_VERSION = 3;
    private static final int VALUE_COUNT = 1;
    private final int mDiskCacheSize;
    /**
     * Guards mDiskCache and mDiskCacheStarting; readers wait on it until the open task notifies.
     */
    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;
    private DiskLruCache mDiskCache;

    /**
     * Creates a new instance of this class with a given disk cache size and directory name
     *
     * @param context       The context of this application
     * @param diskCacheDir  The name of the sub-directory for this cache
     * @param diskCacheSize The total size of this cache
     */
    LruDiskCacheManager(Context context, String diskCacheDir, int diskCacheSize) {
        File cacheDir;

        mDiskCacheSize = diskCacheSize;
        cacheDir = getDiskCacheDir(context, diskCacheDir);

        // The open runs off the calling thread; until it finishes, mDiskCache is null.
        InitDiskCacheTask task = new InitDiskCacheTask();
        task.execute(cacheDir);
    }

    @Deprecated
    public InputStream get(String key) {
        // A 32-character lowercase hex digest fits the key format that DiskLruCache accepts,
        // whatever characters the original key contains.
        String md5key = new String(Hex.encodeHex(DigestUtils.md5(key)));
        InputStream inputStream = null;
        synchronized (mDiskCacheLock) {
            // Loops because wait can wake without a notify; the loop ends only when the open task
            // has set the flag to false.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    LogUtil.logException(TAG, e);
                    throw new RuntimeException(e);
                }
            }

            try {
                DiskLruCache.Snapshot snapshot = (mDiskCache != null) ? mDiskCache.get(md5key) : null;
                if (snapshot != null) {
                    // Index 0 is the only value slot, since the cache is opened with VALUE_COUNT
                    // of 1.
                    inputStream = (snapshot != null) ? snapshot.getInputStream(0) : null;
                }
            } catch (IOException e) {
                LogUtil.logException(TAG, e);
                throw new RuntimeException(e);
            }
        }

        return inputStream;
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        try {
            // The stream is closed after decoding, which also closes the snapshot behind it; a
            // null stream decodes to a null bitmap.
            try (InputStream inputStream = get(key)) {
                bitmap = (inputStream != null) ? BitmapFactory.decodeStream(new BufferedInputStream(inputStream)) : null;
            }
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
            throw new RuntimeException(e);
        }

        return bitmap;
    }

    @Deprecated
    public void put(String key, InputStream value) {
        String md5key = new String(Hex.encodeHex(DigestUtils.md5(key)));
        synchronized (mDiskCacheLock) {
            try {
                writeToDiskCache(md5key, value);
            } catch (IOException e) {
                LogUtil.logException(TAG, e);
                e.printStackTrace();
            }
        }
    }

    public void put(String key, Bitmap value) {
        String md5key = new String(Hex.encodeHex(DigestUtils.md5(key)));
        try {
            DiskLruCache.Editor editor = (mDiskCache != null) ? mDiskCache.edit(md5key) : null;
            // edit returns null while another edit of the same key is open, and there is no cache
            // when its open failed; in either case the write is skipped.
            if (editor != null) {
                try (OutputStream outputStream = new BufferedOutputStream(editor.newOutputStream(0))) {
                    // JPEG at quality 100 is written into the entry's single value slot.
                    value.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                // Commit publishes the entry; until then, readers of the key do not see the new
                // data.
                editor.commit();
            }

        } catch (IOException e) {
            LogUtil.logException(TAG, e);
            throw new RuntimeException(e);
        }
    }

    public boolean exists(String key) {
        boolean exists = false;
        try {
            InputStream input = get(key);
            // Presence is tested by opening the entry and closing it straight away; an IOException
            // while closing still leaves exists true.
            exists = input != null;
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
        }

        return exists;
    }

    private void writeToDiskCache(String key, InputStream inputStream) throws IOException {
        DiskLruCache.Editor editor = (mDiskCache != null) ? mDiskCache.edit(key) : null;
        if (editor == null) {
            return;
        }
        OutputStream outputStream = editor.newOutputStream(0);
        try {
            IOUtils.copy(inputStream, outputStream);
        } catch (IOException e) {
            // On a copy failure the stream is closed and the edit aborted so that no partial entry
            // is kept, then the error is rethrown.
            IOUtils.closeQuietly(outputStream);
            editor.abort();
            throw e;
        }
        editor.commit();

        outputStream.close();
    }

    private static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getCacheDir();

        // External cache is used when storage is mounted or built in, unless getExternalCacheDir
        // returns null; otherwise the internal cache directory is kept.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File extCacheDir = context.getExternalCacheDir();
            if (extCacheDir != null) {
                cacheDir = extCacheDir;
            }
        }

        // For example, uniqueName bitmapcache under a cache path ending in cache gives
        // cache/bitmapcache.
        return new File(cacheDir.getPath() + File.separator + uniqueName);
    }

    class InitDiskCacheTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            synchronized (mDiskCacheLock) {
                File cacheDir = params[0];
                try {
                    // If open fails, mDiskCache stays null and later reads and writes treat the
                    // cache as absent.
                    mDiskCache = DiskLruCache.open(cacheDir, APP_VERSION, VALUE_COUNT, mDiskCacheSize);
                } catch (IOException e) {
                    LogUtil.logException(TAG, e);
                } finally {
                    // The flag is cleared and waiters are woken in finally, so blocked get calls
                    // resume even when the open failed.
                    mDiskCacheStarting = false;
                    mDiskCacheLock.notifyAll();
                }
            }

            return null;
        }
    }
}
