/*
 * Shows a sign-in failure alert whose title, message and numeric error code come from the fragment
 * arguments written by newInstance, so they are read back the same way after the fragment is
 * re-created. The only way out is the OK button.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil.getDialogMessageView

class AuthFailureDialog : DialogFragment() {

    companion object {
        private const val ARGS_ERROR_CODE = "error_code"
        private const val ARGS_ERROR_MESSAGE = "error_message"
        private const val ARGS_TITLE = "title"

        val authFailureDialogTag: String = AuthFailureDialog::class.java.simpleName

        /**
         * Keeps all three values in the arguments Bundle rather than in fields, because the
         * framework restores arguments but not constructor parameters.
         */
        fun newInstance(title: String, errorCode: Int, errorMessage: String) = AuthFailureDialog().apply {
            arguments = Bundle().apply {
                putInt(ARGS_ERROR_CODE, errorCode)
                putString(ARGS_ERROR_MESSAGE, errorMessage)
                putString(ARGS_TITLE, title)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing key gives 0 from getInt, and null arguments fall back to 0 or an empty string,
        // so the dialog still shows.
        val code = arguments?.getInt(ARGS_ERROR_CODE) ?: 0
        val msg = arguments?.getString(ARGS_ERROR_MESSAGE) ?: ""
        val title = arguments?.getString(ARGS_TITLE) ?: ""
        // For example, "Token expired" with code 401 becomes "Token expired (Error code: 401 )".
        val message = msg.plus(" (Error code: $code )")
        val view = getDialogMessageView(requireContext(), message)
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogStyle)
            .setTitle(title)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> dismiss() }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // DialogFragment later applies its own cancelable flag to the dialog, so clearing it here
        // keeps a back press from closing the alert.
        isCancelable = false
        return dialog
    }
}
