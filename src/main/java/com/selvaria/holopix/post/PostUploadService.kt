package com.selvaria.holopix.post

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.app.JobIntentService
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.FileUpload
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.selvaria.holopix.R
import com.selvaria.holopix.analytics.GetUserCountryCodeQuery
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloBackgroundCallback
import com.selvaria.holopix.apollo.ApolloParser
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.exception.MediaUploadException
import com.selvaria.holopix.local.entities.PendingNewPost
import com.selvaria.holopix.local.repo.PendingNewPostRepository
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.multiview.MultiviewSynthesisBlob
import com.selvaria.holopix.multiview.MultiviewSynthesisTask
import com.selvaria.holopix.offline.OfflineCrudUtils
import com.selvaria.holopix.type.GcsStorageType
import com.selvaria.holopix.type.PostAddInput
import com.selvaria.holopix.type.UploadFileInput
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.ApolloHelper
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.FileUtil
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.RichTextParser
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.welterex.androidsdk.photoformat.MultiviewFileType
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder
import com.welterex.androidsdk.photoformat.ViewMode
import com.welterex.androidsdk.sbs.Sharpener
import timber.log.Timber
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CompletableFuture

/**
 * Background job that uploads a pending post to the server
 * and keeps the pending post's upload status up to date.
 */
class PostUploadService : JobIntentService() {

    private var mApolloClient: ApolloClient? = null
    private var mUid = 0
    private var mPendingNewPostRepository: PendingNewPostRepository? = null

    override fun onHandleWork(intent: Intent) {
        // Prepare database service
        mPendingNewPostRepository = PendingNewPostRepository.getInstance(applicationContext)

        // The extra is read into a non-null type, so a missing pending post throws here rather
        // than returning null.
        val pendingPost: PendingNewPost = intent.getParcelableExtra(INTENT_PENDING_POST_KEY)
        mApolloClient = ApolloApp.getApolloClientInstance(applicationContext)

        if (mApolloClient == null) {
            // Notify the user that posting failed
            notifyUser(4, 0)
            return
        }

        // Read pending post data
        val postUri = pendingPost.imageUri
        val authorId = pendingPost.authorId
        val caption = pendingPost.imageCaption
        // notifyUser writes status by mUid, so this must be set before any status update that
        // should reach this pending post.
        mUid = pendingPost.uid
        // The safe cast leaves mentions null when the stored list is not an ArrayList, and the
        // post is then created without mentions.
        val mentions = pendingPost.mentions as? ArrayList<UserMention>
        val isStereo = pendingPost.stereo

        // Basic null checks and validation
        if (mUid == 0 || postUri == null || !isValidUser(authorId)) {
            // Returns without touching the status, so the post keeps status 0 as set by
            // uploadPost.
            return
        }

        // Image path does not exist
        if (!FileUtil.imageFileExists(applicationContext, postUri)) {
            notifyUser(5, 0)
            return
        }

        // Stop if the pending post no longer exists
        mPendingNewPostRepository?.getPendingPostForId(mUid)
                ?: return

        // If offline mode enabled or there is no internet connection
        // then update status to queued and end job service
        val isOfflineModeEnabled = SharedPreferenceUtil.getOfflineModeConfiguration(applicationContext)
        // No network or offline mode marks the post not uploaded (4), which also shows the queued
        // toast.
        if (!NetworkUtil.isConnectedToNetwork(applicationContext) || isOfflineModeEnabled) {
            // Update pending post status to queued
            notifyUser(4, 0)
            return
        }

        notifyUser(1, 0)

        // Continue processing here forward, there is data and internet connection available
        handlePostUpload(pendingPost, postUri, caption, authorId, mentions, isStereo)
    }

    private fun handlePostUpload(
        pendingNewPost: PendingNewPost,
        uri: Uri,
        caption: String,
        authorId: String,
        mentions: ArrayList<UserMention>?,
        isStereo: Boolean
    ) {
        // The post id is saved to the database before uploading, so a retried job reuses the same
        // id instead of asking the server for a new one.
        var postId = pendingNewPost.postId

        // If post id not yet generated create a post ID then assign it to the current pending post
        if (postId == null) {
            postId = generatePostId(mApolloClient)
            pendingNewPost.postId = postId
            // Update the database version
            mPendingNewPostRepository?.update(pendingNewPost)
        }

        // Post was previously successful, remove from manifest
        else if (isPostCreatedOnServer(mApolloClient, postId)) {
            notifyUser(3, 0)
            mPendingNewPostRepository?.deletePendingPost(mUid)
            return
        }

        // generatePostId returns null when the request fails or the response has no data.
        if (postId == null) {
            notifyUser(4, 0)
            return
        }

        // Quad/multiview blob synthesis progress
        notifyUser(2, 25)

        // Make sure the image file is still there
        if (!FileUtil.imageFileExists(applicationContext, uri)) {
            notifyUser(5, 0)
            return
        }

        // Synthesize the multiview blob for the image
        val blob = MultiviewSynthesisTask.getMultiviewSynthesisBlob(uri, applicationContext)

        if (blob == null) {
            notifyUser(4, 0)
            return
        }

        // Quad/multiview blob synthesis progress
        notifyUser(2, 50)
        Timber.d("2) Multiview synthesis complete for pending post id=%s", mUid)

        // Override the post's default view mode with the user's preference
        with (blob.mMultiviewImage) {
            // Stereo needs at least two view points; with one, the image falls back to lightfield
            // even if stereo was requested.
            defaultViewMode = if (isStereo && viewPoints.size > 1) ViewMode.STEREO else ViewMode.LIGHTFIELD
        }

        // Build the upload file inputs for all images
        val uploadFileInputs: Array<UploadFileInput?>? = generateUploadFileInputs(uri, blob)

        // Null means compression, encoding or EXIF copying failed; createPost reads four fixed
        // positions, so an empty array cannot go on.
        if (uploadFileInputs == null || uploadFileInputs.isEmpty()) {
            notifyUser(4, 0)
            return
        }

        // Upload progress
        notifyUser(2, 75)
        Timber.d("3) Gcs upload complete for pending post id=%s", mUid)

        // Check if there is internet connection, else end service
        if (!NetworkUtil.isConnectedToNetwork(applicationContext)) {
            notifyUser(4, 0)
            return
        }

        // Make sure the same user is still logged in
        if (!isValidUser(authorId)) {
            notifyUser(4, 0)
            return
        }

        // Create the post on the server with the upload file inputs
        val createdPostId = createPost(
            postId, caption, blob.mMultiviewFileType!!, uploadFileInputs, mentions,
            blob.mMultiviewImage.defaultViewMode == ViewMode.STEREO
        )

        if (createdPostId == null) {
            notifyUser(4, 0)
            return
        }

        // We made it through the rest which means we were successfully able to finish uploading the post
        notifyUser(2, 100)

        // If the user changed after the post was created, the entry is not marked uploaded, but
        // the original image upload below still runs.
        if (isValidUser(authorId)) {
            Timber.d("4) Post successfully uploaded to database pending post id=%s", mUid)
            // Mark this pending post as successful
            notifyUser(3, 100)
            // Clean up posts after they've been successfully uploaded, delay for a sec
            clearSuccessfulPostsIfQueueEmpty(authorId)
        }

        // Upload the original image
        PostOriginalImageUploadService.uploadPostOriginalImage(applicationContext, uri, createdPostId)
    }

    /**
     * Requests a new post id from the server for a pending post.
     * Blocks until the request finishes and returns null if it failed.
     */
    private fun generatePostId(apolloClient: ApolloClient?): String? {
        // The callback completes the future on the Apollo thread; join blocks this worker thread,
        // which JobIntentService runs off the main thread.
        val future = CompletableFuture<String?>()

        // If apollo client has been properly created
        if (apolloClient != null) {

            val createPostIdCallback = object : ApolloBackgroundCallback<CreatePostIdMutation.Data>() {
                override fun onResponseSuccess(response: Response<CreatePostIdMutation.Data>) {
                    // Return a value for this pending post id
                    if (response.data == null) {
                        future.complete(null)
                        return
                    }

                    val postId = response.data?.pushPost()

                    future.complete(postId)
                }

                override fun onResponseFailure(e: ApolloException) {
                    // Provide current state back to the caller
                    LogUtil.logException(TAG, e)

                    future.complete(null)
                }

                override fun tag(): String = CreatePostIdMutation.OPERATION_NAME.name()
            }

            // Get an exclusive post id
            val generatePostIdRequest = CreatePostIdMutation.builder().build()
            val generatePostIdMutationCall = apolloClient.mutate(generatePostIdRequest)

            // Enqueue the request
            generatePostIdMutationCall?.enqueue(createPostIdCallback)
        }
        // Wait for the creation of the post id
        future.join()
        // After join the future is complete, so getNow returns the completed value, not the
        // fallback.
        return future.getNow(null)
    }

    private fun isPostCreatedOnServer(apolloClient: ApolloClient?, postId: String): Boolean {
        // Any failure, including a network error, reports the post as not created, so the caller
        // goes on to upload it.
        val future = CompletableFuture<Boolean>()

        // If apollo client has been properly created
        if (apolloClient != null) {
            val getCreatedPostCallback = object : ApolloBackgroundCallback<CheckPostQuery.Data>() {
                override fun onResponseSuccess(response: Response<CheckPostQuery.Data>) {
                    // Return a value for this pending post id
                    future.complete(response.data?.updatedPost != null)
                }

                override fun onResponseFailure(e: ApolloException) {
                    // Provide current state back to the caller
                    future.complete(false)
                }

                override fun tag(): String = CheckPostQuery.OPERATION_NAME.name()
            }
            val getCreatedPostQuery = CheckPostQuery.builder().postId(postId).build()
            val getCreatedPostQueryCall = apolloClient.query(getCreatedPostQuery)
            getCreatedPostQueryCall?.enqueue(getCreatedPostCallback)
        }

        future.join()
        return future.getNow(false)
    }

    private fun generateUploadFileInputs(
        uri: Uri,
        blob: MultiviewSynthesisBlob
    ): Array<UploadFileInput?>? {

        try {
            // Compress the quad and fallback images
            val multiviewFileType = blob.mMultiviewFileType!!
            val quadWebpBytes = BitmapUtil.bitmapToCompressedBytes(
                blob.mQuadBitmap, Bitmap.CompressFormat.WEBP, 85
            )

            val fallbackJPEGBytes = BitmapUtil.bitmapToCompressedBytes(
                blob.mMultiviewImage.getViewPoints().get(0).albedo,
                Bitmap.CompressFormat.JPEG,
                85
            )

            // Make sure all viewpoints match the primary viewpoint's size before encoding
            BitmapUtil.scaleAllToPrimaryAlbedoSize(blob.mMultiviewImage)
            // Encoding runs after scaleAllToPrimaryAlbedoSize so every view point has the same
            // size inside the full-resolution file.
            val fullResByte = MultiviewImageEncoder.getDefault().encode(
                blob.mMultiviewImage, 90
            )
            // copyOriginalExifTags returning null fails the whole upload rather than sending the
            // full image without the original EXIF tags.
            val fullResWithMetadataByte = FileUtil.copyOriginalExifTags(
                applicationContext, uri, applicationContext.cacheDir, fullResByte
            ) ?: return null

            // Create the downscaled quad thumbnail
            val smallerQuadBitmap = BitmapUtil.downscale(applicationContext, blob.mQuadBitmap, 640, true)

            // Sharpen the downscaled version
            Sharpener().unsharpMask(smallerQuadBitmap)

            // Encode the thumbnail at a lower quality
            val smallerQuadBitmapBytes = BitmapUtil.bitmapToCompressedBytes(
                smallerQuadBitmap, Bitmap.CompressFormat.WEBP, 70
            )

            // Generate file input
            val fullQuadUploadFileInput = buildUploadFileInput(
                quadWebpBytes, Bitmap.CompressFormat.WEBP, blob, MultiviewFileType.TWO_BY_TWO, GcsStorageType.FULL_QUAD
            )
            // The fallback is a single view, so it gets no multiviewFileType; the full quad and
            // thumbnail are tagged TWO_BY_TWO.
            val fallbackUploadFileInput = buildUploadFileInput(
                fallbackJPEGBytes, Bitmap.CompressFormat.JPEG, blob, null, GcsStorageType.FALLBACK
            )
            val fullUploadFileInput = buildUploadFileInput(
                fullResWithMetadataByte, Bitmap.CompressFormat.JPEG, blob, multiviewFileType, GcsStorageType.FULL
            )
            val smallerFullUploadFileInput = buildUploadFileInput(
                smallerQuadBitmapBytes, Bitmap.CompressFormat.WEBP, blob, MultiviewFileType.TWO_BY_TWO, GcsStorageType.THUMB_QUAD
            )

            // Order matches the POSITION_* indices
            return arrayOf(
                fullQuadUploadFileInput, fallbackUploadFileInput, fullUploadFileInput, smallerFullUploadFileInput
            )
        } catch (e: MediaUploadException) {
            LogUtil.logException(TAG, e)
        } catch (e: IOException) {
            LogUtil.logException(TAG, e)
        }

        // Otherwise fail
        return null
    }

    private fun buildUploadFileInput(
        uploadData: ByteArray,
        mediaCompression: Bitmap.CompressFormat,
        blob: MultiviewSynthesisBlob?,
        multiviewFileType: MultiviewFileType?,
        uploadMediaType: GcsStorageType
    ): UploadFileInput {
        // Every input carries the blob's original multiview file type; multiviewFileType is added
        // only when given.
        val customMetadata = HashMap<String, Any?>()

        // This might not be set because in some cases quad is not uploaded
        if (multiviewFileType != null) {
            customMetadata["multiviewFileType"] = multiviewFileType
        }

        if (blob != null) {
            customMetadata["originalMultiviewFileType"] = blob.mMultiviewFileType
        }

        // Write the bytes to a temp file
        val uploadFile = FileUtil.saveToTempFileInCache(
            applicationContext, uploadData, mediaCompression
        )

        return UploadFileInput.builder()
            .file(FileUpload(
                BitmapUtil.bitmapCompressFormatToString(mediaCompression),
                uploadFile.path
            ))
            .uploadType(uploadMediaType)
            .customMetadata(customMetadata)
            .build()
    }

    private fun createPost(
        postId: String,
        caption: String,
        multiviewFileType: MultiviewFileType,
        uploadFileInputs: Array<UploadFileInput?>,
        mentions: ArrayList<UserMention>?,
        shouldEnable3D: Boolean
    ): String? {

        val future = CompletableFuture<String?>()

        // Convert the mentions to mention data inputs
        val mentionDataInputList =
            ApolloParser.getMentionDataInputListFromUserMentionsList(mentions)
        // The array indices come from the POSITION_* constants, which must match the order built
        // in generateUploadFileInputs.
        val postAddInputBuilder = PostAddInput.builder()
            .postId(postId)
            .img_full(uploadFileInputs[POSITION_FULL_INPUT])
            .img_fallback(uploadFileInputs[POSITION_FALLBACK_INPUT])
            .img_full_quad(uploadFileInputs[POSITION_FULL_QUAD_INPUT])
            .img_thumb_quad(uploadFileInputs[POSITION_THUMB_QUAD_INPUT])
            .text(caption)
            .viewMode(if (shouldEnable3D) com.selvaria.holopix.type.ViewMode.STEREO else com.selvaria.holopix.type.ViewMode.LIGHTFIELD)
            .multiviewFileType(ApolloHelper.apolloMultiviewFileType(multiviewFileType))

        // Mentions are set only when the parser returns a list; otherwise the input has none.
        mentionDataInputList?.let {
            postAddInputBuilder.mentions(mentionDataInputList)
        }

        // Create the callback
        val createPostCallback = object : ApolloService.CreatePostCallback() {
            // The new post is added to the local profile cache before the id is handed back to the
            // waiting worker.
            override fun onCreatePost(newPost: Post) {
                trackPostUploadedEvents(newPost.id, caption, mentions)
                OfflineCrudUtils.insertNewProfilePost(applicationContext, newPost)
                future.complete(newPost.id)
            }

            override fun onFailure(ex: Exception) {
                // Mutation failed for some reason
                LogUtil.logException(TAG, ex)

                // The caller marks the post not uploaded and shows the queued toast when it sees
                // null.
                LogUtil.log(Log.ERROR, ApolloApp.tag(), "onFailed on createPost")
                future.complete(null)
            }
        }

        // Create the post on the server
        ApolloService.createPost(
            applicationContext,
            postAddInputBuilder.build(),
            createPostCallback
        )

        future.join()
        return future.getNow(null)
    }

    /**
     * Successful entries (status 3) are removed only when this author has no waiting entries
     * (status 0), so the list does not change under posts still queued.
     */
    private fun clearSuccessfulPostsIfQueueEmpty(authorId: String?) {
        // Clean up posts after they've been successfully uploaded, delay for a sec
        val pendingNewPostRepository = PendingNewPostRepository.getInstance(applicationContext)

        val queuedPendingPosts = pendingNewPostRepository.getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(authorId, PendingNewPost.STATUS_ENQUEUED)
        val successfulPosts = pendingNewPostRepository.getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(authorId, PendingNewPost.STATUS_SUCCESSFUL)

        // If no queued posts and there are non-null currently successful posts
        if ((queuedPendingPosts == null || queuedPendingPosts.isEmpty())
            && successfulPosts != null
            && !successfulPosts.isEmpty()
        ) {

            // Wait a second before deleting
            try { Thread.sleep(1000) } catch (e: InterruptedException) { e.printStackTrace() }
            // Deletes only this author's pending posts with status 3.
            successfulPosts.forEach { pendingNewPostRepository.deletePendingPost(it.uid) }
        }
    }

    /**
     * A null author id never matches, so posts without an author are never uploaded.
     */
    private fun isValidUser(authorId: String?): Boolean {
        // Get current user id string
        val userId = ApolloApp.getCurrentUserId(applicationContext)

        // If userid doesn't exist or it does not match current user's id, fail
        return authorId != null && authorId == userId
    }

    /**
     * Status codes: 0 waiting, 1 started, 2 in progress with a progress value, 3 uploaded, 4 not
     * uploaded, 5 image deleted. Progress is used only for status 2.
     */
    fun notifyUser(status: Int, progress: Int) {
        val context = applicationContext
        val pendingNewPostRepository = PendingNewPostRepository.getInstance(context)

        // Status codes: 0 waiting, 1 started, 2 in progress, 3 uploaded, 4 not uploaded, 5 image deleted
        when (status) {
            0 -> pendingNewPostRepository.updateStatusByUid(mUid, PendingNewPost.STATUS_ENQUEUED)

            1 -> pendingNewPostRepository.updateStatusByUid(mUid, PendingNewPost.STATUS_IN_PROGRESS)

            2 -> pendingNewPostRepository.updateStatusAndProgress(mUid, PendingNewPost.STATUS_UPLOAD_PROGRESS, progress)

            3 -> pendingNewPostRepository.updateStatusByUid(mUid, PendingNewPost.STATUS_SUCCESSFUL)

            4 -> {
                // Show a toast to acknowledge the failure
                Handler(Looper.getMainLooper()).post {
                    ToastUtil.showToast(
                            context,
                            getString(R.string.upload_queued_toast_msg),
                            Toast.LENGTH_LONG
                    )
                }

                pendingNewPostRepository.updateStatusByUid(mUid, PendingNewPost.STATUS_FAILED)
            }

            5 -> {
                // Notify the user that the file is no longer there
                Handler(Looper.getMainLooper()).post {
                    ToastUtil.showToast(
                        context,
                        getString(R.string.error_image_deleted),
                        Toast.LENGTH_LONG
                    )
                }

                // Remove pending manifest
                pendingNewPostRepository.deletePendingPost(mUid)
            }
        }
    }

    fun trackPostUploadedEvents(postKey: String, postCaption: String?, mentions: List<UserMention>?) {
        val hasHashtag = RichTextParser.parseHashtags(postCaption).isNotEmpty()
        val hasMention = mentions?.isNotEmpty() == true

        // Post to Holopix event
        AnalyticsUtil.trackEvent(
            applicationContext,
            "PostToHolopix",
            AnalyticsUtil.getUserPostIdParamsMap(applicationContext, postKey)
        )

        // Post with hash tag event
        if (hasHashtag) {
            AnalyticsUtil.trackEvent(
                applicationContext,
                "PostWithHashtag",
                AnalyticsUtil.getUserPostIdParamsMap(applicationContext, postKey)
            )
        }

        // Post with mention event
        if (hasMention) {
            AnalyticsUtil.trackEvent(
                applicationContext,
                "PostWithMention",
                AnalyticsUtil.getUserPostIdParamsMap(applicationContext, postKey)
            )
        }

        // Try getting user's country code
        val apolloClient = ApolloApp.getApolloClientInstance(applicationContext) ?: return

        // Get country code for this user
        val getUserCountryCodeQuery = GetUserCountryCodeQuery.builder().build()
        // The country code query is asynchronous; PostLocaleInfo may fire after this method and
        // the job's upload have returned, and is skipped when the response has no data.
        apolloClient
            .query(getUserCountryCodeQuery)
            .enqueue(object : ApolloBackgroundCallback<GetUserCountryCodeQuery.Data>() {
                override fun onResponseSuccess(response: Response<GetUserCountryCodeQuery.Data>) {
                    if (response.data == null) {
                        return
                    }

                    // Track country code and current locale set for this user
                    val userCountryCode = response.data?.countryCode
                    val localeLanguage = Locale.getDefault().displayLanguage

                    // Fire an analytics event that identifies the user's current country code
                    AnalyticsUtil.trackEvent(
                        applicationContext, "PostLocaleInfo",  AnalyticsUtil.getUserLocaleParamsMap(
                            applicationContext, postKey, userCountryCode, localeLanguage
                        )
                    )
                }

                override fun onResponseFailure(e: ApolloException) {
                    LogUtil.log(
                        Log.ERROR, tag(), "Failed to get user's country code."
                    )
                }

                override fun tag(): String {
                    return GetUserCountryCodeQuery.OPERATION_NAME.name()
                }
            })
    }

    companion object {
        @JvmField
        val TAG: String = PostUploadService::class.java.simpleName

        /**
         * JobIntentService requires the same job id for every enqueueWork call for this service.
         */
        private const val JOB_ID = 4359
        /**
         * Indices into the array returned by generateUploadFileInputs.
         */
        private const val POSITION_FULL_QUAD_INPUT = 0
        private const val POSITION_FALLBACK_INPUT = 1
        private const val POSITION_FULL_INPUT = 2
        private const val POSITION_THUMB_QUAD_INPUT = 3

        private const val INTENT_PENDING_POST_KEY = "intent.pending.post.key"

        @JvmStatic
        fun uploadPost(
                context: Context?,
                pendingNewPost: PendingNewPost?
        ) {
            // Exit early in case of null resources
            if (context == null) {
                return
            }

            if (pendingNewPost == null) {
                return
            }

            // Update its status to pending
            val pendingNewPostRepository = PendingNewPostRepository.getInstance(context)
            // Status 0 is saved before the job is queued, so the post shows as waiting until the
            // job starts.
            pendingNewPostRepository.updateStatusByUid(pendingNewPost.uid, PendingNewPost.STATUS_ENQUEUED)

            // Pass that to job scheduler
            val intent = Intent(context, PostUploadService::class.java).apply {
                putExtra(INTENT_PENDING_POST_KEY, pendingNewPost)
            }

            // Schedule the upload job in the background
            JobIntentService.enqueueWork(context, PostUploadService::class.java, JOB_ID, intent)
        }
    }
}
