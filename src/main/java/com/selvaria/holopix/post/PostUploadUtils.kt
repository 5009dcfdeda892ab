/*
 * Queues new posts for upload and restarts failed ones. createNewPost builds a PendingNewPost and,
 * on a shared two-thread executor, saves it to the local repository before handing it to
 * PostUploadService. retryPendingPostsUploadsIfExists first checks a shared-preference flag, the
 * network and the current user id. On the same executor it then looks up that author's failed
 * posts and, if any exist, sets the flag and starts RetryPendingPostUploadService.
 */
package com.selvaria.holopix.post

import android.content.Context
import android.net.Uri
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.local.entities.PendingNewPost
import com.selvaria.holopix.local.repo.PendingNewPostRepository
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.holopix.worker.RetryPendingPostUploadService
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object PostUploadUtils {

    // runs up to two tasks at a time
    private val POST_UPLOAD_EXECUTOR: Executor = Executors.newFixedThreadPool(2)

    fun createNewPost(
        applicationContext: Context?,
        uid: Int,
        imageUri: Uri?,
        caption: String?,
        mentions: ArrayList<UserMention>?,
        isStereo: Boolean?
    ) {
        applicationContext ?: return
        val pendingNewPostRepository =
            PendingNewPostRepository.getInstance(applicationContext)
        val authorId = ApolloApp.getCurrentUserId(applicationContext)
        val postToCreate =
            PendingNewPost(
                uid,
                authorId,
                imageUri,
                caption,
                mentions,
                isStereo
            )

        POST_UPLOAD_EXECUTOR.execute {
            pendingNewPostRepository.insert(postToCreate)
            // The insert runs before the upload on the same thread, so the pending record already
            // exists when PostUploadService receives it.
            PostUploadService.uploadPost(applicationContext, postToCreate)
        }
    }

    @JvmStatic
    fun retryPostUpload(applicationContext: Context?, pendingNewPost: PendingNewPost?) {
        // Unlike createNewPost, this does no insert and runs on the caller's thread rather than
        // the executor.
        PostUploadService.uploadPost(applicationContext, pendingNewPost)
    }

    @JvmStatic
    fun retryPendingPostsUploadsIfExists(context: Context?) {
        context ?: return
        // The flag is set just before the retry service starts, so later calls return here for as
        // long as it stays true.
        if (SharedPreferenceUtil.isPostRetryServiceRunning(context)) return
        if (!NetworkUtil.isConnectedToNetwork(context)) return

        val authorId = ApolloApp.getCurrentUserId(context)
        authorId ?: return

        POST_UPLOAD_EXECUTOR.execute {
            val isPendingPostsPresent =
                PendingNewPostRepository
                    .getInstance(context)
                    .getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(
                        authorId,
                        PendingNewPost.STATUS_FAILED
                    )
                    ?.isNotEmpty() == true
            if (isPendingPostsPresent) {
                SharedPreferenceUtil.setPostRetryServiceRunning(context, true)
                RetryPendingPostUploadService.initializeRetryPendingPostUpload(context)
            }
        }
    }

}
