/*
 * Asks the user a yes-or-no question and reports the answer to a Callbacks listener, passing a
 * caller-chosen tag so one listener can serve several dialogs. newInstance stores the message, tag
 * and optional button labels as arguments, and onCreateDialog reads them back. A listener must be
 * attached before onCreateDialog runs, either by a hosting context that implements Callbacks
 * (onAttach) or by setCallback. Every dismissal, including one that follows either button, also
 * reports onDialogDismissed.
 */
package com.selvaria.holopix.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R
import com.selvaria.holopix.dialog.DialogUtil.getDialogMessageView

class ConfirmationMessageDialog : DialogFragment() {

    companion object {
        private const val ARGS_MESSAGE_KEY = "args.message.key"
        private const val ARGS_CONFIRMATION_DIALOG_ID_KEY = "args.confirmation.dialog.id.key"
        private const val ARGS_POSITIVE_BUTTON_TEXT_KEY = "args.positive.text.key"
        private const val ARGS_NEGATIVE_BUTTON_TEXT_KEY = "args.negative.text.key"

        /**
         * Stores no button labels, so the dialog falls back to R.string.yes and R.string.cancel.
         */
        @JvmStatic
        fun newInstance(dialogTag: String?, @StringRes message: Int) =
            ConfirmationMessageDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_MESSAGE_KEY, message)
                    putString(ARGS_CONFIRMATION_DIALOG_ID_KEY, dialogTag)
                }
            }

        @JvmStatic
        fun newInstance(
            dialogTag: String?,
            @StringRes message: Int,
            @StringRes positiveButtonText: Int,
            @StringRes negativeButtonText: Int) =
            ConfirmationMessageDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_MESSAGE_KEY, message)
                    putString(ARGS_CONFIRMATION_DIALOG_ID_KEY, dialogTag)
                    putInt(ARGS_POSITIVE_BUTTON_TEXT_KEY, positiveButtonText)
                    putInt(ARGS_NEGATIVE_BUTTON_TEXT_KEY, negativeButtonText)
                }
            }
    }

    /**
     * Each method receives the tag given to newInstance, which is null if none was given or if the
     * arguments were missing.
     */
    interface Callbacks {
        fun onPositiveConfirmation(dialogTag: String?)
        fun onNegativeConfirmation(dialogTag: String?)
        fun onDialogDismissed(dialogTag: String?)
    }

    /**
     * Set by onAttach or setCallback and read by the button handlers and the dismiss hooks.
     */
    private var mCallback: Callbacks? = null
    private var dialogTag: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context? = context
        val args: Bundle? = arguments
        val dialog: AlertDialog

        // onAttach runs before onCreateDialog, so this fails only when neither the host context
        // nor setCallback supplied a listener.
        if (mCallback == null) {
            throw RuntimeException("Must implement ${ConfirmationMessageDialog::class.java.simpleName} Callbacks.")
        }
        // Without a context or arguments, the plain framework Dialog is returned instead, with no
        // message or buttons, and dialogTag stays null.
        if (context != null && args != null) {
            dialogTag = args.getString(ARGS_CONFIRMATION_DIALOG_ID_KEY)
            val message: Int = args.getInt(ARGS_MESSAGE_KEY)
            // The default applies only when the key is absent, as with the two-argument
            // newInstance.
            val positiveButtonText = args.getInt(ARGS_POSITIVE_BUTTON_TEXT_KEY, R.string.yes)
            val negativeButtonText = args.getInt(ARGS_NEGATIVE_BUTTON_TEXT_KEY, R.string.cancel)
            val contentView = getDialogMessageView(context, getString(message))
            dialog = AlertDialog.Builder(context, R.style.AppAlertDialogStyle)
                .setView(contentView)
                .setCancelable(true)
                .setPositiveButton(positiveButtonText) { _, _ -> mCallback!!.onPositiveConfirmation(dialogTag) }
                .setNegativeButton(negativeButtonText) { _, _ ->
                    mCallback!!.onNegativeConfirmation(dialogTag)
                    // The positive handler does not call dismiss itself, but in both cases the
                    // dismissal leads to onDismiss and onDialogDismissed after the confirmation
                    // callback.
                    dismiss()
                }
                .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // Both the dialog and the fragment flags are cleared, so a tap outside or a back press
            // cannot close the dialog.
            isCancelable = false
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Reports through the same onDialogDismissed method as onDismiss, so listeners cannot tell a
     * cancel from a dismissal.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mCallback?.onDialogDismissed(dialogTag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mCallback?.onDialogDismissed(dialogTag)
    }

    /**
     * Sets the callback.
     *
     * @param callback The callback.
     */
    fun setCallback(callback: Callbacks?) {
        mCallback = callback
    }

    /**
     * Sets the listener only when the context implements Callbacks, so a listener already set
     * through setCallback is kept otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Callbacks) {
            setCallback(context)
        }
    }
}
