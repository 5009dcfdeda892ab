/*
 * Process-wide cache of MultiviewImage objects, with a memory LruCache in front of a
 * MultiviewImageDiskCache limited to 500 MiB. Both levels are keyed by the MD5 hex of the caller's
 * key. put stores a snapshot in memory and, while disk caching is enabled, an encoded byte copy on
 * disk. get checks memory, then decodes from disk and promotes a hit into memory. put and get are
 * synchronized on the single instance, so they never interleave.
 */
package com.selvaria.holopix.cache;

import android.content.Context;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.Objects;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class MultiviewImageCacheManager {

    private static final String DISK_CACHE_DIR = "multiview-cache";
    private static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    private final LruCache<String, MultiviewImageSnapshot> mMemCache;
    private final MultiviewImageDiskCache mDiskCache;
    private final MultiviewImageDecoder mMultiviewImageDecoder;

    private boolean mDiskCacheEnabled;

    private static MultiviewImageCacheManager INSTANCE;

    public static synchronized MultiviewImageCacheManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MultiviewImageCacheManager(context);
        }

        return INSTANCE;
    }

    private MultiviewImageCacheManager(Context context) {
        mDiskCache = new MultiviewImageDiskCache(context, DISK_CACHE_DIR, DISK_CACHE_SIZE);
        mMemCache = initMemCache();
        mMultiviewImageDecoder = MultiviewImageDecoder.getDefault();
        mDiskCacheEnabled = true;
    }

    public synchronized MultiviewImage put(@NonNull String key, @NonNull MultiviewImage multiviewImage) {
        Objects.requireNonNull(multiviewImage);
        Objects.requireNonNull(key);

        // The same key digest is used for both levels, so an entry written by put is found by get
        // at either level.
        final String md5key = new String(Hex.encodeHex(DigestUtils.md5(key)));

        // Memory cache
        final MultiviewImageSnapshot snapshot = new MultiviewImageSnapshot(multiviewImage);
        // Replaces any earlier snapshot under this key; the snapshot fixes the entry's size at
        // insert time.
        mMemCache.put(md5key, snapshot);

        // Disk cache
        if (mDiskCacheEnabled) {
            final MultiviewImageEncoder encoder = MultiviewImageEncoder.getDefault();
            // The image is encoded on every put while disk caching is enabled, even when memory
            // already held the key.
            final byte[] pfm = encoder.encode(multiviewImage);
            mDiskCache.put(md5key, pfm);
        }

        return multiviewImage;
    }

    public synchronized MultiviewImage get(@NonNull String key) {
        Objects.requireNonNull(key);

        final String md5key = new String(Hex.encodeHex(DigestUtils.md5(key)));

        MultiviewImageSnapshot snapshot;

        // Memory cache
        if ((snapshot = mMemCache.get(md5key)) != null) {
            log("Memory cache hit =" + key);
            return snapshot.getMultiviewImage();
        }

        if (mDiskCacheEnabled) {
            final byte[] compressed = mDiskCache.get(md5key);
            if (compressed != null) {
                // A decode result of null is treated as a miss, and the method falls through to
                // return null.
                final MultiviewImage multiviewImage = mMultiviewImageDecoder.decode(compressed);

                if (multiviewImage != null) {
                    snapshot = new MultiviewImageSnapshot(multiviewImage);
                    // Promotes the disk hit into memory so the next get for this key skips
                    // decoding.
                    mMemCache.put(md5key, snapshot);
                    log("Disk cache hit =" + key);
                    return multiviewImage;
                }
            }
        }

        return null;
    }

    public void setDiskCacheEnabled(boolean enabled) {
        mDiskCacheEnabled = enabled;
    }

    private LruCache<String, MultiviewImageSnapshot> initMemCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // A seventh of the heap, in kilobytes. For example, with a 256 MiB heap the limit is
        // 262144 / 7 = 37449 KB.
        final int cacheSize = maxMemory / 7;

        return new LruCache<String, MultiviewImageSnapshot>(cacheSize) {

            @Override
            protected int sizeOf(String key, MultiviewImageSnapshot multiviewImage) {
                // Uses the size stored in the snapshot, so an entry reports the same size when it
                // is added and when it is evicted, as LruCache requires.
                return (int) (multiviewImage.getFileSize() / 1024);
            }
        };
    }

    private void log(String message) {
    }

    private static class MultiviewImageSnapshot {
        private final MultiviewImage mMultiviewImage;
        private final long mFileSize;

        MultiviewImageSnapshot(MultiviewImage multiviewImage) {
            mMultiviewImage = multiviewImage;
            mFileSize = calculateByteCount(multiviewImage);
        }

        MultiviewImage getMultiviewImage() {
            return mMultiviewImage;
        }

        long getFileSize() {
            return mFileSize;
        }

        /**
         * Sums the albedo bytes of every view point plus its disparity bytes when present. For
         * example, two views of 4 MB albedo, one with a 1 MB disparity, give 9 MB.
         */
        private int calculateByteCount(MultiviewImage multiviewImage) {
            int byteCount = 0;

            for (ViewPoint viewPoint : multiviewImage.getViewPoints()) {
                byteCount += (viewPoint.getAlbedo().getByteCount() + (viewPoint.getDisparity() == null ? 0 : viewPoint.getDisparity().getByteCount()));
            }

            return byteCount;
        }
    }
}
