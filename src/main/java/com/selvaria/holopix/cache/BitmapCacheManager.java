/*
 * Caches bitmaps at two levels. The memory level is an LruCache sized to an eighth of the heap.
 * The disk level is an LruDiskCacheManager that allows 200 MiB under the bitmapcache directory.
 * put writes to each level only when that level lacks the key. get tries memory first, then disk,
 * and does not copy a disk hit into memory.
 */
package com.selvaria.holopix.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCacheManager {

    private static final String BITMAP_DISK_CACHE_DIR = "bitmapcache";
    private static final int BITMAP_DISK_CACHE_SIZE = 200 * 1024 * 1024;

    private final LruCache<String, Bitmap> mMemCache;
    private final LruDiskCacheManager mDiskCache;


    public BitmapCacheManager(Context context) {

        mDiskCache = new LruDiskCacheManager(context, BITMAP_DISK_CACHE_DIR, BITMAP_DISK_CACHE_SIZE);
        mMemCache = initMemCache();
    }

    public void put(String key, Bitmap bitmap) {
        // exists opens the entry on disk, so it waits until the disk cache has finished opening.
        if (mDiskCache != null && !mDiskCache.exists(key)) {
            mDiskCache.put(key, bitmap);
        }

        if (mMemCache.get(key) == null) {
            mMemCache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        Bitmap bitmap;
        if ((bitmap = mMemCache.get(key)) != null) {
            return bitmap;
        } else {
            // Returns null when neither level holds the key.
            return mDiskCache.getBitmap(key);
        }
    }

    private LruCache<String, Bitmap> initMemCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Both the capacity and the entry sizes are in kilobytes. For example, with a 256 MiB
        // heap, maxMemory is 262144 and the cache holds up to 32768 KB of bitmaps.
        final int cacheSize = maxMemory / 8;

        return new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }
}
