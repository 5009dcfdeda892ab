/*
 * Encodes a list of bitmaps into an endlessly looping GIF on a background thread, writes it to a
 * temporary file and completes the future with that file on the main thread. Each frame is scaled
 * to a fixed height, with its width kept in proportion and made even. A cancelled run or a failed
 * write yields no file.
 */
package com.selvaria.holopix.post.export

import android.graphics.Bitmap
import android.os.AsyncTask
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CompletableFuture

class MVIGifConversionTask(
    bitmapList: List<Bitmap>,
    future: CompletableFuture<File>
) :
    AsyncTask<Void?, Void?, File?>() {
    private val mBitmapList: List<Bitmap>
    private val mCompletableFuture: CompletableFuture<File>
    override fun doInBackground(vararg voids: Void?): File? {
        val bos = ByteArrayOutputStream()
        val enc = AnimatedGifEncoder()
        // A repeat count of 0 makes the encoder loop the animation forever.
        enc.setRepeat(0)
        enc.setFrameRate(15.0f)
        enc.start(bos)
        for (image in mBitmapList) {
            // A 1920x1080 frame gives 1920 * 480 / 1080 = 853.33, which is floored to 853 and then
            // made even as 852.
            val gif_width = Math.floor((
                    image.width.toDouble() // original width
                    * (GIF_HEIGHT.toDouble() / image.height) // Height scaling factor
                    )
            ).toInt()
            val scaled_width: Int
            // Round an odd width down to an even one
            scaled_width = if (gif_width % 2 == 0) {
                gif_width
            } else {
                gif_width - 1
            }

            // This is checked before each frame; a cancel stops encoding before finish, so no
            // partial GIF is written.
            if (isCancelled) return null
            enc.addFrame(
                Bitmap.createScaledBitmap(
                    image,
                    scaled_width,
                    GIF_HEIGHT,
                    true
                )
            )
        }
        enc.finish()
        val gifBytes = bos.toByteArray()
        return saveGif(gifBytes)
    }

    override fun onPostExecute(gifFile: File?) {
        mCompletableFuture.complete(gifFile)
    }

    /**
     * The file goes to the default temporary directory and nothing here deletes it, so whoever
     * receives it owns its cleanup.
     */
    private fun saveGif(gifBytes: ByteArray): File? {
        try {
            val gifImage = File.createTempFile(
                "generatedGif",
                ".gif"
            )
            val fos = FileOutputStream(
                gifImage
            )
            fos.use { it.write(gifBytes) }
            return gifImage
        } catch (e: Exception) {
            // Any write failure gives no file: onPostExecute completes the future with null, as a
            // failed conversion.
            return null
        }
    }

    companion object {
        private const val GIF_HEIGHT = 480
    }

    init {
        mBitmapList = bitmapList
        mCompletableFuture = future
    }
}
