/*
 * Downloads a multiview image from a URL on a background thread, decodes it, and completes the
 * given future on the main thread. Several failures end in null instead of an image: a collected
 * context, a download or decode IOException, a null decoder result, or cancellation during the
 * decode. Callers must therefore handle a null completion.
 */
package com.selvaria.holopix.post.export

import android.content.Context
import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder
import org.apache.commons.io.IOUtils
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CompletableFuture

class MVIDecoderTask(
    context: Context,
    private val mUrl: String,
    private val mFuture: CompletableFuture<MultiviewImage?>
) :
    AsyncTask<Void?, Void?, MultiviewImage?>() {

    /**
     * The context is held weakly and only checked for presence: once it is collected, the task
     * decodes nothing and yields null.
     */
    private val mContext: WeakReference<Context> = WeakReference(context)

    override fun doInBackground(vararg params: Void?): MultiviewImage? {
        return try {
            unsafeDecode()
        } catch (e: IOException) {
            Timber.i(
                "Exception thrown while attempting to decode image: %s",
                mUrl
            )
            e.printStackTrace()
            null
        }
    }

    private fun unsafeDecode(): MultiviewImage? {
        val context = mContext.get() ?: return null
        val multiviewImageDecoder = MultiviewImageDecoder.getDefault()
        val multiviewImage = try {
            // The whole response is read into memory before decoding, and use closes the stream
            // even when decoding throws.
            downloadFile(mUrl).use { inputStream ->
                    multiviewImageDecoder.decode(
                        IOUtils.toByteArray(
                            inputStream
                        ), DECODER_PIXELS
                    )
                } ?: return null
        } catch (e: IOException) {
            Timber.i(
                "IOException thrown while attempting to download an image: %s",
                mUrl
            )
            e.printStackTrace()
            return null
        }
        // Cancellation is only checked after the download and decode finish, so that work still
        // runs.
        return if (isCancelled) {
            null
        } else multiviewImage
    }

    @Throws(IOException::class)
    private fun downloadFile(url: String): InputStream {
        return (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection).inputStream
    }

    /**
     * This runs on the main thread, so stages chained on the future without an executor run there
     * too.
     */
    override fun onPostExecute(mvi: MultiviewImage?) {
        mFuture.complete(mvi)
    }

    companion object {
        private const val DECODER_PIXELS = 921600
    }
}
