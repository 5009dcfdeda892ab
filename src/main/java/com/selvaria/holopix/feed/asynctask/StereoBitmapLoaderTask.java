/*
 * Builds a stereo bitmap for a post from a multiview image file. It caches the full-size result
 * and can return a downscaled, sharpened copy instead. doInBackground checks the app-wide bitmap
 * cache under the URL plus a suffix. On a miss it downloads the file, decodes it at the full-size
 * pixel limit, converts it to a stereo bitmap and caches that before any downscaling. The callback
 * receives the bitmap, or null on any failure, on the main thread.
 */
package com.selvaria.holopix.feed.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.cache.BitmapCacheManager;
import com.selvaria.holopix.exception.UnexpectedNullException;
import com.selvaria.holopix.multiview.MVIStereoUtil;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.sbs.Sharpener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class StereoBitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

    private static final String TAG = StereoBitmapLoaderTask.class.getSimpleName();
    private final String mUrl;

    public interface StereoBitmapLoaderCallback {
        void onStereoImageLoaded(String postId, Bitmap bitmap);
    }

    private final MultiviewImageDecoder mMultiviewImageDecoder;
    private final String mPostKey;
    private final StereoBitmapLoaderCallback mCallback;
    private final BitmapCacheManager mBitmapCache;
    private final WeakReference<Context> mContext;
    /**
     * When true, every returned bitmap, cached or new, goes through downscaleBitmap; the cache
     * holds only the unscaled version.
     */
    private final boolean mDownscale;

    public StereoBitmapLoaderTask(@NonNull Context context, @NonNull String postKey, @NonNull String url,
                                  boolean downscale, @NonNull StereoBitmapLoaderCallback callback) {
        mContext = new WeakReference<>(context);
        mMultiviewImageDecoder = MultiviewImageDecoder.getDefault();
        this.mPostKey = postKey;
        this.mUrl = url;
        this.mCallback = callback;
        // Shared cache taken from the application object, so all tasks see the same entries.
        mBitmapCache = MainApp.Companion.getBitmapCacheManager();
        mDownscale = downscale;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        // The suffix keeps the stereo entry apart from anything stored under the bare URL, e.g.
        // "a.jpg" becomes "a.jpg+st".
        String key = mUrl + "+st";
        Bitmap bitmap = mBitmapCache.get(key);

        // Since only the full-size bitmap is cached, a hit is downscaled and sharpened again on
        // each call that asks for it.
        if (bitmap != null) {
            // in cache
            return mDownscale ? downscaleBitmap(context, bitmap) : bitmap;
        } else {
            final int PIXEL_LIMIT = Constants.FULL_SIZE_MAX_PIXELS;
            try (InputStream inputStream = downloadFile(mUrl)) {
                byte[] bytes = IOUtils.toByteArray(inputStream);
                MultiviewImage multiviewImage = mMultiviewImageDecoder.decode(bytes, PIXEL_LIMIT);
                if (multiviewImage == null) {
                    // The failure is logged as an unexpected null and nothing is cached, so a
                    // later task downloads again.
                    LogUtil.logException(TAG, new UnexpectedNullException("Multiview Image decoding failed for stereo image with postID " + mPostKey));
                    return null;
                }

                bitmap = MVIStereoUtil.getStereoBitmap(multiviewImage, context);

                // A null stereo result is not cached and goes to the callback as null.
                if (bitmap != null) {
                    mBitmapCache.put(key, bitmap);
                }

                // Caching happens before this step, so the stored bitmap stays full size whatever
                // mDownscale is.
                return mDownscale && bitmap != null ? downscaleBitmap(context, bitmap) : bitmap;
            } catch (IOException e) {
                // Covers malformed URLs and network or read errors; execution then falls through
                // to return null.
                LogUtil.logException(TAG, e);
            }
        }
        return null;
    }

    /**
     * Downscale + filter the bitmap.
     *
     * @param context reference to the context
     * @param bitmap the bitmap to downscale and filter
     * @return the filtered & down scaled bitmap
     */
    private Bitmap downscaleBitmap(@NonNull Context context, Bitmap bitmap) {
        Bitmap scaledBitmap = BitmapUtil.downscale(context, bitmap, 1280, true);
        // unsharpMask returns nothing and works on scaledBitmap in place, and that bitmap is then
        // returned.
        new Sharpener().unsharpMask(scaledBitmap);
        return scaledBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap s) {
        super.onPostExecute(s);
        mCallback.onStereoImageLoaded(mPostKey, s);
    }

    /**
     * Same instrumented download as the multiview task; the caller closes the stream through
     * try-with-resources.
     */
    private InputStream downloadFile(String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        return connection.getInputStream();
    }
}
