/*
 * Shows one post full-screen in theater mode: the root layout is sized to the display's real size,
 * and the post is bound through the FullPostViewHolder parent. Stereo posts in non-2D builds load
 * through a StereoBitmapLoaderTask, and all other posts load through the parent's path. Both paths
 * end in onContentLoaded, which reports the view to ApolloService only while the holder is
 * attached; onViewAttached reports it if the image is already loaded, so the report comes from
 * whichever of load and attach happens last. Overlay visibility follows the shared
 * TheaterModeFragment.showPostOverlay flag, and the rotate icon appears only for a cropped image
 * that has not finished loading. The back-arrow tutorial is offered when the overlay is shown
 * again after it was first hidden.
 */
package com.selvaria.holopix.feed.ui.viewholder

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask
import com.selvaria.holopix.feed.asynctask.StereoBitmapLoaderTask
import com.selvaria.holopix.feed.asynctask.StereoBitmapLoaderTask.StereoBitmapLoaderCallback
import com.selvaria.holopix.feed.ui.fragment.TheaterModeFragment
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.util.AnimationUtils
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.holopix.util.ShowcasePreferencesUtil
import com.selvaria.holopix.util.ShowcaseUtil
import com.welterex.androidsdk.core.ScaleType
import com.welterex.androidsdk.photoformat.MultiviewImage

import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class TheaterModeViewHolder(itemView: View): FullPostViewHolder(itemView), StereoBitmapLoaderCallback {
    private var mRotateImage: ImageView? = null
    private var mBackBtn: ImageView? = null
    private var mPostDetailsView: ConstraintLayout? = null
    private var mPostAuthorView: ConstraintLayout? = null
    private var mPostOverlay: View? = null
    /**
     * Read once, from the orientation in effect when the holder is built; later rotations do not
     * change the scale decisions made from it.
     */
    private val mPortaitMode: Boolean
    private var mPostVisible = false
    /**
     * Set by identifyImageSize and read by togglePostOverlay and showPostDetails to decide whether
     * the rotate icon shows.
     */
    private var mImageCropped = false
    /**
     * Kept so onViewRecycled can cancel a load still running; onStereoImageLoaded clears it when
     * the load ends.
     */
    private var mStereoBitmapLoaderTask: StereoBitmapLoaderTask? = null
    private var mInvisibleBtn: ImageButton? = null
    private var mBackArrowShowcase: MaterialShowcaseView? = null
    private val mAnimationListener: Animation.AnimationListener

    /**
     * Set the first time the overlay is hidden and never reset here, so later reveals of the
     * overlay may start the back-arrow tutorial.
     */
    private var mIsPostOverlayToggled = false

    init {
        // initializeViews must run before setListeners, because the listeners are attached to the
        // views it looks up; a view that is not found stays null and gets no listener.
        initializeViews()
        setListeners()
        mPortaitMode = itemView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        mAnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            // The repeating fade removes the rotate icon once the animation ends.
            override fun onAnimationEnd(animation: Animation) {
                if (mRotateImage != null) {
                    mRotateImage!!.visibility = View.GONE
                }
            }
        }
    }

    private fun setListeners() {
        // The visible back arrow and the hidden button used by the tutorial lead to the same back
        // action, and overlay or media taps report the current model.
        mBackBtn?.setOnClickListener { mPostReactionDelegate?.onPostBackButtonPressed() }
        mInvisibleBtn?.setOnClickListener { mPostReactionDelegate?.onPostBackButtonPressed() }
        mPostOverlay?.setOnClickListener { mPostReactionDelegate?.onPostClick(mModel) }
        mMediaViewContainer?.setOnClickListener { mPostReactionDelegate?.onPostClick(mModel) }
    }

    private fun initializeViews() {
        mQuadView = itemView.findViewById(R.id.post_depth_view)
        mPostOverlay = itemView.findViewById(R.id.post_overlay)
        mRotateImage = itemView.findViewById(R.id.rotate_icon)
        mProgressBar = itemView.findViewById(R.id.post_full_item_progressbar)
        mBackBtn = itemView.findViewById(R.id.back_btn)
        mPostDetailsView = itemView.findViewById(R.id.post_details)
        setScreenSize(itemView.context)
        mPostAuthorView = itemView.findViewById(R.id.post_author)
        mInvisibleBtn = itemView.findViewById(R.id.invisible_btn)
    }

    /**
     * getRealSize gives the full display size, so a 1080x2340 px display makes the root layout
     * exactly 1080 by 2340 px.
     */
    private fun setScreenSize(context: Context) {
        val constraintLayout = itemView.findViewById<ConstraintLayout>(R.id.constraint_layout)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        val params = constraintLayout.layoutParams
        params.width = size.x
        params.height = size.y
        constraintLayout.layoutParams = params
    }

    override fun tag() = TheaterModeViewHolder::class.java.simpleName

    override fun onBindViewHolder(post: Post?, position: Int) {
        if (mView.context == null) return
        // Assigned before the parent binds, so the parent's binding sees the current preference.
        mShowSensitiveContentByDefault = SharedPreferenceUtil.getShowAllSensitiveContentPref(mView.context)
        // A null or deleted post hides the overlay, back arrow and details before the parent binds
        // it.
        if (post == null || post.postInfo != null && post.postInfo.isDeleted) {
            mPostOverlay?.visibility = View.INVISIBLE
            mBackBtn?.visibility = View.INVISIBLE
            showPostDetails(false)
        }
        super.onBindViewHolder(post, position)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Makes the details visible again, because a deleted or filtered post may have hidden them
        // before the holder is reused.
        mPostDetailsView?.visibility = View.VISIBLE
        if (mStereoBitmapLoaderTask != null) {
            mStereoBitmapLoaderTask!!.cancel(true)
        }
        mStereoBitmapLoaderTask = null
    }

    override fun setScaleType(mediaObject: Any?) {
        // In 2D builds a MultiviewImage is scaled on the GL view; a Bitmap is scaled on the quad
        // view; any other media type leaves the scale unchanged.
        if (Constants.BUILD_FLAVOR_2D) {
            if (mediaObject is MultiviewImage) {
                val scaleType = getScaleTypeForMultiviewImage(mediaObject)
                identifyImageSize(scaleType)
                mGLSynthView?.setScaleType(scaleType)
                return
            }
        }
        if (mediaObject is Bitmap) {
            val scaleType = BitmapUtil.getScaleType(mView.context, mediaObject, mQuadView)
            identifyImageSize(scaleType)
            mQuadView?.setScaleType(scaleType)
        }
    }

    override fun onPlaceholderLoaded(capturedPostKey: String, placeholderBitmap: Bitmap) {
        // When the parent rejects the placeholder, for example because the holder now shows
        // another post, nothing more is done.
        if (!super.onLoadPlaceholder(capturedPostKey, placeholderBitmap)) {
            return
        }
        if (mPostFilteredInChina && mIsChineseDevice) {
            showPostDetails(false)
        }
    }

    override fun onFinalImageLoaded(capturedPostKey: String, bitmap: Bitmap?) {
        if (mModel != null) {
            onContentLoaded(capturedPostKey, bitmap)
        }
        // Cleared whether or not a model is bound, so a finished task is not held.
        mBitmapLoaderTask = null
    }

    override fun onStereoImageLoaded(postKey: String, stereoBitmap: Bitmap?) {
        // A null stereo result shows the retry view, as a failed final image does.
        if (mModel != null) {
            onContentLoaded(postKey, stereoBitmap)
        }
        mStereoBitmapLoaderTask = null
    }

    override fun displayPostImage(post: Post?) {
        if (mView.context == null || post == null) {
            return
        }
        // mDataKey must be set by this point, or the non-null assertion throws.
        if (!Constants.BUILD_FLAVOR_2D && post.isStereoViewMode) {
            mStereoBitmapLoaderTask = StereoBitmapLoaderTask(
                mView.context, mDataKey!!, post.full_url,
                false, this
            )
            mStereoBitmapLoaderTask?.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR)
        } else {
            super.displayPostImage(post)
        }
    }

    override fun onContentLoaded(capturedPostKey: String?, mediaObject: Any?): Boolean {
        // Only content the parent accepted counts as seen.
        if (!super.onContentLoaded(capturedPostKey, mediaObject)) {
            return false
        }
        // Reported here only if the holder is already attached; otherwise onViewAttached reports
        // it later.
        if (mPostVisible) ApolloService.userSeen(mModel?.id, mView.context)
        if (mPostFilteredInChina && mIsChineseDevice) {
            showPostDetails(false)
        }
        return true
    }

    // Set or hide rotate icon, with or without animation
    private fun setRotateAnimation(visible: Boolean) {
        if (mView.context == null || mRotateImage == null) return
        val rotateVisibility = if (visible) View.VISIBLE else View.GONE
        val repeatingFadeAnimation =
            if (visible) AnimationUtils.getRepeatingFadeAnimation(mAnimationListener) else null
        // Hiding sets the animation to null, which stops any fade that is still running.
        mRotateImage?.animation = repeatingFadeAnimation
        mRotateImage?.visibility = rotateVisibility
    }

    private fun getScaleTypeForMultiviewImage(multiviewImage: MultiviewImage): GLSynthView.ScaleType {
        // Only the first view point is checked. A tall image (200x300) in a landscape holder gets
        // SQUARE_CROP, and the same image in a portrait holder gets FIT_CENTER.
        val aspectRatio = multiviewImage.viewPoints[0].albedo
            .let { bitmap ->
                bitmap.width < bitmap.height
            }
        return if (
            (aspectRatio && !mPortaitMode) ||
            (!aspectRatio && mPortaitMode)
        ) GLSynthView.ScaleType.SQUARE_CROP else GLSynthView.ScaleType.FIT_CENTER
    }

    fun togglePostOverlay() {
        // Show/hide post overlay
        val showPostOverlay = if (TheaterModeFragment.showPostOverlay) View.VISIBLE else View.INVISIBLE
        mPostOverlay?.visibility = showPostOverlay
        mPostAuthorView?.visibility = showPostOverlay
        mBackBtn?.visibility = showPostOverlay

        // The China flag shows only while the overlay is visible.
        setChinaFlag(TheaterModeFragment.showPostOverlay && mPostFilteredInChina)

        // Cropped images still being rendered require the rotate icon, but icon should
        // only display when the post overlay is visible and cropping is occurring
        setRotateAnimation(TheaterModeFragment.showPostOverlay && mImageCropped && !mImageLoaded)

        // The first hide only arms the tutorial; a later reveal shows it.
        if (showPostOverlay == View.INVISIBLE){
            mIsPostOverlayToggled = true
        } else if (mIsPostOverlayToggled){
            // Only show backarrow tutorial after the overlay has been hidden once
            showBackArrowTutorial()
        }
    }

    fun onCloseSwipeRight() {
        // Hides the back-arrow tutorial if it is on screen when the user swipes to close.
        if (mBackArrowShowcase != null && mBackArrowShowcase != null) {
            mBackArrowShowcase!!.hide()
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Reapplies the shared overlay state, which may have changed while this holder was
        // detached.
        togglePostOverlay()
        if (mImageLoaded) ApolloService.userSeen(mModel?.id, mView.context)
        // Set after the check above, so a load that finishes later still reports through
        // onContentLoaded.
        mPostVisible = true
    }

    override fun onViewDetached() {
        super.onViewDetached()
        mPostVisible = false
    }

    override fun showTapToRetry(show: Boolean) {
        super.showTapToRetry(show)
        // A retry prompt replaces the spinner, so the progress bar is removed.
        if (mProgressBar != null && mProgressBar != null) mProgressBar!!.visibility = View.GONE
    }

    override fun showPostDetails(visible: Boolean) {
        super.showPostDetails(visible)
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        mPostDetailsView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        mCommentsIcon?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        mNumCommentsText?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        mRotateImage?.visibility =
            if (visible && mImageCropped && !mImageLoaded) View.VISIBLE else View.INVISIBLE
    }

    private fun identifyImageSize(scaleType: ScaleType) {
        // Both CROP_FILL and CROP_FIT_SQUARE cut the image at its edges, so both count as cropped.
        val isCroppedFromEdge =
            (scaleType == ScaleType.CROP_FILL) || (scaleType == ScaleType.CROP_FIT_SQUARE)
        mImageCropped = isCroppedFromEdge
        setRotateAnimation(isCroppedFromEdge && !mImageLoaded)
    }

    private fun identifyImageSize(scaleType: GLSynthView.ScaleType) {
        val isCropped = scaleType == GLSynthView.ScaleType.SQUARE_CROP
        mImageCropped = isCropped
        setRotateAnimation(isCropped && !mImageLoaded)
    }

    private fun showBackArrowTutorial() {
        val context = mView.context
        val activity = context as AppCompatActivity
        // Shown only after the hide/show UI tutorial is done and only until the back-arrow
        // tutorial has been marked done.
        if (ShowcasePreferencesUtil.getHideOrShowUITutorialDone(activity) && !ShowcasePreferencesUtil.getBackArrowTutorialDone(activity)) {
            // Keep the current orientation (either direction) while the tutorial is shown
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            mInvisibleBtn?.visibility = View.VISIBLE
            mBackArrowShowcase =
                ShowcaseUtil.getBackArrowShowcaseView(activity, mInvisibleBtn)
            mBackArrowShowcase?.addShowcaseListener(object : IShowcaseListener {
                override fun onShowcaseDisplayed(materialShowcaseView: MaterialShowcaseView) {
                    // Marked done as soon as it is displayed, so it is not shown again even if it
                    // is dismissed at once.
                    ShowcasePreferencesUtil.setBackArrowTutorialDone(context, true, true)
                }

                override fun onShowcaseDismissed(materialShowcaseView: MaterialShowcaseView) {
                    // At this point, back arrow tutorial is done. Make hidden back arrow not clickable.
                    mInvisibleBtn?.visibility = View.GONE
                    mBackArrowShowcase = null
                    // Releases the orientation lock set above, so the screen can rotate freely
                    // again.
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            })
            mBackArrowShowcase?.show(activity)
        }
    }
}
