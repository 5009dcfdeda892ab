/*
 * Get-help screen built the same way as the feedback screen: a fixed title resource, a description
 * taken from one trimmed text field, and a non-empty check before the ticket is queued through the
 * base fragment.
 */
package com.selvaria.holopix.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.display.LeiaDisplayManager;

public class ZendeskHelpFragment extends ZendeskSupportFragment {

    private EditText mHelpText;

    @Override
    protected void initializeViews(View rootView,  Bundle savedInstanceState) {
        super.initializeViews(rootView, savedInstanceState);
        mHelpText = rootView.findViewById(R.id.zendesk_help);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.progress_send_help);
    }

    @Override
    protected String getTicketTitle() {
        return getString(R.string.zendesk_help_title);
    }

    @Override
    protected String getTicketDescription() {
        return mHelpText.getText().toString().trim();
    }

    @Override
    protected void onReportButtonClicked() {
        // An empty or whitespace-only request keeps the user here with focus on the text field.
        if (TextUtils.isEmpty(mHelpText.getText().toString().trim())) {
            mHelpText.requestFocus();
            return;
        }
        createZendeskTicket();
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }

    @Override
    protected String getMode() {
        return "CancelGetHelp";
    }

    @Override
    protected String getAnalyticConstraint() {
        // Passed through to the upload service, which logs it as the analytics event name only
        // once the ticket request succeeds.
        return "SuccessfulGetHelp";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_zendesk_help;
    }
}
