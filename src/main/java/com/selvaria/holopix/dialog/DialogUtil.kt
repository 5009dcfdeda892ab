package com.selvaria.holopix.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvaria.holopix.R
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.profile.ProfileEditActivity
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.NetworkUtil
import com.selvaria.holopix.util.SharedPreferenceUtil

import java.util.concurrent.TimeUnit

object DialogUtil {
    /**
     * The progress dialog is identified only by this tag, so each activity's fragment manager
     * holds at most one progress dialog.
     */
    private const val TAG_DIALOG_FRAGMENT = "tagDialogFragment"

    private var mConfirmationAlertDialog: AlertDialog? = null

    /**
     * Shows a progress dialog fragment with custom message.
     * @param activity FragmentActivity
     * @param message Custom message
     */
    @JvmStatic
    fun showProgressDialog(activity: FragmentActivity?, message: String?) {
        if (activity == null) {
            return
        }
        // If a progress dialog already exists, touches stay in whatever state the first call set.
        var progressDialogFragment = getExistingDialogFragment(activity)
        if (progressDialogFragment != null) {
            return
        }
        progressDialogFragment = ProgressDialogFragment.newInstance(message)
        // Disable touches while showing progress dialog
        activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Added at once, so a dismiss that follows before the next frame finds it.
        progressDialogFragment.showNow(activity.supportFragmentManager, TAG_DIALOG_FRAGMENT)
    }

    /**
     * Dismisses the progress dialog fragment
     * @param activity FragmentActivity
     */
    @JvmStatic
    fun dismissProgressDialog(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        // Re-enable touches
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val transaction = activity.supportFragmentManager.beginTransaction()
        val progressDialogFragment = getExistingDialogFragment(activity)
        if (progressDialogFragment != null) {
            // commitAllowingStateLoss lets the dialog be removed even after the activity has saved
            // its state, where commit() would throw.
            transaction.remove(progressDialogFragment).commitAllowingStateLoss()
        }
    }

    /**
     * Returns an existing dialog  fragment if found
     * @param activity FragmentActivity
     * @return Nullable dialog fragment
     */
    private fun getExistingDialogFragment(activity: FragmentActivity): Fragment? {
        // Any fragment with this tag counts, not just a ProgressDialogFragment.
        return activity.supportFragmentManager.findFragmentByTag(TAG_DIALOG_FRAGMENT)
    }

    /**
     * Getting the view for dialog message
     * @param context context
     * @param message dialog message
     * @return dialog view
     */
    @JvmStatic
    fun getDialogMessageView(context: Context?, message: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_dialog_message, null)
        val tvMessage = view.findViewById<TextView>(R.id.dialog_message)
        tvMessage.text = message
        return view
    }

    /**
     * Getting the view for dialog message
     * @param context context
     * @param message dialog message
     * @return dialog view
     */
    private fun getPrintsDialogView(context: Context, icon: Int, title: String?, message: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_prints_dialog_message, null)
        val tvMessage = view.findViewById<TextView>(R.id.message_tv)
        val tvTitle = view.findViewById<TextView>(R.id.title_tv)
        val ivIcon = view.findViewById<ImageView>(R.id.icon_iv)

        // A null message, a null title or an icon of 0 hides the matching view instead of leaving
        // empty space.
        if (message == null) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.text = message
        }

        if (title == null) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }

        if (icon == 0) {
            ivIcon.visibility = View.GONE
        } else {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        }

        return view

    }

    /**
     * Getting any question answer based confirmation dialog *
     * @param context context
     * @param message dialog message
     * @param runnable should have a task running when clicked on the OK button
     */
    @JvmStatic
    fun showConfirmationDialog(context: Context?, message: String?, runnable: Runnable?) {
        if(context == null){
            return
        }
        // This throws ClassCastException unless the caller passes an Activity context.
        val activity = context as Activity
        val view = getDialogMessageView(context, message)
        val dialog = AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
                .setTitle(activity.getString(R.string.confirmation))
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { dialog, id ->
                    if (activity is ProfileEditActivity) {
                        AnalyticsUtil.trackEvent(context, "EditProfileDiscardConfirmationOk",
                                AnalyticsUtil.getUserIdParamsMap(context))
                    }
                    // The dialog is cancelled before the runnable runs here, while the overload
                    // below runs the runnable first.
                    dialog.cancel()
                    runnable?.run()
                }
                .setNegativeButton(R.string.cancel) { dialog, i ->
                    if (activity is ProfileEditActivity) {
                        AnalyticsUtil.trackEvent(context, "EditProfileDiscardConfirmationCancel",
                                AnalyticsUtil.getUserIdParamsMap(context))
                    }
                    dialog.cancel() }
                .create()
        // Cancelability is overridden after create(), so the builder's setCancelable(true) has no
        // effect and only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Getting any question answer based confirmation dialog *
     * @param context context
     * @param message dialog message
     * @param positiveRunnable should have a task running when clicked on the OK button
     * @param negativeRunnable should have a task running when clicked on the Cancel button
     */
    @JvmStatic
    fun showConfirmationDialog(context: Context?,
                               message: String?,
                               positiveButtonText: String?,
                               negativeButtonText: String?,
                               positiveRunnable: Runnable?,
                               negativeRunnable: Runnable?,
                               isCancellable: Boolean) {

        if(context == null){
            return
        }

        // The previous dialog is dismissed only when it belongs to the same context. A dialog from
        // another context is just forgotten, not dismissed. The dialog's context wraps the one it
        // was built with in theme wrappers, so those are unwrapped first.
        var dialogContext = mConfirmationAlertDialog?.context
        while (dialogContext != context && dialogContext is ContextWrapper) {
            dialogContext = dialogContext.baseContext
        }
        if(context != dialogContext){
            mConfirmationAlertDialog = null
        }

        mConfirmationAlertDialog?.dismiss()

        val view = getDialogMessageView(context, message)
        val dialog = AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
                .setView(view)
                .setCancelable(isCancellable)

                .setPositiveButton(positiveButtonText) { dialog, id ->
                    positiveRunnable?.run()
                    dialog.cancel()
                }
                .setNegativeButton(negativeButtonText) { dialog, id ->
                    negativeRunnable?.run()
                    dialog.cancel()
                }
                .create()
        dialog.setCanceledOnTouchOutside(false)
        // This overrides isCancellable from the builder, so back and outside taps never close the
        // dialog.
        dialog.setCancelable(false)
        // The reference is kept so the next call from the same context can replace this dialog
        // instead of stacking a second one.
        mConfirmationAlertDialog = dialog
        dialog?.run {
            show()
        }
    }

    /**
     * Getting any question answer based confirmation dialog *
     * @param context context
     * @param message dialog message
     * @param positiveRunnable should have a task running when clicked on the OK button
     * @param negativeRunnable should have a task running when clicked on the Cancel button
     */
    @JvmStatic
    fun showPrintsDialog(context: Context,
                         icon: Int,
                         title: String?,
                         message: String?,
                         positiveButtonText: String?,
                         negativeButtonText: String?,
                         positiveRunnable: Runnable?,
                         negativeRunnable: Runnable?,
                         isCancellable: Boolean) {
        val view = getPrintsDialogView(context, icon, title, message)
        val dialog = AlertDialog.Builder(context, R.style.AppPrintsDialogStyle)
                .setView(view)
                .setCancelable(isCancellable)
                .create()

        dialog.setCanceledOnTouchOutside(false)
        // This overrides isCancellable from the builder, so only the buttons close the dialog.
        dialog.setCancelable(false)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText) { dialog: DialogInterface, _: Int ->
            positiveRunnable?.run()
            dialog.cancel()
        }

        // Without negative text the negative button is never added, and it is also skipped when
        // styling below.
        if (negativeButtonText != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonText) { dialog: DialogInterface, _: Int ->
                negativeRunnable?.run()
                dialog.cancel()
            }
        }

        // getButton() returns the buttons only after show(), so layout and colour changes must
        // come after this call.
        dialog.show()
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // Both buttons get the same weight and share the same params object, so they split the row
        // evenly.
        layoutParams.weight = 10f
        val positiveButton: Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.layoutParams = layoutParams
        positiveButton.setTextColor(context.resources.getColor(R.color.leiapix_highlight, context.theme))

        if (negativeButtonText != null) {
            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.layoutParams = layoutParams
            negativeButton.setTypeface(Typeface.DEFAULT, Typeface.ITALIC)
            negativeButton.setTextColor(context.resources.getColor(R.color.leiapix_highlight, context.theme))
        }
    }

    /**
     * Display unknown error dialog
     * @param context context
     * @param message custom message
     * @param runnable should have a task running when clicked on the OK button
     */
    @JvmStatic
    fun showUnknownErrorDialog(fragmentManager: FragmentManager?, context: Context?, message: String,
                               runnable: Runnable?) {
        if (context == null) {
            return
        }

        if (fragmentManager == null) {
            return
        }

        // An attached dialog is reused, so its original message stays, but the callback is
        // replaced and the latest runnable wins.
        val unknownErrorDialog: UnknownErrorDialog = fragmentManager.findFragmentByTag(
                UnknownErrorDialog.unknownErrorDialogTag) as UnknownErrorDialog? ?: UnknownErrorDialog.newInstance(message)

        unknownErrorDialog.callback = object : UnknownErrorDialog.Callbacks {
            override fun onUnknownErrorDialogConfirmation() {
                unknownErrorDialog.dismiss()
                runnable?.run()
            }
        }

        // show() is skipped for a dialog that is already attached; calling it again with the same
        // tag would add a second fragment.
        if(!unknownErrorDialog.isAdded){
            unknownErrorDialog.show(fragmentManager, UnknownErrorDialog.unknownErrorDialogTag)
        }
    }

    /**
     * Display warning dialog
     * @param context context
     * @param message custom message
     */
    fun showWarningDialog(fragmentManager: FragmentManager?, context: Context?, message: String) {

        if (context == null) {
            return
        }

        if (fragmentManager == null) {
            return
        }

        // When a warning is already showing, the new message is dropped, not shown in place of the
        // old one.
        val warningDialog = fragmentManager.findFragmentByTag(
                WarningDialog.warningDialogTag) as WarningDialog?
        if (warningDialog != null) {
            // warning dialog already exists
            return
        }

        WarningDialog.newInstance(message).show(fragmentManager, WarningDialog.warningDialogTag)
    }

    /**
     * Display connection error dialog
     * @param context context
     */
    @JvmStatic
    fun showConnectionErrorDialog(fragmentManager: FragmentManager?, context: Context?) {
        if (context == null) {
            return
        }

        if (fragmentManager == null) {
            return
        }

        val connectionErrorDialog = fragmentManager.findFragmentByTag(
                ConnectionErrorDialog.connectionErrorDialogTag) as ConnectionErrorDialog?
        if (connectionErrorDialog != null) {
            // connection error dialog already exists
            return
        }

        ConnectionErrorDialog.newInstance().show(fragmentManager, ConnectionErrorDialog.connectionErrorDialogTag)
    }

    @JvmStatic
    fun displayProfilePopupMenu(context: Context?,
                                menuRes: Int,
                                isUserBlocked: Boolean,
                                anchorView: View?,
                                listener: PopupMenu.OnMenuItemClickListener?) {
        if(context == null){
            return
        }
        val wrapper = ContextThemeWrapper(context, R.style.HoloPopupMenuStyle)
        val popup = PopupMenu(wrapper, anchorView)
        popup.menuInflater.inflate(menuRes, popup.menu)
        popup.setOnMenuItemClickListener(listener)
        popup.gravity = Gravity.CENTER
        // Only one of block or unblock is added, chosen by the current state, so the listener
        // receives the id of the action to perform.
        popup.menu.add(0, if (isUserBlocked) R.id.user_detail_unblock else R.id.user_detail_block, 0,
                if (isUserBlocked) R.string.option_unblock_user else R.string.option_block_user)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Share stays in the menu only when the remote config flag is true; removeItem does
        // nothing if the menu resource has no share item.
        if(!remoteConfig.getBoolean(context.getString(R.string.deep_link_remote_config_key))) {
            popup.menu.removeItem(R.id.user_detail_share)
        }
        popup.show()
    }

    @JvmStatic
    fun displayCommentPopupMenu(context: Context?,
                                menuRes: Int,
                                isCurrentUserComment: Boolean,
                                anchorView: View?,
                                listener: PopupMenu.OnMenuItemClickListener?) {
        if(context == null){
            return
        }
        val wrapper = ContextThemeWrapper(context, R.style.HoloPopupMenuStyle)
        val popup = PopupMenu(wrapper, anchorView)
        popup.menuInflater.inflate(menuRes, popup.menu)
        // The comment author can edit and delete but not reply; other users can reply but not edit
        // or delete.
        if (!isCurrentUserComment) {
            popup.menu.removeItem(R.id.comment_edit)
            popup.menu.removeItem(R.id.comment_delete)
        }
        if (isCurrentUserComment) {
            popup.menu.removeItem(R.id.comment_reply)
        }
        popup.setOnMenuItemClickListener(listener)
        popup.gravity = Gravity.CENTER
        popup.show()
    }

    fun displayPostPopupMenu(context: Context?,
                             menuRes: Int,
                             isMyPost: Boolean,
                             anchorView: View?,
                             isAdmin: Boolean,
                             postBoosted: Boolean,
                             postCensored: Boolean,
                             isBlockedUser: Boolean,
                             postFilteredInChina: Boolean,
                             postFilteredInGlobal: Boolean,
                             postFilteredInTrending: Boolean,
                             listener: PopupMenu.OnMenuItemClickListener?): PopupMenu? {

        if(context == null){
            return  null
        }

        val wrapper = ContextThemeWrapper(context, R.style.HoloPopupMenuStyle)
        val popup = PopupMenu(wrapper, anchorView)
        popup.menuInflater.inflate(menuRes, popup.menu)
        popup.setOnMenuItemClickListener(listener)
        popup.gravity = Gravity.END

        // Block and unblock are offered only on other users' posts.
        if(!isMyPost) {
            popup.menu.add(0, if (isBlockedUser) R.id.post_option_unblock else R.id.post_option_block, 0,
                    if (isBlockedUser) R.string.option_unblock_user else R.string.option_block_user)
        }

        if (isAdmin) {
            val adminMenu = popup.menu.addSubMenu(R.string.admin)
            val adminDownloadSubMenu = adminMenu.addSubMenu(R.string.admin_option_download)
            val adminSettingsSubMenu = adminMenu.addSubMenu(R.string.post_feed_settings)

            adminDownloadSubMenu.add(0, R.id.post_option_download, 0, R.string.admin_option_download)
            // Each toggle item gets its id and label from the post's current state, so the
            // listener sees the action to take, not the state.
            adminSettingsSubMenu.add(0, if (postBoosted) R.id.post_option_unboost else R.id.post_option_boost, 0,
                    if (postBoosted) R.string.admin_option_unboost else R.string.admin_option_boost)
            adminSettingsSubMenu.add(0, R.id.post_option_blacklist, 0, R.string.admin_option_blacklist)
            adminSettingsSubMenu.add(0, if (postCensored) R.id.post_option_uncensor else R.id.post_option_censor, 0,
                    if (postCensored) R.string.admin_option_uncensor else R.string.admin_option_censor)

            adminSettingsSubMenu.add(0,
                    if (postFilteredInChina) R.id.post_option_unfilter_in_china else R.id.post_option_filter_in_china,
                    0,
                    if (postFilteredInChina) R.string.admin_option_unfilter_in_china else R.string.admin_option_filter_in_china)

            adminSettingsSubMenu.add(0,
                    if (postFilteredInGlobal) R.id.post_option_restore_to_feeds else R.id.post_option_remove_from_feeds,
                    0,
                    if (postFilteredInGlobal) R.string.admin_option_restore_to_feeds else R.string.admin_option_remove_from_feeds)

            adminSettingsSubMenu.add(0,
                    if (postFilteredInTrending) R.id.post_option_restore_to_trending else R.id.post_option_remove_from_trending,
                    0,
                    if (postFilteredInTrending) R.string.admin_option_restore_to_trending else R.string.admin_option_remove_from_trending)

            adminSettingsSubMenu.add(0, R.id.post_option_report_drive, 0, R.string.report_to_drive)

            if (Constants.BUILD_FLAVOR_2D) {
                val synthMenu = adminMenu.addSubMenu(R.string.image_quality_settings)
                synthMenu.add(0, R.id.post_option_glview_synth_settings, 0, R.string.admin_option_gl_view_synth_settings)
            }
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Share is removed after the admin items are added, so only the top-level share item is
        // affected.
        if(!remoteConfig.getBoolean(context.getString(R.string.deep_link_remote_config_key))) {
            popup.menu.removeItem(R.id.post_option_share)
        }

        // hide option to export post for china devices
        if(!ApolloApp.isChineseDevice(context)){
            // Export is added last, so it appears after the inflated and admin items that share
            // order 0.
            popup.menu.add(0, R.id.post_option_export, 0, R.string.export_post)
        }

        popup.show()

        // The popup is returned so the caller can dismiss it later; the result is null only when
        // context is null.
        return popup
    }

    /**
     * Showing alert dialog for active users to accept updated terms
     * @param context context
     * @param itemRes job item resource
     * @param listener on positive click listener
     * @return updated terms dialog
     */
    @JvmStatic
    fun getUpdatedTermsDialog(context: Context,
                              itemRes: View?,
                              listener: DialogInterface.OnClickListener?): Dialog {
        // The dialog is returned unshown. Because it cannot be cancelled, only the accept button,
        // through the listener, closes it.
        val alertDialog = AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
                .setView(itemRes)
                .setPositiveButton(R.string.accept, listener)
                .create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        return alertDialog
    }

    @JvmStatic
    fun showAuthFailureDialog(fragmentManager: FragmentManager?,
                              context: Context?,
                              title: String,
                              errorCode: Int,
                              message: String) {
        if (context == null) {
            return
        }

        if (fragmentManager == null) {
            return
        }

        val authFailureDialog = fragmentManager.findFragmentByTag(
                AuthFailureDialog.authFailureDialogTag) as AuthFailureDialog?
        if (authFailureDialog != null) {
            // auth failure dialog already exists
            return
        }

        AuthFailureDialog.newInstance(title, errorCode, message).show(
                fragmentManager, AuthFailureDialog.authFailureDialogTag)
    }

    /**
     * Display switch to offline mode dialog warning dialog
     * @param fragmentManager Context fragment manager
     * @param context Context
     */
    @JvmStatic
    fun showSwitchToOfflineModeDialog(fragmentManager: FragmentManager?, context: Context?) {
        if (context == null) {
            return
        }

        if (fragmentManager == null) {
            return
        }

        // Is there connection?
        val isConnectedToNetwork = NetworkUtil.isConnectedToNetwork(context)

        // If it is the case that this was called while connection was available, and
        // less than a minute after the dialog was last prompted, do nothing
        if (isConnectedToNetwork) {
            // System.nanoTime() is only meaningful as a difference between two readings, so the
            // stored prompt time must always be written from the same clock and never compared
            // with wall-clock time.
            val now = System.nanoTime()
            val dateLastClosed = SharedPreferenceUtil.getOfflineModeDialogLastPromptedTime(context)
            // A stored value of 0 or less means the dialog has not been prompted yet, so the
            // throttle is skipped. A stored value later than now comes from before a reboot and
            // is skipped as well.
            if (dateLastClosed > 0 && dateLastClosed <= now) {
                // The elapsed nanoseconds are truncated to whole seconds; for example, 60.9e9 ns
                // becomes 60 and is still suppressed, while 61e9 ns becomes 61 and lets the dialog
                // through.
                val elapsedSeconds = TimeUnit.SECONDS.convert(now - dateLastClosed, TimeUnit.NANOSECONDS)
                if (elapsedSeconds <= 60) {
                    return
                }
            }

            // The prompt time is recorded before the duplicate-tag check, so a call that finds the
            // dialog already showing still restarts the 60 second window. Offline calls neither
            // read nor write this time.
            SharedPreferenceUtil.setOfflineModeDialogLastPromptedTime(context, now)
        }

        // If the dialog is already being shown, then no need to show it again
        val alreadyShowingOfflineModeSwitchDialog = fragmentManager.findFragmentByTag(
                OfflineModeSwitchDialog.OFFLINE_MODE_DIALOG_TAG) as OfflineModeSwitchDialog?
        if (alreadyShowingOfflineModeSwitchDialog != null) {
            return
        }

        // Start the offline mode dialog
        OfflineModeSwitchDialog.newInstance(
                3,
                isConnectedToNetwork
        ).show(fragmentManager, OfflineModeSwitchDialog.OFFLINE_MODE_DIALOG_TAG)
    }

    /**
     * Display switch to online mode dialog
     * @param fragmentManager Context fragment manager
     */
    @JvmStatic
    fun showSwitchToOnlineModeDialog(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) {
            return
        }

        // The online dialog shares its tag with the offline dialog, so while either one is
        // attached, no new mode switch dialog of either kind is shown.
        val offlineModeSwitchDialog = fragmentManager.findFragmentByTag(
                OfflineModeSwitchDialog.OFFLINE_MODE_DIALOG_TAG) as OfflineModeSwitchDialog?
        if (offlineModeSwitchDialog != null) {
            // Mode switch dialog already exists
            return
        }

        OfflineModeSwitchDialog.newInstance(
                2,
                false
        ).show(fragmentManager, OfflineModeSwitchDialog.OFFLINE_MODE_DIALOG_TAG)
    }

    fun showLowStorageMemoryDialog(manager: FragmentManager?) {
        if (manager == null) {
            return
        }

        val alreadyShowingLSMemoryDialog = manager.findFragmentByTag(
                LowStorageMemoryDialog.LOW_STORAGE_MEMORY_DIALOG_TAG) as LowStorageMemoryDialog?
        if (alreadyShowingLSMemoryDialog != null) {
            return
        }

        LowStorageMemoryDialog.newInstance()
                .show(manager, LowStorageMemoryDialog.LOW_STORAGE_MEMORY_DIALOG_TAG)
    }

    /**
     * Generic dialog displaying a message and a Positive button
     * @dialogTag The tag, to differentiate between multiple dialogs of this type
     * @messageRes the message to be displayed
     */
    @JvmStatic
    fun showConfirmationMessageDialog(dialogTag: String?, manager: FragmentManager?, messageRes: Int) {
        if(manager == null) return
        // Deduplication is per tag, so confirmation dialogs with different tags can be shown at
        // the same time.
        val confirmationDialog = manager.findFragmentByTag(dialogTag) as ConfirmationMessageDialog?
        if (confirmationDialog != null) {
            return
        }
        ConfirmationMessageDialog.newInstance(dialogTag, messageRes)
                .show(manager, dialogTag)
    }

    /**
     * Generic dialog displaying a message, a positive button and a negative button
     * @dialogTag The tag, to differentiate between multiple dialogs of this type
     * @messageRes the message to be displayed
     * @positiveButtonTextRes the text to be displayed in the positive button
     * @negativeButtonTextRes the text to be displayed in the negative button
     */
    @JvmStatic
    fun showConfirmationMessageDialog(dialogTag: String?, manager: FragmentManager?, messageRes: Int,
                                      positiveButtonTextRes: Int, negativeButtonTextRes: Int) {
        if(manager == null) return
        val confirmationDialog = manager.findFragmentByTag(dialogTag) as ConfirmationMessageDialog?
        if (confirmationDialog != null) {
            return
        }
        ConfirmationMessageDialog.newInstance(dialogTag, messageRes, positiveButtonTextRes, negativeButtonTextRes)
                .show(manager, dialogTag)
    }
}
