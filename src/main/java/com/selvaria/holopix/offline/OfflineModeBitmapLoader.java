/*
 * A Glide target that reports the outcome of loading one post's bitmap to a callback, keyed by the
 * post id it was created with. A successful load passes the bitmap and a failed load passes null,
 * and both are posted to the main looper, so the callback runs on the main thread whichever thread
 * Glide calls from.
 */
package com.selvaria.holopix.offline;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * OfflineModeBitmapLoader is a CustomTarget (used in Glide) to determine when the
 * image has been loaded.
 */
public class OfflineModeBitmapLoader extends CustomTarget<Bitmap> {

    public interface OfflineBitmapLoaderCallback {
        /** Called on the main thread with the loaded bitmap */
        void onFinalImageLoaded(String postId, @Nullable Bitmap bitmap);
    }

    private final String mPostId;
    private final OfflineBitmapLoaderCallback mOfflineBitmapLoaderCallback;

    public OfflineModeBitmapLoader(String postId, OfflineBitmapLoaderCallback offlineBitmapLoaderCallback) {
        mPostId = postId;
        mOfflineBitmapLoaderCallback = offlineBitmapLoaderCallback;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

        // The bitmap is passed straight to the callback; this target keeps no reference to it
        // after the post.
        new Handler(Looper.getMainLooper()).post(() -> mOfflineBitmapLoaderCallback.onFinalImageLoaded(mPostId, resource));

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        new Handler(Looper.getMainLooper()).post(() -> mOfflineBitmapLoaderCallback.onFinalImageLoaded(mPostId, null));
    }

    /**
     * Nothing is released here because the loader itself holds no resource to drop.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}
}
