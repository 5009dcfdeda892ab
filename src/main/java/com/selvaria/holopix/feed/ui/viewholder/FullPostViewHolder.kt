/*
 * Binds one Post into a reusable feed row: author name and icon, relative timestamp, like,
 * bookmark and comment counts, rich post text, and the post image. BUILD_FLAVOR_2D picks the media
 * path: a GLSynthView fed a MultiviewImage, or a QuadView fed a Bitmap. onBindViewHolder caches
 * the post key and moderation flags, then loadPostInformation fills the views and displayPostImage
 * starts a loader. Loader callbacks drop results whose captured key no longer equals mDataKey.
 * Like and bookmark taps flip local state before the delegate is told, and onPostOptionResult
 * reverts them on error. Censored images sit behind an overlay that touch-hold previews and an
 * unlock button whitelists, and onViewRecycled resets this state before reuse.
 */
package com.selvaria.holopix.feed.ui.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.apollographql.apollo.ApolloQueryCall
import com.bumptech.glide.Glide
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloFeedViewHolder
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.exception.UnexpectedNullException
import com.selvaria.holopix.feed.asynctask.BitmapLoaderTask
import com.selvaria.holopix.feed.asynctask.DiskMultiviewImageLoaderTask
import com.selvaria.holopix.feed.asynctask.MultiviewImageLoaderTask
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.model.UserMention
import com.selvaria.holopix.offline.OfflineCrudUtils
import com.selvaria.holopix.offline.OfflineModeBitmapLoader
import com.selvaria.holopix.post.ApolloPostErrorResult
import com.selvaria.holopix.post.ApolloPostOptionException
import com.selvaria.holopix.post.ApolloPostOptionResult
import com.selvaria.holopix.post.ApolloPostOptionSuccess
import com.selvaria.holopix.post.PostInformationQuery
import com.selvaria.holopix.post.PostOption
import com.selvaria.holopix.post.PostReactionDelegate
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.GLSynthView
import com.selvaria.holopix.ui.GlideQuadView
import com.selvaria.holopix.ui.RichTextView
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.ui.TouchHoldConstraintLayout
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.ClipboardUtils
import com.selvaria.holopix.util.Constants.BUILD_FLAVOR_2D
import com.selvaria.holopix.util.FeedUtil
import com.selvaria.holopix.util.GlideUtil
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.welterex.androidsdk.core.QuadView
import com.welterex.androidsdk.photoformat.MultiviewImage
import java.math.BigDecimal
import java.util.Objects

/**
 *
 * Abstract view holder responsible for creating and managing the view for a full post---which
 * includes the author, timestamp, text, and image of the post.
 *
 */
abstract class FullPostViewHolder(
    @JvmField val mView: View
) : ApolloFeedViewHolder<Post>(mView), MultiviewImageLoaderTask.Listener, BitmapLoaderTask.BitmapLoaderCallback {

    // Post media containers
    @JvmField var mMediaViewContainer: TouchHoldConstraintLayout? = null
    /**
     * Target for Bitmaps when BUILD_FLAVOR_2D is false; hideMediaView sets its alpha to 0 so later
     * renders can fade it in.
     */
    @JvmField var mQuadView: QuadView? = null
    /**
     * Target for MultiviewImages when BUILD_FLAVOR_2D is true; init enables gyro and optimize on
     * it, and onDetachedFromRecyclerView clears its image.
     */
    @JvmField var mGLSynthView: GLSynthView? = null

    // Misc. state
    @JvmField var mDataKey: String? = null

    // View elements
    private var mAuthorView: TextView? = null
    /**
     * Receives the relative time string that loadPostInformation builds from the post timestamp
     * and the server time.
     */
    @JvmField var mTimestampView: TextView? = null
    /**
     * setPostText fills it with mentions; a tap opens comments and a long press copies the shown
     * text.
     */
    @JvmField var mPostText: RichTextView? = null
    /**
     * Its click handler notifies the delegate and logs TapCommentIcon; the count text beside it
     * notifies the delegate without logging.
     */
    @JvmField var mCommentsIcon: ImageView? = null
    /**
     * Holds the comment count as plain digits; toggleOfflineMode disables it in offline mode.
     */
    @JvmField var mNumCommentsText: TextView? = null

    /**
     * Popup related.
     */
    private var mPopUpMenu: PopupMenu? = null

    // Action listener for various user actions on a post.
    @JvmField var mPostReactionDelegate: PostReactionDelegate? = null
    /**
     * setLikeStatus swaps its drawable between filled and outline; taps go through onLikeClicked.
     */
    private var mLikeIcon: ImageView? = null
    /**
     * showPostDetails never changes this view once it is GONE, so a subclass can hide the menu for
     * good.
     */
    @JvmField var mPostDropDown: ImageView? = null
    /**
     * setBookmarkButton sets its drawable and greys it while the offline-mode preference is on.
     */
    private var mBookmarkButton: ImageView? = null

    // Misc. like status
    private var mNumLikesText: TextView? = null
    /**
     * Copied from postInfo.isPostOwnerBlocked in loadPostInformation and flipped on a successful
     * BLOCK_USER result; passed to the comments delegate and the popup menu.
     */
    private var mUserBlocked = false

    // Head container
    private var mIconViewDepth: GlideQuadView? = null
    /**
     * Author icon used in the 2D flavor; the depth icon serves the other flavor. setIcon returns
     * early unless both are present.
     */
    private var mIconViewGlSynth: GLSynthView? = null

    // State if the post has been censored/filtered, cached here to toggle them in rendering a post.
    @JvmField var mPostCensored = false
    /**
     * Read from postInfo.isPostCensorWhitelisted; when true, a censored post skips the overlay in
     * onLoadPlaceholder and onContentLoaded.
     */
    @JvmField var mPostWhitelisted = false
    /**
     * Global and trending filter flags come from postDeliveryInfo on bind, are passed to the popup
     * menu, and flip on successful REMOVE_FROM_FEEDS or REMOVE_FROM_TRENDING results.
     */
    private var mPostFilteredInGlobal = false
    private var mPostFilteredInTrending = false
    /**
     * Together with mIsChineseDevice this hides the post details and draws the image through the
     * filtered overlay.
     */
    @JvmField var mPostFilteredInChina = false
    /**
     * Shown only to admins, through setChinaFlag.
     */
    private var mPostFilteredInChinaFlag: ImageView? = null
    /**
     * Set from post.isBoosted on bind, reset to false on recycle, and flipped by a successful
     * BOOST result.
     */
    private var mPostBoosted = false

    // Query for post information.
    private var mPostInformationQuery: ApolloQueryCall<PostInformationQuery.Data>? = null

    // Views for censoring a post.
    private var mUnlockCensorBtn: Button? = null
    /**
     * Covers the media and receives the same touch-hold listener as mMediaViewContainer, so
     * holding either one previews the image.
     */
    private var mCensorMessageView: TouchHoldConstraintLayout? = null
    /**
     * toggleCensorOverlay switches this text between the preview prompt and the body shown once
     * the unlock button is visible.
     */
    private var mCensorMessageText: TextView? = null
    /**
     * Made visible only by toggleFilteredOverlay and hidden again on recycle.
     */
    private var mFilteredInChinaMessageView: LinearLayout? = null
    /**
     * showTapToRetry shows it when the image failed to load; tapping it runs onRetry.
     */
    private var mTapToRetryView: LinearLayout? = null
    // View that's displayed when the post either cannot be found or access to the post
    // was removed.
    private var mPostUnavailableText: TextView? = null

    // Whether or not the initial post has been loaded---this can include a placeholder
    // image or the full image.
    @JvmField var mImageLoaded = false
    /**
     * Defaults to false. When true, censored posts are drawn without the overlay or touch-hold
     * listeners.
     */
    @JvmField var mShowSensitiveContentByDefault = false
    /**
     * Reset to VISIBLE on recycle.
     */
    @JvmField var mProgressBar: ProgressBar? = null
    // Whether or not we are in offline mode currently
    private var mIsOfflineMode = false
    /**
     * Set once in init from ApolloApp.isChineseDevice and never changed by this class.
     */
    @JvmField var mIsChineseDevice = false
    /**
     * True only while the bound post is null or deleted; the next bind of a valid post resets it.
     */
    private var mPostNoLongerAvailable = false
    /**
     * Selects the filled or the outline like drawable in setLikeStatus.
     */
    enum class LikeStatus {
        LIKED, NOT_LIKED
    }

    /**
     * Selects the filled or the outline bookmark drawable in setBookmarkButton.
     */
    enum class BookmarkStatus {
        BOOKMARKED, NOT_BOOKMARKED
    }

    // Async tasks that load the placeholder and full-sized versions of the post image.
    @JvmField var mBitmapLoaderTask: BitmapLoaderTask? = null
    /**
     * Used only in the 2D flavor; onMultiviewImageLoaded drops the reference once the image
     * arrives.
     */
    private var mMultiviewImageLoaderTask: MultiviewImageLoaderTask? = null

    /**
     * Returns the holder to a neutral state before another post is bound. Late loader results are
     * also dropped by the key check in onContentLoaded, but the cancels stop the work early.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        // Dismisses an open menu so it does not stay on screen for a row that now shows another
        // post.
        if (mPopUpMenu != null) {
            mPopUpMenu!!.dismiss()
        }
        if (mPostInformationQuery != null) {
            mPostInformationQuery!!.cancel()
            mPostInformationQuery = null
        }
        // Shows the spinner again so the next post starts in a loading state.
        mProgressBar?.visibility = View.VISIBLE
        if (mBitmapLoaderTask != null) {
            mBitmapLoaderTask!!.cancel(true)
            mBitmapLoaderTask = null
        }
        if (mMultiviewImageLoaderTask != null) {
            mMultiviewImageLoaderTask!!.cancel(true)
            mMultiviewImageLoaderTask = null
        }
        if (mCensorMessageView != null) {
            mCensorMessageView!!.visibility = View.GONE
        }
        if (mFilteredInChinaMessageView != null) {
            mFilteredInChinaMessageView!!.visibility = View.GONE
        }
        if (mPostUnavailableText != null) {
            mPostUnavailableText!!.visibility = View.GONE
        }
        // Re-enables every control and clears the grey filters that loadPostInformation may have
        // set for an offline post.
        toggleOfflineMode(false)
        mFilteredInChinaMessageView?.visibility = View.GONE
        // Clearing this makes the next onBindViewHolder hide the media view until the new image
        // renders.
        mImageLoaded = false
        // Drops the previous post's touch-hold listeners so holding the media cannot preview or
        // re-censor the old image.
        mMediaViewContainer?.setTouchHoldListener(null)
        mCensorMessageView?.setTouchHoldListener(null)
        mPostBoosted = false
        // Also calls showPostDetails(true), so the like, bookmark, menu and count views come back.
        showTapToRetry(false)
        // Resets alpha to 0 so the next render fades in from transparent.
        hideMediaView()
    }

    /**
     * Called once from init. The handlers read mModel and mDataKey when clicked, so they follow
     * later rebinds without being set again.
     */
    private fun setListeners() {
        // The like count text toggles the like exactly as the icon does.
        mLikeIcon?.setOnClickListener { view: View -> onLikeClicked(view) }
        mNumLikesText?.setOnClickListener { view: View -> onLikeClicked(view) }
        mPostDropDown?.setOnClickListener { view: View -> onDropDownClicked(view) }
        mBookmarkButton?.setOnClickListener { view: View -> onBookmarkClicked(view) }
        mTapToRetryView?.setOnClickListener { view: View -> onRetry(view) }
        mCommentsIcon?.setOnClickListener {
            mPostReactionDelegate?.onPostCommentsIconClick(mModel, mUserBlocked)
            val context = itemView.context
            AnalyticsUtil.trackEvent(
                context,
                "TapCommentIcon",
                AnalyticsUtil.getUserPostIdParamsMap(context, mDataKey)
            )
        }
        // Same delegate call as the icon, without the analytics event.
        mNumCommentsText?.setOnClickListener { mPostReactionDelegate?.onPostCommentsIconClick(mModel, mUserBlocked) }
    }

    /**
     * Looks up every child view once. A layout may lack some ids, so all later access allows null.
     */
    private fun initializeViews() {
        mGLSynthView = mView.findViewById(R.id.post_GLSynth_view)
        mQuadView = mView.findViewById(R.id.post_depth_view)
        mCensorMessageView = mView.findViewById(R.id.censor_message_container)
        mUnlockCensorBtn = mView.findViewById(R.id.unlock_censor_btn)
        mFilteredInChinaMessageView = mView.findViewById(
            R.id.post_not_available_message_container
        )
        mPostUnavailableText = mView.findViewById(R.id.post_deleted_msg)
        mIconViewDepth = mView.findViewById(R.id.post_author_icon_depth)
        mIconViewGlSynth = mView.findViewById(R.id.post_author_icon_glsynth)
        mAuthorView = mView.findViewById(R.id.post_author_name)
        mTimestampView = mView.findViewById(R.id.post_timestamp)
        mPostFilteredInChinaFlag = mView.findViewById(R.id.post_china_flag)
        mLikeIcon = mView.findViewById(R.id.post_like_icon)
        mNumLikesText = mView.findViewById(R.id.post_num_likes)
        mPostText = mView.findViewById(R.id.post_text)
        mPostDropDown = mView.findViewById(R.id.post_drop_down)
        mBookmarkButton = mView.findViewById(R.id.bookmark_post_btn)
        mTapToRetryView = mView.findViewById(R.id.tap_to_retry_view)
        mCensorMessageText = mView.findViewById(R.id.censor_message_title)
        mMediaViewContainer = mView.findViewById<TouchHoldConstraintLayout>(R.id.post_depth_view_container)
        // Read once at construction, so this holder keeps this offline setting until it is
        // recreated.
        mIsOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(mView.context)
        mNumCommentsText = itemView.findViewById(R.id.post_num_comments)
        mCommentsIcon = itemView.findViewById(R.id.post_comment_icon)
    }

    /**
     * A null or deleted post shows the unavailable message and returns early. Any other post
     * stores its key and flags before loadPostInformation, because the image loaders and their
     * callbacks read them.
     */
    override fun onBindViewHolder(post: Post?, position: Int) {
        // State: invalid post or notice that it's no longer available.
        if (post == null || post.postInfo != null && post.postInfo!!.isDeleted) {
            // With mModel null, the click handlers and onContentLoaded return early, so late
            // loader results cannot draw over the unavailable message.
            mModel = null
            mPostUnavailableText?.visibility = View.VISIBLE
            // Hides only the image view of the active flavor.
            if (BUILD_FLAVOR_2D) {
                mGLSynthView?.visibility = View.INVISIBLE
            } else {
                mQuadView?.visibility = View.INVISIBLE
            }
            // Hides the retry view and, through showPostDetails(true), leaves the action icons
            // visible.
            showTapToRetry(false)
            mPostNoLongerAvailable = true
            return
        }

        // Reset the post unavailable state for view reuse.
        mPostNoLongerAvailable = false
        // Must be set before loadPostInformation, because displayPostImage passes it to the
        // loaders as the key their results are checked against.
        mDataKey = post.id
        mModel = post
        // Set before loading so onLoadPlaceholder and onContentLoaded see the current post's
        // censor state.
        mPostCensored = post.isCensored
        mPostBoosted = post.isBoosted
        loadPostInformation()
        // mImageLoaded becomes true only in renderFullscreen and false on recycle, so this hides
        // the view only while no image has rendered since the last recycle.
        if (!mImageLoaded) {
            hideMediaView()
        }

        // Fetch post filtering fields and cache them for toggling during render.
        if (mModel?.postDeliveryInfo != null) {
            val delivery = mModel?.postDeliveryInfo
            // A null flag inside delivery info counts as false.
            mPostFilteredInChina = delivery?.blockedChina == true
            mPostFilteredInGlobal = delivery?.blockedGlobal == true
            mPostFilteredInTrending = delivery?.blockedTrending == true
        }
        // Has an effect only for admins; for other users the flag's visibility stays as it was.
        setChinaFlag(mPostFilteredInChina)
        // Runs after loadPostInformation, which calls showPostDetails(true), so this later call
        // wins and the icons stay hidden.
        if (mPostFilteredInChina && mIsChineseDevice) {
            showPostDetails(false)
        }
    }

    // Visibility 4 means "invisible"
    private fun hideMediaView() {
        // INVISIBLE keeps the view's space in the layout. Alpha 0 is the start point of the
        // fade-in animations.
        if (BUILD_FLAVOR_2D) {
            mGLSynthView?.visibility = View.INVISIBLE
            mGLSynthView?.animation = null
            mGLSynthView?.alpha = 0f
        } else {
            mQuadView?.visibility = View.INVISIBLE
            mQuadView?.animation = null
            mQuadView?.alpha = 0f
        }
    }

    /**
     * true disables author, icon, like, comment, bookmark, menu and text views and greys four
     * icons; false undoes both. loadPostInformation turns it on for offline posts, and
     * onViewRecycled turns it off.
     */
    private fun toggleOfflineMode(offlineMode: Boolean) {
        val context = mView.context
        mAuthorView?.isEnabled = !offlineMode
        mIconViewDepth?.isEnabled = !offlineMode
        mIconViewGlSynth?.isEnabled = !offlineMode
        mLikeIcon?.isEnabled = !offlineMode
        mNumLikesText?.isEnabled = !offlineMode
        mNumCommentsText?.isEnabled = !offlineMode
        mCommentsIcon?.isEnabled = !offlineMode
        mBookmarkButton?.isEnabled = !offlineMode
        mPostDropDown?.isEnabled = !offlineMode
        mPostText?.isEnabled = !offlineMode
        if (offlineMode) {
            mLikeIcon?.setColorFilter(ContextCompat.getColor(context, R.color.offline_disabled_grey))
            mCommentsIcon?.setColorFilter(ContextCompat.getColor(context, R.color.offline_disabled_grey))
            mBookmarkButton?.setColorFilter(ContextCompat.getColor(context, R.color.offline_disabled_grey))
            mPostDropDown?.setColorFilter(ContextCompat.getColor(context, R.color.offline_disabled_grey))
        } else {
            mLikeIcon?.clearColorFilter()
            mCommentsIcon?.clearColorFilter()
            mBookmarkButton?.clearColorFilter()
            mPostDropDown?.clearColorFilter()
        }
    }

    /**
     * Sets the number of comments on this post.
     *
     * @param numComments the number of comments on the post
     */
    private fun setNumComments(numComments: Int) {
        // Does nothing when the layout has no count view.
        if (mNumCommentsText == null) return
        mNumCommentsText!!.text = Integer.toString(numComments)
    }

    /**
     * Sets the likes on this post.
     *
     * @param numLikes the number of likes on the post
     */
    private fun setNumLikes(numLikes: Int) {
        if (mNumLikesText == null) return
        mNumLikesText!!.text = Integer.toString(numLikes)
    }

    /**
     * Public so option results can refresh it.
     */
    fun setChinaFlag(blockedChina: Boolean) {
        val context = mView.context
        // Non-admin users never see this flag change.
        if (context != null && ApolloApp.isAdmin(context)) {
            mPostFilteredInChinaFlag?.visibility = if (blockedChina) View.VISIBLE else View.GONE
        }
    }

    @Synchronized
    private fun onLikeClicked(view: View) {
        if (!ClickSynchronizer.proceedWithClick()) {
            return
        }
        val context = view.context
        if (context == null || mModel == null) {
            return
        }
        // Posts without postInfo cannot be liked here.
        val info = mModel?.postInfo ?: return
        // The local state flips before the server replies, and onPostOptionResult undoes it on an
        // error result. By the time the analytics call runs, isPostLiked already holds the new
        // state, so "LikePost" is logged when the post has just become liked. A blocked author's
        // post is refused by the delegate with no request, so nothing changes.
        if (!info.isPostOwnerBlocked) updatePostLikeInformation(!info.isPostLiked, ApolloApp.getCurrentUserId(context))
        mPostReactionDelegate?.onPostLikeIconClick(mModel)
        AnalyticsUtil.trackEvent(
            context,
            if (info.isPostLiked) "LikePost" else "UnlikePost",
            AnalyticsUtil.getUserPostIdParamsMap(context, mDataKey)
        )
    }

    /**
     * Displays a popup menu for handling post interactions. The menu differs when the post is
     * made by the current user.
     *
     * @param view the view to display the popup menu on
     */
    private fun onDropDownClicked(view: View) {
        // Builds the options popup for the bound post. Its listener forwards the chosen item to
        // the delegate, and any outcome comes back through onPostOptionResult.
        val context = view.context
        if (context == null || mModel == null) {
            return
        }
        val postInfo = mModel?.postInfo ?: return
        val authorId = postInfo.author?.uid
        // Picks the own-post menu resource when the author uid equals the current user id.
        val isOwnPost = authorId == ApolloApp.getCurrentUserId(context)
        // Kept in mPopUpMenu so onViewRecycled can dismiss it; the moderation flags let the menu
        // show the matching admin actions.
        mPopUpMenu = DialogUtil.displayPostPopupMenu(
            context,
            if (isOwnPost) R.menu.menu_my_post_option else R.menu.menu_post_option,
            isOwnPost, mPostDropDown,
            ApolloApp.isAdmin(context), mPostBoosted, mPostCensored, mUserBlocked,
            mPostFilteredInChina, mPostFilteredInGlobal, mPostFilteredInTrending
        ) { item: MenuItem ->
            mPostReactionDelegate?.onPostOptionSelected(mModel, item)
            // Returning true marks the menu click as handled.
            true
        }
        AnalyticsUtil.trackEvent(
            context,
            "TapEllipsis",
            AnalyticsUtil.getUserPostIdParamsMap(context, mDataKey)
        )
    }

    /**
     * With a network connection, hides the retry view and rebinds everything, which restarts the
     * image load. Without one, it offers offline mode and the retry view stays visible.
     */
    private fun onRetry(view: View) {
        val context = mView.context
        if (NetworkUtil.isConnectedToNetwork(context)) {
            view.visibility = View.GONE
            loadPostInformation()
        } else {
            // Prompt user if they want to switch to offline mode or not
            promptSwitchToOfflineMode()
        }
    }

    /**
     * Flips the bookmark locally before notifying the delegate; an error result later flips it
     * back.
     */
    private fun onBookmarkClicked(view: View) {
        if (!ClickSynchronizer.proceedWithClick()) {
            return
        }
        val context = view.context
        if (context == null || mModel == null || mModel!!.postInfo == null) {
            return
        }
        // Read before the flip so the analytics name names the action taken: a post that was
        // bookmarked logs RemoveBookmarkPost.
        val hasBookmarkedOriginally = mModel?.postInfo?.isBookmarked == true
        updatePostBookmarkIcon(!hasBookmarkedOriginally)
        mPostReactionDelegate?.onPostBookmarkIconClick(mModel)
        AnalyticsUtil.trackEvent(
            context,
            if (hasBookmarkedOriginally) "RemoveBookmarkPost" else "BookmarkPost",
            AnalyticsUtil.getUserPostIdParamsMap(context, mDataKey)
        )
    }

    /**
     * Sets the post text on this post.
     *
     * @param text the text of the post
     * @param mentions the users mentioned in the post text
     */
    private fun setPostText(text: String?, mentions: List<UserMention>?) {
        // Writes the mentions back to the model. The as? cast hands setRichText null when the list
        // is not an ArrayList.
        val context = itemView.context
        mModel?.postInfo?.mentions = mentions
        mPostText?.setRichText(text, mentions as? ArrayList<UserMention>)
        // A tap on the text opens comments the same way the comments icon does.
        mPostText?.setOnClickListener { mPostReactionDelegate?.onPostCommentsIconClick(mModel, mUserBlocked) }
        // A long press copies the rendered text. Returning true consumes the event, so no click
        // follows.
        mPostText?.setOnLongClickListener {
            // Copy to clipboard
            ClipboardUtils.Factory.copyToClipboard(context, mPostText?.text.toString())
            true
        }
    }

    /**
     * Both icon views must exist even though only the one for the active flavor is shown.
     */
    private fun setIcon(profileUrl: String?) {
        if (mIconViewDepth == null || mIconViewGlSynth == null) {
            return
        }
        if (BUILD_FLAVOR_2D) {
            //init glsynth view
            mIconViewGlSynth!!.setToCircle()
            mIconViewGlSynth!!.setScaleType(GLSynthView.ScaleType.SQUARE_CROP)
            mIconViewGlSynth!!.visibility = View.VISIBLE
            mIconViewGlSynth!!.setGyroEnabled(true)
            mIconViewGlSynth!!.setDefaultProfilePic()
            mIconViewGlSynth!!.setMultiviewImage(profileUrl, false)
            mIconViewGlSynth!!.setOnClickListener { view: View -> onIconViewClicked(view.context) }
        } else {
            mIconViewDepth!!.setToCircle()
            mIconViewDepth!!.visibility = View.VISIBLE
            // The depth flavor loads the icon through GlideUtil instead.
            GlideUtil.loadProfileIcon(profileUrl, mIconViewDepth)
            mIconViewDepth!!.setOnClickListener { view: View -> onIconViewClicked(view.context) }
        }
    }

    /**
     * Same delegate call as tapping the author name; only the analytics source differs,
     * profilePicture here and userName there.
     */
    private fun onIconViewClicked(context: Context) {
        mPostReactionDelegate?.onPostUserIconClick(mModel)
        AnalyticsUtil.trackEvent(
            context,
            "TapTheaterUser",
            AnalyticsUtil.getUserPostClickedSourceParamsMap(context, mDataKey, "profilePicture")
        )
    }

    /**
     * Sets the full name of the user who made the post.
     *
     * @param authorName The full name of the person who made the post
     */
    private fun setAuthor(authorName: String?) {
        if (mAuthorView == null) {
            return
        }
        // A null or empty name shows the user_info_no_name string.
        val fullName =
            if (authorName == null || authorName.length == 0) mView.resources.getString(R.string.user_info_no_name) else authorName
        mAuthorView?.text = fullName
        mAuthorView?.setOnClickListener { view: View ->
            mPostReactionDelegate?.onPostUserIconClick(mModel)
            val context = view.context
            AnalyticsUtil.trackEvent(
                context,
                "TapTheaterUser",
                AnalyticsUtil.getUserPostClickedSourceParamsMap(context, mDataKey, "userName")
            )
        }
    }

    private fun setTimestamp(timestamp: String?) {
        if (mTimestampView == null) {
            return
        }
        mTimestampView!!.text = timestamp
    }

    /**
     * Does nothing when the icon view or its context is missing.
     */
    private fun setLikeStatus(likeStatus: LikeStatus) {
        if (mLikeIcon == null) {
            return
        }
        val context = mLikeIcon?.context
        if (context == null) {
            return
        }
        mLikeIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (likeStatus === LikeStatus.LIKED) R.drawable.ic_like else R.drawable.ic_like_outline
            )
        )
    }

    /**
     * Reads the offline-mode preference on each call instead of mIsOfflineMode. It only adds the
     * grey filter; clearing it is left to toggleOfflineMode(false).
     */
    private fun setBookmarkButton(bookmarkStatus: BookmarkStatus) {
        val context = mBookmarkButton?.context
        if (mBookmarkButton == null || context == null) {
            return
        }
        val isInOfflineMode = SharedPreferenceUtil.getOfflineModeConfiguration(context)
        mBookmarkButton?.setImageResource(
            if (bookmarkStatus === BookmarkStatus.BOOKMARKED) R.drawable.ic_bookmark else R.drawable.ic_bookmark_outline
        )
        if (isInOfflineMode) {
            mBookmarkButton?.setColorFilter(ContextCompat.getColor(context, R.color.offline_disabled_grey))
        }
    }

    fun setPostReactionDelegate(postReactionDelegate: PostReactionDelegate?) {
        mPostReactionDelegate = postReactionDelegate
    }

    /**
     * Changes the count by exactly one with no lower bound; for example, 5 likes with postLiked
     * false gives 4. The icon and isPostLiked change only when authorId equals the current user
     * id.
     */
    private fun updatePostLikeInformation(postLiked: Boolean, authorId: String?) {
        val postInfo = mModel?.postInfo
        val context = mView.context
        if (context == null || postInfo == null) {
            return
        }
        val currentLikes = postInfo.postLikesCount
        val newLikesCount = if (postLiked) currentLikes + 1 else currentLikes - 1
        // Update both numerical like count and the like icon
        postInfo.postLikesCount = newLikesCount
        setNumLikes(newLikesCount)
        if (authorId != null && authorId == ApolloApp.getCurrentUserId(context)) {
            postInfo.isPostLiked = postLiked
            setLikeStatus(if (postInfo.isPostLiked) LikeStatus.LIKED else LikeStatus.NOT_LIKED)
        }
    }

    /**
     * Updates the bookmark status of the post and its icon.
     */
    private fun updatePostBookmarkIcon(currentlyBookmarked: Boolean) {
        // Writes the model before the icon, so a revert in onPostOptionResult that negates
        // isBookmarked restores the original. For example, false becomes true on tap, and an error
        // turns it back to false.
        val postInfo = mModel?.postInfo ?: return
        postInfo.isBookmarked = currentlyBookmarked
        setBookmarkButton(if (currentlyBookmarked) BookmarkStatus.BOOKMARKED else BookmarkStatus.NOT_BOOKMARKED)
    }

    /**
     * Draws the loaded media into the view of the active flavor. A MultiviewImage is required in
     * the 2D flavor and a Bitmap otherwise; a mismatched type draws nothing, but the scale type
     * hook and mImageLoaded still run.
     */
    private fun renderFullscreen(postImage: Any?, censored: Boolean) {
        val context = mView.context ?: return
        var fadeInAnimation: ViewPropertyAnimator? = null
        if (BUILD_FLAVOR_2D) {
            if (postImage is MultiviewImage) {
                mGLSynthView?.setMultiviewImage(postImage, censored)
                mGLSynthView?.setVisibility(View.VISIBLE)
                fadeInAnimation = mGLSynthView?.animate()?.alpha(1.0f)
                fadeInAnimation?.setDuration(300)
            }
        } else if (postImage is Bitmap) {
            var quadViewImage: Bitmap = postImage
            if (censored) {
                // The depth flavor draws a censored copy from BitmapUtil, while the 2D flavor
                // passes the censored flag to GLSynthView instead.
                quadViewImage = BitmapUtil.getCensoredBitmap(context, quadViewImage)
            }
            mQuadView?.setQuadBitmap(quadViewImage)
            mQuadView?.setVisibility(View.VISIBLE)
            // A 300 ms fade from the alpha of 0 set by hideMediaView.
            fadeInAnimation = mQuadView?.animate()?.alpha(1.0f)
            fadeInAnimation?.setDuration(300)
        }
        setScaleType(postImage)
        // Lets onBindViewHolder skip hideMediaView until the next recycle.
        mImageLoaded = true
    }

    /**
     * Hook for subclasses to adjust the scale type for the given media; does nothing by default.
     */
    protected open fun setScaleType(mediaObject: Any?) {

    }

    /**
     * true shows the retry view and hides the post details; false does the opposite. It returns
     * before touching the details when the layout has no retry view.
     */
    protected open fun showTapToRetry(show: Boolean) {
        if (mTapToRetryView == null) return
        mTapToRetryView!!.visibility = if (show) View.VISIBLE else View.GONE

        //if we are showing the tap to retry then we do NOT want to show any icons/text
        //if we are NOT showing the tap to retry then we want to show them
        showPostDetails(!show)
    }

    /**
     * Uses INVISIBLE rather than GONE so the row keeps its layout when the icons are hidden.
     */
    protected open fun showPostDetails(show: Boolean) {
        mLikeIcon?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mBookmarkButton?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        //if the kebab menu has been set to GONE then it stays hidden
        if (mPostDropDown == null || mPostDropDown!!.visibility != View.GONE) {
            mPostDropDown?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
        mNumLikesText?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Fills the text and count views from postInfo, then starts the image load. It runs on every
     * bind and again on retry.
     */
    private fun loadPostInformation() {
        // Runs before the null checks, so an offline post is greyed out even when it has no
        // postInfo.
        if (mIsOfflineMode && FeedUtil.isOfflinePost(mModel)) {
            toggleOfflineMode(true)
        }
        if (mModel == null || mModel!!.postInfo == null) {
            return
        }
        val info = mModel!!.postInfo
        // Shows the details first; onBindViewHolder may hide them again afterwards for
        // China-filtered posts.
        showPostDetails(true)
        val context = mView.context
        if (info == null) {
            return
        }

        // Set this viewholder's post to be new info
        mModel?.setPostInfo(info)
        mUserBlocked = info.isPostOwnerBlocked
        setAuthor(mModel?.postInfo?.author?.full_name)
        val authorProfilePictureUrl: String?
        if (!NetworkUtil.isConnectedToNetwork(context) && FeedUtil.isOfflinePost(mModel)) {
            authorProfilePictureUrl = mModel?.postInfo?.author?.offline_profile_picture
        } else {
            authorProfilePictureUrl = mModel?.postInfo?.author?.profile_picture
        }
        setIcon(authorProfilePictureUrl)
        // serverTime and the post timestamp must both be BigDecimal, or these as casts throw, null
        // included. The server time is the reference point; a post 600000 ms older reads as 10
        // minutes ago at minute resolution.
        val serverTime = mModel?.postInfo?.serverTime as BigDecimal
        setTimestamp(
            DateUtils.getRelativeTimeSpanString(
                (mModel?.timestamp as BigDecimal).toLong(),
                serverTime.toLong(), DateUtils.MINUTE_IN_MILLIS
            ).toString()
        )
        mPostWhitelisted = info.isPostCensorWhitelisted
        setNumLikes(info.postLikesCount)
        setLikeStatus(if (info.isPostLiked) LikeStatus.LIKED else LikeStatus.NOT_LIKED)
        setPostText(mModel?.postInfo?.text, mModel?.postInfo?.mentions)
        setNumComments(info.postCommentsCount)
        setBookmarkButton(if (info.isBookmarked) BookmarkStatus.BOOKMARKED else BookmarkStatus.NOT_BOOKMARKED)
        // Runs last, after mPostWhitelisted and the counts are set, because the loader callbacks
        // read those fields.
        displayPostImage(mModel)
    }

    /**
     * Cancels any running loader, then starts one for the active flavor and mode. mDataKey must be
     * non-null here; onBindViewHolder sets it first. Results come back through this holder's
     * callbacks, tagged with mDataKey.
     */
    protected open fun displayPostImage(post: Post?) {
        if (post == null) {
            LogUtil.logException(tag(), UnexpectedNullException("Post is null on view attached: cached view "))
            return
        }
        val context = mView.context ?: return

        // Cancel existing async tasks
        if (mBitmapLoaderTask != null) {
            mBitmapLoaderTask!!.cancel(true)
        }
        if (mMultiviewImageLoaderTask != null) {
            mMultiviewImageLoaderTask!!.cancel(true)
        }
        if (BUILD_FLAVOR_2D) {
            val fullQuadUrl: String
            // Offline mode reads the stored full image from disk; online mode downloads
            // fullImageUrl. Both ask for FULL_SIZE on the shared BITMAP_EXECUTOR.
            if (mIsOfflineMode) {
                fullQuadUrl = post.offline_full_quad_url
                mMultiviewImageLoaderTask =
                    DiskMultiviewImageLoaderTask(context, mDataKey!!, MultiviewImageLoaderTask.ImageType.FULL_SIZE, this)
            } else {
                fullQuadUrl = post.fullImageUrl
                mMultiviewImageLoaderTask =
                    MultiviewImageLoaderTask(context, mDataKey!!, MultiviewImageLoaderTask.ImageType.FULL_SIZE, this)
            }
            mMultiviewImageLoaderTask?.executeOnExecutor(BitmapLoaderTask.BITMAP_EXECUTOR, fullQuadUrl)
        } else {
            val placeHolderUrl = post.thumb_quad_url
            val fullQuadUrl = post.full_quad_url
            // A null full_quad_url throws here, before any loader starts.
            Objects.requireNonNull(fullQuadUrl)
            if (mIsOfflineMode) {
                val offlineFullQuadUrl = post.offline_full_quad_url
                // Offline mode loads only the stored full image through Glide, with no
                // placeholder, and routes the result into onFinalImageLoaded with the captured
                // key.
                Glide.with(context)
                    .asBitmap()
                    .load(offlineFullQuadUrl)
                    .into(OfflineModeBitmapLoader(mDataKey) { capturedPostKey: String, bitmap: Bitmap? ->
                        onFinalImageLoaded(
                            capturedPostKey,
                            bitmap
                        )
                    })
            } else {

                // Set the post placeholder; the full image will be loaded when it's ready
                mBitmapLoaderTask =
                    BitmapLoaderTask(context, mDataKey!!, placeHolderUrl, fullQuadUrl, this)
                // The task receives both the placeholder and the full URL, and each result comes
                // back through this holder as its callback.
                mBitmapLoaderTask?.executeOnExecutor(
                    BitmapLoaderTask.BITMAP_EXECUTOR
                )
            }
        }
    }

    /**
     * Handles an incoming post option result. We update like and bookmark icon drawables based
     * on the result, as well as attempts to handle any exceptions that the result may encapsulate.
     * Note that [ApolloPostOptionException]s are semi-expected, as these indicate we weren't
     * able to actually perform the requested post option on the server.
     */
    fun onPostOptionResult(result: ApolloPostOptionResult): Boolean {
        // Returns true when this holder handled the option (like, bookmark, boost, censor, the
        // three filters, whitelist). It returns false for BLOCK_USER, unknown options, or a
        // missing context or model.
        val context = mView.context
        if (context == null || mModel == null) {
            return false
        }
        when (result.postOption) {
            PostOption.LIKE -> {
                // Local state was flipped at tap time, so negating the current value restores it.
                // For example, a post shown as liked with 11 likes goes back to not liked with 10.
                if (result is ApolloPostErrorResult) {
                    val failureMsg = context.getString(R.string.error_post_like)
                    ToastUtil.showToast(context, failureMsg, Toast.LENGTH_SHORT)
                    if (result is ApolloPostOptionException) {
                        LogUtil.logException(tag(), result.ex)
                    }
                    val info = mModel?.postInfo
                    if (info != null) {
                        // Undo the previous operation.
                        updatePostLikeInformation(!info.isPostLiked, ApolloApp.getCurrentUserId(context))
                    }
                }
                return true
            }
            PostOption.BOOKMARK -> {
                if (result is ApolloPostErrorResult) {
                    val failureMsg = context.getString(R.string.post_reaction_failure_msg)
                    ToastUtil.showToast(context, failureMsg, Toast.LENGTH_SHORT)
                    if (result is ApolloPostOptionException) {
                        LogUtil.logException(tag(), result.ex)
                    }

                    // Undo the previous operation.
                    val info = mModel?.postInfo
                    if (info != null) {
                        updatePostBookmarkIcon(!info.isBookmarked)
                    }
                }
                return true
            }
            // Updates both the holder flag and postInfo, yet returns false in every case.
            PostOption.BLOCK_USER -> {
                if (result is ApolloPostOptionSuccess) {
                    mUserBlocked = !mUserBlocked
                    val info = mModel?.postInfo
                    info?.isPostOwnerBlocked = mUserBlocked
                }
                return false
            }
            PostOption.BOOST -> {
                // The message is chosen before the flag flips, so it describes the new state.
                val message = if (mPostBoosted) "Post un-boosted." else "Post boosted."
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(context, message, Toast.LENGTH_SHORT)
                    mPostBoosted = !mPostBoosted
                } else if (result is ApolloPostOptionException) {
                    handlePostException(result)
                }
                return true
            }
            PostOption.CENSOR -> {
                val censorMsg = if (mPostCensored) "Post uncensored." else "Post censored."
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(context, censorMsg, Toast.LENGTH_SHORT)
                    mPostCensored = !mPostCensored
                    mModel?.setCensored(mPostCensored)
                    // The new censored value is saved for offline use; the image already on screen
                    // is not redrawn here.
                    OfflineCrudUtils.updatePost(context, mModel)
                } else if (result is ApolloPostOptionException) {
                    handlePostException(result)
                }
                return true
            }
            PostOption.FILTER_IN_CHINA -> {
                val chinaFilterMessage = if (mPostFilteredInChina) "Post un-filtered in China." else "Post filtered in China."
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(context, chinaFilterMessage, Toast.LENGTH_SHORT)
                    mPostFilteredInChina = !mPostFilteredInChina
                    // Refreshes the admin flag icon to match the new state.
                    setChinaFlag(mPostFilteredInChina)
                } else if (result is ApolloPostOptionException) {
                    handlePostException(result)
                }
                return true
            }
            PostOption.REMOVE_FROM_FEEDS -> {
                val removeFromFeedsMessage = if (mPostFilteredInGlobal) "Post restored to the feeds." else "Post removed from feeds."
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(context, removeFromFeedsMessage, Toast.LENGTH_SHORT)
                    mPostFilteredInGlobal = !mPostFilteredInGlobal
                } else if (result is ApolloPostOptionException) {
                    handlePostException(result)
                }
                return true
            }
            PostOption.REMOVE_FROM_TRENDING -> {
                val removeFromTrendingMessage = if (mPostFilteredInTrending) "Post restored to the trending." else "Post removed from the trending."
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(context, removeFromTrendingMessage, Toast.LENGTH_SHORT)
                    mPostFilteredInTrending = !mPostFilteredInTrending
                } else if (result is ApolloPostOptionException) {
                    handlePostException(result)
                }
                return true
            }
            // When the server rejects a whitelist, the local whitelist is undone and the overlay
            // returns with the unlock button. result.extra is the media redrawn, and its listeners
            // are attached again.
            PostOption.CENSOR_WHITELIST -> {
                if (result is ApolloPostErrorResult) {
                    val info = mModel?.postInfo
                    val image = result.extra
                    if (info != null) {
                        // Undo the whitelist operation and re-enable the censor overlay view.
                        info.isPostCensorWhitelisted = false
                        toggleCensorOverlay(image, true, true)
                        attachPostCensorWhitelistListener(image)
                    }
                }
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * mView's context must be an AppCompatActivity, or the cast throws. It closes the progress
     * dialog, shows a generic error toast and logs the cause.
     */
    private fun handlePostException(e: ApolloPostOptionException) {
        val context = mView.context ?: return
        (context as AppCompatActivity?)?.let { DialogUtil.dismissProgressDialog(it) }
        ToastUtil.showToast(
            context,
            R.string.update_post_error_msg,
            Toast.LENGTH_SHORT
        )
        LogUtil.logException(tag(), e.ex)
    }

    private fun promptSwitchToOfflineMode() {
        // Same precondition: the context must be an AppCompatActivity to reach its fragment
        // manager.
        val fragmentManager = (mView.context as AppCompatActivity).supportFragmentManager
        DialogUtil.showSwitchToOfflineModeDialog(fragmentManager, mView.context)
    }

    /**
     * Handles an incoming placeholder bitmap from [mBitmapLoaderTask].
     * There is some crossover with the handler [onFinalImageLoaded].
     *
     * @param capturedPostKey The post key of this viewholder on load begin.
     * @param placeholderBitmap The loaded placeholder bitmap.
     */
    fun onLoadPlaceholder(capturedPostKey: String, placeholderBitmap: Bitmap): Boolean {
        // Discard this result if this viewholder is rebound to a different Post
        if (capturedPostKey != mDataKey) {
            // A stale key means the row now shows another post, so the placeholder is dropped.
            return false
        }
        // Placeholders are drawn only in the depth flavor; the 2D flavor loads only the full
        // image.
        if (!BUILD_FLAVOR_2D) {
            if (mPostCensored && (!mPostWhitelisted) && !mShowSensitiveContentByDefault) {
                // A censored post gets only the listeners here; nothing is drawn until
                // onContentLoaded renders it behind the overlay.
                attachPostCensorWhitelistListener(placeholderBitmap)
            } else {
                setScaleType(placeholderBitmap)
                mQuadView?.setQuadBitmap(placeholderBitmap)
                mQuadView?.visibility = View.VISIBLE
                // A slow 2000 ms decelerating fade; the final image uses 300 ms. mImageLoaded
                // stays false for a placeholder.
                mQuadView?.animate()
                    ?.alpha(1f)
                    ?.setDuration(2000)
                    ?.setInterpolator(DecelerateInterpolator())
            }
        }
        return true
    }

    /**
     * Clears the task reference after handling, so only in-flight loads are cancelled later.
     */
    override fun onMultiviewImageLoaded(postKey: String, multiviewImage: MultiviewImage) {
        onContentLoaded(postKey, multiviewImage)
        mMultiviewImageLoaderTask = null
    }

    /**
     * bitmap may be null on failure, which makes onContentLoaded show the retry view.
     */
    override fun onFinalImageLoaded(capturedPostKey: String, bitmap: Bitmap?) {
        onContentLoaded(capturedPostKey, bitmap)
        mBitmapLoaderTask = null
    }

    /**
     * Draws a finished image for the current post. It returns false and draws nothing when the key
     * is stale; for example, a load started for key a while the holder now shows b. It also
     * returns false on missing state or null media, and true after rendering.
     */
    protected open fun onContentLoaded(capturedPostKey: String?, mediaObject: Any?): Boolean {
        val context = mView.context
        if (context == null || mModel == null || capturedPostKey == null || capturedPostKey != mDataKey) {
            return false
        }
        val contentLoaded = mediaObject != null
        // Null media shows the retry view and hides the details; loaded media does the reverse.
        showTapToRetry(!contentLoaded)
        if (!contentLoaded) {
            return false
        }
        if (mPostCensored && (!mPostWhitelisted) && !mShowSensitiveContentByDefault) {
            attachPostCensorWhitelistListener(mediaObject)
            // The unlock button appears only after the user has previewed the image once, which is
            // recorded by the touch-hold release.
            toggleCensorOverlay(
                mediaObject, mPostCensored,
                mModel?.isPostCensorPreviewed == true
            )
        } else {
            toggleCensorOverlay(mediaObject, false, false)
        }
        if (mPostFilteredInChina && mIsChineseDevice) {
            // Renders a second time with the censored flag, so a China-filtered post stays
            // obscured on these devices even when it is not censored.
            toggleFilteredOverlay(mediaObject)
        }
        return true
    }

    /**
     * Toggles whether the censor overlay is displayed or not.
     *
     * @param mediaObject The image to render fullscreen
     * @param show Whether the censor overlay should be shown.
     * @param showUncensorBtn Whether the unlock censor "view button" should be displayed.
     * It is shown once the post has been previewed after being censored.
     */
    fun toggleCensorOverlay(
        mediaObject: Any?,
        show: Boolean,
        showUncensorBtn: Boolean
    ) {
        // When the unlock button is hidden the text prompts a preview; once shown, the body text
        // is used. The image is drawn censored whenever the overlay is shown.
        val context = mView.context ?: return
        mUnlockCensorBtn?.visibility = if (showUncensorBtn) View.VISIBLE else View.GONE
        mCensorMessageText?.text = context.getString(
            if (showUncensorBtn) R.string.censor_msg_body else R.string.censor_msg_preview_body
        )
        mCensorMessageView?.visibility = if (show) View.VISIBLE else View.GONE
        renderFullscreen(mediaObject, show)
    }

    private fun toggleFilteredOverlay(bitmapToDisplay: Any?) {
        // Always renders the media censored under the filter message.
        mFilteredInChinaMessageView?.visibility = View.VISIBLE
        renderFullscreen(bitmapToDisplay, true)
    }

    /**
     * Holding the media or overlay shows the image uncensored. Releasing it records the preview
     * and restores the overlay with the unlock button.
     */
    private fun attachPostCensorWhitelistListener(bitmapToDisplay: Any?) {
        if (mView.context == null) {
            return
        }
        val listener: TouchHoldConstraintLayout.OnViewTouchHoldListener =
            object : TouchHoldConstraintLayout.OnViewTouchHoldListener {
                override fun onTouchHold() {
                    toggleCensorOverlay(bitmapToDisplay, false, false)
                }

                override fun onTouchHoldRelease() {
                    mModel?.setPostCensorPreviewed(true)
                    toggleCensorOverlay(bitmapToDisplay, true, true)
                }
            }
        mMediaViewContainer?.setTouchHoldListener(listener)
        mCensorMessageView?.setTouchHoldListener(listener)
        // Unlocking whitelists the post locally, removes the hold listeners and shows the image.
        // The delegate is then told, and a rejection returns through the CENSOR_WHITELIST branch
        // of onPostOptionResult.
        mUnlockCensorBtn?.setOnClickListener {
            val postInfo = mModel?.postInfo
            postInfo?.isPostCensorWhitelisted = true
            mMediaViewContainer?.setTouchHoldListener(null)
            mCensorMessageView?.setTouchHoldListener(null)
            toggleCensorOverlay(bitmapToDisplay, false, false)
            mPostReactionDelegate?.onPostCensorWhitelist(mModel, bitmapToDisplay)
        }
    }

    /**
     * Called when this viewholder is detached from a recyclerview. At that point, we clear the
     * multiview images and null out our loader async tasks.
     */
    override fun onDetachedFromRecyclerView() {
        super.onDetachedFromRecyclerView()
        // Releases the multiview images held by both 2D views.
        mIconViewGlSynth?.clearMultiviewImage()
        mGLSynthView?.clearMultiviewImage()
        mMultiviewImageLoaderTask = null
        mBitmapLoaderTask = null
    }

    /**
     * Views must be found before listeners are set, because setListeners attaches to the fields
     * that initializeViews fills.
     */
    init {
        initializeViews()
        setListeners()
        mIsChineseDevice = ApolloApp.isChineseDevice(mView.context)
        mGLSynthView?.setGyroEnabled(true)
        mGLSynthView?.optimize(true)
    }
}
