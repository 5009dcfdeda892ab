/*
 * Loads a post's image bitmap in the background through Glide and offers a blurred preview before
 * the full image arrives. doInBackground first asks Glide's cache for the final URL. On a miss it
 * starts the download, looks up the placeholder URL in the cache only, blurs that and publishes it
 * as progress, then blocks on the download. onProgressUpdate and onPostExecute run on the main
 * thread and pass each result to the callback with the post key. BITMAP_EXECUTOR is a public fixed
 * pool that callers can run these tasks on.
 */
package com.selvaria.holopix.feed.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.selvaria.holopix.util.BitmapUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class BitmapLoaderTask extends AsyncTask<Void, Bitmap, Bitmap> {
    private static final String TAG = BitmapLoaderTask.class.getSimpleName();

    /**
     * Eight core and eight maximum threads with an unbounded queue, so extra tasks wait in line
     * instead of adding threads; the zero keep-alive never applies because the pool never grows
     * past its core size.
     */
    public static final ExecutorService BITMAP_EXECUTOR = new ThreadPoolExecutor(
            8, 8, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()
    );

    private final String mUrl;
    private final String mPlaceholderUrl;
    private final String mPostKey;
    /**
     * Held weakly so a pending task does not keep the context alive; each background step returns
     * null once it has been collected.
     */
    private final WeakReference<Context> mContext;
    private final BitmapLoaderCallback mCallback;

    public interface BitmapLoaderCallback {
        void onFinalImageLoaded(String postKey, @Nullable Bitmap finalBitmap);

        void onPlaceholderLoaded(String postKey, @NonNull Bitmap blurBitmap);
    }

    /**
     * placeholderUrl may be null and is not checked; the other arguments throw
     * NullPointerException at once if null.
     */
    public BitmapLoaderTask(@NonNull Context context, @NonNull String postKey,
                            @Nullable String placeholderUrl, @NonNull String url, @NonNull BitmapLoaderCallback callback) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(postKey);
        Objects.requireNonNull(url);
        Objects.requireNonNull(callback);

        this.mContext = new WeakReference<>(context);
        this.mPostKey = postKey;
        this.mUrl = url;
        this.mPlaceholderUrl = placeholderUrl;
        this.mCallback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Cache-only lookup first, so a hit skips both the download and the placeholder preview.
        Bitmap finalBitmap = checkCache(mUrl);
        if (finalBitmap == null) {

            Timber.v("Cache miss");

            Context context = mContext.get();
            if (context == null) {
                return null;
            }

            // submit() starts the download asynchronously, so the placeholder lookup and blur
            // overlap it until get() blocks below.
            FutureTarget<Bitmap> futureTarget = Glide.with(context)
                    .asBitmap()
                    .load(mUrl)
                    .submit();

            Bitmap placeholder = checkCache(mPlaceholderUrl);

            if (placeholder != null) {
                Bitmap blurPlaceholder = BitmapUtil.blurBitmap(context, placeholder, 2);
                // A failed blur only skips the preview, because onPlaceholderLoaded requires a
                // non-null bitmap.
                if (blurPlaceholder != null) {
                    publishProgress(blurPlaceholder);
                }
            }

            // Drop the pending download if the task was cancelled in the meantime.
            if (isCancelled()) {
                futureTarget.cancel(true);
                return null;
            }

            try {
                finalBitmap = futureTarget.get();
            } catch (ExecutionException | InterruptedException e) {
                // A failed or interrupted download is logged and leaves finalBitmap null, so the
                // callback receives null for the final image.
                Timber.w(e, "Failed to download PostKey: " + mPostKey + ", url:" + mUrl);
            }
        } else {
            Timber.v("Cache hit");
        }
        return finalBitmap;
    }

    /**
     * Returns the bitmap only if Glide already has it cached, blocking the calling thread until
     * the lookup ends. A cache miss surfaces as ExecutionException and becomes null, and so does a
     * collected context.
     */
    @Nullable
    private Bitmap checkCache(@Nullable String url) {
        try {
            Context context = mContext.get();
            if (context == null) {
                return null;
            }
            return Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .onlyRetrieveFromCache(true)
                        .submit()
                        .get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        super.onProgressUpdate(values);
        // Only the first value is read; doInBackground publishes one bitmap per publishProgress
        // call.
        Bitmap bitmap = values[0];
        Objects.requireNonNull(bitmap);
        mCallback.onPlaceholderLoaded(mPostKey, bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // After cancel() AsyncTask calls onCancelled instead of this method, so a cancelled task
        // never reports a final image.
        mCallback.onFinalImageLoaded(mPostKey, bitmap);
    }
}
