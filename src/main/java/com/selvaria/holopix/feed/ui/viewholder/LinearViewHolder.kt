/*
 * Feed card that shows a post's media in a square crop, with a shimmer placeholder until the image
 * arrives, and opens theater mode on tap. It also reports the post as seen after it stays visible
 * with content loaded for the Constants.FULLSIZE_SEEN_COUNT delay. Binding starts the shimmer, and
 * a placeholder, retry prompt or recycle stops it. Attach and detach, plus pause and resume from
 * the registered activity observer, start and cancel one Timer. mPostVisible, appInBackground and
 * mImageLoaded decide when the countdown may begin.
 */
package com.selvaria.holopix.feed.ui.viewholder

import android.content.res.Resources
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.ui.Shimmer
import com.selvaria.holopix.ui.ShimmerLayout
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.ResourceUtil
import com.selvaria.holopix.util.TheaterModeUtil
import com.welterex.androidsdk.core.ScaleType
import java.util.Timer
import java.util.TimerTask

class LinearViewHolder(itemView: View) : FullPostViewHolder(itemView), BaseActivity.CustomLifecycleObserver {

    private val tag = LinearViewHolder::class.java.simpleName

    private var mShimmerLayout: ShimmerLayout? = null
    private var mUserSeenTimer: Timer? = null

    private var appInBackground: Boolean = false
    private var mPostVisible = false

    init {
        // Only a BaseActivity context registers this holder, so otherwise pause and resume never
        // arrive and only detach stops the countdown.
        val activity: BaseActivity? = itemView.context.let {
            when (it) {
                is BaseActivity -> it
                else -> null
            }
        }

        activity?.registerForCustomObserver(this)

        initializeViews()

        mQuadView?.scaleType = ScaleType.CROP_FIT_SQUARE
        mGLSynthView?.setScaleType(GLSynthView.ScaleType.SQUARE_CROP)
        mGLSynthView?.enableScrollAnimation(true)

        if (ApolloApp.isLumePadDevice()) {
            mTimestampView?.visibility = View.GONE
            mPostText?.maxLines = 2
            mPostText?.ellipsize = TextUtils.TruncateAt.END
            mPostDropDown?.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(post: Post?, position: Int) {
        super.onBindViewHolder(post, position)
        // Without a model, nothing is resized, shimmered or made clickable.
        if (mModel == null) return

        if (ApolloApp.isLumePadDevice()) {
            resizeCardHeight()
        }
        onDataBound()

        mMediaViewContainer?.setOnClickListener {
            val navController = Navigation.findNavController(mView)
            // Clicks are only acted on from the home destination and when ClickSynchronizer allows
            // them; position is the one captured at bind time.
            if (ClickSynchronizer.proceedWithClick() && navController.currentDestination?.id == R.id.destination_home) {
                TheaterModeUtil.launchTheaterMode(navController, Constants.TYPE_FEED_UNIFIED, ApolloApp.getCurrentUserId(mView.context), position)
            }
        }
    }

    private fun resizeCardHeight() {
        // Two columns in portrait, three in landscape
        val columnCount = if (ResourceUtil.isOrientationLandscape(mView.context)) 3 else 2
        // The width comes from the whole system display, not the list. For example, a 1080 px
        // portrait screen gives 540, and a 2160x1620 post gives ratio 4 and height 405.
        val columnWidth = Resources.getSystem().displayMetrics.widthPixels / columnCount
        val ratio = mModel!!.postInfo.width.toFloat() / columnWidth.toFloat()
        var params = mShimmerLayout?.layoutParams

        params?.height = (mModel?.postInfo?.height?.div(ratio))?.toInt() ?: 0

        // Portrait posts get half the scaled height, so 1080x2160 scales to 1080, then becomes
        // 540.
        if (mModel!!.postInfo.height > mModel!!.postInfo.width) {
            params?.height = params?.height?.div(2)!!
        }

        // Hidden sensitive posts become a square of one column width.
        if (mPostCensored && !mPostWhitelisted && !mShowSensitiveContentByDefault) {
            params?.height = columnWidth
        }

        // This requires ConstraintLayout params; clearing dimensionRatio lets the explicit height
        // win. The same params object is shared by the shimmer and the quad view.
        var constraintParams = params as ConstraintLayout.LayoutParams
        constraintParams.dimensionRatio = null
        params = constraintParams
        mShimmerLayout?.layoutParams = params
        mQuadView?.layoutParams = params
        mQuadView?.scaleType = ScaleType.CROP_FILL
    }

    override fun showTapToRetry(show: Boolean) {
        super.showTapToRetry(show)
        if (show) {
            mShimmerLayout?.stopShimmer()
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        mShimmerLayout?.stopShimmer()
    }

    override fun onPlaceholderLoaded(capturedPostKey: String, placeholderBitmap: Bitmap) {
        // If onLoadPlaceholder rejects the bitmap, the loaded flag and shimmer stay unchanged.
        if (!onLoadPlaceholder(capturedPostKey, placeholderBitmap)) return
        mImageLoaded = true
        mShimmerLayout?.stopShimmer()
    }

    private fun initializeViews() {
        mShimmerLayout = mView.findViewById(R.id.post_shimmer_container)
    }

    private fun onDataBound() {
        mShimmerLayout?.setDirection(Shimmer.Direction.START_END)
        mShimmerLayout?.setAngle(Shimmer.Angle.TOP_RIGHT_BOTTOM_LEFT)
        mShimmerLayout?.setDuration(1200)
        mShimmerLayout?.startShimmer()
    }

    override fun onContentLoaded(capturedPostKey: String?, mediaObject: Any?): Boolean {
        if (!super.onContentLoaded(capturedPostKey, mediaObject)) return false
        // If the post is off screen or the app is paused, onViewAttached or onResume starts the
        // countdown later.
        if (mPostVisible && !appInBackground) {
            startCountDown()
        }
        return true
    }

    override fun onViewAttached() {
        super.onViewAttached()
        if (mImageLoaded) {
            startCountDown()
        }
        mPostVisible = true
    }

    // Marks the post as seen once it has stayed on screen for five seconds
    private fun startCountDown() {
        // Repeated starts do nothing while a timer exists. stopCountDown clears it, so the next
        // start waits the full delay again.
        if (mUserSeenTimer == null) {
            mUserSeenTimer = Timer()
            mUserSeenTimer?.schedule(object : TimerTask() {
                // This runs on the Timer thread and reads mModel when it fires, so a rebound
                // holder reports its current post.
                override fun run() {
                    val post = mModel
                    if (post != null) {
                        ApolloService.userSeen(post.id, mView.context)
                    }
                }
            }, Constants.FULLSIZE_SEEN_COUNT.toLong())
        }
    }

    /**
     * Detaching cancels any pending report, so a post scrolled away early is never marked seen.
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

    override fun onPause() {
        stopCountDown()
        appInBackground = true
    }

    override fun onResume() {
        // Resuming restarts the whole delay, because pausing discarded the earlier timer.
        if (mImageLoaded && mPostVisible) {
            startCountDown()
        }
        appInBackground = false
    }

    override fun tag(): String {
        return tag
    }
}
