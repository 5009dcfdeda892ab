/*
 * Uploads the full-size image of an existing post in the background. A caller uses the companion's
 * uploadPostOriginalImage to pack the image Uri and post id into an Intent and enqueue it.
 * onHandleWork reads them back, stops if either is missing or the device is offline, and otherwise
 * passes them to the private upload method. That method derives an extension and MIME type from
 * the Uri and builds the GraphQL upload input. It then waits on a CompletableFuture until one of
 * three ApolloService callbacks completes it, so each piece of work ends only after the upload has
 * reported back.
 */
package com.selvaria.holopix.post

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.JobIntentService
import com.apollographql.apollo.api.FileUpload
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.type.GcsStorageType
import com.selvaria.holopix.type.PostUploadOriginalImageInput
import com.selvaria.holopix.type.UploadFileInput
import com.selvaria.holopix.util.FileTypeUtil
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil
import java.util.concurrent.CompletableFuture
import timber.log.Timber

class PostOriginalImageUploadService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val context = applicationContext

        // The extras are read with the same keys the companion writes, and a missing extra ends
        // the work without any upload or log.
        val imageUri: Uri = intent.getParcelableExtra(INTENT_URI) ?: return
        val postId: String = intent.getStringExtra(INTENT_POST_ID) ?: return

        if (!NetworkUtil.isConnectedToNetwork(context)) {
            // No upload is attempted while offline
            return
        }
        uploadPostOriginalImage(context, postId, imageUri)
    }

    private fun uploadPostOriginalImage(
        context: Context,
        postId: String,
        imageUri: Uri
    ) {
        val uriExtension =
            FileTypeUtil.getUriExtension(context, imageUri)

        // Without an extension, neither the MIME type nor the fileExtension field can be filled,
        // so the upload is skipped entirely.
        if (uriExtension == null) {
            return
        }

        val mimeType = FileTypeUtil.getMimeTypeFromExtension(uriExtension)

        if (mimeType == null) {
            return
        }

        // The file is sent from imageUri.path, the path part of the Uri. It is tagged with the
        // ORIGINAL storage type and the extension found above.
        val uploadFileInput = UploadFileInput.builder()
            .file(FileUpload(mimeType, imageUri.path))
            .uploadType(GcsStorageType.ORIGINAL)
            .fileExtension(uriExtension)
            .build()

        val input = PostUploadOriginalImageInput.builder().img_original(uploadFileInput).build()
        // The future carries no value. Success, error and disconnect all complete it with null, so
        // the join below returns for every outcome the callback reports.
        val future = CompletableFuture<Void?>()
        ApolloService.uploadPostOriginalImage(
            context,
            postId,
            input,
            object : ApolloService.Callback() {
                override fun onApolloError(ex: Exception) {
                    LogUtil.logException(TAG, ex)
                    LogUtil.log(Log.ERROR, ApolloApp.tag(), "onFailed on uploadPostOriginalImage")
                    future.complete(null)
                }

                override fun onApolloSuccess() {
                    super.onApolloSuccess()
                    Timber.d("Original post image successfully uploaded post id=%s", postId)
                    future.complete(null)
                }

                override fun onNetworkDisconnected() {
                    super.onNetworkDisconnected()
                    future.complete(null)
                }
            }
        )
        // Block the worker thread until the upload callback reports back
        future.join()
    }

    companion object {
        internal val TAG = PostOriginalImageUploadService::class.java.simpleName
        /**
         * This id is passed to enqueueWork each time this service is queued.
         */
        private const val JOB_ID = 4360
        private const val INTENT_URI = "intent.uri"
        private const val INTENT_POST_ID = "intent.postid"
        @JvmStatic
        fun uploadPostOriginalImage(context: Context?, imageUri: Uri?, postId: String?) {
            context ?: return
            imageUri ?: return
            postId ?: return
            val i = Intent(context, PostOriginalImageUploadService::class.java)
            i.putExtra(INTENT_URI, imageUri)
            i.putExtra(INTENT_POST_ID, postId)
            enqueueWork(context, PostOriginalImageUploadService::class.java, JOB_ID, i)
        }
    }
}
