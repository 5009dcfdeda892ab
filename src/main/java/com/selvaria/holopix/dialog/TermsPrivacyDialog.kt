/*
 * Shows one legal page in a WebView inside a non-cancelable alert dialog with a single OK button.
 * newInstance stores a mode string in the arguments, onCreate reads it, and urlForMode joins the
 * matching path to the legal_pages_url resource. Tapped links go through loadUrl, which keeps web
 * links in the view and hands phone and mail links to other apps. While attached, the dialog
 * requests 2D backlight mode and locks the host to portrait, and it unlocks in onDestroyView
 * unless the host is the OAuth sign-in activity.
 */
package com.selvaria.holopix.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvaria.holopix.R
import com.selvaria.holopix.onboarding.GoogleOauthActivity
import com.selvaria.holopix.util.BacklightHelper
import com.welterex.androidsdk.display.LeiaDisplayManager

import java.util.Locale

class TermsPrivacyDialog : DialogFragment() {
    /**
     * Set in onAttach, which runs before onCreate, so toggleLockOrientation already sees the right
     * value when it first locks.
     */
    private var mIsSignupPage = false
    private var mode: String? = null

    fun tag(): String {
        return TermsPrivacyDialog::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // The default also covers an explicit null from newInstance(null), because
        // Bundle.getString returns the default for a null value. Only missing arguments leave mode
        // null, which urlForMode treats as community guidelines.
        mode = args?.getString(BUNDLE_MODE_KEY, MODE_TERMS)
        // Locks the orientation unless the dialog is shown from the sign-up page.
        toggleLockOrientation(true)
        BacklightHelper.getInstance(context).requestBacklightMode(this.tag(), LeiaDisplayManager.BacklightMode.MODE_2D)
    }

    override fun onResume() {
        super.onResume()
        // Requested again on each resume, under the same tag as in onCreate.
        BacklightHelper.getInstance(context).requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AppAlertDialogStyle)

        val dialogView: View = requireActivity().layoutInflater.inflate(R.layout.fragment_dialog_terms_privacy, null)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.webview_progress)
        val webview = dialogView.findViewById<WebView>(R.id.terms_webview)
        webview.settings.javaScriptEnabled = true
        webview.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Every in-page navigation is routed through loadUrl below, and a true result
                // stops the WebView from loading the link itself.
                return loadUrl(view, request.url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        })

        // Load the page after a short delay.
        webview.postDelayed({ webview.loadUrl(urlForMode) }, 300)

        // The empty listener leaves closing to AlertDialog, which dismisses itself after a button
        // press.
        builder.setView(dialogView).setPositiveButton(R.string.ok) { dialog, id -> }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Both the dialog and the fragment are marked non-cancelable, so back presses and outside
        // touches do not close it and OK is the only way out.
        isCancelable = false

        return dialog
    }

    private fun loadUrl(view: WebView, uri: Uri): Boolean {
        val url = uri.toString()

        // For example, an https link loads in this same view, a tel link opens the dialer, a
        // mailto link starts a send intent, and any other scheme is blocked by returning true.
        return if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url)
            false
        } else if (url.startsWith("tel:")) {
            startActivity(Intent(Intent.ACTION_DIAL, uri))
            true
        } else if (url.lowercase(Locale.ROOT).startsWith("mailto:")) {
            val context = context ?: return false
            val mailTo = MailTo.parse(url)
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            // EXTRA_EMAIL takes an array, so the single To value is wrapped. After the mail app is
            // started, the page is reloaded.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.getTo()))
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject())
            intent.putExtra(Intent.EXTRA_CC, mailTo.getCc())
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody())
            context.startActivity(intent)
            view.reload()
            true
        } else {
            true
        }
    }

    private val urlForMode: String
        get() {
            // Only MODE_PRIVACY and MODE_TERMS are recognised; any other value, including null,
            // gives community guidelines. For example, MODE_PRIVACY gives the legal_pages_url
            // setting followed by "privacy".
            val baseUrl = getString(R.string.legal_pages_url)
            return if (mode == MODE_PRIVACY) "${baseUrl}${PATH_PRIVACY}"
            else if (mode == MODE_TERMS) "${baseUrl}${PATH_TERMS_OF_USE}"
            else "${baseUrl}${PATH_COMMUNITY_GUIDELINES}"
        }

    override fun onDestroyView() {
        super.onDestroyView()
        toggleLockOrientation(false)
    }

    private fun toggleLockOrientation(lockOrientation: Boolean) {
        val activity = activity
        if (mIsSignupPage) {
            // If we're in the OAuth login page, we want to not change anything.
            return
        }

        if (activity != null) {
            // Passing true locks the activity to portrait, and passing false hands orientation
            // back to the system with UNSPECIFIED. Nothing happens when the fragment is detached.
            val orientation = if (lockOrientation) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activity.requestedOrientation = orientation
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mIsSignupPage = context is GoogleOauthActivity
    }

    companion object {
        private const val BUNDLE_MODE_KEY = "com.dialog.terms.privacy.mode.key"

        const val MODE_TERMS = "mode_terms"
        const val MODE_PRIVACY = "mode_privacy"
        const val MODE_COMMUNITY_GUIDELINES = "mode_guidelines"

        private const val PATH_PRIVACY = "privacy"
        private const val PATH_TERMS_OF_USE = "terms-of-use"
        private const val PATH_COMMUNITY_GUIDELINES = "community-guidelines"


        @JvmStatic
        fun newInstance(mode: String?): TermsPrivacyDialog {
            val fragment = TermsPrivacyDialog()
            val bundle = Bundle()
            bundle.putString(BUNDLE_MODE_KEY, mode)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
