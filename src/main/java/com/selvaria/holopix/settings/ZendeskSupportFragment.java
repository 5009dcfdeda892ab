/*
 * Shared base for the support-form screens: it sets the support SDK identity from the signed-in
 * user, inflates the subclass layout, fills a read-only block of account and device details, and
 * on submit queues a ticket with the upload service. Subclasses supply the layout, title and
 * description text, progress message and two analytics event names, and they decide when input is
 * valid before calling createZendeskTicket. The details string is built once in initializeViews
 * and reused for the ticket, so it reflects state at view creation rather than at submit time.
 * Scroll position survives recreation through the saved instance state.
 */
package com.selvaria.holopix.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holocam.SystemProperties;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.devtools.FeedbackReporter;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.StorageUtils;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

public abstract class ZendeskSupportFragment extends BaseFragment {
    private static final String SCROLL_POSITION_KEY = "scroll.position.key";
    /**
     * Formatted account and device block built in initializeViews. The upload service appends it
     * to the ticket description.
     */
    private String mDeviceDetails;
    protected Button mReportBtn;

    private NestedScrollView mScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeiaPixUser currentUser = ApolloApp.getCurrentUser(mActivity);
        // An anonymous identity carrying the user's display name and email is set on the SDK
        // singleton here, so it is in place before any ticket from this screen is created.
        Identity identity = new AnonymousIdentity.Builder()
                .withNameIdentifier(currentUser.getDisplayName())
                .withEmailIdentifier(currentUser.getEmail())
                .build();
        Zendesk.INSTANCE.setIdentity(identity);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The layout comes from the subclass, and toolbar setup runs before initializeViews.
        // Subclasses override initializeViews and must call super so the report button, scroll
        // view and detail fields are bound.
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        initializeToolbar(rootView);
        initializeViews(rootView, savedInstanceState);
        return rootView;
    }

    private void initializeToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_btn);
        // The back arrow logs the subclass's cancel event, pops this destination, then hides the
        // soft keyboard that may still be open from a text field.
        toolbar.setNavigationOnClickListener(v -> {
            trackBackButtonPressed();
            NavHostFragment.findNavController(this).popBackStack();
            hideInputFromWindows(rootView);
        });
    }
    private void trackBackButtonPressed() {
        AnalyticsUtil.trackEvent(mActivity, getMode(), AnalyticsUtil.getUserIdParamsMap(mActivity));
    }

    protected void initializeViews(View rootView,  Bundle savedInstanceState) {
        mReportBtn = rootView.findViewById(R.id.report_btn);
        mReportBtn.setOnClickListener(v -> onReportButtonClicked());

        mScrollView = rootView.findViewById(R.id.scroll_view);

        TextView accountName     = rootView.findViewById(R.id.account_name);
        TextView betaUser        = rootView.findViewById(R.id.beta_user);
        TextView holopixVersion  = rootView.findViewById(R.id.holopix_version);
        TextView leiaplayerVersion = rootView.findViewById(R.id.leiaplayer_version);
        TextView leialoftVersion = rootView.findViewById(R.id.leialoft_version);
        TextView osVer           = rootView.findViewById(R.id.os_version);
        TextView androidVer      = rootView.findViewById(R.id.android_version);
        TextView hardwareVer     = rootView.findViewById(R.id.hw_version);
        TextView manufacturer    = rootView.findViewById(R.id.manufacturer);
        TextView model           = rootView.findViewById(R.id.model);
        TextView connectionType  = rootView.findViewById(R.id.connection_type);
        TextView availableSpace  = rootView.findViewById(R.id.available_storage_space);

        boolean isBetaUser = SharedPreferenceUtil.getBetaOpt(mActivity);
        String userName    = ApolloApp.getCurrentUserData(mActivity).getDisplayName();
        String isBeta      = isBetaUser ? "Yes" : "No";

        String leiaplayerVerStr = FeedbackReporter.getAppVersion(mActivity, "com.leialoft.redmediaplayer");
        String leialoftVerStr = FeedbackReporter.getAppVersion(mActivity, "com.selvaria.leialoft");
        String os               = SystemProperties.read("ro.build.fingerprint");
        String android          = "Android " + Build.VERSION.RELEASE;
        String hwVer            = SystemProperties.read("sys.hw.ver");
        // When the hardware property reads back null or empty, the platform hardware name is used
        // instead.
        if (hwVer == null || hwVer.isEmpty()) {
            hwVer = Build.HARDWARE;
        }
        String manufacturerStr = Build.MANUFACTURER;
        String modelStr        = Build.MODEL;
        String network         = NetworkUtil.isConnectedToWifi(mActivity) ? "Wifi" : "Mobile";
        // Example: 512 returned by the storage helper becomes "512 MB".
        String available_space = String.format("%s MB", StorageUtils.getAvailableStorageMemoryMegaBytes());

        // The argument order must match the placeholders in feedback_message_common. The same
        // values are also shown in the text views below.
        mDeviceDetails = getString(R.string.feedback_message_common,
                userName, isBeta, "v2.4.18122",
                leiaplayerVerStr, leialoftVerStr, os, android, hwVer, manufacturerStr, modelStr, network, available_space);

        accountName.setText(userName);
        betaUser.setText(isBeta);
        holopixVersion.setText("v2.4.18122");
        leialoftVersion.setText(leialoftVerStr);
        leiaplayerVersion.setText(leiaplayerVerStr);
        osVer.setText(os);
        androidVer.setText(android);
        hardwareVer.setText(hwVer);
        manufacturer.setText(manufacturerStr);
        model.setText(modelStr);
        connectionType.setText(network);
        availableSpace.setText(available_space);

        if (savedInstanceState != null) {
            final int scrollPositionY = savedInstanceState.getInt(SCROLL_POSITION_KEY, 0);
            // Posted so the scroll runs after layout. Before the content is measured there is no
            // height to scroll within, and the position would be lost.
            mScrollView.post(() -> mScrollView.scrollTo(0, scrollPositionY));
        }
    }

    protected void createZendeskTicket() {
        // With no network, an error dialog is shown and the screen stays open with the button
        // still enabled.
        if (!NetworkUtil.isConnectedToNetwork(mActivity)) {
            DialogUtil.showConnectionErrorDialog(getParentFragmentManager(), mActivity);
            return;
        }
        // Disabled before queuing so a second tap cannot enqueue a duplicate ticket while the
        // screen is being popped.
        mReportBtn.setEnabled(false);
        // The upload runs in a service, so it continues after this screen is left.
        ZendeskUploadService.createZendeskTicket(mActivity, getTicketTitle(), getTicketDescription(),
                mDeviceDetails, getMessage(),
                getAnalyticConstraint());
        // The screen closes right away; the service reports success or failure later as a toast.
        NavHostFragment.findNavController(this).popBackStack();
    }

    protected abstract void onReportButtonClicked();
    protected abstract String getTicketTitle();
    protected abstract String getTicketDescription();
    protected abstract String getMessage();
    protected abstract String getAnalyticConstraint();
    protected abstract String getMode();

    @LayoutRes
    protected abstract int getLayoutResource();

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the vertical scroll offset that initializeViews restores on recreation.
        outState.putInt(SCROLL_POSITION_KEY, mScrollView.getScrollY());
    }
}
