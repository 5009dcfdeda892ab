/*
 * Shows an untitled dialog holding the message passed to newInstance, which only its OK button
 * closes.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvaria.holopix.R

/**
 * Drop in generic warning dialog. Takes in arbitrary String.
 */
class WarningDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing message give empty text.
        val message = arguments?.getString(ARGS_MESSAGE) ?: ""

        val messageView = DialogUtil.getDialogMessageView(context, message)
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogStyle)
            .setView(messageView)
            .setCancelable(true)
            .setNeutralButton(R.string.ok_got_it) { dialog, _ -> dialog.cancel() }
            .create()
        alertDialog.setCanceledOnTouchOutside(false)
        // This overrides the builder's setCancelable(true), and isCancelable below does the same
        // for the fragment, so back presses and outside touches leave the dialog open. The button
        // closes it through cancel().
        alertDialog.setCancelable(false)
        isCancelable = false
        return alertDialog
    }

    companion object {
        private const val ARGS_MESSAGE = "message"

        val warningDialogTag: String = WarningDialog::class.java.simpleName

        /**
         * The message travels in the arguments bundle, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(message: String): WarningDialog {
            val fragment = WarningDialog()
            val arguments = Bundle()
            arguments.putString(ARGS_MESSAGE, message)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
