/*
 * Screen for leaving the beta, which sends the beta toggle request as soon as its view is first
 * created. Only the progress bar shows until ApolloService calls back. On success the callback
 * flips the local beta preference and logs an analytics event; on error it shows the message. Both
 * callbacks mark the toggle finished and reveal the OK button. Two flags kept on the fragment
 * object stop a rebuilt view from sending a second request. The OK button, the toolbar arrow and
 * the home menu item each leave the screen.
 */
package com.selvaria.holopix.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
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

public class BetaOptOutFragment extends BaseFragment {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.ok_button) Button mButtonOk;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    /**
     * Set just before the request is sent and never cleared, so a single fragment object sends at
     * most one request.
     */
    private boolean mToggleRequested;
    /**
     * Set by either callback, so a view created later can show OK straight away.
     */
    private boolean mToggleFinished;

    public BetaOptOutFragment() {
        // Required empty public constructor
    }

    public static BetaOptOutFragment newInstance() {
        return new BetaOptOutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beta_opt_out, container, false);
        ButterKnife.bind(this, view);

        FirebaseAnalytics.getInstance(mActivity).logEvent("view_beta_opt_out", null);
        initializeToolbar();
        // OK starts hidden while the progress bar shows, until a callback or the branch below
        // enables it.
        disableViews();

        ApolloService.Callback callback = new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
                Context context = mActivity.getApplicationContext();
                SharedPreferenceUtil.toggleBetaOpt(context);

                FirebaseAnalytics.getInstance(context).logEvent("opt_out_to_beta", null);
                mToggleFinished = true;
                enableViews();
            }

            @Override
            public void onApolloError(Exception e) {
                // Uses the activity's base context, whereas the success path uses the application
                // context.
                ToastUtil.showToast(mActivity.getBaseContext(), mActivity.getString(R.string.error_profile_update) + ": " + e.getMessage(), Toast.LENGTH_SHORT);
                mToggleFinished = true;

                enableViews();
            }
        };
        // Only the first view of this screen sends the toggle request; a recreated view shows OK.
        if (savedInstanceState == null && !mToggleRequested) {
            mToggleRequested = true;
            ApolloService.toggleUserBeta(mActivity, callback);
        } else if (savedInstanceState != null || mToggleFinished) {
            enableViews();
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Only the home item with an attached activity goes back; every item is still passed on to
        // super.
        if (itemId == android.R.id.home && mActivity != null) {
            mActivity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.ok_button)
    public void onClickOk() {
        mActivity.onBackPressed();
    }

    private void disableViews() {
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonOk.setEnabled(false);
        // GONE removes OK from the layout while the request runs.
        mButtonOk.setVisibility(View.GONE);
    }

    private void enableViews() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mButtonOk.setEnabled(true);
        mButtonOk.setVisibility(View.VISIBLE);
    }

    private void initializeToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_btn);
        mToolbar.setNavigationOnClickListener(view -> {
            NavController navController = NavHostFragment.findNavController(BetaOptOutFragment.this);
            NavDestination navCurrentDestination = navController.getCurrentDestination();
            if (navCurrentDestination != null && navCurrentDestination.getId() == R.id.destination_beta_opt_out) {
                // Escape if current destination is not what we think.
                navController.popBackStack();
            }
        });
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        // Shows this screen in the 2D backlight mode.
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }
}
