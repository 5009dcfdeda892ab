/*
 * Turns an image uri into a MultiviewSynthesisBlob on a background thread and hands the blob, or
 * null on failure, to a callback. The blob holds a multiview image plus downscaled, sharpened quad
 * and stereo bitmaps. doInBackground runs getMultiviewImage, then getQuadBitmap and
 * getStereoBitmap, and both of these pass through downscaleBitmap. The 2D build flavor keeps the
 * image from getMultiviewImage and skips the file type; other flavors decode the uri again at a
 * 1280*720 target area. getMultiviewSynthesisBlob wraps the task so a worker thread can block
 * until the result arrives.
 */
package com.selvaria.holopix.multiview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import androidx.annotation.WorkerThread
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvaria.holopix.exception.UnexpectedNullException
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.LogUtil
import com.welterex.androidsdk.photoformat.MultiviewFileType
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2
import com.welterex.androidsdk.sbs.Sharpener
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture

class MultiviewSynthesisTask(context: Context, private val mUri: Uri, private val mCallbacks: TaskCallbacks) : AsyncTask<Void?, Void?, MultiviewSynthesisBlob?>() {
    /**
     * Held weakly so a pending task does not keep the context alive; doInBackground returns null
     * once it has been collected.
     */
    private val mContext: WeakReference<Context>
    private val mDecoder: MultiviewImageDecoder
    private val mMultiviewSynthesizer2: MultiviewSynthesizer2
    interface TaskCallbacks {
        fun onFourviewSynthesisDone(multiviewSynthesisBlob: MultiviewSynthesisBlob?)
    }

    /**
     * Returns null when the context is gone, when the quad bitmap is null, or on any
     * RuntimeException, which is logged. A failed stereo bitmap alone only leaves the blob's
     * stereo bitmap null.
     */
    override fun doInBackground(vararg params: Void?): MultiviewSynthesisBlob? {
        val context = mContext.get() ?: return null
        val fileType: MultiviewFileType?
        try {
            fileType = if (Constants.BUILD_FLAVOR_2D) {
                null
            } else {
                mDecoder.getFileType(context, mUri)
            }
            val stereoBitmap: Bitmap?
            val inputMVI = getMultiviewImage(context)
            val quadBitmap: Bitmap?
            inputMVI.let {
                val mvi = if (Constants.BUILD_FLAVOR_2D) {
                    it
                } else {
                    // This second decode, with a 1280*720 target area, replaces inputMVI: its
                    // image feeds both bitmaps and the blob.
                    mDecoder.decode(context, mUri, 1280*720)
                }
                if (mvi == null) {
                    throw UnexpectedNullException("Multiview synthesis failed")
                }
                quadBitmap = getQuadBitmap(context, mvi)
                stereoBitmap =
                    try {
                        getStereoBitmap(context, mvi)
                    } catch (e: RuntimeException) {
                        LogUtil.logException(TAG, e)
                        null
                    }
                return if (quadBitmap != null) {
                    MultiviewSynthesisBlob(
                            mUri,
                            fileType,
                            mvi,
                            quadBitmap,
                            stereoBitmap)
                } else null
            }
        } catch (e: RuntimeException) {
            LogUtil.logException(TAG, e)
        }
        return null
    }

    /**
     * @return A downscaled, sharpened stereo bitmap
     */
    private fun getStereoBitmap(context: Context, multiviewImage: MultiviewImage?): Bitmap? {
        return if (multiviewImage == null) {
            null
        } else {
            var stereoBitmap = MVIStereoUtil.getStereoBitmap(multiviewImage, context)
                    ?: return null
            stereoBitmap = downscaleBitmap(context, stereoBitmap)
            stereoBitmap
        }
    }

    /**
     * The synthesizer renders a quad bitmap from the image, which is then downscaled and
     * sharpened.
     */
    private fun getQuadBitmap(context: Context, multiviewImage: MultiviewImage?): Bitmap? {
        return if (multiviewImage == null) {
            null
        } else {
            var quadBitmap = mMultiviewSynthesizer2.toQuadBitmap(multiviewImage)
            quadBitmap = downscaleBitmap(context, quadBitmap)
            quadBitmap
        }
    }

    /**
     * Passes a 1280 limit and true to BitmapUtil.downscale, then applies an unsharp mask to that
     * downscaled bitmap, which is what gets returned.
     */
    private fun downscaleBitmap(context: Context, originalBitmap: Bitmap): Bitmap {
        val downscaledBitmap = BitmapUtil.downscale(context, originalBitmap, 1280, true)
        Sharpener().unsharpMask(downscaledBitmap)
        return downscaledBitmap
    }

    private fun getMultiviewImage(context: Context): MultiviewImage? {
        var mviData = MVIDecoderUtil.decodeMultiviewImage(context, mUri)
        if (mviData == null) {
            return null
        }
        var resizeWidth = 0
        var resizeHeight = 0
        // An image with anything other than exactly four views is replaced by the image that
        // populateDisparityMaps returns.
        if (mviData.viewPoints == null || mviData.viewPoints.size != 4) {
            mviData = mMultiviewSynthesizer2.populateDisparityMaps(mviData)
        }
        // Resize the primary view, then scale the other views to half its size
        for (viewpoint in mviData.viewPoints) {
            // Only the first primary view is resized, with a 2560 limit, and its new size is kept
            // for scaling the other views.
            if (viewpoint.isPrimaryView) {
                val bitmap = viewpoint.albedo

                val resizedBitmap = BitmapUtil.resizeImage(context, bitmap, 2560)
                resizeHeight = resizedBitmap.height
                resizeWidth = resizedBitmap.width
                viewpoint.albedo = resizedBitmap
                break
            }
        }
        for (viewpoint in mviData.viewPoints) {
            // Non-primary views get half the primary view's new size; for example, a 2560x1440
            // primary gives 1280x720. When no primary view was found and there are four views,
            // they use the 1280 limit instead.
            if (!viewpoint.isPrimaryView) viewpoint.albedo =
                if (resizeWidth == 0 && resizeHeight == 0 && mviData.viewPoints.size == 4) BitmapUtil.downscale(context, viewpoint.albedo, 1280, true) else BitmapUtil.downscale(context, viewpoint.albedo, resizeWidth / 2, resizeHeight / 2, true)
        }
        return mviData
    }

    /**
     * AsyncTask calls this on the main thread, so the callback runs there.
     */
    override fun onPostExecute(multiviewSynthesisBlob: MultiviewSynthesisBlob?) {
        super.onPostExecute(multiviewSynthesisBlob)
        mCallbacks.onFourviewSynthesisDone(multiviewSynthesisBlob)
    }

    companion object {
        private const val TAG = "MultiviewSynthesisTask"

        /**
         * Blocks on join until the callback completes the future. Completion comes through
         * onPostExecute on the main thread, so this must run off the main thread, as its
         * annotation states.
         */
        @JvmStatic
        @WorkerThread
        fun getMultiviewSynthesisBlob(imageUri: Uri, context: Context): MultiviewSynthesisBlob? {
            val future = CompletableFuture<MultiviewSynthesisBlob?>()
            MultiviewSynthesisTask(context, imageUri, object : TaskCallbacks {

                override fun onFourviewSynthesisDone(blob: MultiviewSynthesisBlob?) {
                    // A null blob is logged and still completes the future with null, so join
                    // returns.
                    if (blob == null) {
                        LogUtil.logException(
                            TAG,
                            UnexpectedNullException("Multiview synthesis blob is null for image uri $imageUri")
                        )
                        future.complete(null)
                        return
                    }
                    future.complete(blob)
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            future.join()
            return future.getNow(null)
        }
    }

    /**
     * The synthesizer's neural disparity setting comes from the remote config boolean
     * use_neural_network_disparity, read once when the task is built.
     */
    init {
        mContext = WeakReference(context)
        mDecoder = MultiviewImageDecoder.getDefault()
        mMultiviewSynthesizer2 = MultiviewSynthesizer2.createMultiviewSynthesizer(context)
        mMultiviewSynthesizer2.setUsingNeuralDisparity(
            FirebaseRemoteConfig.getInstance().getBoolean("use_neural_network_disparity")
        )
    }
}
