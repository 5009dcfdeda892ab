/*
 * Decodes an image URI off the main thread into a four-view bitmap and hands the result to a
 * future supplied by the caller. The background step first checks the bitmap cache. On a miss it
 * decodes the image at the requested resolution and converts it with a synthesizer, whose
 * disparity mode comes from a remote config flag, then caches the result. The future is completed
 * from onPostExecute on the main thread, with null when the context is gone or decoding fails.
 */
package com.selvaria.holopix.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.cache.BitmapCacheManager;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Asynchronously decode the file into a bitmap.
 */
public class FileToBitmapTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Held weakly so a queued or running task does not keep a screen alive; once it has been
     * collected, doInBackground returns null.
     */
    private final WeakReference<Context> mContext;
    private final Uri mUri;
    private final int mDesiredResolution;
    private final CompletableFuture<Bitmap> mFuture;
    private final BitmapCacheManager mBitmapCache;

    public FileToBitmapTask(@NonNull Context context, @NonNull Uri uri, @NonNull int desiredResolution,
                            @NonNull CompletableFuture<Bitmap> future) {
        mContext = new WeakReference<>(context);
        mUri = Objects.requireNonNull(uri);
        mDesiredResolution = desiredResolution;
        mFuture = Objects.requireNonNull(future);
        // The cache is fetched once, when the task is built, from the application's accessor.
        mBitmapCache = MainApp.Companion.getBitmapCacheManager();
    }

    @Override
    protected Bitmap doInBackground(Void... ignore) {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // Cache entries are keyed by the full URI. The requested resolution is not
        // part of the key, so a cached bitmap is returned whatever resolution this task asked for.
        String cacheKey = mUri.toString();
        Bitmap bitmap = mBitmapCache.get(cacheKey);
        if (bitmap != null) {
            return bitmap;
        }
        MultiviewImageDecoder decoder = MultiviewImageDecoder.getDefault();

        // Tell the decoder which image resolution we want the function to return.
        MultiviewImage image = decoder.decode(context, mUri, mDesiredResolution);
        // A failed decode is passed on as null, so the caller's future completes with null rather
        // than with an exception.
        if (image == null)
            return null;

        MultiviewSynthesizer2 multiviewSynthesizer =MultiviewSynthesizer2.createMultiviewSynthesizer(context);
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The flag is read anew for each decode, and remote config yields false for a key it does
        // not know.
        multiviewSynthesizer.setUsingNeuralDisparity(firebaseRemoteConfig.getBoolean("use_neural_network_disparity"));
        bitmap = multiviewSynthesizer.toQuadBitmap(image);
        // Only successful results are cached, so a failed folder is decoded again by a later task.
        mBitmapCache.put(cacheKey, bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(@Nullable Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // AsyncTask skips onPostExecute for a cancelled task, so a cancelled task never completes
        // its future.
        mFuture.complete(bitmap);
    }
}
