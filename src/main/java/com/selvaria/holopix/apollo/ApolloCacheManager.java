package com.selvaria.holopix.apollo;

import android.content.Context;

import com.apollographql.apollo.cache.http.DiskLruHttpCacheStore;

import java.io.File;

/**
 * Apollo cache is used to make OkHttp calls once the data becomes stale, or if it doesnt contain any data.
 * Any data stored in our memory cache prior to refresh limit being met, is retrieved immediately
 */
public class ApolloCacheManager {

    private DiskLruHttpCacheStore mHttpCacheStore;

    public ApolloCacheManager(Context mContext) {
        init(mContext);
    }

    /**
     * Sets all values of your cache depending on your params. Currently, these are unactivated.
     * Set custom policies here to optimize caching to your content type.
     *
     * @param mContext context used to retrieve applications cache directory.
     */
    private void init(Context mContext) {
        //Disk LRU HTTP cache operates best when you set up a single instance for the entire process.
        File cacheDirectory = new File(mContext.getApplicationContext().getFilesDir(), "apolloCache");
        // 1024 * 1024 bytes = 1 MiB cap. Kept under the files dir, which, unlike the cache dir,
        // the system does not clear on low storage.
        mHttpCacheStore = new DiskLruHttpCacheStore(cacheDirectory, 1024 * 1024);
    }

    public DiskLruHttpCacheStore getHttpCacheStore() {
        return mHttpCacheStore;
    }
}
