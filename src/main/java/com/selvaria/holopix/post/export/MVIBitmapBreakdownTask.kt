/*
 * Splits a multiview image into a list of bitmaps on a background thread and completes the future
 * with it on the main thread. It asks for 60 views when exporting MP4 and 30 for GIF. The result
 * is null if the context has been collected or the conversion throws.
 */
package com.selvaria.holopix.post.export

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.CompletableFuture

class MVIBitmapBreakdownTask(
    context: Context?,
    mvi: MultiviewImage,
    future: CompletableFuture<List<Bitmap>>,
    isMP4: Boolean
) : AsyncTask<Void, Void, List<Bitmap>>() {

    /**
     * A weak reference keeps the task from holding the context alive. If it is already gone when
     * doInBackground runs, the let block is skipped and the result is null.
     */
    private val mContext = WeakReference(context)
    private val mMvi: MultiviewImage = Objects.requireNonNull(mvi)
    private val mCompletableFuture: CompletableFuture<List<Bitmap>> = future
    private val mIsMP4: Boolean = isMP4

    override fun doInBackground(vararg voids: Void?): List<Bitmap>? {
        return mContext.get()?.let { context ->
            try {
                if (mIsMP4) {
                    MVIConverter.getBitmapList(context, mMvi, BREAKDOWN_VIEW_COUNT_MP4)
                } else {
                    MVIConverter.getBitmapList(context, mMvi, BREAKDOWN_VIEW_COUNT_GIF)
                }
            } catch (e: Exception) {
                // Any exception becomes a null list rather than failing the future exceptionally.
                e.printStackTrace()
                null
            }
        }
    }

    override fun onPostExecute(bitmapList: List<Bitmap>?) {
        mCompletableFuture.complete(bitmapList)
    }

    companion object {
        // Number of views to break the image into for each export format
        private const val BREAKDOWN_VIEW_COUNT_GIF = 30
        private const val BREAKDOWN_VIEW_COUNT_MP4 = 60
    }
}
