/*
 * Asks the user to confirm a switch to offline or online mode. The direction and a poor-connection
 * flag come from the arguments that newInstance sets. On Yes it logs an analytics event, saves the
 * new mode and the flag in shared preferences, retries pending post uploads when going online,
 * opens or closes an offline session, and then notifies the callback. On No it logs a decline,
 * notifies the callback and dismisses. The session start time and count stay in preferences from
 * the switch into offline mode until the later switch back online.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.BaseActivity
import com.selvaria.holopix.R
import com.selvaria.holopix.post.PostUploadUtils
import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.SharedPreferenceUtil
import timber.log.Timber
import java.util.concurrent.TimeUnit

class OfflineModeSwitchDialog : DialogFragment() {
    /**
     * Null when the host is not a BaseActivity and setCallbacks was never called; both buttons
     * then do only their preference and analytics work.
     */
    private var mCallbacks: Callbacks? = null

    /**
     * Callbacks for the fragment to interact with the BaseActivity
     */
    interface Callbacks {
        /**
         * Method triggered when the user responds that he wants to switch
         * Online or Offline.
         */
        fun onToggleOfflineModeDialogPositiveResponse()

        /**
         * Method triggered when the user declines switching modes.
         */
        fun onToggleOfflineModeDialogNegativeResponse()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        // arguments!! throws if the fragment was built without newInstance; a missing switch type
        // defaults to SWITCH_OFFLINE.
        val switchModeType = arguments!!.getInt(ARGS_SWITCH_TYPE_KEY, SWITCH_OFFLINE)
        val isPoorConnection = arguments!!.getBoolean(ARGS_POOR_CONNECTION_KEY, false)
        // Any value other than SWITCH_OFFLINE, not only SWITCH_ONLINE, shows the go-online
        // message.
        val confirmationStringResource = if (switchModeType == SWITCH_OFFLINE) R.string.confirmation_switch_offline else R.string.confirmation_switch_online
        val dialogView = DialogUtil.getDialogMessageView(context, getString(confirmationStringResource))
        val offlineModeDialog = AlertDialog.Builder(context!!, R.style.AppAlertDialogStyle)
            .setView(dialogView)
            .setPositiveButton(R.string.yes) { dialog: DialogInterface?, i: Int ->
                val isSwitchingOffline = switchModeType == SWITCH_OFFLINE
                trackModeChangeEvent(isSwitchingOffline, true)
                // The mode is stored as a boolean, where true means offline.
                SharedPreferenceUtil.setOfflineModeConfiguration(context, isSwitchingOffline)
                SharedPreferenceUtil.setPoorConnectionConfiguration(context, isPoorConnection)
                // Only the exact SWITCH_ONLINE value triggers the retry of pending post uploads.
                if(switchModeType == SWITCH_ONLINE)
                    PostUploadUtils.retryPendingPostsUploadsIfExists(context)
                // Runs after the mode is saved: going offline starts a new session, and going
                // online reports and clears the stored one.
                trackOfflineModeSession(isSwitchingOffline)
                if (mCallbacks != null) {
                    mCallbacks!!.onToggleOfflineModeDialogPositiveResponse()
                }
            }
            .setNegativeButton(R.string.no) { dialog: DialogInterface?, i: Int ->
                trackModeChangeEvent(switchModeType == SWITCH_OFFLINE, false)
                if (mCallbacks != null) {
                    mCallbacks!!.onToggleOfflineModeDialogNegativeResponse()
                }
                // dismiss needs the fragment to still be attached to a FragmentManager.
                if (isAdded) {
                    dismiss()
                }
            }
            .create()
        offlineModeDialog.setCanceledOnTouchOutside(false)
        offlineModeDialog.setCancelable(false)
        // With all three flags off, the user must answer Yes or No.
        isCancelable = false
        return offlineModeDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            // Requires every BaseActivity host to implement Callbacks, because this cast throws
            // otherwise.
            mCallbacks = context as Callbacks
        }
    }

    /**
     * Lets a non-activity caller receive the responses; a later onAttach with a BaseActivity host
     * replaces this listener.
     */
    fun setCallbacks(callbacks: Callbacks?) {
        this.mCallbacks = callbacks
    }

    private fun trackModeChangeEvent(offlineMode: Boolean, switched: Boolean) {
        val eventName: String
        // The event name comes from both flags; for example, offlineMode=false and switched=false
        // gives "OnlineModeDecline".
        eventName = if (switched) {
            if (offlineMode) "OfflineModeEnter" else "OnlineModeEnter"
        } else {
            if (offlineMode) "OfflineModeDecline" else "OnlineModeDecline"
        }
        AnalyticsUtil.trackEvent(requireContext(),
            eventName, AnalyticsUtil.getUserIdParamsMap(context))
    }

    private fun trackOfflineModeSession(offlineMode: Boolean) {
        // The nanoTime value is stored as the session start and later subtracted to get the
        // session length.
        val currentTime = System.nanoTime()
        if (offlineMode) {
            SharedPreferenceUtil.setOfflineModeSessionTime(context, currentTime)
            // Entering offline mode resets the count to 1 and overwrites any earlier start time.
            SharedPreferenceUtil.setOfflineModeSessionCount(context, 1)
        } else {
            // The count is read and reported even when no start time was stored, before the early
            // return below.
            val sessionCount = SharedPreferenceUtil.getOfflineModeSessionCount(context)
            AnalyticsUtil.trackEvent(requireContext(),
                "OfflineModeNumberOfSessions", AnalyticsUtil.getUserOfflineModeSessionNumberParamsMap(context, sessionCount.toString()))
            Timber.tag("HS").e("Number of session:%s", sessionCount)
            val sessionTime = SharedPreferenceUtil.getOfflineModeSessionTime(context)
            // no offline session start recorded, so there is no length to log
            if (sessionTime == 0L) {
                return
            }
            // For example, a start of 5_000_000_000 ns and now 65_500_000_000 ns give
            // 60_500_000_000 ns, which converts down to 60 seconds.
            val timeInSeconds = TimeUnit.SECONDS.convert(currentTime - sessionTime,
                TimeUnit.NANOSECONDS)
            AnalyticsUtil.trackEvent(requireContext(), "OfflineModeSessionLength",
                AnalyticsUtil.getUserOfflineModeSessionTimeParamsMap(context, timeInSeconds.toString()))
            Timber.d("Session time:" + timeInSeconds + "secs")
            // Clearing both values means a repeated online switch finds time 0 and skips the
            // length event.
            SharedPreferenceUtil.setOfflineModeSessionTime(context, 0)
            SharedPreferenceUtil.setOfflineModeSessionCount(context, 0)
        }
    }

    companion object {
        /**
         * Int codes passed to newInstance; only equality with SWITCH_OFFLINE decides the message
         * and stored mode.
         */
        const val SWITCH_OFFLINE = 3
        const val SWITCH_ONLINE = 2
        @JvmField
        val OFFLINE_MODE_DIALOG_TAG = OfflineModeSwitchDialog::class.java.simpleName
        /**
         * The argument keys are private, so callers must go through newInstance to set them.
         */
        private const val ARGS_SWITCH_TYPE_KEY = "switch_type_key"
        private const val ARGS_POOR_CONNECTION_KEY = "poor_connection_key"

        /***
         * @return OfflineModeSwitchDialog instance
         */
        @JvmStatic
        fun newInstance(switchType: Int, isPoorConnection: Boolean): OfflineModeSwitchDialog {
            val fragment = OfflineModeSwitchDialog()
            val args = Bundle()
            args.putInt(ARGS_SWITCH_TYPE_KEY, switchType)
            args.putBoolean(ARGS_POOR_CONNECTION_KEY, isPoorConnection)
            fragment.arguments = args
            return fragment
        }
    }
}
