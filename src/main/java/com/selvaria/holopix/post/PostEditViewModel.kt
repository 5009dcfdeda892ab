/*
 * Loads one saved post for the edit screen and publishes the post, its media and the outcome of an
 * edit through live data. Construction reads the post key from the input bundle, fetches the post
 * from the profile posts repository, and starts loader tasks chosen by build flavor and view
 * count. Loader callbacks cache each finished image and post to imageLiveData only the one that
 * matches the current stereo flag. onStereoModeChanged uses the same flag to swap between cached
 * bitmaps. editPost sends the edit through ApolloService and reports null on success or the
 * exception on failure.
 */
package com.selvaria.holopix.post

import android.app.Application
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask
import com.selvaria.holopix.feed.asynctask.StereoBitmapLoaderTask
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.profile.repo.ProfilePostsRepository
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.SingleLiveEvent
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.util.ArrayList

/**
 * The View Model for the post edit page.
 *
 * @param application The parent application context
 * @param inputBundle The bundle containing data passed into the activity
 */
class PostEditViewModel(
        private val application: Application,
        inputBundle: Bundle
) :
        BundledAndroidViewModel(application, inputBundle),
        BitmapLoaderTask.BitmapLoaderCallback,
        MultiviewImageLoaderTask.Listener,
        StereoBitmapLoaderTask.StereoBitmapLoaderCallback {

    /** The post that contains all the information for this post. */
    val postLiveData = MutableLiveData<Post>()

    /** Live data for post media (quad, stereo, multiview). */
    val imageLiveData = MutableLiveData<Any>()

    /** Post edit result callback status. */
    val postEditResultLiveData = SingleLiveEvent<Exception?>()

    /**
     * The loader callbacks read this flag to choose which bitmap to publish; it is volatile so a
     * write on one thread is seen by reads on other threads.
     */
    @Volatile
    private var isStereoModeEnabled = false
    /**
     * These cached results let a stereo toggle republish an image without loading it again.
     */
    private var mQuadBitmap: Bitmap? = null
    private var mStereoBitmap: Bitmap? = null
    private var mMultiviewImage: MultiviewImage? = null

    /**
     * The tasks are kept only so onCleared can cancel them.
     */
    private var mBitmapLoaderTask: BitmapLoaderTask? = null
    private var mMultiviewImageLoaderTask: MultiviewImageLoaderTask? = null
    private var mStereoBitmapLoaderTask: StereoBitmapLoaderTask? = null

    init {
        // Get post details from the repository
        val postKey = inputBundle.getString("post_key")
        val roomRepo = ProfilePostsRepository.getInstance(application)
        val post = roomRepo.getPost(postKey)
        handlePost(post)
    }

    override fun onCleared() {
        super.onCleared()

        // Only a task still in the RUNNING state is cancelled, with thread interruption allowed; a
        // task that has already finished is left alone.
        if (mBitmapLoaderTask?.status == AsyncTask.Status.RUNNING) {
            mBitmapLoaderTask?.cancel(true)
        }
        if (mMultiviewImageLoaderTask?.status == AsyncTask.Status.RUNNING) {
            mMultiviewImageLoaderTask?.cancel(true)
        }
        if (mStereoBitmapLoaderTask?.status == AsyncTask.Status.RUNNING) {
            mStereoBitmapLoaderTask?.cancel(true)
        }
    }

    /**
     * Placeholders are not shown on this screen, so this callback ignores them.
     */
    override fun onPlaceholderLoaded(postKey: String, placeholderBitmap: Bitmap) {
        // No-Op
    }

    private fun handlePost(post: Post) {
        postLiveData.postValue(post)

        // A missing view count counts as zero. For example, 4 views with isStereoViewMode true
        // turn stereo on and start both the quad and stereo loaders. A null count leaves stereo
        // off and starts only the quad loader.
        val numberOfViews = post.postInfo?.numberOfViews ?: 0
        isStereoModeEnabled = if (numberOfViews >= 2) post.isStereoViewMode else false

        // The 2D flavor loads only the multiview image, and the bitmap callbacks return early in
        // that flavor.
        if (Constants.BUILD_FLAVOR_2D) {
            initMultiviewImageLoaderTask(post.id, post.full_url)
        } else {
            initBitmapLoaderTask(post.id, post.thumb_quad_url, post.full_quad_url)
            if (numberOfViews >= 2) {
                // Start getting the stereo image loader task
                initStereoBitmapLoaderTask(post.id, post.full_url)
            }
        }

    }

    fun onStereoModeChanged(stereoMode: Boolean) {
        isStereoModeEnabled = stereoMode

        if (Constants.BUILD_FLAVOR_2D) {
            // do nothing it's 2d
            return
        }

        // If the requested bitmap is not cached yet, nothing is posted here. The matching load
        // callback posts it when it arrives, because it checks the flag just set.
        if (isStereoModeEnabled && mStereoBitmap != null) {
            imageLiveData.postValue(mStereoBitmap)
        } else if (!isStereoModeEnabled && mQuadBitmap != null) {
            imageLiveData.postValue(mQuadBitmap)
        }
    }

    // Start the bitmap loader task to get all the quad images required
    private fun initBitmapLoaderTask(postId: String, thumbQuadUri: String?, fullQuadUrl: String) {
        mBitmapLoaderTask = BitmapLoaderTask(
                application,
                postId,
                thumbQuadUri,
                fullQuadUrl,
                this)
        mBitmapLoaderTask?.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR)
    }

    // Starts the multiview image loader task
    private fun initMultiviewImageLoaderTask(postId: String?, url: String?) {
        // Start loading the multiview image (not the thumbnails)
        mMultiviewImageLoaderTask = MultiviewImageLoaderTask(
                application,
                postId!!,
                MultiviewImageLoaderTask.ImageType.FULL_SIZE,
                this).apply {
            // The URL is passed as the execute argument, while the other two tasks take theirs
            // through the constructor; all three tasks share BitmapLoaderTask.BITMAP_EXECUTOR.
            executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR, url)
        }
    }

    // Starts the bitmap loader task for bitmap stereo mode
    private fun initStereoBitmapLoaderTask(postId: String?, fullSizeUrl: String?) {
        // Start loading the stereo image
        mStereoBitmapLoaderTask = StereoBitmapLoaderTask(
                application,
                postId!!,
                fullSizeUrl!!,
                true,
                this)
        mStereoBitmapLoaderTask?.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR)
    }

    override fun onMultiviewImageLoaded(postKey: String, multiviewImage: MultiviewImage) {
        // Only the 2D flavor displays multiview images.
        if (!Constants.BUILD_FLAVOR_2D) {
            return
        }
        mMultiviewImage = multiviewImage
        imageLiveData.postValue(multiviewImage)
    }

    override fun onFinalImageLoaded(postKey: String, finalBitmap: Bitmap?) {
        if (Constants.BUILD_FLAVOR_2D) {
            return
        }

        // A null result keeps any earlier cached bitmap and posts nothing.
        finalBitmap ?: return

        mQuadBitmap = finalBitmap

        // Display the final quad bitmap as it is finished loading
        if (!isStereoModeEnabled) {
            // In stereo mode the quad bitmap is only cached, ready for a later switch back.
            imageLiveData.postValue(mQuadBitmap)
        }
    }

    override fun onStereoImageLoaded(postKey: String?, stereoBitmap: Bitmap?) {
        if (Constants.BUILD_FLAVOR_2D) {
            return
        }

        stereoBitmap ?: return

        mStereoBitmap = stereoBitmap

        // Display the stereo pair bitmap, but only if stereo mode is enabled
        if (isStereoModeEnabled) {
            // In quad mode the stereo bitmap is only cached until the user switches to stereo.
            imageLiveData.postValue(mStereoBitmap)
        }
    }

    fun editPost(postText: String?,
                 mentions: ArrayList<UserMention>?,
                 isStereo : Boolean) {

        // This needs postLiveData to hold a value, which init sets through postValue.
        val post = postLiveData.value!!
        ApolloService.editPost(
                application,
                post.id,
                postText,
                mentions,
                isStereo,
                post,
                object : ApolloService.Callback() {
                    override fun onApolloSuccess() {
                        // The observer treats a null event as success, while an exception is shown
                        // as an edit failure.
                        postEditResultLiveData.postValue(null)
                    }

                    override fun onApolloError(ex : Exception) {
                        postEditResultLiveData.postValue(ex)
                    }
                })
    }
}
