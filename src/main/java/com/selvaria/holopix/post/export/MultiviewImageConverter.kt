package com.selvaria.holopix.post.export

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import com.selvaria.mviconversionlib.ExceptionRaiser
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture

class MultiviewImageConverter(context: Context) {
    private var mMp4BitmapBreakdownTask: MVIBitmapBreakdownTask? = null
    private var mMp4CreatorTask: MP4CreatorTask? = null
    private var mGifBitmapBreakdownTask: MVIBitmapBreakdownTask? = null
    private var mMviGifConversionTask: MVIGifConversionTask? = null
    /**
     * The context is weak, so the breakdown tasks may be given null once it is collected.
     */
    private val mContext: WeakReference<Context> = WeakReference(context)


    /***
     * Converts an MVI to an Mp4 out of a bitmaplist
     * @param mvi, MVI to convert to MP4
     * @return a future which will complete the MP4 converted
     */
    fun convertToMP4(mvi: MultiviewImage): CompletableFuture<File> {
        val context = mContext.get()
        val bitmapBreakdownFuture =
            CompletableFuture<List<Bitmap>>()
        // The future returned by exceptionally is discarded; this only attaches ExceptionRaiser to
        // failures of the breakdown.
        bitmapBreakdownFuture.exceptionally(ExceptionRaiser())
        val result = CompletableFuture<File>()
        // Runs on whichever thread completes the breakdown future. A null list (a failed
        // breakdown) completes result with null, as a failed conversion.
        bitmapBreakdownFuture.thenAccept { bitmapList: List<Bitmap>? ->
            if (bitmapList == null) {
                result.complete(null)
                return@thenAccept
            }
            // The field is overwritten on each call, so release() cancels only the most recent
            // conversion's tasks.
            mMp4CreatorTask =
                MP4CreatorTask(bitmapList, result)
            mMp4CreatorTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }.exceptionally(ExceptionRaiser())
        // The final argument is true for MP4; convertToGIF passes false.
        mMp4BitmapBreakdownTask = MVIBitmapBreakdownTask(
            context, mvi,
            bitmapBreakdownFuture,
            true
        )
        mMp4BitmapBreakdownTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        return result
    }

    /***
     * This will convert an MVI to a GIF
     * @param mvi, MVI to convert
     * @return a future that will complete with the GIF convert
     */
    fun convertToGIF(mvi: MultiviewImage): CompletableFuture<File> {
        val context = mContext.get()
        val bitmapBreakdownFuture =
            CompletableFuture<List<Bitmap>>()
        bitmapBreakdownFuture.exceptionally(ExceptionRaiser())
        val result = CompletableFuture<File>()
        bitmapBreakdownFuture.thenAccept { bitmapList: List<Bitmap>? ->
            if (bitmapList == null) {
                result.complete(null)
                return@thenAccept
            }
            mMviGifConversionTask =
                MVIGifConversionTask(
                    bitmapList, result
                )
            mMviGifConversionTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }.exceptionally(ExceptionRaiser())
        // The final argument is false for GIF; convertToMP4 passes true.
        mGifBitmapBreakdownTask = MVIBitmapBreakdownTask(
            context, mvi,
            bitmapBreakdownFuture,
            false
        )
        mGifBitmapBreakdownTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        return result
    }

    /***
     * This will cancel the tasks started by this converter
     * This object should not be used again after this call
     */
    fun release() {
        // cancel(true) may interrupt running work. Cancelled tasks do not complete their futures,
        // so pending results stay incomplete. Each field is nulled so a second release() does
        // nothing.
        if (mMp4BitmapBreakdownTask != null) {
            mMp4BitmapBreakdownTask!!.cancel(true)
            mMp4BitmapBreakdownTask = null
        }
        if (mMp4CreatorTask != null) {
            mMp4CreatorTask!!.cancel(true)
            mMp4CreatorTask = null
        }
        if (mGifBitmapBreakdownTask != null) {
            mGifBitmapBreakdownTask!!.cancel(true)
            mGifBitmapBreakdownTask = null
        }
        if (mMviGifConversionTask != null) {
            mMviGifConversionTask!!.cancel(true)
            mMviGifConversionTask = null
        }
    }
}
