/*
 * Free-form feedback screen for the shared ticket flow: the title is a fixed string resource and
 * the description is the single trimmed text field. Its base fragment inflates the layout, binds
 * views through initializeViews and calls onReportButtonClicked from the report button.
 */
package com.selvaria.holopix.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.display.LeiaDisplayManager;

public class ZendeskFeedbackFragment extends ZendeskSupportFragment {

    private EditText mFeedback;

    @Override
    protected void initializeViews(View rootView,  Bundle savedInstanceState) {
        super.initializeViews(rootView, savedInstanceState);
        mFeedback = rootView.findViewById(R.id.zendesk_feedback);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.progress_send_feedback_msg);
    }

    @Override
    protected String getTicketTitle() {
        return getString(R.string.zendesk_feedback_title);
    }

    @Override
    protected String getTicketDescription() {
        return mFeedback.getText().toString().trim();
    }

    @Override
    protected void onReportButtonClicked() {
        // Whitespace-only feedback counts as empty, so the field takes focus and no ticket is
        // queued.
        if (TextUtils.isEmpty(mFeedback.getText().toString().trim())) {
            mFeedback.requestFocus();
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
        // Logged as an analytics event when the toolbar back arrow leaves this screen. The
        // constraint below is logged by the upload service only after the ticket is created.
        return "CancelOtherFeedback";
    }

    @Override
    protected String getAnalyticConstraint() {
        return "SuccessfulOtherFeedback";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_zendesk_feedback;
    }
}
