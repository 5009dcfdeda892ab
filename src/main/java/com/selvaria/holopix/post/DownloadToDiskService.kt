/*
 * Takes a post id from the intent, looks up the post with a GraphQL detail query, and saves its
 * original image into the shared Download folder. IntentService runs onHandleIntent on a worker
 * thread, but the query is enqueued, so the download itself runs later in the callback. After the
 * download, the file is handed to the media scanner and then opened in a viewer through a
 * FileProvider URI. A failed query, an empty parse result or an IO error ends the work quietly,
 * while a malformed image URL is thrown as an unchecked exception.
 */
package com.selvaria.holopix.post

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloBackgroundCallback
import com.selvaria.holopix.apollo.ApolloParser
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.util.FileTypeUtil
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import org.apache.commons.io.FilenameUtils
import org.apache.commons.io.IOUtils

class DownloadToDiskService : IntentService(DownloadToDiskService::class.java.simpleName) {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing "post_key" extra means nothing is queried.
        val postId: String? = intent?.getStringExtra("post_key")
        postId?.let { queryPostDetails(it) }
    }

    private fun queryPostDetails(postId: String) {
        ApolloApp.getApolloClientInstance(this)
            .query(PostDetailQuery.builder().postId(postId).build())
            .enqueue(object : ApolloBackgroundCallback<PostDetailQuery.Data>() {
                override fun tag(): String {
                    return PostDetailQuery.OPERATION_NAME.name()
                }

                override fun onResponseSuccess(response: Response<PostDetailQuery.Data>) {
                    // The download runs only when the response parses into a Post.
                    val post: Post = ApolloParser.getPostModelFromPostDetailQuery(response.data) ?: return
                    downloadToDisk(post)
                }

                override fun onResponseFailure(e: ApolloException) {
                    // Failures are ignored
                }
            })
    }

    private fun downloadToDisk(post: Post) {
        val url: URL = try {
            URL(post.originalImageUrl)
        } catch (e: MalformedURLException) {
            // Rethrown unchecked, so it escapes the response callback instead of being swallowed
            // like the other failures.
            throw RuntimeException(e)
        }

        var extension: String? = "jpg"
        try {
            // The extension comes from the last path segment, which leaves out the query string:
            // for ".../img/photo.png?w=1" the segment is "photo.png", giving "png". For a segment
            // with no dot, such as "photo", the result is empty.
            extension = FilenameUtils.getExtension(Uri.parse(post.originalImageUrl).lastPathSegment)
        } catch (ignore: IllegalArgumentException) {
            // just use default jpg
        } catch (ignore: StringIndexOutOfBoundsException) {
            // just use default jpg
        }
        // An empty or null extension falls back to "jpg", so the file name and MIME lookup always
        // get a value.
        extension = if (extension == null || extension.isEmpty()) {
            "jpg"
        } else {
            extension
        }
        // The file is named by the current millisecond time plus the extension, for example
        // "<millis>.png" inside Download.
        val outputFilePath = FILE_BASE_PATH + System.currentTimeMillis() + "." + extension
        val file = File(outputFilePath)

        try {
            // `use` closes both streams whether the copy finishes or throws.
            DataInputStream(FirebasePerfUrlConnection.openStream(url)).use { inputStream ->
                FileOutputStream(file).use { outputStream -> IOUtils.copy(inputStream, outputStream) }
            }
        } catch (e: IOException) {
            // Download failed; nothing to scan or open.
            return
        }
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(file)
        // Tells the media scanner about the new file so gallery apps can list it.
        sendBroadcast(scanIntent)
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // A content URI from the FileProvider is used because other apps cannot be handed a raw
        // file URI on newer Android versions; the authority must match the provider the app
        // declares.
        val outputUri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        viewIntent.setDataAndType(outputUri, FileTypeUtil.getMimeTypeFromExtension(extension))
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // NEW_TASK is needed because the activity is started from a service, not from an activity.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(viewIntent)
    }

    companion object {
        private val FILE_BASE_PATH = Environment.getExternalStorageDirectory().path + "/Download/"
    }
}
