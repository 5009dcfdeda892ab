/*
 * Turns a list of bitmaps into a temporary MP4 file on a background thread and completes the
 * caller's future with that file. doInBackground sizes the video from the first bitmap, and starts
 * an MP4Encoder. It queues every scaled frame, then stops the encoder and blocks until the
 * encoder's callback fires. The file is handed over only after that. onPostExecute then passes the
 * file, or null on a checked failure, to the future.
 */
package com.selvaria.holopix.post.export

import android.graphics.Bitmap
import android.os.AsyncTask
import java.io.File
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class MP4CreatorTask(
    private val mBitmapList: List<Bitmap>,
    private val mCompletableFuture: CompletableFuture<File>
) : AsyncTask<Void, Void, File?>() {

    override fun doInBackground(vararg voids: Void?): File? {
        // The encoder calls the callback from its own thread after releasing the muxer, so waiting
        // on this future keeps a half-written file from being returned.
        val encoderComplete = CompletableFuture<Void?>()

        val callback = object : MP4Encoder.IBitmapToVideoEncoderCallback {
            override fun onEncodingComplete(outputFile: File?) {
                encoderComplete.complete(null)
            }
        }

        return try {
            val outputFile: File = File.createTempFile(
                "temp", ".mp4"
            )
            outputFile.deleteOnExit()

            val bitmapToVideoEncoder = MP4Encoder(callback)

            // The encoder needs even dimensions
            val width: Int = (mBitmapList[0].width).let {
                // An odd size loses one pixel, e.g. 1081 becomes 1080, while 1080 stays 1080.
                if (it % 2 == 1) {
                    it - 1
                } else {
                    it
                }
            }
            val height: Int = (mBitmapList[0].height.let {
                if (it % 2 == 1) {
                    it - 1
                } else {
                    it
                }
            })
            bitmapToVideoEncoder.startEncoding(
                width,
                height,
                outputFile
            )

            var firstBitmap: Bitmap? = null
            var lastBitmap: Bitmap? = null
            mBitmapList.forEachIndexed { index, next ->
                if (isCancelled) {
                    // forEachIndexed is inline, so this return leaves doInBackground itself.
                    return null
                }

                // queueFrame expects the size given to startEncoding, so every bitmap is scaled to
                // it.
                val bitmap: Bitmap =
                    Bitmap.createScaledBitmap(next, width, height, true)

                // Keep two copies of the last frame to append after the sequence
                if (index == mBitmapList.size - 1) {
                    // The encoder recycles each bitmap after converting it, so the extra frames
                    // must be separate copies.
                    lastBitmap = bitmap.copy(bitmap.config, false)
                    firstBitmap = bitmap.copy(bitmap.config, false)
                }
                bitmapToVideoEncoder.queueFrame(bitmap)
            }

            // n bitmaps give n + 2 frames; at the encoder's 30 fps, 60 bitmaps make 62 frames,
            // about 2.07 s.
            if (lastBitmap != null)
                bitmapToVideoEncoder.queueFrame(lastBitmap)

            if (firstBitmap != null)
                bitmapToVideoEncoder.queueFrame(firstBitmap)

            bitmapToVideoEncoder.stopEncoding()

            // Waits at most 120 s; on timeout the task returns null without stopping the encoder.
            encoderComplete[120000L, TimeUnit.MILLISECONDS]
            outputFile
        } catch (e: InterruptedException) {
            // Checked failures give no file: onPostExecute completes the future with null, which
            // the waiters take as a failed conversion.
            null
        } catch (e: ExecutionException) {
            null
        } catch (e: IOException) {
            null
        } catch (e: TimeoutException) {
            null
        }
    }

    override fun onPostExecute(videoFile: File?) {
        mCompletableFuture.complete(videoFile)
    }
}
