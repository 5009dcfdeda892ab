/*
 * Produces a decoded multiview image for a post and hands it to a listener on the main thread.
 * doInBackground checks the URL and the context, picks a pixel limit from the image type and calls
 * getMultiviewImage. That method checks the cache manager first. On a miss it downloads the file
 * over an instrumented connection, decodes the bytes, fills in disparity maps and stores the
 * result. Subclasses can replace the cache setup and the retrieval step. Each failure path returns
 * null, which reaches the listener unchanged.
 */
package com.selvaria.holopix.feed.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selvaria.holopix.cache.MultiviewImageCacheManager;
import com.selvaria.holopix.exception.UnexpectedNullException;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class MultiviewImageLoaderTask extends AsyncTask<String, Void, MultiviewImage> {

    private static final String TAG = MultiviewImageLoaderTask.class.getSimpleName();
    /**
     * Fixed pool of eight threads with an unbounded queue; extra tasks wait instead of adding
     * threads.
     */
    public static final ExecutorService MULTIVIEW_IMAGE_EXECUTOR = new ThreadPoolExecutor(
            8, 8, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()
    );

    private final WeakReference<Context> mContext;
    private final Listener mListener;
    private final String mPostKey;
    /**
     * Protected so subclasses can read it; it is assigned through the overridable
     * initializeCacheManager.
     */
    protected final MultiviewImageCacheManager mCacheManager;
    private final MultiviewSynthesizer2 mMultiviewSynthesizer;
    protected final MultiviewImageDecoder mMultiviewImageDecoder;
    private final ImageType mImageType;

    /**
     * Loads the media in multiview format
     *
     * @param context   context used for caching, decoding and synthesis.
     */
    public MultiviewImageLoaderTask(@NonNull Context context, @NonNull String postKey, ImageType imageType, @NonNull Listener listener) {
        Objects.requireNonNull(listener);
        mListener = listener;
        Objects.requireNonNull(postKey);
        mPostKey = postKey;
        mContext = new WeakReference<>(context);
        mImageType = imageType;
        // This overridable call runs inside the constructor, so a subclass override executes
        // before that subclass's own fields are set.
        mCacheManager = initializeCacheManager(context);
        mMultiviewImageDecoder = MultiviewImageDecoder.getDefault();

        // Disparity maps are computed without the neural variant of the synthesizer
        mMultiviewSynthesizer = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
        mMultiviewSynthesizer.setUsingNeuralDisparity(false);
    }

    /**
     * The default enables disk caching on the manager returned for this context.
     */
    protected MultiviewImageCacheManager initializeCacheManager(Context context) {
        MultiviewImageCacheManager multiviewImageCacheManager = MultiviewImageCacheManager.getInstance(context);
        multiviewImageCacheManager.setDiskCacheEnabled(true);
        return multiviewImageCacheManager;
    }

    @Override
    protected void onPostExecute(MultiviewImage multiviewImage) {
        // Receives null for a null URL, a collected context, a failed decode or a failed download.
        mListener.onMultiviewImageLoaded(mPostKey, multiviewImage);
    }

    @Override
    protected MultiviewImage doInBackground(String... strings) {

        // execute must be given at least one URL; only the first is read.
        String mediaUrl = strings[0];
        if (mediaUrl == null) {
            UnexpectedNullException unexpectedNullException =
                    new UnexpectedNullException("Unexpected Null url for post Id " + mPostKey);
            // Logs and returns null instead of throwing, so the listener is still called.
            LogUtil.logException(TAG, unexpectedNullException);
            return null;
        }

        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        // Adding the type name gives thumbnail and full-size decodes of one URL separate entries,
        // e.g. "img/p1" becomes "img/p1THUMBNAIL" or "img/p1FULL_SIZE".
        String cacheKey = mediaUrl + mImageType.name();
        // The pixel limit used for decoding depends on the requested image type.
        return getMultiviewImage(cacheKey, mediaUrl, mImageType == ImageType.FULL_SIZE ? Constants.FULL_SIZE_MAX_PIXELS : Constants.THUMBNAILS_MAX_PIXELS);
    }

    protected MultiviewImage getMultiviewImage(String cacheKey, String mediaUrl, int pixelLimit) {
        MultiviewImage multiviewImage = mCacheManager.get(cacheKey);

        if (multiviewImage != null) {
            return multiviewImage;
        }

        // Try-with-resources closes the download stream even when decoding fails; the whole body
        // is read into memory before decoding.
        try (InputStream inputStream = downloadFile(mediaUrl)) {
            byte[] imageBytes = IOUtils.toByteArray(inputStream);
            multiviewImage = mMultiviewImageDecoder.decode(imageBytes, pixelLimit);
            // Nothing is cached on a failed decode, so a later call downloads again.
            if (multiviewImage == null) {
                return null;
            }

            // Disparity maps are filled before caching, so cached entries already carry them.
            mMultiviewSynthesizer.populateDisparityMaps(multiviewImage);
            mCacheManager.put(cacheKey, multiviewImage);
        } catch (IOException e) {
            // Covers malformed URLs, connection errors and read errors; other runtime exceptions
            // still propagate.
            LogUtil.logException(TAG, e);
            return null;
        }
        return multiviewImage;
    }

    /**
     * Wraps the connection with Firebase Performance instrumentation so the request is measured;
     * the caller must close the returned stream.
     */
    private InputStream downloadFile(String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        return connection.getInputStream();
    }

    /**
     * Returns null once the context has been collected; subclasses must handle that.
     */
    protected Context getContext() {
        return mContext.get();
    }

    /**
     * Chooses both the decode pixel limit and the cache key suffix.
     */
    public enum ImageType {
        THUMBNAIL,
        FULL_SIZE
    }

    public interface Listener {
        void onMultiviewImageLoaded(String postKey, MultiviewImage output);
    }
}
