/*
 * Collects a bug report from four text fields and passes it to SubmitBugReportTicketViewModel for
 * submission. The overrides supply the layout, loading message and backlight mode for
 * SupportSubmitTicketFragment. initializeViews binds the fields, and onViewCreated registers the
 * result observer before initializing device info. On a report click, the title is checked, the
 * keyboard hidden, submitHelpDeskTicket run and the trimmed fields sent to the view model, whose
 * ticketSubmissionResult goes to handleResult.
 */
package com.selvaria.holopix.settings.support.presentation.bugreport

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import com.selvaria.holopix.R
import com.selvaria.holopix.settings.support.presentation.SupportSubmitTicketFragment
import com.selvaria.holopix.util.UiUtil
import com.welterex.androidsdk.display.LeiaDisplayManager

/**
 * Provides a user interface for entering bug reports.
 */
class SubmitBugReportTicketFragment : SupportSubmitTicketFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the observer and the click handler share one
     * instance.
     */
    private val viewModel: SubmitBugReportTicketViewModel by viewModels()

    // ui elements
    private lateinit var bugTitleEditText: EditText
    /**
     * These lateinit fields are assigned only in initializeViews, so onReportButtonClicked must
     * not run before it.
     */
    private lateinit var currentBehaviorEditText: EditText
    private lateinit var expectedBehaviorEditText: EditText
    private lateinit var reproStepsEditText: EditText

    @LayoutRes
    override fun getLayoutResource(): Int {
        return R.layout.fragment_support_bug_report
    }

    override fun getLoadingMessage(): String {
        return getString(R.string.progress_send_bug_report)
    }

    override fun backlightMode(): LeiaDisplayManager.BacklightMode {
        return LeiaDisplayManager.BacklightMode.MODE_2D
    }

    override fun initializeViews(view: View, savedInstance: Bundle?) {
        super.initializeViews(view, savedInstance)

        bugTitleEditText = view.findViewById(R.id.bug_desc)
        currentBehaviorEditText = view.findViewById(R.id.bug_current_behavior)
        expectedBehaviorEditText = view.findViewById(R.id.bug_expected_behavior)
        reproStepsEditText = view.findViewById(R.id.bug_repro_steps)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        viewModel.initDeviceInfo(requireContext())
    }

    private fun initObservers() {
        viewModel.ticketSubmissionResult.observe(
            viewLifecycleOwner
        ) { result ->
            handleResult(result)
        }
    }

    override fun onReportButtonClicked() {
        // Strips every whitespace character, not just the ends, so a title such as " \t\n" becomes
        // empty and blocks submission.
        val noWhiteSpaces = bugTitleEditText.text.toString().replace("\\s".toRegex(), "")
        if (TextUtils.isEmpty(noWhiteSpaces)) {
            bugTitleEditText.requestFocus()
            return
        }

        UiUtil.hideKeyboard(requireActivity())
        // Any exception from submitHelpDeskTicket is discarded, so the view model submission below
        // still runs.
        runCatching {
            submitHelpDeskTicket()
        }
        // Each field loses leading and trailing characters at or below the space code point,
        // control characters included; "  Crash\n" is sent as "Crash". Only the title must be
        // non-blank.
        viewModel.submitBugReportTicket(
            requireContext(),
            bugTitleEditText.text.toString().trim { it <= ' ' },
            currentBehaviorEditText.text.toString().trim { it <= ' ' },
            expectedBehaviorEditText.text.toString().trim { it <= ' ' },
            reproStepsEditText.text.toString().trim { it <= ' ' }
        )
    }
}
