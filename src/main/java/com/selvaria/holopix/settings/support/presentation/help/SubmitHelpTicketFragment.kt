/*
 * Collects a free-text help request on a support screen and passes it to
 * SubmitHelpTicketViewModel. Layout, loading message and backlight mode go to the base
 * SupportSubmitTicketFragment through overrides, and the view model's result is routed back
 * through handleResult.
 */
package com.selvaria.holopix.settings.support.presentation.help

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import com.selvaria.holopix.R
import com.selvaria.holopix.settings.support.presentation.SupportSubmitTicketFragment
import com.selvaria.holopix.util.UiUtil
import com.welterex.androidsdk.display.LeiaDisplayManager

class SubmitHelpTicketFragment: SupportSubmitTicketFragment() {

    private val viewModel by viewModels<SubmitHelpTicketViewModel>()

    private lateinit var helpEditText: EditText

    override fun getLayoutResource(): Int = R.layout.fragment_support_help

    override fun backlightMode(): LeiaDisplayManager.BacklightMode = LeiaDisplayManager.BacklightMode.MODE_2D

    override fun getLoadingMessage(): String =getString(R.string.progress_send_help)

    override fun initializeViews(view: View, savedInstance: Bundle?) {
        super.initializeViews(view, savedInstance)
        // helpEditText is lateinit, so this assignment must happen before onReportButtonClicked
        // reads it.
        helpEditText = view.findViewById(R.id.zendesk_help)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()
        // Device info is requested when the view is created, because submitHelpTicket posts an
        // error if it is not yet available.
        viewModel.initDeviceInfo(requireContext())
    }

    private fun initObservers() {

        viewModel.ticketSubmissionResult.observe(viewLifecycleOwner) {
            handleResult(it)
        }

    }

    override fun onReportButtonClicked() {
        // After all whitespace is removed, text such as "   " is empty, so the field is refocused
        // and nothing is sent.
        if (TextUtils.isEmpty(helpEditText.text.toString().replace("\\s".toRegex(), ""))
        ) {
            helpEditText.requestFocus()
            return
        }

        UiUtil.hideKeyboard(requireActivity())

        // runCatching swallows any failure of the base class's submitHelpDeskTicket, so the
        // view-model submission below still runs.
        runCatching { submitHelpDeskTicket() }
        viewModel.submitHelpTicket(requireContext(),helpEditText.text.toString().trim { it <= ' ' })
    }
}
