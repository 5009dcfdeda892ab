/*
 * Loads a post's multiview image by decoding straight from a URI with the SDK decoder. It reuses
 * the parent task's background flow, cache key and pixel limit. It replaces the cache manager
 * setup with one that turns disk caching off, and it skips the disparity step the parent runs
 * after decoding.
 */
package com.selvaria.holopix.feed.asynctask;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.selvaria.holopix.cache.MultiviewImageCacheManager;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.util.Optional;

/**
 * Variant that decodes straight from a URI without disparity synthesis,
 * with the disk cache disabled.
 */
public class DiskMultiviewImageLoaderTask extends MultiviewImageLoaderTask {

    public DiskMultiviewImageLoaderTask(@NonNull Context context, @NonNull String postKey, ImageType type, @NonNull Listener listener) {
        super(context, postKey, type, listener);
    }

    /**
     * Called from the superclass constructor, before this class's constructor body runs, so it may
     * only use its argument.
     */
    @Override
    protected MultiviewImageCacheManager initializeCacheManager(Context context) {
        MultiviewImageCacheManager multiviewImageCacheManager = MultiviewImageCacheManager.getInstance(context);
        multiviewImageCacheManager.setDiskCacheEnabled(false);
        return multiviewImageCacheManager;
    }

    @Override
    protected MultiviewImage getMultiviewImage(String cacheKey, String mediaUrl, int pixelLimit) {

        Context context = this.getContext();
        MultiviewImageDecoder multiviewImageDecoder = mMultiviewImageDecoder;

        Uri uri = Uri.parse(mediaUrl);

        // A cache hit returns before any decoding.
        MultiviewImage multiviewImage = mCacheManager.get(cacheKey);
        if (multiviewImage != null) {
            return multiviewImage;
        }

        // A null decode result gives null to the listener; otherwise the value returned by put is
        // what this method returns.
        return Optional.ofNullable(multiviewImageDecoder.decode(context, uri, pixelLimit))
                .map(image -> mCacheManager.put(cacheKey, image))
                .orElse(null);

    }
}
