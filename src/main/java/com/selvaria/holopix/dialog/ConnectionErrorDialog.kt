/*
 * Shows a fixed connection-error alert whose title and message come from string resources, with an
 * OK button as the only way to close it. It takes no arguments, so newInstance simply creates a
 * new instance.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil.getDialogMessageView

class ConnectionErrorDialog : DialogFragment() {

    companion object {
        val connectionErrorDialogTag: String = ConnectionErrorDialog::class.java.simpleName

        fun newInstance() = ConnectionErrorDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = getDialogMessageView(
            context,
            requireContext().getString(R.string.alert_connection_error_message)
        )
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogStyle)
            .setTitle(requireContext().getString(R.string.alert_connection_error_title))
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> dismiss() }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // DialogFragment applies its own cancelable flag to the dialog, so this fragment flag
        // stops back presses from closing the alert.
        isCancelable = false
        return dialog
    }
}
