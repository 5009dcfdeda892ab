/*
 * Builds a bitmap LruCache sized at one eighth of the VM's maximum heap, counted in kilobytes;
 * each call returns a new, empty cache.
 */
package com.selvaria.holopix.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class MemCacheUtils {

    public static LruCache<String, Bitmap> getMemoryCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // With a 256 MB heap: 262144 KB / 8 = 32768 KB of bitmaps.
        final int cacheSize = maxMemory / 8;

        return new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counted in kilobytes to match the unit of the cache size.
                return bitmap.getByteCount() / 1024;
            }
        };
    }
}
