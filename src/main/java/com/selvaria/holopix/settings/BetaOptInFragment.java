/*
 * Screen that invites the user to join the beta. Tapping opt in hides that button, disables No
 * thanks, shows the progress bar and calls ApolloService.toggleUserBeta. On success the callback
 * flips the local beta preference, logs an analytics event, thanks the user and leaves the screen.
 * On error it shows the message and restores the buttons so the user can try again. No thanks and
 * the toolbar arrow both leave without sending a request.
 */
package com.selvaria.holopix.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvaria.holopix.BaseFragment;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.ui.ToastUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.welterex.androidsdk.display.LeiaDisplayManager;

public class BetaOptInFragment extends BaseFragment {
    public static final String BETA_OPT_IN = "BETA_OPT_IN";

    /**
     * The binding class sets these fields during ButterKnife.bind in onCreateView and its unbind
     * sets them back to null, so they can be used only between those calls.
     */
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.opt_in_button) Button mButtonOptIn;
    @BindView(R.id.no_thanks_button) Button mButtonNoThanks;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    public BetaOptInFragment() {
        // Required empty public constructor
    }

    public static BetaOptInFragment newInstance() {
        return new BetaOptInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beta_opt_in, container, false);
        ButterKnife.bind(this, view);

        // Analytics
        FirebaseAnalytics.getInstance(mActivity).logEvent("view_beta_opt_in", null);
        // Has to run after bind because it uses mToolbar.
        initializeToolbar();
        return view;
    }

    @OnClick(R.id.no_thanks_button)
    public void onClickNoThanks() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.opt_in_button)
    public void onClickOptIn() {
        // Runs before the request so that neither button can be tapped again while a toggle is
        // pending.
        disableViews();

        ApolloService.Callback callback = new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
                Context context = mActivity.getApplicationContext();
                SharedPreferenceUtil.toggleBetaOpt(context);

                FirebaseAnalytics.getInstance(context).logEvent("opt_in_to_beta", null);
                ToastUtil.showToast(context, R.string.thank_you_for_beta, Toast.LENGTH_SHORT);

                enableViews();
                mActivity.onBackPressed();
            }

            @Override
            public void onApolloError(Exception e) {
                // The exception message is appended to the error text; a null message is printed
                // as the word null.
                ToastUtil.showToast(mActivity.getApplicationContext(), mActivity.getString(R.string.error_profile_update) + ": " + e.getMessage(), Toast.LENGTH_SHORT);

                // Brings back both buttons so the user can retry or leave.
                enableViews();
            }
        };

        ApolloService.toggleUserBeta(mActivity, callback);
    }

    private void disableViews() {
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonNoThanks.setEnabled(false);
        mButtonOptIn.setEnabled(false);
        mButtonOptIn.setVisibility(View.GONE);
    }

    private void enableViews() {
        // INVISIBLE keeps the progress bar's space in the layout, while the opt in button comes
        // back from GONE.
        mProgressBar.setVisibility(View.INVISIBLE);
        mButtonNoThanks.setEnabled(true);
        mButtonOptIn.setEnabled(true);
        mButtonOptIn.setVisibility(View.VISIBLE);
    }

    private void initializeToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_btn);
        // The arrow pops this destination from the navigation stack, whereas No thanks goes
        // through the activity's back handling.
        mToolbar.setNavigationOnClickListener(view -> NavHostFragment.findNavController(BetaOptInFragment.this).popBackStack());
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        // Shows this screen in the 2D backlight mode.
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }
}
