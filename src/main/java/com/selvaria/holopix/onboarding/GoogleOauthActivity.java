/*
 * Runs the sign-in screen: it checks the launch intent, starts crash and analytics reporting,
 * plays an animated image marquee, and enables sign-in only once both consent checkboxes are
 * ticked. Tapping sign-in starts the mLeiaLoftLogin flow through mResultLauncher, whose callback
 * either reuses the stored LeiaPixUser or asks ApolloService to check the account. The account is
 * then attached through ApolloApp, which reports back through the ApolloUserAttachCallback
 * methods. onApolloAppAttached then routes to the share screen, the profile editor or MainActivity
 * and finishes this activity. When there is no network, a stored user with an access token still
 * gets in, in offline mode.
 */
package com.selvaria.holopix.onboarding;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.apollo.SinglePageRecyclerAdapter;
import com.selvaria.holopix.devtools.AppCrashListener;
import com.selvaria.holopix.devtools.UpdateUtil;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.dialog.TermsPrivacyDialog;
import com.selvaria.holopix.exception.AuthenticationError;
import com.selvaria.holopix.exception.AuthenticationException;
import com.selvaria.holopix.fragment.AuthLeiaLoginFragment;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.post.NewPostCreateActivity;
import com.selvaria.holopix.post.PostUploadUtils;
import com.selvaria.holopix.profile.ProfileEditActivity;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.AppCenterDistributeUtil;
import com.selvaria.holopix.util.ClickSpan;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.ResourceUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.ShowcasePreferencesUtil;
import com.selvaria.holopix.worker.BatchNotificationWorker;
import com.selvaria.leialoftloginlibrary.User;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Acts as its own checkbox listener and its own Apollo attach callback, so attach results from
 * ApolloApp come back to onApolloAppAttached and onApolloAppAttachFailed on this instance.
 */
public class GoogleOauthActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, ApolloApp.ApolloUserAttachCallback {
    /**
     * Shown instead of the sign-in controls when the network is down; the try-again button hides
     * it again.
     */
    private Group mNoConnectionGroup;
    /**
     * Group holding the consent checkboxes and related sign-in views; it is hidden while a login
     * is in progress and the progress bar is shown instead.
     */
    private Group mSignInMode;
    private Button mSignInButton;
    private ProgressBar mProgressBar;

    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;
    private ConstraintLayout mConstraintLayoutLogin;
    private ConstraintLayout mConstraintLayoutMarquee;
    private ImageView mLeiaPixLogo;
    /**
     * Read from the "sign_out" extra in onCreate, with 0 meaning no sign-out request. While it is
     * non-zero, a fetched account is ignored, so the screen does not sign straight back in after a
     * sign-out; showSignInControls resets it to 0.
     */
    private int mSignOutType;

    /**
     * Set in onPause and cleared in onResume so that attach failures arriving in the background
     * show no dialog.
     */
    private boolean mActivityPaused = false;

    /**
     * Starts true and is cleared on the first call to initializeAndAnimate, so the marquee and
     * intro animation are built only once per activity.
     */
    private boolean showLogin = true;

    private CheckBox mTermsCheckbox;
    private CheckBox mAgeVerificationCheckbox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate because Android applies the theme when the window
        // and views are created.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        // May start a fresh copy of this activity and call finish(); the rest of onCreate still
        // runs for this instance.
        workaroundLeiaLoftIntentIssue();

        initializeAppCenter();

        // The layout must be set before any findViewById call below, or each lookup would return
        // null.
        setContentView(R.layout.activity_authentication);
        lockScreenOrientation();

        mSignInButton = findViewById(R.id.leia_sign_in_btn);
        mSignInButton.setVisibility(View.VISIBLE);
        // Stays disabled until both the terms and the age checkbox are ticked; onCheckedChanged
        // and showSignInControls apply that rule.
        mSignInButton.setEnabled(false);

        mSignInButton.setOnClickListener(v -> onSignInButtonClicked());
        mRecyclerView1 = findViewById(R.id.recycler_view_marquee_1);
        mRecyclerView2 = findViewById(R.id.recycler_view_marquee_2);
        mRecyclerView3 = findViewById(R.id.recycler_view_marquee_3);
        mRecyclerView4 = findViewById(R.id.recycler_view_marquee_4);
        mConstraintLayoutLogin = findViewById(R.id.constraint_layout_login);
        mConstraintLayoutMarquee = findViewById(R.id.constraint_layout_marquee);
        mLeiaPixLogo = findViewById(R.id.imageView);

        ImageView mPurpleBox = findViewById(R.id.image_view_purple);
        mPurpleBox.setOnClickListener(view -> Timber.d("User tried to click marquee"));

        mSignInMode = findViewById(R.id.sign_in_mode_group);
        mNoConnectionGroup = findViewById(R.id.no_connection_group);
        mProgressBar = findViewById(R.id.sign_in_progress_bar);
        mTermsCheckbox = findViewById(R.id.terms_text_checkbox);
        Button mTryAgainButton = findViewById(R.id.try_again_btn);
        mTermsCheckbox.setOnCheckedChangeListener(this);
        mAgeVerificationCheckbox = findViewById(R.id.age_verification_checkbox);
        mAgeVerificationCheckbox.setOnCheckedChangeListener(this);
        mTryAgainButton.setOnClickListener(this::onTryAgainButtonClicked);
        // Turns the policy names in the terms text into tappable links that open the legal dialog.
        setupLandingPage();
        PostUploadUtils.retryPendingPostsUploadsIfExists(this);
        updateSessionTimeAndNumber();
        updateOfflineModeLastPromptedTime();
        // SIGN_OUT_LEIAPIX only detaches the Apollo user, while SIGN_OUT_GLOBAL also logs out of
        // mLeiaLoftLogin through signOut; any other value leaves both in place.
        mSignOutType = getIntent().getIntExtra("sign_out", 0);
        if (mSignOutType == Constants.SIGN_OUT_LEIAPIX) {
            ApolloApp.detach(this);
        } else if (mSignOutType == Constants.SIGN_OUT_GLOBAL) {
            signOut();
        }
    }

    @Override
    protected void setupAuthentication() {
        super.setupAuthentication();
        if (mSignOutType != Constants.SIGN_OUT_GLOBAL) {
            mLeiaLoftLogin.refresh(this, mResultLauncher);
        }
    }

    private void lockScreenOrientation() {
        // Locks the screen to the orientation it has at start while still letting the user flip it
        // 180 degrees, so the layout is not rebuilt mid-login.
        if (ResourceUtil.isOrientationLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreenImmersive();
        mActivityPaused = false;
    }

    @Override
    protected void setupResultLauncher() {
        mResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    switch (result.getResultCode()) {
                        default:
                            if (NetworkUtil.isConnectedToNetwork(this)) {
                                showSignInControls();
                            } else {
                                LeiaPixUser savedUser = ApolloApp.getCurrentUser(this);
                                if (savedUser == null || savedUser.getAccessToken() == null) {
                                    showNoInternetConnectionView();
                                } else {
                                    onLeiaUserAuthenticated(savedUser);
                                }
                            }
                            break;
                        // LeiaLoft account fetched
                        case 787:
                            // The account is used only if the result carries a user extra and no
                            // sign-out is pending; every other outcome shows the sign-in controls
                            // again.
                            if (result.getData() != null
                                    && result.getData().getSerializableExtra(
                                    "com.selvaria.leialoftloginlibrary.USER_EXTRA") != null) {
                                if (mSignOutType == 0) {
                                    User user = (User) result.getData().getSerializableExtra(
                                                    "com.selvaria.leialoftloginlibrary.USER_EXTRA");
                                    // The progress bar stays up while the account is matched or
                                    // checked with the server.
                                    hideSignInControls();
                                    handleLeiaLoginSignInResult(user);
                                } else {
                                    showSignInControls();
                                }
                            } else {
                                showSignInControls();
                            }
                            break;
                        // LeiaLoft authentication error
                        case 789:
                            // With no data attached, nothing is done for this result code.
                            if (result.getData() != null) {
                                String errorMessage = result.getData().getStringExtra(
                                        "com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA");
                                // Goes through the same failure path as an Apollo attach error:
                                // log, error dialog, then a full sign-out.
                                onApolloAppAttachFailed(
                                        new AuthenticationException(errorMessage,
                                                AuthenticationError.LOGIN_ERROR_LEIA_LOFT_AUTH_ERROR));
                            }
                            break;
                    }
                });
    }

    private void onSignInButtonClicked() {
        // Offline taps only show a connection dialog and leave the button enabled; otherwise the
        // button is disabled first so a second tap cannot start another login.
        if (!NetworkUtil.isConnectedToNetwork(this)) {
            DialogUtil.showConnectionErrorDialog(getSupportFragmentManager(), this);
        } else {
            mSignInButton.setEnabled(false);
            hideSignInControls();
            AnalyticsUtil.trackEvent(this, "TapLeiaLogin", null);
            mLeiaLoftLogin.login(this, mResultLauncher, false);
        }
    }

    /**
     * Records a success event with the user's id and email, then attaches or resumes the session
     * in signInUser.
     */
    private void onLeiaUserAuthenticated(@NonNull LeiaPixUser user) {
        AnalyticsUtil.trackEvent(this, "LeiaLoginSuccess",
                AnalyticsUtil.getUserLoginParamsMap(user.getUid(), user.getEmail()));
        signInUser(user);
    }

    private void showNoInternetConnectionView() {
        // Checks the network again because callers may reach it after the connection came back.
        // The marquee is still started so the background is not empty.
        if (!NetworkUtil.isConnectedToNetwork(this)) {
            initializeAndAnimate();
            hideSignInControls();
            mProgressBar.setVisibility(View.INVISIBLE);
            mNoConnectionGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no stored Apollo user id, the user is attached through ApolloApp and the result arrives
     * in the callback methods. Otherwise the existing session is resumed at once as a returning
     * user. Offline mode is switched on when there is no network, and the poor-connection setting
     * is turned off at the same time.
     */
    protected void signInUser(LeiaPixUser user) {
        if (ApolloApp.getCurrentUserId(this) == null) {

            ApolloApp.attachApolloUser(this, user, this);
        } else {
            if (!NetworkUtil.isConnectedToNetwork(this)) {
                SharedPreferenceUtil.setOfflineModeConfiguration(this, true);
                SharedPreferenceUtil.setPoorConnectionConfiguration(this, false);
            } else {
                SharedPreferenceUtil.setOfflineModeConfiguration(this, false);
            }
            onApolloAppAttached(user, false);
        }
    }

    @Override
    public void onApolloAppAttachFailed(AuthenticationException e) {
        if (mActivityPaused) {
            return;
        }
        LogUtil.logException(tag(), e);
        DialogUtil.showAuthFailureDialog(getSupportFragmentManager(), this,
                getString(R.string.error_sign_in_title), e.getErrorCode(),
                getString(R.string.error_db_sign_in_message));
        // Clears both the Apollo user and the login-library session so the next attempt starts
        // from scratch.
        signOut();
    }

    @Override
    public void onApolloAppAttached(LeiaPixUser user, boolean newUser) {
        List<String> userTrackedEvents = user.getUserTrackedEvents();
        // The list is applied when the account has tracked events, or when the device reports a
        // Firebase Test Lab run.
        if (isRunningInTestLab() || (userTrackedEvents != null && !userTrackedEvents.isEmpty())) {
            setTutorialTrackingEvents(userTrackedEvents);
        }
        String userId = user.getUid();
        FirebaseCrashlytics.getInstance().setUserId(userId);
        // The new-user flag is stored so that a user who leaves before finishing profile setup is
        // sent back to it on the next sign-in.
        if (newUser) {
            SharedPreferenceUtil.setNewLeiaPixUser(this, true);
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A task reopened from recents replays its old intent, so this check keeps an already
        // shared image from being posted again.
        boolean launchedFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        // Both share actions are accepted, but only with an image MIME type such as "image/jpeg"
        // and a stream URI present.
        if (!launchedFromHistory && action != null && (action.equals("android.intent.action.HOLOPIX_SHARE") || action.equals("leia.intent.action.LEIAPIX_SHARE"))
                && type != null && type.startsWith("image/")
                && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            launchShare();
        } else if (newUser || SharedPreferenceUtil.isNewLeiaPixUser(this)) {
            launchProfileEditActivity();
        } else {
            launchMain();
        }
    }

    private void launchProfileEditActivity() {
        // The sign-up flag tells ProfileEditActivity it is part of first-time setup; whatever
        // result comes back, onActivityResult moves on to MainActivity.
        Intent intent = new Intent(this, ProfileEditActivity.class);
        intent.putExtra("sign.up.flow.key", true);
        startActivityForResult(intent, Constants.RC_PROFILE_EDIT);
    }

    private void setTutorialTrackingEvents(@NonNull List<String> userTrackedEvents) {
        // Each known event name marks one tutorial as done so it is not shown again; unknown names
        // are ignored.
        for (String trackEvent : userTrackedEvents) {
            switch (trackEvent) {
                case "home_page_tutorial":
                    ShowcasePreferencesUtil.setHomePageTutorialDone(this, true, false);
                    break;
                case "rotation_tutorial":
                    ShowcasePreferencesUtil.setRotationTutorialDone(this, true, false);
                    break;
                case "notification_tutorial":
                    ShowcasePreferencesUtil.setNotificationTutorialDone(this, true, false);
                    break;
                case "post_upload_tutorial":
                    ShowcasePreferencesUtil.setPostUploadTutorialDone(this, true, false);
                    break;
                case "linear_feed_tutorial":
                    ShowcasePreferencesUtil.setLinearFeedTutorialDone(this, true, false);
                    break;
                case "theater_mode_main_tutorial":
                    ShowcasePreferencesUtil.setTheaterModeMainTutorialDone(this, true, false);
                    break;
                case "landscape_mode_tutorial":
                    ShowcasePreferencesUtil.setHideOrShowUITutorialDone(this, true, false);
                    break;
                case "back_arrow_tutorial":
                    ShowcasePreferencesUtil.setBackArrowTutorialDone(this, true, false);
                    break;
                case "all_set_tutorial":
                    ShowcasePreferencesUtil.setAllSetTutorialDone(this, true, false);
                    break;
                case "discover_tutorial":
                    ShowcasePreferencesUtil.setDiscoverTutorialDone(this, true, false);
                    break;
                case "my_profile_tutorial":
                    ShowcasePreferencesUtil.setMyProfileTutorialDone(this, true, false);
                    break;
                case "prints_tutorial":
                    ShowcasePreferencesUtil.setPrintsTutorialDone(this, true, false);
                    break;
            }
        }
    }

    public void onTryAgainButtonClicked(View view) {
        // Checks the network again on each tap instead of relying on the earlier state.
        if (NetworkUtil.isConnectedToNetwork(this)) {
            mNoConnectionGroup.setVisibility(View.GONE);
            showSignInControls();
        } else {
            showNoInternetConnectionView();
        }
    }

    public void signOut() {
        // Detaches first so no Apollo user is left attached while the library logout is running.
        ApolloApp.detach(this);
        mLeiaLoftLogin.logout(this, mResultLauncher);
    }

    private void handleLeiaLoginSignInResult(@NonNull final User user) {
        // The stored user is reused only when it has an access token and its login id matches the
        // fetched account. Only the email is updated if it has changed.
        LeiaPixUser savedUser = ApolloApp.getCurrentUser(this);
        if (savedUser != null && savedUser.getAccessToken() != null
                && savedUser.getLeiaLoginUserId().equals(user.getId())) {
            if (!Objects.equals(savedUser.getEmail(), user.getEmail())) {
                savedUser.setEmail(user.getEmail());
            }
            onLeiaUserAuthenticated(savedUser);
        } else {
            // Any previous Apollo user is dropped before the server is asked about the new
            // account.
            ApolloApp.detach(this);
            ApolloService.AuthLeiaLoginCallback loginCallback = new ApolloService.AuthLeiaLoginCallback() {

                @Override
                public void onAuthSuccess(AuthLeiaLoginFragment authLeiaLoginFragment) {
                    // Builds the user from the server's ids and new-user flag plus the profile
                    // fields and access token of the login-library account.
                    LeiaPixUser newUser = LeiaPixUser.getInstance(
                            authLeiaLoginFragment.uid(),
                            authLeiaLoginFragment.leiaId(),
                            user.getAccessToken(),
                            user.getFirstName(),
                            user.getLastName(),
                            user.getEmail(),
                            user.getPhone(),
                            authLeiaLoginFragment.newUser());
                    onLeiaUserAuthenticated(newUser);
                }

                @Override
                public void onFailure(AuthenticationException ex) {
                    AnalyticsUtil.trackEvent(GoogleOauthActivity.this,
                            "LeiaLoginFailure", null);
                    // The callback may arrive off the main thread, so the dialog and view changes
                    // are posted to the UI thread.
                    runOnUiThread(() -> onAuthFailed(ex));
                }
            };
            ApolloService.checkLeiaLoginUser(this, user.getAccessToken(), loginCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityPaused = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls in onApolloAppAttached and
        // launchMain see the newest launch data.
        setIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from profile setup, including cancel, continues to MainActivity.
        if (requestCode == Constants.RC_PROFILE_EDIT) {
            launchMain();
        }
    }

    @Override
    public void onInternetConnected() {
        // Leaves offline mode, reports how many offline sessions were counted, and clears the
        // inherited mIsOfflineMode flag.
        SharedPreferenceUtil.setOfflineModeConfiguration(this, false);
        AnalyticsUtil.trackEvent(this, "OfflineModeNumberOfSessions",
                AnalyticsUtil.getUserOfflineModeSessionNumberParamsMap(this,
                        String.valueOf(SharedPreferenceUtil.getOfflineModeSessionCount(this))));
        mIsOfflineMode = false;
    }

    private void launchMain() {
        Intent intent = new Intent(this, MainActivity.class);

        // 15 minutes is the shortest interval WorkManager allows for periodic work. The 5-minute
        // flex lets each run happen in the last 5 minutes of the period. KEEP leaves the one
        // already scheduled in place, so each sign-in does not add another.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                BatchNotificationWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(
                BatchNotificationWorker.class, 15, TimeUnit.MINUTES, 5, TimeUnit.MINUTES)
                .setConstraints(Constraints.NONE)
                .build());

        final Intent currentIntent = getIntent();
        // Offline sessions default to the profile tab and online sessions to the home tab.
        int defaultTab = SharedPreferenceUtil.getOfflineModeConfiguration(this)
                ? Constants.OFFLINE_BOTTOM_NAV_TAB_PROFILE : Constants.BOTTOM_NAV_TAB_HOME;
        // A start tab is forwarded only when the launch intent names one; the default above
        // applies only if that extra is not an int.
        if (currentIntent.hasExtra("start_tab")) {
            final int startTab = currentIntent.getIntExtra("start_tab",
                    defaultTab);
            intent.putExtra("start_tab", startTab);
        }

        // Forwards the launch data URI so MainActivity can open the linked content.
        Uri dat = currentIntent.getData();

        if (dat != null) {
            intent.setData(dat);
        }

        // CLEAR_TOP reuses an existing MainActivity in the task, and finish() removes this screen
        // from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void launchShare() {
        Intent intent = getIntent();
        // The stream URI is present here because onApolloAppAttached checked it before calling
        // this method.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Intent newPostIntent = new Intent(this, NewPostCreateActivity.class);
        newPostIntent.setData(imageUri);
        // Marks this screen as the source so NewPostCreateActivity can tell a share from an in-app
        // post.
        newPostIntent.putExtra("Intent_source", tag());
        startActivity(newPostIntent);
        finish();
    }

    private void setupLandingPage() {
        TextView landingPageTextView = findViewById(R.id.terms_text);
        // A transparent highlight stops the whole text from flashing in color when a link span is
        // tapped.
        landingPageTextView.setHighlightColor(Color.TRANSPARENT);
        ClickSpan.clickify(landingPageTextView, getString(R.string.privacy_policy),
                () -> displayLegalDialog("mode_privacy"));
        ClickSpan.clickify(landingPageTextView, getString(R.string.terms_of_use),
                () -> displayLegalDialog("mode_terms"));
        ClickSpan.clickify(landingPageTextView, getString(R.string.community_guidelines),
                () -> displayLegalDialog("mode_guidelines"));
    }

    private void displayLegalDialog(String mode) {
        // The mode string also serves as the fragment tag, so each legal dialog gets its own tag.
        TermsPrivacyDialog dialog = TermsPrivacyDialog.newInstance(mode);
        dialog.show(getSupportFragmentManager(), mode);
    }

    protected void initializeAndAnimate() {
        // Only the first call does any work, so repeated calls from showSignInControls or
        // showNoInternetConnectionView do not restart the animation.
        if (!showLogin) {
            return;
        }
        showLogin = false;

        try {
            // Arrays.asList gives a fixed-size list, which still allows the in-place replaceAll
            // and shuffle used below.
            List<String> filenames = Arrays.asList(getAssets().list("login_h4v"));
            filenames.replaceAll(s -> "login_h4v" + "/" + s);
            Collections.shuffle(filenames);
            // Splits the shuffled list into four rows; the last row also takes the remainder. With
            // 10 files, quarterSize is 2 and the rows get [0,2), [2,4), [4,6) and [6,10).
            int quarterSize = filenames.size() / 4;
            initializeRecyclerViewMarquee(mRecyclerView1, filenames.subList(0, quarterSize), false);
            initializeRecyclerViewMarquee(mRecyclerView2, filenames.subList(quarterSize, 2 * quarterSize), true);
            initializeRecyclerViewMarquee(mRecyclerView3, filenames.subList(2 * quarterSize, 3 * quarterSize), false);
            initializeRecyclerViewMarquee(mRecyclerView4, filenames.subList(3 * quarterSize, filenames.size()), true);
        } catch (IOException io) {
            // If the asset folder cannot be listed, the rows get no images, but scrolling and the
            // fade-in still run.
            LogUtil.logException(tag(), io);
            io.printStackTrace();
        }
        autoScroll();

        // Fades the marquee in over 2000 ms after a 1000 ms delay, then starts the logo animation
        // when the fade ends.
        mConstraintLayoutMarquee.animate()
                .alpha(1f)
                .setStartDelay(1000)
                .setDuration(2000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startLoginAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
    }

    void startLoginAnimation() {
        // Runs the translate animation on the logo; the login panel only fades in, over 100 ms,
        // once that animation ends.
        Animation animation = AnimationUtils.loadAnimation(
                getApplication(), R.anim.translate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                mConstraintLayoutLogin.animate()
                        .alpha(1f)
                        .setDuration(100)
                        .setListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        mLeiaPixLogo.startAnimation(animation);
    }

    void initializeRecyclerViewMarquee(RecyclerView recyclerView, List<String> filenames, boolean reverse) {
        final LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, reverse);
        final int layoutId;
        layoutId = R.layout.view_marquee_item;
        final SinglePageRecyclerAdapter<String, MarqueeViewHolder> adapter
                = new MarqueeAdapter(MarqueeViewHolder.class, layoutId);
        adapter.setDataList(filenames);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 10 off-screen item views so images that scroll back into view need no
        // rebinding.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void autoScroll() {
        // At 2 px per run and a 16 ms delay, each row moves about 125 px per second.
        int speedScroll = 2;
        // Jumps each row to position 1073741823 before scrolling starts.
        mRecyclerView1.getLayoutManager().scrollToPosition(Integer.MAX_VALUE / 2);
        mRecyclerView2.getLayoutManager().scrollToPosition(Integer.MAX_VALUE / 2);
        mRecyclerView3.getLayoutManager().scrollToPosition(Integer.MAX_VALUE / 2);
        mRecyclerView4.getLayoutManager().scrollToPosition(Integer.MAX_VALUE / 2);

        // Created on the main thread, so the runnable and its scrollBy calls run on the UI looper.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mRecyclerView1.scrollBy(speedScroll, 0);
                mRecyclerView2.scrollBy(-speedScroll, 0);
                mRecyclerView3.scrollBy(speedScroll, 0);
                mRecyclerView4.scrollBy(-speedScroll, 0);
                // Each run posts itself again about once a frame (16 ms), so rows 1 and 3 keep
                // moving 2 px right and rows 2 and 4 keep moving 2 px left without spinning the
                // main looper, until the screen is destroyed.
                if (!isDestroyed()) {
                    handler.postDelayed(this, 16);
                }
            }
        };
        handler.post(runnable);
    }
    protected void onAuthFailed(AuthenticationException e) {
        // Shows the error dialog, then puts back whichever view fits the current network state.
        DialogUtil.showAuthFailureDialog(getSupportFragmentManager(), this,
                getString(R.string.error_sign_in_title),
                e.getErrorCode(), getString(R.string.error_leia_sign_in_message));
        if (!NetworkUtil.isConnectedToNetwork(this)) {
            showNoInternetConnectionView();
        } else {
            showSignInControls();
        }
    }

    protected void hideSignInControls() {
        // INVISIBLE rather than GONE keeps the space of these views so the layout does not shift
        // while loading.
        mSignInButton.setVisibility(View.INVISIBLE);
        mSignInMode.setVisibility(View.INVISIBLE);
        mSignInMode.requestLayout();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void showSignInControls() {
        // Clears any pending sign-out so the next account result from the login library is acted
        // on.
        mSignOutType = 0;
        initializeAndAnimate();
        mNoConnectionGroup.setVisibility(View.INVISIBLE);
        mSignInButton.setVisibility(View.VISIBLE);
        // Applies the same consent rule as onCheckedChanged, so both checkboxes must be ticked.
        mSignInButton.setEnabled(mAgeVerificationCheckbox.isChecked() && mTermsCheckbox.isChecked());
        mSignInMode.setVisibility(View.VISIBLE);
        mSignInMode.requestLayout();
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private boolean isRunningInTestLab() {
        // A null setting fails the check, because equals is called on the constant "true".
        String testLabSetting = Settings.System.getString(getContentResolver(), "firebase.test.lab");
        return "true".equals(testLabSetting);
    }

    private void updateSessionTimeAndNumber() {
        // Counts a new offline session only when the stored setting says offline mode is on.
        if (SharedPreferenceUtil.getOfflineModeConfiguration(this)) {
            SharedPreferenceUtil.setOfflineModeSessionTime(this, System.nanoTime());
            SharedPreferenceUtil.increaseOfflineModeSessionCount(this);
        }
    }

    private void updateOfflineModeLastPromptedTime() {
        // Resets the stored time of the last offline-mode prompt to 0 on each launch.
        SharedPreferenceUtil.setOfflineModeDialogLastPromptedTime(this, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mSignInButton.setEnabled(mAgeVerificationCheckbox.isChecked() && mTermsCheckbox.isChecked());
    }

    private void initializeAppCenter() {
        Timber.i("Initializing crash reporting.");
        // The crash listener is set before AppCenter.start so it is already in place when crash
        // reporting starts.
        Crashes.setListener(new AppCrashListener(this));

        // The store check override runs before AppCenter.start so Distribute picks it up when it
        // starts.
        AppCenterDistributeUtil.overrideAppCenterStoreCheck();
        AppCenter.setLogLevel(Log.INFO);
        AppCenter.start(
                getApplication(),
                getString(R.string.app_center_secret),
                Analytics.class,
                Crashes.class,
                Distribute.class);
        UpdateUtil.enableInAppUpdatesIfAppropriate(this);
    }

    private void workaroundLeiaLoftIntentIssue() {
        Intent intent = getIntent();
        Timber.i("Intent: %s", getIntent());

        // The relaunch happens only for an intent with exactly one category, the launcher
        // category, and a matching flag value.
        if (intent == null)
            return;

        Set<String> categories = intent.getCategories();
        if (categories == null)
            return;

        if (categories.size() != 1)
            return;

        if (!categories.contains(Intent.CATEGORY_LAUNCHER))
            return;

        // Only the exact flag combination sent by LeiaLoft triggers the relaunch
        if (intent.getFlags() != 1342177280)
            return;

        Timber.i("Working around LeiaLoft buggy intent by relaunching the app... ");
        Intent newIntent = new Intent(this, GoogleOauthActivity.class);
        // NEW_TASK with RESET_TASK_IF_NEEDED starts this screen in a fresh task state, and
        // finish() ends the copy that got the odd intent.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(newIntent);
        finish();
    }

    @Override
    public boolean enableBacklightChangeGesture() {
        return false;
    }

    @Override
    public LeiaDisplayManager.BacklightMode backlightMode() {
        return LeiaDisplayManager.BacklightMode.MODE_2D;
    }

    @Override
    public void onDestroy() {
        // Once destroyed, isDestroyed() stops the autoScroll runnable from posting itself again.
        super.onDestroy();
        // Removing the adapters lets the RecyclerViews release their item views and images; the
        // null checks cover an onCreate that ended before the lookups.
        if (mRecyclerView1 != null) {
            mRecyclerView1.setAdapter(null);
        }
        if (mRecyclerView2 != null) {
            mRecyclerView2.setAdapter(null);
        }
        if (mRecyclerView3 != null) {
            mRecyclerView3.setAdapter(null);
        }
        if (mRecyclerView4 != null) {
            mRecyclerView4.setAdapter(null);
        }
    }

    /**
     * Required by the attach callback interface; a detach needs no action on this screen.
     */
    @Override
    public void onApolloAppDetached() {}
}
