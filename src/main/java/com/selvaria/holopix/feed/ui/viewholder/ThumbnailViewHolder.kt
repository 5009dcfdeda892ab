/*
 * Shows one Post as a feed thumbnail and reports it as seen. onBindViewHolder picks a URL from the
 * build flavor, the device and offline mode. It then either displays at once or first asks the
 * server whether the current user is whitelisted for a censored post. displayThumbnail loads the
 * image through a multiview loader task into mGLSynthView in the 2D flavor, and through Glide into
 * mQuadView otherwise. mImageLoaded, mPostVisible and appInBackground together gate a one-shot
 * timer that calls ApolloService.userSeen; the attach, detach, pause and resume callbacks set
 * these flags. A whitelist update subscription can lift the censor overlay later, and
 * onViewRecycled clears loads, the subscription and selection before the next bind.
 */
package com.selvaria.holopix.feed.ui.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloFeedViewHolder
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.apollo.ApolloSubscriptionCallback
import com.selvaria.holopix.apollo.ApolloUIThreadCallback
import com.selvaria.holopix.feed.asynctask.DiskMultiviewImageLoaderTask
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask
import com.selvaria.holopix.feed.ui.adapter.ThumbnailPostsAdapter
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.post.GetPostCensorUserWhitelistQuery
import com.selvaria.holopix.reactions.OnPostCensorWhitelistUpdateSubscription
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.ui.GlideQuadView
import com.selvaria.holopix.ui.Shimmer
import com.selvaria.holopix.ui.ShimmerLayout
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.GlideUtil
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.util.Timer
import java.util.TimerTask
import jp.wasabeef.glide.transformations.BlurTransformation
import timber.log.Timber

/**
 * Registers itself with its BaseActivity so onPause and onResume can stop and restart the seen
 * timer, and receives its own loader tasks' results through onMultiviewImageLoaded.
 */
class ThumbnailViewHolder(private val mView: View) : ApolloFeedViewHolder<Post>(mView), MultiviewImageLoaderTask.Listener,
        BaseActivity.CustomLifecycleObserver {

    private val mShimmerLayout: ShimmerLayout
    private val mQuadView: GlideQuadView
    private val mGLSynthView: GLSynthView
    private val mCensorLogo: ImageView
    private val mPostFilteredInChinaFlag: ImageView?
    private var mSelectionGroup: Group? = null

    private var mApolloClient: ApolloClient? = null
    private var mPostWhitelistUpdateSubscription: ApolloSubscriptionCall<OnPostCensorWhitelistUpdateSubscription.Data>? = null
    private var mPostCensorWhitelistUpdateSubscriptionCallback: ApolloSubscriptionCallback<OnPostCensorWhitelistUpdateSubscription.Data>? = null
    private var mImageLoader: MultiviewImageLoaderTask? = null

    /**
     * Set in onViewAttached and cleared on detach and recycle; together with mImageLoaded and
     * appInBackground it decides when startCountDown may run.
     */
    private var mPostVisible: Boolean = false
    private val mIsOfflineMode: Boolean
    /**
     * Set once an image has been handed to Glide or delivered by the loader task; onViewAttached
     * and onResume start the timer only when it is true.
     */
    private var mImageLoaded: Boolean = false
    private var appInBackground: Boolean = false
    /**
     * Stored by displayThumbnail so that the later multiview callback draws with the same overlay
     * choice.
     */
    private var mCensorOverlay: Boolean = false
    /**
     * Non-null only while a seen countdown is pending; startCountDown checks it to avoid
     * scheduling twice.
     */
    private var mUserSeenTimer: Timer? = null
    private var mClickListener: ThumbnailPostsAdapter.OnItemSelectedListener? = null
    private var mSelectionEnabled: Boolean = false
    private var mSelected: Boolean = false

    override fun tag(): String {
        return ThumbnailViewHolder::class.java.simpleName
    }

    init {
        if (itemView.context is BaseActivity) {
            (itemView.context as BaseActivity).registerForCustomObserver(this)
        }
        // When ClickSynchronizer.proceedWithClick refuses, neither the selection toggle nor the
        // listener runs. Clicks before any bind are ignored because mModel is still null. In
        // selection mode the group is toggled and mSelected flipped before the listener is told.
        itemView.setOnClickListener {
            mModel?.let {
                if (!ClickSynchronizer.proceedWithClick()) {
                    return@setOnClickListener
                }

                if (mSelectionEnabled) {
                    mSelectionGroup?.apply {
                        if (mSelected) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                        }
                        mSelected = !mSelected
                    }
                }
                mClickListener?.onItemSelected(it, adapterPosition)
            }
        }
        mShimmerLayout = itemView.findViewById(R.id.post_shimmer_container)
        mQuadView = itemView.findViewById(R.id.post_depth_view)
        mGLSynthView = itemView.findViewById(R.id.post_GLSynth_view)
        mCensorLogo = itemView.findViewById(R.id.censor_logo_view)
        mPostFilteredInChinaFlag = itemView.findViewById(R.id.post_china_flag)
        mSelectionGroup = itemView.findViewById(R.id.post_selected_group)
        // Both renderers are configured regardless of flavor. The shimmer stops whether the Glide
        // load succeeds or fails, so a broken URL does not leave the placeholder animating.
        mQuadView.setScaleType(ScaleType.CROP_FIT_SQUARE)
        mQuadView.setResourceLoadListener(object: GlideQuadView.ResourceLoadListener {

                    override fun onResourceLoaded(bitmap: Bitmap) {
                        mShimmerLayout.stopShimmer()
                    }

                    override fun onResourceLoadFailed() {
                        mShimmerLayout.stopShimmer()
                    }

                })
        mGLSynthView.setGyroEnabled(true)
        mGLSynthView.optimize(true)
        mGLSynthView.setScaleType(GLSynthView.ScaleType.SQUARE_CROP)
        // Read once per holder, so changing the offline setting affects only holders created
        // afterwards.
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(itemView.context)
    }

    fun setClickListener(clickListener: ThumbnailPostsAdapter.OnItemSelectedListener?) {
        mClickListener = clickListener
    }

    /**
     * Restarts the placeholder shimmer on every bind. The quad view load listener, the multiview
     * callback or recycling stops it.
     */
    private fun onDataBound() {
        mShimmerLayout.setDirection(Shimmer.Direction.START_END)
        mShimmerLayout.setAngle(Shimmer.Angle.TOP_RIGHT_BOTTOM_LEFT)
        mShimmerLayout.setDuration(1200)
        mShimmerLayout.startShimmer()
    }

    /**
     * Null posts are ignored. Once the shimmer has started, bind stops early if the context is
     * missing, the activity is destroyed, or the chosen online URL is null; a null URL is logged
     * as an AssertionError.
     */
    override fun onBindViewHolder(post: Post?, position: Int) {
        if (post == null) return
        onDataBound()

        mModel = post

        val context = mView.context ?: return
        if (context is FragmentActivity && context.isDestroyed) return

        // Get Apollo Client instance for Network Query
        mApolloClient = getApolloClient()

        // Online URL order: the 2D flavor uses thumb_url, otherwise isLumePadDevice() selects
        // full_quad_url, else thumb_quad_url. For example, a non-2D build where isLumePadDevice()
        // is true gets full_quad_url online and offline_full_quad_url in offline mode.
        val quadUrl = (if (Constants.BUILD_FLAVOR_2D) {
            post.thumb_url
        } else if (ApolloApp.isLumePadDevice()) {
            post.full_quad_url
        } else {
            post.thumb_quad_url
        }) ?: run {
            LogUtil.logError(tag(), AssertionError("Null quad URL for post ${mModel?.id}"))
            return
        }

        // Offline mode swaps in the offline URL, but the online URL must still be non-null to
        // reach this point. The offline URL itself may be null.
        val imageUrl = if (mIsOfflineMode) {
            if (ApolloApp.isLumePadDevice()) {
                post.offline_full_quad_url
            } else {
                post.offline_thumb_quad_url
            }
        } else {
            quadUrl
        }

        val isChinaDevice = ApolloApp.isChineseDevice(mView.context)
        val blockedForChina = mModel?.getPostDeliveryInfo()?.blockedChina == true
        val showAllContent = SharedPreferenceUtil.getShowAllSensitiveContentPref(context)
        // The post is shown without waiting if it is not censored, is already whitelisted in its
        // post info, or the user opted to see all sensitive content. In that case the overlay
        // applies only to posts blocked for China on a Chinese device. For example, a censored,
        // non-whitelisted post with the preference off goes to checkPostWhitelisted instead.
        when {
            !post.isCensored || post.getPostInfo()?.isPostCensorWhitelisted == true ||
                    showAllContent -> {
                if (isChinaDevice && blockedForChina) {
                    displayThumbnail(imageUrl, true)
                } else {
                    displayThumbnail(imageUrl, false)
                }
            }
            else -> {
                checkPostWhitelisted(imageUrl)
            }
        }

        // Debug counter shared by all holders through the companion object; bind increments it and
        // recycle decrements it, never below zero.
        if (Constants.ENABLE_FEED_DEBUG_MODE) {
            thumbnailCount++
            Timber.d("thumbnailCount %s", thumbnailCount)
        }

        // Runs even while the whitelist check is still pending.
        setChinaFlag(blockedForChina)
    }

    /**
     * Without a current user id, or when mApolloClient is null, nothing is displayed and the
     * shimmer keeps running. In offline mode the server cannot be asked, so the post is shown with
     * the overlay.
     */
    private fun checkPostWhitelisted(url: String?) {
        val context = mView.context ?: return
        // If we're not logged in, return
        ApolloApp.getCurrentUserId(context) ?: return

        // If we're in offline mode we cannot check for whitelist so just display the thumbnail
        if (mIsOfflineMode) {
            displayThumbnail(url, true)
            return
        }

        // postId is captured so that a response arriving after the holder was rebound to another
        // post is dropped rather than painting the wrong image.
        val postId = mModel!!.id
        mApolloClient?.let { apolloClient ->
            apolloClient.query(GetPostCensorUserWhitelistQuery.builder().postId(mModel!!.id).build())
                    ?.enqueue(object : ApolloUIThreadCallback<GetPostCensorUserWhitelistQuery.Data>() {
                        override fun tag(): String {
                            return GetPostCensorUserWhitelistQuery.OPERATION_NAME.name()
                        }

                        // A post that is not whitelisted is shown with the overlay, and a
                        // subscription is opened so a later whitelist grant can remove it.
                        override fun onApolloSuccess(response: Response<GetPostCensorUserWhitelistQuery.Data>) {
                            if (mModel?.id != postId || mView.context == null) return

                            val isWhitelisted = response.data?.postCensorUserWhitelist == true
                            if (!isWhitelisted) {
                                attachUserWhitelistUpdateSubscription(url)
                            }
                            // If we are whitelisted display with no overlay
                            displayThumbnail(url, !isWhitelisted)
                        }

                        // On failure the bound post falls back to being shown with the overlay.
                        override fun onApolloFailure(ex: ApolloException) {
                            LogUtil.logException(tag(), ex)
                            if (mModel?.id == postId && mView.context != null) {
                                displayThumbnail(url, true)
                            }
                        }
                    })
        }
    }

    /**
     * Clears the task reference, then ignores results for any post other than the bound one.
     * Otherwise it marks the image loaded and may start the countdown. It then fades the GL view
     * in over 300 ms with the overlay choice kept in mCensorOverlay.
     */
    override fun onMultiviewImageLoaded(postKey: String, multiviewImage: MultiviewImage) {
        mImageLoader = null
        if (postKey != mModel!!.id) return
        mImageLoaded = true

        if (mPostVisible && !appInBackground) {
            startCountDown()
        }

        mShimmerLayout.stopShimmer()
        mGLSynthView.enableScrollAnimation(true)
        mGLSynthView.setMultiviewImage(multiviewImage, mCensorOverlay)
        mGLSynthView.visibility = View.VISIBLE
        mGLSynthView.animate()
                .alpha(1f)
                .setDuration(300L)
    }

    private fun attachUserWhitelistUpdateSubscription(url: String?) {
        val context = mView.context ?: return

        // In non-2D builds the subscription is not opened without a network connection.
        if (!Constants.BUILD_FLAVOR_2D && !NetworkUtil.isConnectedToNetwork(context)) return

        mPostWhitelistUpdateSubscription = mApolloClient?.subscribe(
                OnPostCensorWhitelistUpdateSubscription.builder().postId(mModel!!.id).build())

        mPostCensorWhitelistUpdateSubscriptionCallback = object : ApolloSubscriptionCallback<OnPostCensorWhitelistUpdateSubscription.Data>() {
            override fun tag(): String {
                return OnPostCensorWhitelistUpdateSubscription.OPERATION_NAME.name()
            }

            // Sets the model's isCensored to false, so a later rebind of the same Post object
            // skips the whitelist check. It then redisplays without the overlay, using the URL
            // captured when subscribing.
            override fun onApolloSubscriptionResponse(response: Response<OnPostCensorWhitelistUpdateSubscription.Data>) {
                if (mModel == null || mView.context == null) return

                val updated = response.data?.onPostCensorWhitelistUpdate() == true
                // If updated, display the thumbnail again with no overlay.
                if (updated) {
                    mModel?.isCensored = false
                    displayThumbnail(url, false)
                }
            }

            override fun onApolloFailure(e: ApolloException) {
                LogUtil.logException(tag(), e)
            }
        }
        mPostCensorWhitelistUpdateSubscriptionCallback?.let { mPostWhitelistUpdateSubscription?.execute(it) }
    }

    /**
     * Cancels only once a callback exists, which attachUserWhitelistUpdateSubscription creates
     * right after assigning the call. Both fields are left set.
     */
    private fun detachPostCensorWhitelistUpdateSubscription() {
        if (mPostCensorWhitelistUpdateSubscriptionCallback != null) {
            mPostWhitelistUpdateSubscription?.cancel()
        }
    }

    /**
     * Hides the renderer used by the current flavor with alpha 0. It then cancels any load and the
     * subscription, and clears the loaded, visible and selected state. The seen timer is cancelled
     * in onViewDetached, not here.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        if (Constants.BUILD_FLAVOR_2D) {
            mGLSynthView.alpha = 0f
            mGLSynthView.visibility = View.INVISIBLE
        } else {
            mQuadView.alpha = 0f
            mQuadView.visibility = View.INVISIBLE
        }
        cancelRequest()
        mCensorLogo.visibility = View.GONE
        mShimmerLayout.stopShimmer()
        if (Constants.ENABLE_FEED_DEBUG_MODE) {
            if (thumbnailCount > 0) {
                thumbnailCount--
            }
            Timber.d("thumbnailCount %s", thumbnailCount)
        }
        detachPostCensorWhitelistUpdateSubscription()
        mImageLoaded = false
        mPostVisible = false
        mSelected = false
        if (mSelectionEnabled) {
            mSelectionGroup?.visibility = View.GONE
        }
    }

    /**
     * The 2D flavor cancels the loader task with interruption. Otherwise Glide clears the request
     * on mQuadView, but only when GlideUtil accepts the context.
     */
    private fun cancelRequest() {
        if (Constants.BUILD_FLAVOR_2D) {
            mImageLoader?.cancel(true)
        } else {
            val context = mView.context
            if (GlideUtil.isValidContextForGlide(context)) {
                Glide.with(context).clear(mQuadView as Target<*>)
            }
        }
    }

    /**
     * 2D flavor: starts a loader task, disk-backed in offline mode, on the shared
     * MULTIVIEW_IMAGE_EXECUTOR; the result arrives in onMultiviewImageLoaded. Otherwise Glide
     * loads the bitmap, blurred with radius 13 and sampling 3 when overlaid.
     */
    private fun displayThumbnail(url: String?, censorOverlay: Boolean) {
        val context = mView.context ?: return

        mCensorOverlay = censorOverlay
        mCensorLogo.visibility = if (censorOverlay) View.VISIBLE else View.GONE

        if (Constants.BUILD_FLAVOR_2D) {
            mImageLoader = if (mIsOfflineMode) {
                DiskMultiviewImageLoaderTask(
                        context,
                        mModel!!.id,
                        MultiviewImageLoaderTask.ImageType.THUMBNAIL,
                        this
                )
            } else {
                MultiviewImageLoaderTask(
                        context,
                        mModel!!.id,
                        MultiviewImageLoaderTask.ImageType.THUMBNAIL,
                        this
                )
            }
            mImageLoader?.executeOnExecutor(MultiviewImageLoaderTask.MULTIVIEW_IMAGE_EXECUTOR, url)
        } else {
            if (GlideUtil.isValidContextForGlide(context)) {
                if (censorOverlay) {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(13, 3)))
                            .into(mQuadView)
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .into(mQuadView)
                }
                // The image counts as loaded as soon as the Glide request is issued, not when it
                // finishes, so the countdown can start before the bitmap arrives.
                mImageLoaded = true

                if (mPostVisible && !appInBackground) {
                    startCountDown()
                }
            }
        }
    }

    /**
     * Only admins have the flag updated; for other users its visibility stays as the layout set
     * it.
     */
    private fun setChinaFlag(blockedInChina: Boolean) {
        mView.context?.let {
            if (ApolloApp.isAdmin(it)) {
                mPostFilteredInChinaFlag?.visibility = if (blockedInChina) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Starts the timer when an already loaded image comes on screen. If loading finishes later,
     * the load paths start it because mPostVisible is set here.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        if (mImageLoaded) {
            startCountDown()
        }
        mPostVisible = true
    }

    /**
     * One-shot: after THUMBNAIL_SEEN_COUNT milliseconds, on the Timer's background thread, it
     * reports the bound post as seen unless stopCountDown cancels it first. Calls made while a
     * countdown is pending do nothing.
     */
    private fun startCountDown() {
        if (mUserSeenTimer == null) {
            mUserSeenTimer = Timer()
            mUserSeenTimer?.schedule(object : TimerTask() {
                override fun run() {
                    ApolloService.userSeen(mModel!!.id, mView.context)
                }
            }, Constants.THUMBNAIL_SEEN_COUNT.toLong())
        }
    }

    /**
     * Leaving the screen before the delay ends cancels the report.
     */
    override fun onViewDetached() {
        super.onViewDetached()
        stopCountDown()
        mPostVisible = false
    }

    private fun stopCountDown() {
        mUserSeenTimer?.cancel()
        mUserSeenTimer = null
    }

    /**
     * While the activity is paused, the countdown is cancelled and the load paths do not start a
     * new one.
     */
    override fun onPause() {
        stopCountDown()
        appInBackground = true
    }

    /**
     * Restarts the countdown only for a visible, loaded thumbnail. A new Timer is created, so the
     * full delay runs again.
     */
    override fun onResume() {
        if (mImageLoaded && mPostVisible) {
            startCountDown()
        }
        appInBackground = false
    }

    /**
     * Releases the GL view's multiview image and drops the task reference without cancelling the
     * task.
     */
    override fun onDetachedFromRecyclerView() {
        super.onDetachedFromRecyclerView()
        mGLSynthView.clearMultiviewImage()
        mImageLoader = null
    }

    /**
     * Affects only later clicks and recycling; the group's current visibility is not changed.
     */
    fun enableSelection(selectionEnabled: Boolean) {
        mSelectionEnabled = selectionEnabled
    }

    /**
     * Sets selection from outside the holder. Deselecting hides the group as INVISIBLE, while
     * clicks and recycling use GONE.
     */
    fun selected(selected: Boolean) {
        mSelected = selected
        mSelectionGroup?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /**
     * thumbnailCount is only changed when ENABLE_FEED_DEBUG_MODE is on.
     */
    companion object {
        private var thumbnailCount = 0
    }
}
