/*
 * Dialog shown when an app needed for exporting is not installed; it names the app and offers to
 * open its store page. newInstance puts the name and package into the argument bundle, onCreate
 * reads them back, and onCreateDialog uses them for the title, the message and the store URI.
 * Cancel dismisses the dialog. Continue launches the store page and only dismisses the dialog if
 * no activity can handle the link.
 */
package com.selvaria.holopix.post

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvaria.holopix.R

class ExportNotFoundDialog : DialogFragment() {

    private var mApplicationName: String? = null
    private var mApplicationPackage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the dialog was built without newInstance.
        mApplicationName = requireArguments().getString(APPLICATION_NAME_KEY)
        mApplicationPackage = requireArguments().getString(APPLICATION_PACKAGE_KEY)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.ShareDialogTheme)
        val inflater = requireActivity().layoutInflater
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.fragment_dialog_export_not_found, null)
        val sharePromptTextView = view.findViewById<TextView>(R.id.share_dialog_message)
        val titleTextView = view.findViewById<TextView>(R.id.share_dialog_title)
        sharePromptTextView.text = getString(R.string.app_not_found_message, mApplicationName)
        titleTextView.text = getString(R.string.app_not_found_title, mApplicationName)
        val cancelBtn = view.findViewById<Button>(R.id.btn_dialog_cancel)
        cancelBtn.setOnClickListener { dismiss() }
        val continueBtn = view.findViewById<Button>(R.id.btn_dialog_continue)
        continueBtn.setOnClickListener {
            val uri = Uri.parse("market://details?id=$mApplicationPackage")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                dismiss()
            }
        }
        builder.setView(view)
        val dialog = builder.create()
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    companion object {
        private const val APPLICATION_NAME_KEY = "APPLICATION_NAME_KEY"
        private const val APPLICATION_PACKAGE_KEY = "APPLICATION_PACKAGE_KEY"
        /**
         * Storing the values in arguments, not fields, keeps them across recreation, because the
         * framework restores the arguments bundle.
         */
        fun newInstance(applicationName: String, applicationPackage: String): ExportNotFoundDialog {
            val dialog = ExportNotFoundDialog()
            val args = Bundle()
            args.putString(APPLICATION_NAME_KEY, applicationName)
            args.putString(APPLICATION_PACKAGE_KEY, applicationPackage)
            dialog.arguments = args
            return dialog
        }
    }
}
