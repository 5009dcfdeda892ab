/*
 * Shows one post full screen: the post key comes from the fragment arguments, and a view model
 * delivers the post and, separately, live like and comment counts. onPostLoaded fills the overlay
 * and starts one image loader, chosen by build flavour and stereo mode. Every loader callback ends
 * in renderFullscreen, which picks a scale type, fades the image in and applies censoring or the
 * filtered overlay. Taps toggle the overlay, and likes and bookmarks change local state before
 * their requests. onPostOptionResult then undoes or confirms those changes from the server result.
 * The m-prefixed flags are shared by the load callbacks, click handlers and result handler, so
 * their values decide what each of them shows or allows.
 */
package com.selvaria.holopix.post

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.selvaria.holopix.BaseActivity.BaseGestureListener
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask.BitmapLoaderCallback
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask.ImageType
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask.Listener
import com.selvaria.holopix.feed.asynctask.StereoBitmapLoaderTask
import com.selvaria.holopix.feed.asynctask.StereoBitmapLoaderTask.StereoBitmapLoaderCallback
import com.selvaria.holopix.feed.ui.viewholder.FullPostViewHolder.LikeStatus
import com.selvaria.holopix.local.database.AppDatabase
import com.selvaria.holopix.local.repo.BatchNotificationRepository
import com.selvaria.holopix.model.Author
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.notification.PushNotificationService
import com.selvaria.holopix.offline.OfflineCrudUtils
import com.selvaria.holopix.type.ReactionType
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.ui.GlideQuadView
import com.selvaria.holopix.ui.RichTextView
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.ui.TouchHoldConstraintLayout
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.AnimationUtils
import com.selvaria.holopix.util.BaseGestureDetector.SwipeDirection
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.GlideUtil
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.viewmodel.BundledViewModelFactory
import com.welterex.androidsdk.core.QuadView
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.display.LeiaDisplayManager
import com.welterex.androidsdk.photoformat.MultiviewImage

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Implements the gesture listener and the three loader callback interfaces so that each loader
 * reports straight back to this fragment. Like, bookmark, comment and post-option requests go
 * through the PostReactionDelegateFragment methods this class calls and overrides.
 */
class PostFullscreenFragment : PostReactionDelegateFragment(),
    BaseGestureListener, BitmapLoaderCallback,
    StereoBitmapLoaderCallback, Listener {
    /**
     * Read from the "post_key" argument in onCreate, then handed to the view model factory and to
     * every image loader.
     */
    private var mPostKey: String? = null
    /**
     * True once a loader has delivered an image. A null post in onPostLoaded reads it to decide on
     * the retry view and then resets it.
     */
    private var mImageLoaded = false
    private var mIsChineseDevice = false
    private var mPost: Post? = null
    private var mPostDetailsView: ConstraintLayout? = null
    /**
     * An image is drawn censored only when this is true and mPostWhitelisted is false. Both flags
     * are set in onPostLoaded before any loader starts.
     */
    private var mPostCensored = false
    private var mPostWhitelisted = false
    /**
     * These three flags are read from postDeliveryInfo and flipped on successful admin results.
     * They are also passed to the popup menu.
     */
    private var mPostFilteredInChina = false
    private var mPostFilteredInGlobal = false
    private var mPostFilteredInTrending = false
    private var mPostBoosted = false

    //Post overlay properties
    private var mPostOverlay: ConstraintLayout? = null
    private var mAuthorText: TextView? = null
    private var mTimestampView: TextView? = null
    private var mLikeIcon: ImageView? = null
    private var mBookmarkButton: ImageView? = null
    private var mCensorMessageView: TouchHoldConstraintLayout? = null
    private var mFilteredInChinaMessageView: LinearLayout? = null
    private var mNumCommentsText: TextView? = null
    private var mNumLikesText: TextView? = null
    private var mPostText: RichTextView? = null
    private var mDropDown: ImageView? = null
    private var mRotateImage: ImageView? = null
    private var mPostQuadView: QuadView? = null
    private var mProgressBar: ProgressBar? = null
    /**
     * Captured once in onCreateView and compared with the image's own orientation in
     * getScaleTypeForMultiviewImage.
     */
    private var mPortraitMode = false
    private var mAuthorIconDepth: GlideQuadView? = null
    private var mAuthorIconGlSynth: GLSynthView? = null
    private var mPostAuthorView: ConstraintLayout? = null
    private var mPostFilteredInChinaFlag: ImageView? = null
    /**
     * Set when the user taps retry while online, so that the next successful load hides the retry
     * view again.
     */
    private var mTapToRetryBtnVisible = false
    private var mTapToRetryView: LinearLayout? = null
    /**
     * Set by identifyImageSize. It decides whether the rotate icon may be shown.
     */
    private var mImageCropped = false
    private var mPostAuthor: Author? = null
    private var mViewModel: PostFullScreenViewModel? = null
    private var mPostUnavailableText: TextView? = null
    /**
     * True after an image failed to load while the device was online. Likes, bookmarks, comments
     * and the drop-down menu all refuse to act while it is set.
     */
    private var mPostNoLongerAvailable = false
    /**
     * The running loaders are kept here so that onDestroyView can cancel them. Each new load in
     * onPostLoaded overwrites the matching field.
     */
    private var mBitmapLoaderTask: BitmapLoaderTask? = null
    private var mStereoBitmapLoaderTask: StereoBitmapLoaderTask? = null
    private var mMultiviewImageLoaderTask: MultiviewImageLoaderTask? = null
    private var mGLSynthView: GLSynthView? = null
    private var mUnlockCensorButton: Button? = null
    /**
     * Kept so that onStop can dismiss a menu that is still open.
     */
    private var mPopUpMenu: PopupMenu? = null

    /**
     * Created enabled and registered in onCreate with this fragment as lifecycle owner. When the
     * current destination is neither theater destination, the press is consumed without
     * navigating.
     */
    private val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With no context the fragment is detached, so neither the analytics event nor the
            // navigation can run.
            val context = context ?: return
            AnalyticsUtil.trackEvent(
                context,
                "ExitTheaterMode",
                AnalyticsUtil.getUserIdParamsMap(context)
            )
            val navController = NavHostFragment.findNavController(this@PostFullscreenFragment)
            // Pops only when the top of the back stack is still one of the two theater
            // destinations. This avoids popping a screen that has already replaced this one.
            if (navController.currentDestination != null
                && (navController.currentDestination!!.id == R.id.destination_fullscreen_theater || navController.currentDestination!!.id == R.id.destination_fullscreen_theater_notification)
            ) {
                navController.popBackStack()
            }
        }
    }

    /**
     * The result of closeOnSwipeRight is passed through unchanged.
     */
    override fun onSwipe(swipeDirection: SwipeDirection): Boolean {
        return closeOnSwipeRight(swipeDirection)
    }

    /**
     * Long presses are not handled here and are reported with false.
     */
    override fun onLongPressed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle is fatal. A bundle without "post_key" still passes, leaving
        // mPostKey null.
        if (arguments == null) throw RuntimeException("You must specify a post reference.")
        mPostKey = requireArguments().getString("post_key")
        // mPost starts as a Post that carries only the id. onPostLoaded replaces it with the
        // loaded post.
        mPost = Post()
        mPost!!.id = mPostKey
        val repo = BatchNotificationRepository
            .getInstance(mActivity.applicationContext)
        // Runs on the database write executor, off the main thread. If a batched LIKE notification
        // exists for this post, it is deleted from the repository and removed from the push
        // notification map, so opening the post clears it.
        AppDatabase.databaseWriteExecutor.execute {
            val notification = repo.getCurrentBatchNotification(
                mPostKey,
                ReactionType.LIKE.rawValue()
            )
            if (notification != null) {
                repo.delete(notification)
                val notificationId = notification.key
                val userId = ApolloApp.getCurrentUserId(mActivity)
                PushNotificationService.removeFromNotificationMap(
                    mActivity,
                    userId,
                    notificationId
                )
            }
        }
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Reports MODE_3D as the backlight mode for this screen.
     */
    override fun backlightMode(): LeiaDisplayManager.BacklightMode {
        return LeiaDisplayManager.BacklightMode.MODE_3D
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, not only when the view is first created.
        setFullScreenImmersive()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending loads are cancelled so their callbacks do not update views that no longer
        // exist.
        if (mBitmapLoaderTask != null) mBitmapLoaderTask!!.cancel(true)
        if (mStereoBitmapLoaderTask != null) mStereoBitmapLoaderTask!!.cancel(true)
        if (mMultiviewImageLoaderTask != null) mMultiviewImageLoaderTask!!.cancel(true)
    }

    /**
     * The popup menu is dismissed whenever the fragment stops, so it never stays open after the
     * screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        if (mPopUpMenu != null) {
            mPopUpMenu!!.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.view_post_full_item, container, false)
        val depthContainer =
            rootView.findViewById<ConstraintLayout>(R.id.post_depth_view_container)
        // A tap anywhere on the image container toggles the overlay through onPostClick.
        depthContainer.setOnClickListener { onPostClick(mPost) }
        mGLSynthView = rootView.findViewById(R.id.post_GLSynth_view)
        mGLSynthView?.setGyroEnabled(true)
        mPostQuadView = rootView.findViewById(R.id.post_depth_view)
        mUnlockCensorButton = rootView.findViewById(R.id.unlock_censor_btn)
        mCensorMessageView = rootView.findViewById(R.id.censor_message_container)
        mFilteredInChinaMessageView =
            rootView.findViewById(R.id.post_not_available_message_container)
        mProgressBar = rootView.findViewById(R.id.post_full_item_progressbar)
        mPostOverlay = rootView.findViewById(R.id.post_overlay)
        // The overlay and the author block toggle the overlay the same way, so a tap on either
        // hides it again.
        mPostOverlay?.setOnClickListener(View.OnClickListener { v: View? -> onPostClick(mPost) })
        mPostAuthorView = rootView.findViewById(R.id.post_author)
        mPostAuthorView?.setOnClickListener(
            View.OnClickListener { v: View? ->
                onPostClick(
                    mPost
                )
            })
        mPostFilteredInChinaFlag =
            rootView.findViewById(R.id.post_china_flag)
        mRotateImage = rootView.findViewById(R.id.rotate_icon)
        mPostUnavailableText = rootView.findViewById(R.id.post_deleted_msg)
        mTapToRetryView = rootView.findViewById(R.id.tap_to_retry_view)
        // When online, the retry view hides itself, the progress bar returns and the view model
        // requeries. The new result arrives again through postLiveData and onPostLoaded. When
        // offline, the offline-mode dialog is shown instead.
        mTapToRetryView?.setOnClickListener(
            View.OnClickListener { v: View ->
                if (NetworkUtil.isConnectedToNetwork(mActivity)) {
                    mTapToRetryBtnVisible = true
                    v.visibility = View.GONE
                    mProgressBar?.visibility = View.VISIBLE
                    mViewModel?.requeryPost()
                } else {
                    DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, mActivity)
                }
            })
        mPostDetailsView = rootView.findViewById(R.id.post_details)
        mIsChineseDevice = ApolloApp.isChineseDevice(mActivity)
        // Compared later with the image orientation to choose between crop and fit.
        mPortraitMode = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The factory receives the same "post_key". The provider is scoped to the fragment, so the
        // view model outlives a recreated view. The observers below use the view lifecycle owner,
        // so they end with the view.
        val args = Bundle()
        args.putString("post_key", mPostKey)
        mViewModel = ViewModelProvider(
            this, BundledViewModelFactory(
                mActivity.application, args
            )
        )[PostFullScreenViewModel::class.java]
        // Emits the full post, or null when loading failed.
        mViewModel?.postLiveData?.observe(
            getViewLifecycleOwner()
        ) { post: Post? -> onPostLoaded(post) }
        // Emits only count changes. onPostCountsUpdated copies them into the post that is already
        // loaded.
        mViewModel?.postCountsLiveData?.observe(
            getViewLifecycleOwner()
        ) { post: Post -> onPostCountsUpdated(post) }
        // The overlay views must be found before showPostDetails runs. The details stay hidden
        // until a post has loaded.
        initializePostOverlay(rootView)
        showPostDetails(false)
        return rootView
    }

    private fun onPostLoaded(post: Post?) {
        if (post == null) {
            if (Constants.BUILD_FLAVOR_2D) onMultiviewImageLoaded(
                null,
                null
            ) else onFinalImageLoaded(
                null,
                null
            )
            if (!mImageLoaded) showTapToRetry(!mPostNoLongerAvailable)
            mImageLoaded = false
            return
        }
        val postInfo = post.postInfo
        // For a blocked owner, observing stops so that later emissions do not redraw the post. The
        // callback given to the blocked-user dialog pops the back stack.
        if (postInfo != null && postInfo.isPostOwnerBlocked) {
            mViewModel?.postLiveData
                ?.removeObservers(getViewLifecycleOwner())
            showBlockedUserDialog {
                val navController = NavHostFragment.findNavController(this@PostFullscreenFragment)
                navController.popBackStack()
            }
            return
        }
        // A loaded post clears any earlier unavailable state. If the user had pressed retry,
        // showTapToRetry(false) hides the retry view and shows the details again.
        showPostDetails(true)
        mPostUnavailableText?.visibility = View.GONE
        mPostNoLongerAvailable = false
        if (mTapToRetryBtnVisible) {
            mTapToRetryBtnVisible = false
            showTapToRetry(false)
        }
        mPost = post
        mPostAuthor = post.postInfo?.author
        // The censor flags are set before any loader starts, so the loader callbacks read the
        // values for this post.
        mPostCensored = mPost?.isCensored() ?: false
        mPostBoosted = post.isBoosted
        mPostWhitelisted = post.postInfo?.isPostCensorWhitelisted == true
        // In the 2D flavour, a multiview loader is used for the full image URL. In other flavours,
        // stereo posts use StereoBitmapLoaderTask with full_url. Every other post uses
        // BitmapLoaderTask, which gets the thumbnail quad URL as well as the full one.
        if (Constants.BUILD_FLAVOR_2D) {
            val fullSizeUri = mPost?.fullImageUrl
            mMultiviewImageLoaderTask = MultiviewImageLoaderTask(
                mActivity,
                mPostKey ?: "",
                ImageType.FULL_SIZE,
                this
            )
            mMultiviewImageLoaderTask!!.executeOnExecutor(
                BitmapLoaderTask.BITMAP_EXECUTOR,
                fullSizeUri
            )
        } else {
            if (mPost?.isStereoViewMode() == true) {
                mStereoBitmapLoaderTask = StereoBitmapLoaderTask(
                    mActivity, mPostKey ?: "",
                    mPost?.full_url ?: "",
                    false, this
                )
                mStereoBitmapLoaderTask!!.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR)
            } else {
                mBitmapLoaderTask = BitmapLoaderTask(
                    mActivity,
                    mPostKey!!,
                    mPost?.thumb_quad_url,
                    mPost?.full_quad_url!!,
                    this
                )
                mBitmapLoaderTask!!.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR)
            }
        }
        // A missing like or comment count is shown as 0.
        val status =
            if (mPost?.postInfo?.isPostLiked() == true) LikeStatus.LIKED else LikeStatus.NOT_LIKED
        val num_likes = mPost?.postInfo?.postLikesCount?.toLong() ?: 0
        setNumLikes(num_likes)
        setLikeStatus(status)
        val numComments = mPost?.postInfo?.postCommentsCount?.toLong() ?: 0
        setNumComments(numComments)
        // The 2D flavour shows the author icon in a GLSynthView: a default picture first, then the
        // author's multiview profile picture. Other flavours load the icon into the GlideQuadView
        // through GlideUtil.
        if (Constants.BUILD_FLAVOR_2D) {
            mAuthorIconGlSynth?.setToCircle()
            mAuthorIconGlSynth?.setScaleType(GLSynthView.ScaleType.SQUARE_CROP)
            mAuthorIconGlSynth?.setVisibility(View.VISIBLE)
            mAuthorIconGlSynth?.setGyroEnabled(true)
            mAuthorIconGlSynth?.setDefaultProfilePic()
            mAuthorIconGlSynth?.let {
                mAuthorIconGlSynth?.setMultiviewImage(mPostAuthor?.profile_picture, false)
            }
        } else {
            mAuthorIconDepth?.setToCircle()
            mAuthorIconDepth?.visibility = View.VISIBLE
            GlideUtil.loadProfileIcon(mPostAuthor?.profile_picture, mAuthorIconDepth)
        }
        // A null or empty full name falls back to the user_info_no_name string.
        var authorName = mPostAuthor?.full_name
        if (authorName == null || authorName.isEmpty()) {
            authorName = resources.getString(R.string.user_info_no_name)
        }
        mAuthorText?.text = authorName
        setPostText(
            mPost?.postInfo?.text ?: "",
            mPost?.postInfo?.mentions ?: listOf()
        )
        val resourceId =
            if ((mPost?.postInfo?.isBookmarked == true)) R.drawable.ic_bookmark else R.drawable.ic_bookmark_outline
        mBookmarkButton?.setImageResource(resourceId)
        // Relative time is measured against the server time that came with the post, not the
        // device clock. With MINUTE_IN_MILLIS as the resolution, spans shorter than a minute are
        // reported in minutes.
        mTimestampView?.text = DateUtils.getRelativeTimeSpanString(
            (mPost?.timestamp as BigDecimal).toLong(),
            (mPost?.postInfo?.serverTime as BigDecimal).toLong(),
            DateUtils.MINUTE_IN_MILLIS
        ).toString()
        // When postDeliveryInfo is null, the three filter flags keep their previous values.
        val postDeliveryInfo = post.postDeliveryInfo
        if (postDeliveryInfo != null) {
            mPostFilteredInChina = postDeliveryInfo.blockedChina
            mPostFilteredInGlobal = postDeliveryInfo.blockedGlobal
            mPostFilteredInTrending = postDeliveryInfo.blockedTrending
        }
        // setChinaFlag shows the flag only to admins.
        setChinaFlag(mPostFilteredInChina)
        // On a device flagged as Chinese, a filtered post hides its details. The filtered overlay
        // on the image is applied in the load callbacks.
        if (mPostFilteredInChina && mIsChineseDevice) {
            showPostDetails(false)
        }
    }

    /**
     * Another user's like or comment, pushed on the socket: the shown counts follow the server's.
     */
    private fun onPostCountsUpdated(post: Post) {
        // Counts that arrive before the post has loaded are dropped. Only the two counts are
        // copied, so the user's own liked and bookmarked state stays as it is.
        val postInfo = mPost?.postInfo ?: return
        postInfo.postLikesCount = post.postInfo.postLikesCount
        postInfo.postCommentsCount = post.postInfo.postCommentsCount
        setNumLikes(postInfo.postLikesCount.toLong())
        setNumComments(postInfo.postCommentsCount.toLong())
    }

    override fun onPlaceholderLoaded(capturedPostKey: String, placeholderBitmap: Bitmap) {
        if (Constants.BUILD_FLAVOR_2D) return  // No placeholder support in 2D

        if (isDetached) {
            // Don't update a ui component that doesn't exist anymore
            return
        }
        // A censored, non-whitelisted placeholder goes through toggleCensorOverlay and
        // renderFullscreen, which draw it censored and hide the progress bar.
        if (mPostCensored && !mPostWhitelisted) {
            toggleCensorOverlay(placeholderBitmap, true)
        } else {
            // This branch draws the placeholder directly instead of through renderFullscreen, so
            // the progress bar stays visible until the final image arrives.
            val scaleType =
                BitmapUtil.getScaleType(mActivity, placeholderBitmap, mPostQuadView)
            mPostQuadView?.setScaleType(scaleType)
            identifyImageSize(scaleType)
            mPostQuadView?.setQuadBitmap(placeholderBitmap)
            //smoothly fade-in image
            val transparent = 0f
            mPostQuadView?.alpha = transparent
            mPostQuadView?.visibility = View.VISIBLE
            mPostQuadView?.animate()?.alpha(1f)?.setDuration(300)
        }
        // The filtered overlay renders the image censored again, whatever the censor flags say.
        if (mPostFilteredInChina && mIsChineseDevice) {
            toggleFilteredOverlay(placeholderBitmap)
        }
    }

    /**
     * Any null argument counts as a failed load.
     */
    override fun onMultiviewImageLoaded(postKey: String?, multiviewImage: MultiviewImage?) {
        if (postKey == null || multiviewImage == null) {
            onImageNotAvailable()
            return
        }
        mPostUnavailableText?.visibility = View.GONE
        mImageLoaded = true
        // toggleCensorOverlay also hides the censor message when the censor argument is false, so
        // it runs for every loaded image.
        toggleCensorOverlay(multiviewImage, mPostCensored && !mPostWhitelisted)
        // For a filtered post on a Chinese device, the image is drawn a second time, censored,
        // over the result of the line above.
        if (mPostFilteredInChina && mIsChineseDevice) {
            toggleFilteredOverlay(multiviewImage)
        }
    }

    /**
     * Final and stereo bitmaps both go through onImageLoaded. A stereo bitmap is handled like any
     * other bitmap.
     */
    override fun onFinalImageLoaded(capturedPostKey: String?, finalBitmap: Bitmap?) {
        onImageLoaded(capturedPostKey, finalBitmap)
    }

    override fun onStereoImageLoaded(postKey: String, stereoBitmap: Bitmap) {
        onImageLoaded(postKey, stereoBitmap)
    }

    private fun onImageLoaded(capturedPostKey: String?, finalBitmap: Bitmap?) {
        if (capturedPostKey == null || finalBitmap == null) {
            onImageNotAvailable()
            return
        }
        mPostUnavailableText?.visibility = View.GONE
        mImageLoaded = true
        toggleCensorOverlay(finalBitmap, mPostCensored && !mPostWhitelisted)
        if (mPostFilteredInChina && mIsChineseDevice) {
            toggleFilteredOverlay(finalBitmap)
        }
    }

    private fun onImageNotAvailable() {
        // When offline, the failure is treated as temporary and retry is offered. When online, the
        // post is treated as gone: mPost becomes null and mPostNoLongerAvailable is set. Together
        // these disable likes, bookmarks, comments and the menu.
        if (!NetworkUtil.isConnectedToNetwork(context)) {
            showTapToRetry(true)
        } else {
            mPostUnavailableText?.visibility = View.VISIBLE
            mPostNoLongerAvailable = true
            mPost = null
            showTapToRetry(false)
        }
        mProgressBar?.visibility = View.GONE
        mImageLoaded = false
    }

    private fun toggleCensorOverlay(imageObject: Any?, censor: Boolean) {
        if (mActivity == null) return
        // With censoring on, the unlock button is bound to this very image object, so unlocking
        // can redraw it without loading it again.
        mCensorMessageView?.visibility = if (censor) View.VISIBLE else View.GONE
        if (censor) attachPostCensorWhitelistListener(imageObject)
        renderFullscreen(imageObject, censor)
    }

    private fun toggleFilteredOverlay(imageObject: Any?) {
        if (mActivity == null) return
        // The filtered message is only ever made visible here. A later post load does not hide it.
        mFilteredInChinaMessageView?.visibility = View.VISIBLE
        renderFullscreen(imageObject, true)
    }

    /**
     * The image type must match the flavour: the 2D flavour draws only a MultiviewImage, and the
     * others draw only a Bitmap. Any other object only hides the progress bar.
     */
    private fun renderFullscreen(imageObject: Any?, censor: Boolean) {
        if (isDetached) {
            // Don't update a ui component that doesn't exist anymore
            return
        }
        mProgressBar?.visibility = View.GONE
        if (Constants.BUILD_FLAVOR_2D) {
            if (imageObject is MultiviewImage) {
                val multiviewImage = imageObject
                val scaleType = getScaleTypeForMultiviewImage(multiviewImage)
                mGLSynthView?.setScaleType(scaleType)
                identifyImageSize(scaleType)
                // The 2D flavour passes the censor flag to GLSynthView instead of changing the
                // image.
                mGLSynthView?.setMultiviewImage(multiviewImage, censor)
                // Alpha is set to 0 before the view becomes visible, so the image fades in over
                // 300 ms instead of appearing at full opacity.
                mGLSynthView?.alpha = 0f
                mGLSynthView?.visibility=View.VISIBLE
                mGLSynthView?.animate()?.alpha(1f)?.setDuration(300)
            }
        } else {
            if (imageObject is Bitmap) {
                var imageBitmap: Bitmap = imageObject
                // The bitmap is replaced by BitmapUtil.getCensoredBitmap's result before the scale
                // type is worked out, so the scale type comes from the bitmap actually shown.
                if (censor) {
                    imageBitmap = BitmapUtil.getCensoredBitmap(context, imageBitmap)
                }
                val scaleType =
                    BitmapUtil.getScaleType(mActivity, imageBitmap, mPostQuadView)
                mPostQuadView?.setScaleType(scaleType)
                identifyImageSize(scaleType)
                mPostQuadView?.setQuadBitmap(imageBitmap)
                //smoothly fade-in image
                val transparent = 0f
                mPostQuadView?.alpha = transparent
                mPostQuadView?.visibility = View.VISIBLE
                mPostQuadView?.animate()?.alpha(1f)
                    ?.setDuration(300)
            }
        }
    }

    /**
     * Uses the size of the first view point's albedo, so at least one view point must exist. For
     * example, a 1080×1920 image on a landscape screen (true vs false) gets SQUARE_CROP. The same
     * image on a portrait screen gets FIT_CENTER. A square image counts as landscape.
     */
    private fun getScaleTypeForMultiviewImage(multiviewImage: MultiviewImage): GLSynthView.ScaleType? {
        val imageWidth =
            multiviewImage.viewPoints[0].albedo.width
        val imageHeight =
            multiviewImage.viewPoints[0].albedo.height
        val isPortraitImage = imageWidth < imageHeight
        return if (isPortraitImage != mPortraitMode) {
            GLSynthView.ScaleType.SQUARE_CROP
        } else {
            GLSynthView.ScaleType.FIT_CENTER
        }
    }

    /**
     * Toggles the overlay and the author block together. The admin flag and the rotate icon appear
     * only when the overlay becomes visible and their own flag is set. Hiding the overlay always
     * hides them too.
     */
    override fun onPostClick(post: Post?) {
        val newVisibility =
            if (mPostOverlay?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        mPostOverlay?.visibility = newVisibility
        mPostAuthorView?.visibility = newVisibility
        val filteredInChina = newVisibility == View.VISIBLE && mPostFilteredInChina
        setChinaFlag(filteredInChina)
        val imageCropped = newVisibility == View.VISIBLE && mImageCropped
        setRotateAnimation(imageCropped)
    }

    /**
     * Uses the same destination guard as the back callback before popping.
     */
    override fun onPostRemoved() {
        val navController = NavHostFragment.findNavController(this)
        if (navController.currentDestination != null
            && (navController.currentDestination!!.id == R.id.destination_fullscreen_theater
                    || navController.currentDestination!!.id == R.id.destination_fullscreen_theater_notification)
        ) {
            navController.popBackStack()
        }
    }

    private fun attachPostCensorWhitelistListener(theaterPostImage: Any?) {
        // Unlocking marks the post whitelisted locally and redraws the captured image uncensored
        // before the superclass is told. A CENSOR_WHITELIST error in onPostOptionResult restores
        // the censoring and rebinds this listener.
        mUnlockCensorButton?.setOnClickListener(View.OnClickListener {
            if (mActivity == null) return@OnClickListener
            mPost?.postInfo?.isPostCensorWhitelisted= true
            toggleCensorOverlay(theaterPostImage, false)
            onPostCensorWhitelist(mPost, theaterPostImage)
        })
    }

    private fun setChinaFlag(filteredInChina: Boolean) {
        // For non-admins the flag's visibility is never changed here.
        if (ApolloApp.isAdmin(mActivity)) {
            mPostFilteredInChinaFlag?.visibility = if (filteredInChina) View.VISIBLE else View.GONE
        }
    }

    private fun showPostDetails(show: Boolean) {
        // Details use INVISIBLE rather than GONE, so they keep their layout space while hidden.
        // The rotate icon also needs mImageCropped.
        mPostDetailsView?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mLikeIcon?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mBookmarkButton?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mDropDown?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mNumCommentsText?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mNumLikesText?.visibility =
            if (show) View.VISIBLE else View.INVISIBLE
        mRotateImage?.visibility = if (show && mImageCropped) View.VISIBLE else View.INVISIBLE
    }

    private fun initializePostOverlay(rootView: View) {
        mAuthorText = rootView.findViewById(R.id.post_author_name)
        // Author taps are ignored while the author uid is null or empty, for example before the
        // post has loaded.
        mAuthorText?.setOnClickListener(View.OnClickListener { v: View? ->
            if (!mPostAuthor?.uid.isNullOrEmpty()) {
                onPostUserIconClick(mPost)
            }
        })
        mAuthorIconDepth = rootView.findViewById(R.id.post_author_icon_depth)
        mAuthorIconDepth?.setOnClickListener(View.OnClickListener { v: View? ->
            if (!mPostAuthor?.uid.isNullOrEmpty()) {
                onPostUserIconClick(mPost)
            }
        })
        mAuthorIconGlSynth = rootView.findViewById(R.id.post_author_icon_glsynth)
        mAuthorIconGlSynth?.setOnClickListener(View.OnClickListener { v: View? ->
            if (!mPostAuthor?.uid.isNullOrEmpty()) {
                onPostUserIconClick(mPost)
            }
        })
        mDropDown = rootView.findViewById(R.id.post_drop_down)
        mDropDown?.setOnClickListener(View.OnClickListener { v: View? ->
            if(mActivity==null||mPost==null||mPostNoLongerAvailable) return@OnClickListener
            // The owner menu is chosen when the author uid equals the current user id. The admin,
            // boost, censor, block and filter states are passed on to the menu builder.
            val postAuthorId = mPost?.postInfo?.author?.uid
            val isPostMine = postAuthorId == ApolloApp.getCurrentUserId(mActivity)
            val menuResource = if (isPostMine) R.menu.menu_my_post_option else R.menu.menu_post_option
            val blockUser = mViewModel?.isPostAuthorBlocked ?: false
            mPopUpMenu =
                DialogUtil.displayPostPopupMenu(
                    context,
                    menuResource,
                    isPostMine,
                    mDropDown,
                    ApolloApp.isAdmin(mActivity),
                    mPostBoosted,
                    mPostCensored,
                    blockUser,
                    mPostFilteredInChina,
                    mPostFilteredInGlobal,
                    mPostFilteredInTrending
                ) { item: MenuItem? ->
                    onPostOptionSelected(mPost, item!!)
                    // Returning true marks the menu item click as handled.
                    true
                }
        })
        mTimestampView=rootView.findViewById(R.id.post_timestamp)
        rootView.findViewById<ImageView>(R.id.post_comment_icon).setOnClickListener {
            handleCommentIconClick()
        }
        mNumCommentsText = rootView.findViewById(R.id.post_num_comments)
        mNumCommentsText?.setOnClickListener(View.OnClickListener { v: View? ->
            handleCommentIconClick()
        })
        mLikeIcon = rootView.findViewById(R.id.post_like_icon)
        mLikeIcon?.setOnClickListener(
            View.OnClickListener { v: View? ->
                onPostLiked()
            })
        mNumLikesText =rootView.findViewById(R.id.post_num_likes)
        mNumLikesText?.setOnClickListener(View.OnClickListener { v: View? ->
            onPostLiked()
        })
        mPostText =rootView.findViewById(R.id.post_text)
        rootView.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            onPostBackButtonPressed()
        }

        mBookmarkButton = rootView.findViewById(R.id.bookmark_post_btn)
        mBookmarkButton?.setOnClickListener(View.OnClickListener { v: View? ->
            if (!ClickSynchronizer.proceedWithClick()) return@OnClickListener
            if (mActivity == null || mPost == null || mPostNoLongerAvailable) return@OnClickListener
            val isBookmarked = mPost?.postInfo?.isBookmarked ?: false
            updatePostBookmarkIcon(!isBookmarked)
            onPostBookmarkIconClick(mPost)
        })
    }

    private fun setPostText(postText: String, mentions: List<UserMention>) {
        if (mActivity == null || mPostText == null) return
        // The mentions are written back into postInfo along with rendering the text.
        mPost?.postInfo?.mentions = mentions
        mPostText?.setRichText(postText, mentions as? ArrayList<UserMention>)
        mPostText?.maxLines = 3
        // The text starts limited to 3 lines. For text of 5 lines, the first tap lifts the limit
        // to Int.MAX_VALUE. The next tap finds 5 not greater than the limit and opens the
        // comments.
        mPostText?.setOnClickListener(View.OnClickListener {
            val lineCount = mPostText?.lineCount  ?: 0
            if (lineCount > (mPostText?.maxLines ?: 0)) {
                mPostText?.maxLines = Int.MAX_VALUE
            } else {
                handleCommentIconClick()
            }
        })
    }

    override fun onStartEditActivity() {
        // Raises the refresh flag. onStart then requeries once when the user comes back, and
        // clears the flag.
        mViewModel?.refreshPost = true
    }

    override fun onStart() {
        super.onStart()
        // A null view model is treated as no refresh needed.
        if (mViewModel?.refreshPost ?: false) {
            mViewModel?.requeryPost()
            mViewModel?.refreshPost = false
        }
    }

    private fun setLikeStatus(status: LikeStatus) {
        if (mLikeIcon == null || mActivity == null) return
        val drawable = if (status == LikeStatus.LIKED) R.drawable.ic_like else R.drawable.ic_like_outline
        mLikeIcon?.setImageDrawable(ContextCompat.getDrawable(mActivity, drawable))
    }

    private fun handleCommentIconClick() {
        // Also raises refreshPost, so the post is requeried when the user returns from the
        // comments.
        if (mPost == null || mPostNoLongerAvailable) return
        mViewModel?.refreshPost = true
        val blockUser = mViewModel?.isPostAuthorBlocked ?: false
        onPostCommentsIconClick(mPost, blockUser)
    }

    private fun setNumLikes(numLikes: Long) {
        // Does nothing before the view is bound. The same holds for setNumComments.
        if (mNumLikesText == null )return
        mNumLikesText?.text = numLikes.toString()
    }

    private fun setNumComments(numComments: Long) {
        if (mNumCommentsText == null) return
        mNumCommentsText?.text = numComments.toString()
    }

    /**
     * Synchronized on the fragment instance, in addition to the ClickSynchronizer gate.
     */
    @Synchronized
    private fun onPostLiked() {
        if (!ClickSynchronizer.proceedWithClick()) {
            return
        }
        if (mActivity == null || mPost == null || mPostNoLongerAvailable) return
        // Passing the current user's id makes updatePostLikeInformation flip the liked flag and
        // the icon as well as the count.
        val currentUserId = ApolloApp.getCurrentUserId(mActivity)
        val postLiked = mPost?.postInfo?.isPostLiked ?: false
        // The like is applied locally before the request. A LIKE error in onPostOptionResult
        // reverses it. A blocked author's post is refused below with no request, so nothing changes.
        if (mPost?.postInfo?.isPostOwnerBlocked != true) updatePostLikeInformation(!postLiked, currentUserId)
        onPostLikeIconClick(mPost)
    }

    private fun updatePostLikeInformation(toLike: Boolean, authorId: String?) {
        val postInfo = mPost?.postInfo
        if (mActivity == null || postInfo == null) {
            return
        }

        // Update num likes
        var numLikes = postInfo.postLikesCount
        // For example, an unliked post with 10 likes becomes 11 and liked. Undoing it returns it
        // to 10 and not liked.
        if (toLike) {
            numLikes += 1
        } else {
            numLikes -= 1
        }
        postInfo.postLikesCount = numLikes
        setNumLikes(numLikes.toLong())

        // Only update post like if current user liked/unliked
        if (authorId != null && authorId == ApolloApp.getCurrentUserId(mActivity)) {
            postInfo.isPostLiked = toLike
            setLikeStatus(if (toLike) LikeStatus.LIKED else LikeStatus.NOT_LIKED)
        }
    }

    private fun updatePostBookmarkIcon(bookmarked: Boolean) {
        val postInfo = mPost?.postInfo
        if (postInfo == null || mActivity == null) {
            return
        }
        // postInfo is updated together with the icon, so the next tap and any undo read the new
        // state.
        postInfo.isBookmarked = bookmarked
        val resourceId = if (bookmarked) R.drawable.ic_bookmark else R.drawable.ic_bookmark_outline
        mBookmarkButton?.setImageResource(resourceId)
    }

    private fun setRotateAnimation(imageCropped: Boolean) {
        if (mActivity == null || mRotateImage == null) return
        val visibility = if (imageCropped) View.VISIBLE else View.GONE
        // A cropped image gets a repeating fade on the rotate icon. Otherwise the animation is
        // cleared and the icon hidden.
        val fade =
            if (imageCropped) AnimationUtils.getRepeatingFadeAnimation(mAnimationListener) else null
        mRotateImage?.animation = fade
        mRotateImage?.visibility = visibility
    }

    /**
     * Hides the rotate icon when its fade animation ends.
     */
    private val mAnimationListener: AnimationListener = object : AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            mRotateImage?.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    private fun identifyImageSize(scaleType: ScaleType) {
        // For the quad view, both CROP_FILL and CROP_FIT_SQUARE count as cropped.
        val imageCropped =
            scaleType == ScaleType.CROP_FILL || scaleType == ScaleType.CROP_FIT_SQUARE
        mImageCropped = imageCropped
        setRotateAnimation(imageCropped)
    }

    private fun identifyImageSize(scaleType: GLSynthView.ScaleType?) {
        // For GLSynthView, only SQUARE_CROP counts as cropped. A null scale type counts as not
        // cropped.
        mImageCropped = (scaleType == GLSynthView.ScaleType.SQUARE_CROP)
        setRotateAnimation(mImageCropped)
    }

    override fun onPostOptionResult(postOptionResult: ApolloPostOptionResult) {
        // A NetworkDisconnected result reaches the superclass here. The branches below skip super
        // for it, so it is never passed on twice.
        if(postOptionResult is NetworkDisconnected) {
            super.onPostOptionResult(postOptionResult)
        }
        // The progress dialog is dismissed for every result, before the option is looked at.
        DialogUtil.dismissProgressDialog(mActivity)
        val postOption = postOptionResult.postOption
        when (postOption) {
            PostOption.LIKE -> {
                // Undoes the local like by flipping the current state back. For example, an
                // optimistic like (liked, 11) becomes not liked with 10 likes.
                if (postOptionResult is ApolloPostErrorResult) {
                    val postInfo = mPost?.postInfo
                    if (postInfo != null) {
                        ToastUtil.showToast(requireContext(), R.string.error_post_like, Toast.LENGTH_SHORT)
                        updatePostLikeInformation(
                            !postInfo.isPostLiked,
                            ApolloApp.getCurrentUserId(requireContext())
                        )
                    }
                }
            }
            PostOption.BLOCK_USER -> {
                // The view model's blocked state is the source of truth; the post info only
                // mirrors it. The superclass is told about every block result, whether it
                // succeeded or not, unless it has already had the disconnect.
                if (postOptionResult is ApolloPostOptionSuccess) {
                    mViewModel?.togglePostAuthorBlocked()
                    val blockUser = mViewModel?.isPostAuthorBlocked ?: false
                    mPost?.postInfo?.isPostOwnerBlocked= blockUser
                }
                if (postOptionResult !is NetworkDisconnected) {
                    super.onPostOptionResult(postOptionResult)
                }
            }
            PostOption.BOOKMARK -> {
                // Flips the bookmark icon and state back to where they were before the tap.
                if (postOptionResult is ApolloPostErrorResult) {
                    val postInfo = mPost?.postInfo
                    if (postInfo != null) {
                        ToastUtil.showToast(requireContext(), requireContext().getString(R.string.post_reaction_failure_msg), Toast.LENGTH_SHORT)
                        updatePostBookmarkIcon(!postInfo.isBookmarked)
                    }
                }
            }
            PostOption.BOOST -> {
                // The toast wording comes from the state before the flip. For example, with
                // mPostBoosted false, "Post boosted." is shown and the flag becomes true.
                if (postOptionResult is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(
                        mActivity,
                        if (mPostBoosted) "Post un-boosted." else "Post boosted.",
                        Toast.LENGTH_SHORT
                    )
                    mPostBoosted = !mPostBoosted
                } else if (postOptionResult is ApolloPostOptionException) {
                    handlePostException(postOptionResult)
                }
            }
            PostOption.CENSOR -> {
                if (postOptionResult is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(
                        mActivity,
                        if (mPostCensored) "Post uncensored." else "Post censored.",
                        Toast.LENGTH_SHORT
                    )
                    // The new censored state is saved to the offline store. The image on screen is
                    // not redrawn here.
                    val censored = !mPostCensored
                    mPostCensored = censored
                    if (mActivity != null) {
                        mPost?.setCensored(censored)
                        OfflineCrudUtils.updatePost(mActivity, mPost)
                    }
                } else if (postOptionResult is ApolloPostOptionException) {
                    handlePostException(postOptionResult)
                }
            }
            PostOption.FILTER_IN_CHINA -> {
                // The filter flags change only on success. Results that are neither success nor
                // exception change nothing here.
                if (postOptionResult is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(
                        mActivity,
                        if (mPostFilteredInChina) "Post un-filtered in China." else "Post filtered in China.",
                        Toast.LENGTH_SHORT
                    )
                    mPostFilteredInChina = !mPostFilteredInChina
                } else if (postOptionResult is ApolloPostOptionException) {
                    handlePostException(postOptionResult)
                }
            }
            PostOption.REMOVE_FROM_FEEDS -> {
                if (postOptionResult is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(
                        mActivity,
                        if (mPostFilteredInGlobal) "Post restored to the feeds." else "Post removed from feeds.",
                        Toast.LENGTH_SHORT
                    )
                    mPostFilteredInGlobal = !mPostFilteredInGlobal
                } else if (postOptionResult is ApolloPostOptionException) {
                    handlePostException(postOptionResult)
                }
            }
            PostOption.REMOVE_FROM_TRENDING -> {
                if (postOptionResult is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(
                        mActivity,
                        if (mPostFilteredInTrending) "Post restored to the trending." else "Post removed from the trending.",
                        Toast.LENGTH_SHORT
                    )
                    mPostFilteredInTrending = !mPostFilteredInTrending
                } else if (postOptionResult is ApolloPostOptionException) {
                    handlePostException(postOptionResult)
                }
            }
            PostOption.CENSOR_WHITELIST -> {
                // extra is used as the image to redraw censored. The unlock button is bound to it
                // again so the user can retry.
                if (postOptionResult is ApolloPostErrorResult) {
                    val postInfo = mPost?.postInfo
                    val theaterPostImage = postOptionResult.extra
                    if (postInfo != null) {
                        postInfo.isPostCensorWhitelisted = false
                        toggleCensorOverlay(theaterPostImage, true)
                        attachPostCensorWhitelistListener(theaterPostImage)
                    }
                }
            }
            else -> if (postOptionResult !is NetworkDisconnected) {
                // Options not handled above go to the superclass, unless it already received the
                // disconnect at the top.
                super.onPostOptionResult(postOptionResult)
            }
        }
    }

    private fun handlePostException(postOptionResult: ApolloPostOptionException) {
        // Dismisses the progress dialog, shows the generic update error and logs the exception
        // under this fragment's tag.
        DialogUtil.dismissProgressDialog(mActivity)
        ToastUtil.showToast(mActivity, R.string.error_updating_post, Toast.LENGTH_SHORT)
        LogUtil.logException(tag(), postOptionResult.ex)
    }

    private fun showTapToRetry(show: Boolean) {
        // The progress bar is hidden in every case. The details are shown exactly when the retry
        // view is hidden.
        mProgressBar?.visibility = View.GONE
        if (mTapToRetryView != null) {
            mTapToRetryView!!.visibility = if (show) View.VISIBLE else View.GONE
            showPostDetails(!show)
        }
    }

    companion object {
        /**
         * Stores the key under "post_key", the name onCreate reads. A null key still produces the
         * arguments bundle that onCreate requires.
         */
        fun newInstance(postKey: String?): PostFullscreenFragment {
            val fragment = PostFullscreenFragment()
            val args = Bundle()
            args.putString("post_key", postKey)
            fragment.arguments = args
            return fragment
        }
    }
}
