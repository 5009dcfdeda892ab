/*
 * Shows a warning that storage is low, with one OK button, and passes the press on to the hosting
 * Activity when that Activity implements Callbacks. onAttach stores the host as the listener
 * before onCreateDialog builds the dialog, so the OK handler can reach it. A host without
 * Callbacks still sees the dialog, but pressing OK only closes it. Back presses and outside
 * touches cannot close it, so OK is the only way out.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R

class LowStorageMemoryDialog : DialogFragment() {
    /**
     * Set only in onAttach, and stays null when the host does not implement Callbacks.
     */
    private var mCallback: Callbacks? = null

    /**
     * Callbacks for the parent Activity to handle the user's response within.
     */
    interface Callbacks {
        fun onLowStorageDialogConfirmation()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        val dialogView = DialogUtil.getDialogMessageView(context, getString(R.string.low_storage_memory_msg))
        val lowStorageDialog = AlertDialog.Builder(context!!, R.style.AppAlertDialogStyle)
            .setView(dialogView)
            .setTitle(R.string.low_storage_memory_title)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface?, i: Int ->
                if (mCallback != null) {
                    mCallback!!.onLowStorageDialogConfirmation()
                }
            }
            .create()
        lowStorageDialog.setCanceledOnTouchOutside(false)
        lowStorageDialog.setCancelable(false)
        // The fragment flag is set as well as the dialog flags because DialogFragment applies its
        // own cancelable setting to the dialog it shows.
        isCancelable = false
        return lowStorageDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callbacks) {
            mCallback = context
        }
    }

    companion object {
        /**
         * Uses the class simple name, exposed as a plain static field for Java callers.
         */
        @JvmField
        val LOW_STORAGE_MEMORY_DIALOG_TAG = LowStorageMemoryDialog::class.java.simpleName

        /***
         * @return LowStorageMemoryDialog instance
         */
        @JvmStatic
        fun newInstance(): LowStorageMemoryDialog {
            return LowStorageMemoryDialog()
        }
    }
}
