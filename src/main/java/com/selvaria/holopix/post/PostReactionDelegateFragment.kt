/*
 * Handles a user's reactions to a post: likes, bookmarks, comment and profile taps, the back
 * arrow, and the overflow menu of post options, from edit, delete, download, report and share
 * through to moderation toggles and blocking. Requests go to a PostReactionViewModel created in
 * onCreate, and outcomes come back through two LiveData streams that are observed only between
 * onStart and onStop. Many menu actions first ask for confirmation and show a progress dialog
 * before calling the view model; the result handlers dismiss that dialog. Navigation proceeds only
 * when ClickSynchronizer allows it and the current destination is one of four theater or home
 * destinations. Subclasses react to outcomes through three empty hooks.
 */
package com.selvaria.holopix.post

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.selvaria.holopix.BaseFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.devtools.AdminReportActivity
import com.selvaria.holopix.devtools.GlViewSynthEditorActivity
import com.selvaria.holopix.dialog.DialogUtil
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.offline.OfflineCrudUtils
import com.selvaria.holopix.type.PostCensorType
import com.selvaria.holopix.type.PostReportType
import com.selvaria.holopix.ui.ClickSynchronizer
import com.selvaria.holopix.ui.ToastUtil
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.DeepLinkUtil
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.UserDetailUtil
import com.selvaria.holopix.viewmodel.BundledViewModelFactory

/**
 * Open so subclasses can override showReportPostDialog and the protected hooks; each
 * PostReactionDelegate callback is routed here either to the view model or to navigation.
 */
open class PostReactionDelegateFragment : BaseFragment(), PostReactionDelegate {

    companion object {
        /**
         * Request code for the storage permission prompt; onRequestPermissionsResult acts only
         * when the returned code equals this value.
         */
        private const val REQUEST_FILE_STORAGE = 9342
    }

    /**
     * Assigned in onCreate; every handler below reads it, so none may run before onCreate.
     */
    private lateinit var mPostReactionViewModel: PostReactionViewModel
    /**
     * The one post whose download is waiting for the storage permission answer; a second download
     * request before the answer replaces it.
     */
    private var pendingDownloadPost: Post? = null

    /**
     * Kept as fields so that onStop can remove the same observer instances that onStart added.
     */
    private val postOptionResultObserver = Observer<ApolloPostOptionResult> { onPostOptionResult(it) }
    /**
     * Closes the progress dialog opened by the share option, then sends a share intent only for a
     * DeepLinkSuccess with a non-null link; an error result or a null link shows the share failure
     * dialog.
     */
    private val deepLinkResultObserver = Observer<DeepLinkResult> { deepLinkResult ->
        DialogUtil.dismissProgressDialog(mActivity)
        if (deepLinkResult is DeepLinkSuccess && deepLinkResult.deepLink != null) {
            DeepLinkUtil.sendShareIntent(mActivity, deepLinkResult.deepLink, getString(R.string.share_post_intent_title))
        } else {
            showSharePostError()
        }
    }

    private val mPostReportCallback: ApolloService.Callback = object : ApolloService.Callback() {
        override fun onApolloSuccess() {
            if (mActivity == null) return
            DialogUtil.dismissProgressDialog(mActivity)
            ToastUtil.showToast(mActivity, "Post reported.", Toast.LENGTH_SHORT)
        }

        override fun onApolloError(ex: Exception) {
            if (mActivity == null) return
            DialogUtil.dismissProgressDialog(mActivity)
            ToastUtil.showToast(mActivity, "Error reporting post.", Toast.LENGTH_SHORT)
        }

        override fun onNetworkDisconnected() {
            if (mActivity == null) return
            DialogUtil.dismissProgressDialog(mActivity)
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, mActivity)
        }
    }

    /**
     * Reports a failed share link through the parent fragment manager, with no follow-up action.
     */
    private fun showSharePostError() {
        DialogUtil.showUnknownErrorDialog(
                parentFragmentManager, context,
                getString(R.string.share_post_failure_message),
                null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment and built by a factory that receives the
        // application and this fragment's arguments.
        mPostReactionViewModel = ViewModelProvider(
                this,
                BundledViewModelFactory(mActivity.application, arguments)
        )[PostReactionViewModel::class.java]
    }

    override fun onStart() {
        super.onStart()
        // Observing from onStart and removing in onStop means results are delivered only while the
        // fragment is started.
        mPostReactionViewModel.postOptionResult.observe(this, postOptionResultObserver)
        mPostReactionViewModel.deepLinkResult.observe(this, deepLinkResultObserver)
    }

    override fun onStop() {
        super.onStop()
        mPostReactionViewModel.postOptionResult.removeObserver(postOptionResultObserver)
        mPostReactionViewModel.deepLinkResult.removeObserver(deepLinkResultObserver)
    }

    /**
     * Dismisses the progress dialog first, so every outcome, including options that have no branch
     * below, closes it.
     */
    override fun onPostOptionResult(result: ApolloPostOptionResult) {
        DialogUtil.dismissProgressDialog(mActivity)

        // A lost connection offers offline mode and skips all per-option handling.
        if (result is NetworkDisconnected) {
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, context)
            return
        }

        // Dispatches on which option produced the result; any option without a branch here falls
        // into the empty else.
        when (result.postOption) {
            PostOption.BLOCK_USER -> {
                // The cast binds before the comparison, so an extra of true means block, while
                // false, null or a non-Boolean extra all mean unblock.
                val block = result.extra as? Boolean == true
                when (result) {
                    is ApolloPostOptionSuccess -> {
                        // Block or unblock the user in the db.
                        val author = result.post.postInfo.author
                        // Mirrors the server change in local storage: blocking stores uid, name
                        // and picture, while unblocking needs only the uid.
                        if (block) {
                            OfflineCrudUtils.blockUser(
                                    mActivity, author.uid, author.full_name, author.profile_picture
                            )
                        } else {
                            OfflineCrudUtils.unblockUser(mActivity, author.uid)
                        }

                        DialogUtil.dismissProgressDialog(mActivity)
                        // The toast text follows the same block flag, e.g. extra true gives
                        // block_user_success.
                        ToastUtil.showToast(
                                mActivity, if (block) R.string.block_user_success else R.string.unblock_user_success,
                                Toast.LENGTH_LONG
                        )
                    }
                    is ApolloPostErrorResult -> {
                        DialogUtil.dismissProgressDialog(mActivity)
                        // On failure nothing is written locally; only the matching error toast is
                        // shown.
                        ToastUtil.showToast(
                                mActivity, if (block) R.string.block_user_error else R.string.unblock_user_error,
                                Toast.LENGTH_LONG
                        )
                    }
                }
            }
            PostOption.DELETE -> {
                // A successful delete notifies subclasses through onPostRemoved after the toast.
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(mActivity, "Post deleted", Toast.LENGTH_SHORT)
                    onPostRemoved()
                } else if (result is ApolloPostErrorResult) {
                    DialogUtil.showUnknownErrorDialog(
                            getParentFragmentManager(),
                            getContext(),
                            "Failed to delete post. Please try again.",
                            null
                    )
                }
            }
            PostOption.BLACKLIST -> {
                // Blacklisting removes the post from view just like a delete, through the same
                // hook.
                if (result is ApolloPostOptionSuccess) {
                    ToastUtil.showToast(mActivity, "Post blacklisted.", Toast.LENGTH_SHORT)
                    onPostRemoved()
                } else if (result is ApolloPostErrorResult) {
                    DialogUtil.showUnknownErrorDialog(
                            getParentFragmentManager(),
                            getContext(),
                            "Error blacklisting post.",
                            null
                    )
                }
            }
            PostOption.BOOKMARK -> {
                // Any successful bookmark result calls onBookmarkRemoved; error results are
                // ignored.
                if (result is ApolloPostOptionSuccess) {
                    onBookmarkRemoved()
                }
            }
            PostOption.REPORT -> {
                // A successful report goes straight into the confirmation for blocking the post's
                // author.
                if (result is ApolloPostOptionSuccess) {
                    // prompt for blocking
                    showBlockUserDialog(result.post, true)
                }
            }
            else -> {}
        }
    }

    /**
     * Needs both an activity and a post; the flag passed in is only forwarded to the comments
     * screen, while the blocked check reads the post itself.
     */
    override fun onPostCommentsIconClick(post: Post?, isPostAuthorBlocked: Boolean) {
        if (mActivity != null && post != null) {

            if (post.postInfo.isPostOwnerBlocked) {
                showBlockedUserDialog()
                return
            }

            val navController = NavHostFragment.findNavController(this)
            val currentDestination = navController.currentDestination
            // proceedWithClick is called first and must return true; with no current destination
            // nothing happens.
            if (ClickSynchronizer.proceedWithClick() && currentDestination != null) {
                // Navigation is attempted only from these four destinations; from any other one
                // the tap is silently ignored.
                if (currentDestination.id == R.id.destination_fullscreen_theater ||
                        currentDestination.id == R.id.destination_fullscreen_theater_notification ||
                        currentDestination.id == R.id.destination_theater ||
                        currentDestination.id == R.id.destination_home) {
                    val args = Bundle()
                    // The comments destination receives the post id and the caller's blocked flag
                    // under these keys.
                    args.putString("post_key", post.id)
                    args.putBoolean("user_detail_extra", isPostAuthorBlocked)
                    navController.navigate(R.id.action_destination_comments, args)
                }
            }
        }
    }

    /**
     * Unlike the other taps, this one does not check for an attached activity.
     */
    override fun onPostLikeIconClick(post: Post?) {
        if (post == null) return
        val isPostAuthorBlocked = post.postInfo.isPostOwnerBlocked
        if (isPostAuthorBlocked) {
            // Show an error if the post author is blocked
            showBlockedUserDialog()
            return
        }

        mPostReactionViewModel.likePost(post)
    }

    /**
     * Opens the author's profile after the same null, blocked, click-gate and destination checks
     * as the comments tap.
     */
    override fun onPostUserIconClick(post: Post?) {
        if (mActivity != null && post != null) {

            if (post.postInfo.isPostOwnerBlocked) {
                showBlockedUserDialog()
                return
            }

            val navController = NavHostFragment.findNavController(this)
            val currentDestination = navController.currentDestination
            if (ClickSynchronizer.proceedWithClick() && currentDestination != null) {
                if (currentDestination.id == R.id.destination_fullscreen_theater ||
                        currentDestination.id == R.id.destination_fullscreen_theater_notification ||
                        currentDestination.id == R.id.destination_theater ||
                        currentDestination.id == R.id.destination_home) {
                    UserDetailUtil.startUserDetailFragment(navController, post.postInfo.author.uid, context)
                }
            }
        }
    }

    /**
     * A null post ends here, before any dialog, network check or analytics.
     */
    override fun onPostOptionSelected(post: Post?, item: MenuItem) {

        if (post == null) return

        // Only sharing is refused for a blocked author; every other option continues.
        if (item.itemId == R.id.post_option_share) {
            // A blocked author's post cannot be shared.
            if (post.postInfo.isPostOwnerBlocked) {
                showBlockedUserDialog()
                return
            }
        }

        // Every option past this point, including local ones such as edit and export, requires a
        // network connection; offline just offers offline mode.
        if (!NetworkUtil.isConnectedToNetwork(requireContext())) {
            DialogUtil.showSwitchToOfflineModeDialog(childFragmentManager, requireContext())
            return
        }

        when (item.itemId) {
            // The edit screen gets the post id under post_key, and subclasses are told through
            // onStartEditActivity right after it is launched.
            R.id.post_option_edit -> {
                val intent = Intent(requireContext(), PostEditActivity::class.java)
                intent.putExtra("post_key", post.id)
                startActivity(intent)
                onStartEditActivity()
            }
            // Deletion runs only after confirmation; the progress dialog shown here is closed in
            // onPostOptionResult.
            R.id.post_option_delete -> {
                DialogUtil.showConfirmationDialog(
                        requireContext(),
                        getString(R.string.confirmation_delete_post)
                ) {
                    DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_delete))
                    mPostReactionViewModel.deletePost(post)
                }
            }
            R.id.post_option_download -> {
                downloadPostAndOpenPreview(post)
            }
            // The tap is tracked as soon as the reason dialog opens, before any reason is chosen.
            R.id.post_option_report -> {
                showReportPostDialog(post)
                AnalyticsUtil.trackEvent(requireContext(),
                        "TapPostReportButton",
                        AnalyticsUtil.getUserPostIdParamsMap(requireContext(), post.id))
            }
            // Blacklisting is sent as a report of type BLACKLIST after confirmation.
            R.id.post_option_blacklist -> {
                DialogUtil.showConfirmationDialog(
                        requireContext(),
                        getString(R.string.confirmation_blacklist_post)
                ) {
                    DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.reportPost(post, PostReportType.BLACKLIST)
                }
            }
            // The export screen is opened directly, without the view model; ownership means the
            // current user id equals the author's uid.
            R.id.post_option_export -> {
                val isOwnPost = ApolloApp.getCurrentUserId(requireContext()) == post.postInfo.author.uid
                val numOfViews = post.postInfo.numberOfViews
                val fullImageUrl = post.fullImageUrl
                openPostExportFragment(numOfViews, isOwnPost, fullImageUrl)
            }
            // Censor and uncensor make the same togglePostCensor call; only the confirmation text
            // differs.
            R.id.post_option_censor -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_censor_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensor(post)
                }
            }
            R.id.post_option_uncensor -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_uncensor_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensor(post)
                }
            }
            // Each of the six items below passes a censor type plus a flag, true to apply and
            // false to lift: China filtering uses BLOCKED_CHINA, feeds use BLOCKED_GLOBAL and
            // trending uses BLOCKED_TRENDING.
            R.id.post_option_filter_in_china -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_filter_in_china_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensorForType(post, PostCensorType.BLOCKED_CHINA, true)
                }
            }
            R.id.post_option_unfilter_in_china -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_unfilter_in_china_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensorForType(post, PostCensorType.BLOCKED_CHINA, false)
                }
            }
            R.id.post_option_remove_from_feeds -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_remove_from_feeds_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensorForType(post, PostCensorType.BLOCKED_GLOBAL, true)
                }
            }
            R.id.post_option_restore_to_feeds -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_restore_to_feeds_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensorForType(post, PostCensorType.BLOCKED_GLOBAL, false)
                }
            }
            R.id.post_option_remove_from_trending -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_remove_from_trending_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensorForType(post, PostCensorType.BLOCKED_TRENDING, true)
                }
            }
            R.id.post_option_restore_to_trending -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_restore_to_trending_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.togglePostCensorForType(post, PostCensorType.BLOCKED_TRENDING, false)
                }
            }
            // Boost and unboost make the same boostPost call; only the confirmation text differs.
            R.id.post_option_boost -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_boost_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.boostPost(post)
                }
            }
            R.id.post_option_unboost -> {
                DialogUtil.showConfirmationDialog(
                    requireContext(),
                    getString(R.string.confirmation_unboost_post))
                { DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                    mPostReactionViewModel.boostPost(post)
                }
            }
            // Block and unblock share one dialog, chosen by the flag.
            R.id.post_option_block -> {
                showBlockUserDialog(post, true)
            }
            R.id.post_option_unblock -> {
                showBlockUserDialog(post, false)
            }
            // The progress dialog shown here is closed by deepLinkResultObserver once the share
            // link result arrives.
            R.id.post_option_share -> {
                DialogUtil.showProgressDialog(requireActivity(), getString(R.string.progress_process))
                mPostReactionViewModel.getPostShareLink(post)
                AnalyticsUtil.trackEvent(requireContext(),
                        "TapPostShareButton",
                        AnalyticsUtil.getUserPostIdParamsMap(requireContext(), post.id))
            }
            // Both tool screens receive the post's full image URL under uri-extra-key.
            R.id.post_option_glview_synth_settings -> {
                val intent = Intent(requireContext(), GlViewSynthEditorActivity::class.java)
                intent.putExtra("uri-extra-key", post.fullImageUrl)
                startActivity(intent)
            }
            R.id.post_option_report_drive -> {
                val intent = Intent(requireContext(), AdminReportActivity::class.java)
                intent.putExtra("uri-extra-key", post.fullImageUrl)
                startActivity(intent)
            }
        }
    }

    /**
     * The media object is handed to the view model as given and may be null.
     */
    override fun onPostCensorWhitelist(post: Post?, mediaObject: Any?) {
        if (post == null) return
        mPostReactionViewModel.togglePostCensorWhitelist(post, mediaObject)
    }

    /**
     * Uses the same click gate and destination list as the other navigation paths and passes the
     * URL, ownership flag and view count as arguments.
     */
    private fun openPostExportFragment(numOfViews: Int, isOwnPost: Boolean, postUrl: String) {
        val navController = NavHostFragment.findNavController(this)
        val currentDestination = navController.currentDestination
        if (ClickSynchronizer.proceedWithClick() && currentDestination != null) {
            if (currentDestination.id == R.id.destination_fullscreen_theater ||
                    currentDestination.id == R.id.destination_fullscreen_theater_notification ||
                    currentDestination.id == R.id.destination_theater ||
                    currentDestination.id == R.id.destination_home) {
                val args = Bundle()
                args.putString("post_url_key", postUrl)
                args.putBoolean("is_own_post_key", isOwnPost)
                args.putInt("number_of_views_key", numOfViews)
                navController.navigate(R.id.action_destination_post_export, args)
            }
        }
    }

    /**
     * Either path ends in startDownloadService; without the permission the post waits in
     * pendingDownloadPost until the answer arrives.
     */
    private fun downloadPostAndOpenPreview(post: Post) {
        // Ensure we have permission to download the post.
        val permissionAvailable = ContextCompat.checkSelfPermission(mActivity,
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        if (!permissionAvailable) {
            requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), REQUEST_FILE_STORAGE)
            // Storing the post after the request is enough because the answer comes back later in
            // onRequestPermissionsResult.
            pendingDownloadPost = post
        } else {
            // Have permission, just carry on
            startDownloadService(post)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Any other request code is ignored and leaves the pending post in place.
        when (requestCode) {
            REQUEST_FILE_STORAGE -> {
                // Are we actually granted the permission?
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()
                        && permissions[0] == WRITE_EXTERNAL_STORAGE
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    pendingDownloadPost?.let { startDownloadService(it) }
                }
                // Cleared after every answer, granted or not, so a later grant cannot download a
                // stale post.
                pendingDownloadPost = null
            }
        }
    }

    /**
     * The download runs in DownloadToDiskService, which receives only the post id under post_key.
     */
    private fun startDownloadService(post: Post) {
        val intent = Intent(mActivity, DownloadToDiskService::class.java)
        intent.putExtra("post_key", post.id)

        mActivity.startService(intent)
    }

    private fun showBlockUserDialog(post: Post, block: Boolean) {
        // Title and button labels follow the block flag; on confirmation a progress dialog opens
        // and the view model is asked to block or unblock the author.
        DialogUtil.showConfirmationDialog(
                mActivity,
                getString(
                        if (block) R.string.confirmation_block_user else R.string.confirmation_unblock_user
                ),
                getString(if (block) R.string.block else R.string.unblock),
                getString(R.string.cancel),
                {
                    DialogUtil.showProgressDialog(
                            mActivity,
                            getString(if (block) R.string.progress_block else R.string.progress_unblock)
                    )

                    mPostReactionViewModel.blockUser(block, post)
                },
                null,
                true
        )
    }

    /**
     * Pops the back stack only when the click gate allows it and the current destination is one of
     * the four listed.
     */
    override fun onPostBackButtonPressed() {
        val navController = NavHostFragment.findNavController(this)
        val currentDestination = navController.currentDestination
        if (ClickSynchronizer.proceedWithClick() && currentDestination != null) {
            if (currentDestination.id == R.id.destination_fullscreen_theater ||
                    currentDestination.id == R.id.destination_fullscreen_theater_notification ||
                    currentDestination.id == R.id.destination_theater ||
                    currentDestination.id == R.id.destination_home) {
                navController.popBackStack()
            }
        }
        // The back arrow is tracked even when the pop was skipped, as long as an activity is
        // attached.
        if (mActivity == null) return
        AnalyticsUtil.trackEvent(mActivity, "TheaterModeBackArrow", AnalyticsUtil.getUserIdParamsMap(mActivity))
    }

    /**
     * Bookmarking needs an attached activity and a post; the outcome comes back through
     * onPostOptionResult.
     */
    override fun onPostBookmarkIconClick(post: Post?) {
        if (mActivity != null && post != null) {
            mPostReactionViewModel.bookmarkPost(post)
        }
    }

    /**
     * No-op hooks: onPostRemoved runs after a successful delete or blacklist, onBookmarkRemoved
     * after any successful bookmark result, and onStartEditActivity right after the edit screen is
     * launched.
     */
    protected open fun onPostRemoved() {}
    protected open fun onBookmarkRemoved() {}
    protected open fun onStartEditActivity() {}

    /**
     * Passes the optional runnable to the error dialog along with the blocked-user message.
     */
    fun showBlockedUserDialog(runnable: Runnable? = null) {
        DialogUtil.showUnknownErrorDialog(
                parentFragmentManager, context, getString(R.string.user_blocked_error), runnable
        )
    }

    open fun showReportPostDialog(post: Post) {
        val resources = requireContext().resources
        // The order of these reasons must match the index mapping below: 0 is spam, 1
        // inappropriate, 2 quality.
        val subItems = arrayOf(
            resources.getString(R.string.popup_report_post_reason_spam),
            resources.getString(R.string.popup_report_post_reason_inappropriate),
            resources.getString(R.string.popup_report_post_reason_quality))
        val builder = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogStyle)
        builder.setTitle(R.string.popup_report_post)
                .setItems(subItems) { dialog: DialogInterface, i: Int ->
                    val type = when (i) {
                        0 -> PostReportType.SPAM
                        1 -> PostReportType.INAPPROPRIATE
                        2 -> PostReportType.QUALITY
                        else -> {
                            // Any index outside the three listed reasons throws.
                            throw IllegalStateException("Unexpected code: $i")
                        }
                    }
                    // Confirming sends the report and tracks it as successful before the server's
                    // answer is known.
                    DialogUtil.showConfirmationDialog(context,
                            resources.getString(R.string.confirmation_report_post)) {
                        mPostReactionViewModel.reportPost(post, type)
                        AnalyticsUtil.trackEvent(requireContext(),
                            "SuccessfulReportPost",
                            AnalyticsUtil.getUserPostIdParamsMap(context, post.id))
                    }
                    // The reason list closes right after the confirmation is shown, so cancelling
                    // the confirmation does not bring the list back.
                    dialog.cancel()
                }
                .setCancelable(true)
                .setNeutralButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                    // Cancelling from the reason list is tracked separately from a completed
                    // report.
                    AnalyticsUtil.trackEvent(requireContext(),
                            "CancelledReportPost",
                            AnalyticsUtil.getUserPostIdParamsMap(context, post.id))
                }.create().show()
    }
}
