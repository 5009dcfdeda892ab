package com.selvaria.holopix.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R

/***
 *  Displays a non-cancellable, indeterminate Progress Dialog to
 *  indicate that a task triggered by the user is happening.
 */
class ProgressDialogFragment : DialogFragment() {
    /**
     * Blocks user interaction until it is dismissed from code.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val progressDialog = ProgressDialog(context, R.style.AppAlertDialogStyle)

        //setting custom handler for backpress button
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        }
        // FLAG_NOT_FOCUSABLE keeps key input away from the dialog window, so Back reaches the
        // activity. This no-op callback swallows it while this fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        val window = progressDialog.window
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // With no arguments or no title, no message is shown.
        progressDialog.setMessage(arguments?.getString(KEY_TITLE))
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return progressDialog
    }

    companion object {
        private const val KEY_TITLE = "title"

        /**
         * @param text The message to display in the dialog.
         * @return An instance of the progress dialog fragment.
         */
        fun newInstance(text: String?): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            // This is also set in onCreateDialog, so the fragment stays non-cancellable either
            // way.
            fragment.isCancelable = false
            val args = Bundle()
            args.putString(KEY_TITLE, text)
            fragment.arguments = args
            return fragment
        }
    }
}
