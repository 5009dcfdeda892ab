/*
 * Shows an error dialog with a fixed title and the message passed to newInstance. Only the OK
 * button closes it; pressing it dismisses the dialog and then notifies the optional callback.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvaria.holopix.R

class UnknownErrorDialog : DialogFragment() {
    interface Callbacks {
        fun onUnknownErrorDialogConfirmation()
    }

    /**
     * A plain field that is not kept in the arguments, so it must be set on each instance the host
     * uses.
     */
    var callback: Callbacks? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing message shows as empty text.
        val message = arguments?.getString(ARGS_MESSAGE) ?: ""
        val messageView = DialogUtil.getDialogMessageView(context, message)
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogStyle)
            .setTitle(requireContext().getString(R.string.error))
            .setView(messageView)
            .setCancelable(false)
            .setNeutralButton(R.string.ok) { dialog, which ->
                dismiss()
                callback?.onUnknownErrorDialogConfirmation()
            }
            .create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        // The fragment-level flag is set as well, so back presses cannot close the dialog.
        isCancelable = false
        return alertDialog
    }

    companion object {
        private const val ARGS_MESSAGE = "message"

        val unknownErrorDialogTag: String = UnknownErrorDialog::class.java.simpleName

        fun newInstance(message: String): UnknownErrorDialog {
            val fragment = UnknownErrorDialog()
            val arguments = Bundle()
            arguments.putString(ARGS_MESSAGE, message)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
