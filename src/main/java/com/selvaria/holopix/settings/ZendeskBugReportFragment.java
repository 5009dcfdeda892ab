/*
 * Bug-report screen that collects a required title plus current behavior, expected behavior and
 * reproduction steps, then hands them to the shared ticket flow in its base fragment. The base
 * class inflates the layout named here and then calls initializeViews. That binds all four fields
 * before any getter or the click handler reads them.
 */
package com.selvaria.holopix.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;

import com.selvaria.holopix.R;
import com.welterex.androidsdk.display.LeiaDisplayManager;

public class ZendeskBugReportFragment extends ZendeskSupportFragment {

    private EditText mBugTitle;
    private EditText mCurrentBehavior;
    private EditText mExpectedBehavior;
    private EditText mReproSteps;

    @Override
    protected String getMessage() {
        return getString(R.string.progress_send_bug_report);
    }

    @Override
    public String getTicketTitle() {
        return mBugTitle.getText().toString();
    }

    @Override
    public String getTicketDescription() {
        // Each of the three free-text fields is trimmed and slotted into the formatted_bug_message
        // resource in this order. An empty field is passed as an empty string, so the ticket can
        // carry a blank section.
        return getString(R.string.formatted_bug_message,
                mCurrentBehavior.getText().toString().trim(),
                mExpectedBehavior.getText().toString().trim(),
                mReproSteps.getText().toString().trim());
    }
    @Override
    protected void initializeViews(View rootView,  Bundle savedInstanceState) {
        super.initializeViews(rootView, savedInstanceState);
        mBugTitle = rootView.findViewById(R.id.bug_desc);
        mCurrentBehavior = rootView.findViewById(R.id.bug_current_behavior);
        mExpectedBehavior = rootView.findViewById(R.id.bug_expected_behavior);
        mReproSteps = rootView.findViewById(R.id.bug_repro_steps);
    }

    @Override
    public void onReportButtonClicked() {
        // Only the title is required. A title of only spaces trims to empty, so focus moves to it
        // and no ticket is made.
        if (TextUtils.isEmpty(mBugTitle.getText().toString().trim())) {
            mBugTitle.requestFocus();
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
        return "CancelReportBug";
    }

    @Override
    protected String getAnalyticConstraint() {
        return "SuccessfulReportABug";
    }

    @Override
    @LayoutRes
    public int getLayoutResource() {
        return R.layout.fragment_zendesk_bug_report;
    }
}
