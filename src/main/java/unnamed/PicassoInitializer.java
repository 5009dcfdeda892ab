/*
 * Installs a global Picasso instance whose downloads go through an OkHttp3 client from
 * HttpClientFactory, but only when Picasso and OkHttp3 are present at runtime. Class lookups by
 * name choose the downloader adapter: the one in Picasso's own package is tried first, then the
 * separate adapter library. A static flag stops repeated setup once a downloader path has been
 * found.
 */
package unnamed;

import android.content.Context;

import com.mireto.api.CFMobile;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public final class PicassoInitializer {

    private static final String tag = CFMobile.TAG;

    /**
     * Set only after one of the downloader paths was reached; it has no synchronization.
     */
    private static boolean initialized = false;

    /**
     * Returns quietly when any needed library is missing, leaving Picasso's default behaviour
     * unchanged.
     */
    public static void initPicasso(Context context) {
        if (!isPicassoAvailable()) {
            // Picasso is not available at runtime
            return;
        }

        // Already initialized?
        if (initialized) {
            return;
        }

        Logger.debug(tag, "Initializing Picasso framework");

        try {
            try {
                Class.forName("okhttp3.OkHttpClient");
            } catch (ClassNotFoundException cnfex) {
                // OkHttp3 is not available
                return;
            }

            try {
                Class.forName("com.squareup.picasso.OkHttp3Downloader");
                OkHttpClient client = HttpClientFactory.createClient();

                try {
                    // Built reflectively because this adapter is referenced only by name, while
                    // the separate adapter below is imported directly.
                    setPicassoInstance(context, (Downloader)Class.forName("com.squareup.picasso.OkHttp3Downloader").getConstructor(OkHttpClient.class).newInstance(client));
                } catch (Exception ex) {
                    Logger.error(tag, "Failed to initialize Picasso with built-in OkHttp3Downloader", ex);
                }
                // Marked as initialized even when the reflective construction failed, so later
                // calls do not retry.
                initialized = true;
                return;
            } catch (ClassNotFoundException cnfex) {
                // OkHttp3Downloader is not available
            }

            try {
                Class.forName("com.jakewharton.picasso.OkHttp3Downloader");
                OkHttpClient client = HttpClientFactory.createClient();
                setPicassoInstance(context, new OkHttp3Downloader(client));
                initialized = true;
                return;
            } catch (ClassNotFoundException cnfex) {
                // OkHttp3Downloader is not available
            }

        } catch (Exception ex) {
            Logger.error(tag, "Failed to initialize Picasso framework", ex);
        }
    }

    /**
     * setSingletonInstance throws IllegalStateException when a singleton already exists; the new
     * instance is then shut down to release its threads and cache.
     */
    private static void setPicassoInstance(Context context, Downloader downloader) {
        Picasso picasso = new Picasso.Builder(context)
                .downloader(downloader)
                .build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException ex) {
            Logger.error(tag, "Cannot initialize Picasso", ex);
            picasso.shutdown();
        }
    }

    private static boolean isPicassoAvailable() {
        try {
            Class<?> picassoCls = Class.forName("com.squareup.picasso.Picasso");
            // A null class loader means the bootstrap loader supplied the class, and that case
            // counts as not available.
            return picassoCls.getClassLoader() != null;
        } catch (ClassNotFoundException cnfex) {
            // Picasso is not available
        }
        return false;
    }
}
