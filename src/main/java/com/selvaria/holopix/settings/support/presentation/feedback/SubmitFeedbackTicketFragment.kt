/*
 * Collects free-text feedback on a support screen and sends it through
 * SubmitFeedbackTicketViewModel. The base SupportSubmitTicketFragment gets its layout, loading
 * text and backlight mode from the overrides below, and the view model's submission result comes
 * back to the base class's handleResult.
 */
package com.selvaria.holopix.settings.support.presentation.feedback

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import com.selvaria.holopix.R
import com.selvaria.holopix.settings.support.presentation.SupportSubmitTicketFragment
import com.selvaria.holopix.util.UiUtil
import com.welterex.androidsdk.display.LeiaDisplayManager

class SubmitFeedbackTicketFragment: SupportSubmitTicketFragment() {

    private val viewModel by viewModels<SubmitFeedbackTicketViewModel>()

    private lateinit var feedbackEditText: EditText

    override fun getLayoutResource(): Int = R.layout.fragment_support_feedback

    override fun backlightMode(): LeiaDisplayManager.BacklightMode  = LeiaDisplayManager.BacklightMode.MODE_2D

    override fun getLoadingMessage(): String = getString(R.string.progress_send_feedback_msg)

    override fun initializeViews(view: View, savedInstance: Bundle?) {
        super.initializeViews(view, savedInstance)
        feedbackEditText = view.findViewById(R.id.zendesk_feedback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before any submission can start, and binding it to
        // viewLifecycleOwner ties delivery to the view rather than the fragment.
        initObservers()
        viewModel.initDeviceInfo(requireContext())
    }

    private fun initObservers() {

        viewModel.ticketSubmissionResult.observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    override fun onReportButtonClicked() {
        // Every whitespace character is stripped before the emptiness test, so input such as "
        // \n\t" counts as empty and only moves focus back to the field.
        if (TextUtils.isEmpty(feedbackEditText.text.toString().replace("\\s".toRegex(), ""))
        ) {
            feedbackEditText.requestFocus()
            return
        }

        UiUtil.hideKeyboard(requireActivity())

        // Any exception thrown by the base class's submitHelpDeskTicket is discarded, so the
        // view-model submission below still runs.
        runCatching { submitHelpDeskTicket() }
        // The trim drops leading and trailing characters up to space, so "  great app \n" is sent
        // as "great app".
        viewModel.submitFeedbackTicket(requireContext(),feedbackEditText.text.toString().trim { it <= ' ' })
    }
}
