/*
 * Encodes a multiview image with the default encoder, writes the bytes to a temporary .jpg file,
 * and completes the given future with a FileProvider uri for that file. The context is held
 * weakly, so a collected context yields a null uri. Write failures are rethrown as
 * IllegalStateException and turned into exceptional completion of the future.
 */
package com.selvaria.holopix.post.export

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import androidx.core.content.FileProvider
import com.welterex.androidsdk.photoformat.MultiviewImage
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture

class StillImageSaver(
    context: Context,
    private val mMVI: MultiviewImage,
    private val mFuture: CompletableFuture<Uri>
) : AsyncTask<Void?, Void?, Uri?>() {

    private val mContext: WeakReference<Context>

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg voids: Void?): Uri? {
        return try {
            // If the context has been collected this returns null, and onPostExecute then
            // completes the future with null.
            mContext.get()?.run {
                createStillUri(this)
            }
        } catch (e: IllegalStateException) {
            // onPostExecute still runs afterwards, but its complete(null) has no effect on a
            // future that is already completed.
            mFuture.completeExceptionally(e)
            null
        }
    }

    private fun createStillUri(context: Context): Uri {
        val multiviewImageEncoder = MultiviewImageEncoder.getDefault()
        val imageBytes = multiviewImageEncoder.encode(mMVI)
        try {
            // With no directory argument, the file is created in the default system temp
            // directory.
            val file = File.createTempFile("still", ".jpg")
            FileOutputStream(file).use { fos ->
                fos.write(imageBytes)
                // Returning inside use closes the stream before the uri is handed back.
                return FileProvider.getUriForFile(
                    context, "com.selvaria.holopix.provider", file
                )
            }
        } catch (e: IOException) {
            // doInBackground completes the future exceptionally with this.
            throw IllegalStateException(e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(uri: Uri?) {
        mFuture.complete(uri)
    }

    init {
        mContext = WeakReference(context)
    }
}
