/*
 * Explains why a storage or camera permission is needed and reports Accept or Deny to a Callbacks
 * listener. The message is chosen from a mode string that newInstance stores in the arguments. The
 * listener comes from a host that implements Callbacks or from setCallback. It must be in place
 * before onCreateDialog runs; otherwise the base DialogFragment dialog is returned without these
 * buttons.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R

class PermissionRequestReasonDialog : DialogFragment() {
    private var mCallback: Callbacks? = null

    interface Callbacks {
        fun onPermissionAccepted(dialogInterface: DialogInterface?, which: Int)
        fun onPermissionDenied(dialogInterface: DialogInterface?, which: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The nullable String equals returns false for null, so a missing mode, MODE_CAMERA_REASON
        // or any other string all get the camera message.
        val requestModeId = arguments?.getString(BUNDLE_MODE_KEY).equals(MODE_EXTERNAL_STORAGE_REASON)
        val messageId = if(requestModeId)R.string.external_storage_request_message else R.string.camera_request_message
        val context = context
        // Falls back to the base DialogFragment dialog when there is no context or no listener
        // yet.
        if (context == null || mCallback == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        val dialogView = DialogUtil.getDialogMessageView(context, context.getString(messageId))
        val permissionReasonDialog = AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
            .setTitle(context.getString(R.string.external_storage_request_title))
            .setView(dialogView)
            .setPositiveButton(
                R.string.accept
            ) { dialog: DialogInterface?, which: Int -> mCallback!!.onPermissionAccepted(dialog, which) }
            .setNegativeButton(
                R.string.deny
            ) { dialog: DialogInterface?, which: Int -> mCallback!!.onPermissionDenied(dialog, which) }
            .setOnDismissListener { dialog: DialogInterface? ->
                mCallback!!.onPermissionDenied(dialog, 0)
            }
            .create()
        permissionReasonDialog.setCanceledOnTouchOutside(false)
        permissionReasonDialog.setCancelable(false)
        // The fragment flag is set along with the dialog flags, so neither back press nor outside
        // touch closes the dialog; only the two buttons end it.
        isCancelable = false
        return permissionReasonDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callbacks) {
            mCallback = context
        }
    }

    /**
     * Replaces any listener taken from the host in onAttach and must be called before the dialog
     * is created.
     */
    fun setCallback(mCallback: Callbacks?) {
        this.mCallback = mCallback
    }

    companion object {
        /**
         * Mode strings for newInstance; only MODE_EXTERNAL_STORAGE_REASON is compared explicitly.
         */
        const val MODE_EXTERNAL_STORAGE_REASON = "mode.external.storage"
        const val MODE_CAMERA_REASON = "mode.camera"

        @JvmStatic
        fun newInstance(mode: String?): PermissionRequestReasonDialog {
            val fragment = PermissionRequestReasonDialog()
            val args = Bundle()
            args.putString(BUNDLE_MODE_KEY, mode)
            fragment.arguments = args
            return fragment
        }

        /**
         * Private key for the mode argument, so callers must use newInstance.
         */
        private const val BUNDLE_MODE_KEY = "permission.mode.key"
    }
}
