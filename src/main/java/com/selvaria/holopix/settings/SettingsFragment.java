/*
 * Builds the app settings screen from a preference XML and, on every resume, wires its account,
 * legal, support, beta and developer entries to their actions. Most entries open another
 * navigation destination, and each such jump first checks that settings is still the current
 * destination. Tapping the email entry opens the profile page in a custom tab and sets a flag that
 * is saved across recreation. The next onResume clears that flag, forces a token refresh off the
 * main thread, then compares the ID token claims with the stored user and local profile. It
 * updates the stored email, the title, the local profile and the remote profile as needed. Shared
 * state is the host activity (set in onAttach, cleared in onDetach), the custom-tab flag and an
 * optional layout workaround attached during resume.
 */
package com.selvaria.holopix.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.auth0.android.jwt.JWT;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvaria.holopix.BaseActivity;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.devtools.FeedbackReporter;
import com.selvaria.holopix.devtools.UpdateUtil;
import com.selvaria.holopix.dialog.DialogUtil;
import com.selvaria.holopix.dialog.TermsPrivacyDialog;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;
import com.selvaria.holopix.ui.AndroidBug5497Workaround;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.BacklightHelper;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.DeepLinkUtil;
import com.selvaria.holopix.util.LanguageUtils;
import com.selvaria.holopix.util.LeakCanaryUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.ShowcasePreferencesUtil;
import com.selvaria.leialoftloginlibrary.Token;
import com.selvaria.nativecrashmanager.NativeCrashManager;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Needs a BaseActivity host, because its account switching and login object are used directly
 * through mActivity.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Argument key that asks this screen to jump straight to the order feed; it is read only on a
     * fresh creation, so a recreated screen does not jump again.
     */
    public static final String BUNDLE_VIEW_ORDER_KEY = "bundle.view.order.key";
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Bundle key that keeps customTabOpened across recreation, so a profile check still runs if
     * the activity is recreated while the custom tab is in front.
     */
    private static final String CUSTOM_TAB_OPENED_KEY = "custom.tab.opened.key";

    /**
     * Set in onAttach and reset to null in onDetach; click listeners, callbacks and posted tasks
     * all dereference it, so they depend on the fragment being attached when they run.
     */
    protected BaseActivity mActivity;

    /**
     * Created only on screens at least 600 dp wide at their smallest side, and null otherwise, so
     * both onResume and onPause check it before use.
     */
    private AndroidBug5497Workaround mWorkAround;
    /**
     * True from the moment the profile custom tab is launched until the next onResume consumes it.
     */
    private boolean customTabOpened;

    /**
     * Identifies this screen as the requester of the 2D backlight mode; it returns
     * "SettingsFragment".
     */
    public String tag() {
        return SettingsFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The framework calls onAttach before onCreate, so mActivity is already set when
        // copyDeveloperPreferences reads it below.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            customTabOpened = savedInstanceState.getBoolean(CUSTOM_TAB_OPENED_KEY, false);
        }
        // Mirrors the secure force-login flag into the default preferences, where the developer
        // switch stores and reads its value.
        copyDeveloperPreferences();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a pending profile check alive if the process or activity is recreated while the
        // custom tab is showing.
        outState.putBoolean(CUSTOM_TAB_OPENED_KEY, customTabOpened);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so returning to this screen from a sub-destination builds a
        // fresh workaround instance.
        setupAdjustResizeWorkaround();
        // "View order" after a placed print order opens settings with this flag: go on to the
        // orders, once, after the navigation that shows this screen has finished.
        if (savedInstanceState == null && getArguments() != null && getArguments().getBoolean(BUNDLE_VIEW_ORDER_KEY)) {
            // Posting waits until the navigation that shows this screen has finished; the
            // destination check then skips the jump if the user has already moved elsewhere by the
            // time the task runs.
            view.post(() -> {
                NavController navController = NavHostFragment.findNavController(this);
                NavDestination currentDestination = navController.getCurrentDestination();
                if (currentDestination != null && currentDestination.getId() == R.id.destination_settings) {
                    navController.navigate(R.id.destination_prints_order_feed);
                }
            });
        }
    }

    protected void setupAdjustResizeWorkaround() {
        // Only apply workaround for large screens
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            mWorkAround = new AndroidBug5497Workaround(requireActivity());
        }
    }


    /**
     * Inflates the whole hierarchy from R.xml.preferences; a non-null rootKey starts at that
     * nested screen instead of the root.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails fast here instead of failing later at the first cast-dependent
        // call.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        } else {
            throw new RuntimeException(context.toString() + " must extend BaseActivity");
        }
    }

    // clean up instance variables and vars from onCreate if they are not relevant when fragment
    // is not attached to context.
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    // Always set the app theme back when leaving this fragment.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getTheme().applyStyle(R.style.AppTheme, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWorkAround != null) {
            // The listener is added on resume and removed in onPause, so it is active only while
            // this screen is in front.
            mWorkAround.addListener();
        }

        // Runs before the rest of setup, so a return from the profile custom tab starts its token
        // check as early as possible.
        applyChangesIfCustomTabOpened();

        // Setting Backlight mode to 2D while in Settings
        BacklightHelper.getInstance(getContext()).requestBacklightMode(tag(), LeiaDisplayManager.BacklightMode.MODE_2D);

        // Uses mActivity, which onAttach has set, since resume always follows attach.
        UpdateUtil.enableInAppUpdatesIfAppropriate(mActivity);

        // Read on each resume, so the signed-in title shows the email currently held in the stored
        // user.
        LeiaPixUser leiaPixUser = ApolloApp.getCurrentUser(mActivity);
        setSignedInAs(leiaPixUser.getEmail());

        Preference shareProfile = findPreference(getString(R.string.pref_share_profile));
        if (shareProfile != null) {
            // The remote config flag decides between wiring the share entry and removing it from
            // the account category. After removal, later resumes find null and skip this block.
            boolean firebaseRemoteConfigKey = FirebaseRemoteConfig.getInstance().getBoolean(getString(R.string.deep_link_remote_config_key));
            if (firebaseRemoteConfigKey) {
                shareProfile.setOnPreferenceClickListener(preference -> {
                    AnalyticsUtil.trackEvent(mActivity, "TapShareProfile", AnalyticsUtil.getUserIdParamsMap(mActivity));
                    DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_process));
                    // The progress dialog shown above is dismissed on each of the callback's
                    // outcomes: a null link, a valid link and a failure.
                    ApolloService.getShareProfileDeepLink(mActivity, ApolloApp.getCurrentUserId(mActivity),
                            new ApolloService.DeepLinkCallback() {
                                @Override
                                public void onDeepLink(final String dynamicLink) {
                                    // A null link leaves the method after dismissing the
                                    // progress dialog.
                                    if (dynamicLink == null) {
                                        DialogUtil.dismissProgressDialog(mActivity);
                                        return;
                                    }
                                    DialogUtil.dismissProgressDialog(mActivity);
                                    DeepLinkUtil.sendShareIntent(mActivity, dynamicLink, getString(R.string.share_profile_intent_title));
                                }

                                @Override
                                public void onFailure(final Exception e) {
                                    DialogUtil.dismissProgressDialog(mActivity);
                                    DialogUtil.showUnknownErrorDialog(getParentFragmentManager(), mActivity, getString(R.string.share_profile_failure_message), null);
                                }
                            });
                    return true;
                });
            } else {
                // Assumes the share entry sits directly inside the account category in the XML.
                PreferenceCategory accountSection = findPreference(getString(R.string.pref_account));
                accountSection.removePreference(shareProfile);
            }
        }

        Preference blockedUsersPreference = findPreference(getString(R.string.pref_blocked_users));
        // Listeners are set again on every resume, replacing the ones from the previous resume
        // instead of stacking.
        blockedUsersPreference.setOnPreferenceClickListener(preference -> {
            launchBlockedUsers();
            return true;
        });

        Preference switchAccountPreference = findPreference(getString(R.string.pref_switch_account));
        switchAccountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                launchLeiaLoginSwitchAccount();
                return true;
            }
        });

        Preference signOut = findPreference(getString(R.string.pref_sign_out));
        signOut.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapSignOut", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // Order matters: confirm, show progress, start the sign-in activity, then finish this
            // activity. The global sign-out constant is passed along for the sign-in screen to act
            // on.
            DialogUtil.showConfirmationDialog(mActivity, getString(R.string.confirmation_sign_out), () -> {
                DialogUtil.showProgressDialog(mActivity, getString(R.string.progress_sign_out));

                // Take the user back to create account page.
                Intent googleOauthActivity = new Intent(mActivity, GoogleOauthActivity.class);
                googleOauthActivity.putExtra("sign_out", Constants.SIGN_OUT_GLOBAL);
                // NEW_TASK together with CLEAR_TASK replaces the existing task, so Back from the
                // sign-in screen cannot return to signed-in screens.
                googleOauthActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(googleOauthActivity);

                mActivity.finish();
            });
            return true;
        });

        Preference terms = findPreference(getString(R.string.pref_terms_of_use));
        terms.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapTermsOfUse", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // The mode string must match a case in launchLegalContent; any other value makes that
            // method return without navigating.
            launchLegalContent("mode_terms");
            return true;
        });

        Preference privacy = findPreference(getString(R.string.pref_privacy_policy));
        privacy.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapPrivacyPolicy", AnalyticsUtil.getUserIdParamsMap(mActivity));
            launchLegalContent("mode_privacy");
            return true;
        });

        Preference commGuidelines = findPreference(getString(R.string.pref_comm_guidelines));
        commGuidelines.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapCommunityGuidelines", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // Community guidelines open as a dialog over this screen, while terms and privacy open
            // as navigation destinations.
            displayLegalDialog("mode_guidelines");
            return true;
        });

        String licenseTitle = getString(R.string.pref_oss_licenses);
        // The same string serves as the preference key and as the title shown on the licenses
        // screen.
        Preference licensePreference = findPreference(licenseTitle);
        licensePreference.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapOpenSourceLicenses", AnalyticsUtil.getUserIdParamsMap(mActivity));
            OssLicensesMenuActivity.setActivityTitle(licenseTitle);
            startActivity(new Intent(mActivity, OssLicensesMenuActivity.class));
            return true;
        });

        // Default preferences are read here for the feed debug switch below.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Read once per resume and captured by the listeners below. Returning from a beta
        // destination runs onResume again, which refreshes both the title and the navigation
        // target.
        boolean betaOpt = SharedPreferenceUtil.getBetaOpt(mActivity);

        Preference whatsNew = findPreference(getString(R.string.pref_whats_new));
        if (whatsNew != null) {
            // The entry is shown only when the device language is English; otherwise it stays
            // hidden and gets no listener.
            if (LanguageUtils.checkDeviceLanguageIsEnglish()) {
                whatsNew.setVisible(true);
                whatsNew.setOnPreferenceClickListener(preference -> {
                    AnalyticsUtil.trackEvent(mActivity, "TapWhatsNew", AnalyticsUtil.getUserIdParamsMap(mActivity));
                    launchWhatsNew();
                    return true;
                });
            } else {
                whatsNew.setVisible(false);
            }
        }

        Preference help = findPreference(getString(R.string.pref_get_help));
        help.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapGetHelp", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // Nightly and QA builds without the nightly support setting send help requests through
            // FeedbackReporter. All other builds open the help ticket destination, and the beta
            // opt-in has no effect here.
            if ((Constants.BUILD_TYPE_NIGHTLY || Constants.BUILD_TYPE_QA) && !SharedPreferenceUtil.isNightlyZendeskEnabled(mActivity)) {
                FeedbackReporter.reportFeedback(mActivity, R.string.help_request_message);
            } else {
                launchSupportSubmitTicketFragment(Constants.MODE_HELP);
            }
            return true;
        });

        Preference reportBug = findPreference(getString(R.string.pref_report_a_bug));
        reportBug.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapReportABug", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // Java binds && tighter than ||, so this reads as (nightly or QA, and nightly support
            // off) or betaOpt. Example: a release build with betaOpt true uses FeedbackReporter,
            // while a release build with betaOpt false opens the bug report destination.
            if ((Constants.BUILD_TYPE_NIGHTLY || Constants.BUILD_TYPE_QA) && !SharedPreferenceUtil.isNightlyZendeskEnabled(mActivity) || betaOpt) {
                FeedbackReporter.reportFeedback(mActivity, R.string.bug_message);
            } else {
                launchSupportSubmitTicketFragment(Constants.MODE_BUG_REPORT);
            }
            return true;
        });

        // Other feedback
        Preference feedback = findPreference(getString(R.string.pref_other_feedback));
        feedback.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapOtherFeedback", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // Uses the same condition as the bug report entry, with the feature request message or
            // the feedback destination.
            if ((Constants.BUILD_TYPE_NIGHTLY || Constants.BUILD_TYPE_QA) && !SharedPreferenceUtil.isNightlyZendeskEnabled(mActivity) || betaOpt) {
                FeedbackReporter.reportFeedback(mActivity, R.string.feature_request_message);
            } else {
                launchSupportSubmitTicketFragment(Constants.MODE_FEEDBACK);
            }
            return true;
        });

        Preference holopixBeta = findPreference(getString(R.string.pref_holopix_beta));
        holopixBeta.setOnPreferenceClickListener(preference -> {
            AnalyticsUtil.trackEvent(mActivity, "TapHolopixBeta", AnalyticsUtil.getUserIdParamsMap(mActivity));
            // The betaOpt captured at resume time picks the opt-out destination when true and the
            // opt-in destination when false.
            launchBetaOpt(betaOpt);
            return true;
        });

        // Add dynamic beta opt toggle
        holopixBeta.setTitle(betaOpt ? R.string.holopix_beta_opt_out : R.string.pref_holopix_beta);

        // Add developer settings if the build type is one of the following
        if (Constants.BUILD_TYPE_NIGHTLY || Constants.BUILD_TYPE_QA || Constants.BUILD_TYPE_DEV) {
            Preference javaCrash = findPreference(getString(R.string.pref_java_crash));
            //noinspection ConstantConditions
            javaCrash.setOnPreferenceClickListener(preference -> {
                // The exception escapes the click listener on the main thread, producing an
                // uncaught Java crash.
                throw new RuntimeException("Test crash");
            });

            Preference nativeCrash = findPreference(getString(R.string.pref_native_crash));
            //noinspection ConstantConditions
            nativeCrash.setOnPreferenceClickListener(preference -> {
                NativeCrashManager.crash();
                return true;
            });

            String debugKey = getString(R.string.pref_feed_debug);
            Preference feedDebug = findPreference(debugKey);
            // The static flag is synced from the stored value on every resume, so a saved choice
            // takes effect without touching the switch.
            Constants.ENABLE_FEED_DEBUG_MODE = prefs.getBoolean(debugKey, false);
            feedDebug.setOnPreferenceChangeListener((preference, newValue) -> {
                // Returning true lets the preference also persist newValue in the default
                // preferences, keeping the static flag and the stored value in step.
                Constants.ENABLE_FEED_DEBUG_MODE = (boolean) newValue;
                return true;
            });

            Preference forceLeiaLogin = findPreference(getString(R.string.pref_force_leia_login));
            //noinspection ConstantConditions
            forceLeiaLogin.setOnPreferenceChangeListener((preference, newValue) -> {
                // Writes to the secure store, which copyDeveloperPreferences mirrors back into the
                // default preferences on the next onCreate.
                SharedPreferenceUtil.setForceLeiaLogin(mActivity, (boolean) newValue);
                return true;
            });

            // The switch value goes straight to LeakCanaryUtil.configureLeakCanary on each change.
            Preference leakCanary = findPreference(getString(R.string.pref_leak_canary));
            leakCanary.setOnPreferenceChangeListener((preference, newValue) -> {
                // Enable or disable the feature based on the new value
                LeakCanaryUtil.configureLeakCanary((boolean) newValue);
                return true;
            });

            // Reset the tutorial only for dev builds
            Preference resetTutorial = findPreference(getString(R.string.pref_tutorial));
            // This block also runs for nightly and QA builds, but the reset entry is shown only in
            // dev builds.
            if (resetTutorial != null && Constants.BUILD_TYPE_DEV) {
                resetTutorial.setVisible(true);
                resetTutorial.setOnPreferenceClickListener(preference -> {
                    AnalyticsUtil.trackEvent(mActivity, "TapTutorialButton", AnalyticsUtil.getUserIdParamsMap(mActivity));
                    DialogUtil.showConfirmationDialog(mActivity, "Do you want to reset the tutorial?", () -> {
                        // Reset showcase view
                        MaterialShowcaseView.resetAll(mActivity);
                        // Reset shared preferences
                        ShowcasePreferencesUtil.resetAllPreferences(mActivity, true);
                        // Return to the main screen
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        // Offline mode opens on the offline profile tab; otherwise the home tab
                        // opens.
                        intent.putExtra("start_tab",
                                SharedPreferenceUtil.getOfflineModeConfiguration(mActivity)
                                        ? Constants.OFFLINE_BOTTOM_NAV_TAB_PROFILE
                                        : Constants.BOTTOM_NAV_TAB_HOME);
                        startActivity(intent);
                    });
                    return true;
                });
            }
        } else {
            // Builds other than nightly, QA or dev remove the whole developer entry from its
            // parent; the null checks make later resumes do nothing once it is gone.
            Preference developerPreference = findPreference(getString(R.string.pref_developer_settings));
            if (developerPreference != null) {
                PreferenceGroup mParent = developerPreference.getParent();
                if (mParent != null) {
                    mParent.removePreference(developerPreference);
                }
            }
        }
    }

    private void launchLeiaLoginSwitchAccount() {
        // Offline devices get the offline-mode dialog instead of the account switch.
        if (!NetworkUtil.isConnectedToNetwork(requireContext())) {
            DialogUtil.showSwitchToOfflineModeDialog(getParentFragmentManager(), requireContext());
            return;
        }

        mActivity.switchLeiaLoginAccount();
    }

    /**
     * Opens the profile page from the login object in a custom tab; changes made there are picked
     * up by applyChangesIfCustomTabOpened on return.
     */
    private void launchLeiaLoginProfile() {
        if (!NetworkUtil.isConnectedToNetwork(requireContext())) {
            DialogUtil.showSwitchToOfflineModeDialog(getParentFragmentManager(), requireContext());
            return;
        }

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(requireContext(), Uri.parse(mActivity.mLeiaLoftLogin.getProfileUrl()));
        // Set after launching, so the next onResume knows a profile edit may have happened.
        customTabOpened = true;
    }

    private void applyChangesIfCustomTabOpened() {
        // verify if profile data was changed when custom tab was open
        if (customTabOpened) {
            // The flag is cleared on the main thread before the refresh starts, whether or not a
            // usable token comes back, so each custom tab visit triggers at most one profile check.
            customTabOpened = false;
            // runAsync uses the common pool, which keeps the forced token refresh off the main
            // thread.
            CompletableFuture.runAsync(() -> {
                // Force a token refresh
                Token token = mActivity.mLeiaLoftLogin.getTokens(true);

                // Avoid possible npe
                if (token != null && token.getIdToken() != null && isAdded()) {
                    // verifyProfileDataUpdate touches preferences and shows toasts, so it runs on
                    // the main thread. isAdded is checked again because the fragment can detach
                    // while the post waits.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (isAdded()) {
                            verifyProfileDataUpdate(token);
                        }
                    });
                }
            });
        }
    }

    /**
     * Compares the email, given_name and family_name claims from the refreshed ID token with the
     * stored user and the locally cached profile, then updates whichever differ.
     */
    private void verifyProfileDataUpdate(@NonNull Token token) {
        if (token.getIdToken() == null) {
            return;
        }

        LeiaPixUser currentUser = ApolloApp.getCurrentUser(mActivity);
        final String previousEmail = currentUser.getEmail();
        // Missing claims come back as null strings from asString.
        JWT decodedToken = new JWT(token.getIdToken());
        final String latestEmail = decodedToken.getClaim("email").asString();
        final String latestFirstName = decodedToken.getClaim("given_name").asString();
        final String latestLastName = decodedToken.getClaim("family_name").asString();

        // Update email address in the UI if changed
        if (!Objects.equals(previousEmail, latestEmail)) {
            // Update secured current user
            currentUser.setEmail(latestEmail);
            // The stored secure user gets the new email before the title is refreshed.
            SharedPreferenceUtil.storeLeiaPixSecureUser(mActivity, currentUser);
            // Update visualization
            setSignedInAs(latestEmail);
            Toast.makeText(requireContext(), R.string.edit_profile_success_message, Toast.LENGTH_LONG).show();
        }

        // Update local database content in case first name and last name were modified
        Person previousProfileData = OfflineCrudUtils.getUserProfile(mActivity.getApplicationContext(), currentUser.getUid());
        if (previousProfileData == null) {
            return;
        }

        String firstName = previousProfileData.getFirstName();
        String lastName = previousProfileData.getLastName();
        // Without stored first and last names, they are taken from the display name. Example: "Ana
        // Ruiz" gives "Ana" and "Ruiz", "Ana Maria Ruiz" gives "Ana" and "Maria", and "Ana" alone
        // returns early.
        if (firstName == null && lastName == null) {
            String previousDisplayName = previousProfileData.getDisplayName();
            if (previousDisplayName == null) {
                return;
            }

            String[] names = previousDisplayName.split(" ");
            if (names.length < 2) {
                return;
            }

            firstName = names[0];
            lastName = names[1];
        }

        // A mismatch in either name triggers a remote profile update, authorised with the
        // refreshed ID token.
        if (!Objects.equals(firstName, latestFirstName) || !Objects.equals(lastName, latestLastName)) {
            // Update remote data
            ApolloService.updateUserProfile(ApolloApp.getApolloClientInstance(mActivity.getApplication()), token.getIdToken(), new ApolloService.Callback() {
                @Override
                public void onApolloSuccess() {
                    // Posted to the main thread because it writes the local database entry and
                    // shows a toast; it stops if the fragment has detached.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!isAdded()) {
                            return;
                        }

                        // When the email changed, the local names are left as they were, and the
                        // email branch above has already shown its toast.
                        if (previousEmail.equals(latestEmail)) {
                            // Update local data only if the email was not changed
                            previousProfileData.setFirstName(latestFirstName);
                            previousProfileData.setLastName(latestLastName);
                            OfflineCrudUtils.insertUserProfile(requireContext(), previousProfileData);
                            Toast.makeText(requireContext(), R.string.edit_profile_success_message, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onApolloError(Exception e) {
                    // A remote failure is only logged, and the local profile stays unchanged.
                    LogUtil.logException(TAG, e);
                }
            });
        }
    }

    /**
     * Sets the email entry's title to the signed-in label followed by the address, and makes a tap
     * open the profile custom tab.
     */
    private void setSignedInAs(String email) {
        Preference emailAccount = findPreference(getString(R.string.pref_email));

        //noinspection ConstantConditions
        if (emailAccount != null) {
            emailAccount.setTitle(getString(R.string.pref_email_title) + " " + email);
            emailAccount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    launchLeiaLoginProfile();
                    return true;
                }
            });
        }
    }

    /**
     * Runs in onCreate, so the mirrored value is refreshed each time the fragment is created.
     */
    private void copyDeveloperPreferences() {
        // Copy the forced Leia login flag from the secure preferences into the default shared preferences
        boolean isLeiaLoginForced = SharedPreferenceUtil.isForcedLeiaLogin(mActivity);
        String key = getString(R.string.pref_force_leia_login);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, isLeiaLoginForced);
        editor.apply();
    }

    private void displayLegalDialog(String mode) {
        TermsPrivacyDialog dialog = TermsPrivacyDialog.newInstance(mode);
        // The child fragment manager ties the dialog to this fragment, and the mode string doubles
        // as the dialog tag.
        dialog.show(getChildFragmentManager(), mode);
    }

    /**
     * Maps a support mode to its ticket action; any unknown mode returns without navigating.
     */
    private void launchSupportSubmitTicketFragment(int requestCode) {
        int destinationId;
        switch (requestCode) {
            case Constants.MODE_BUG_REPORT:
                destinationId = R.id.action_destination_zendesk_bug_report;
                break;
            case Constants.MODE_FEEDBACK:
                destinationId = R.id.action_destination_zendesk_feedback;
                break;
            case Constants.MODE_HELP:
                destinationId = R.id.action_destination_zendesk_help;
                break;
            default:
                return;
        }

        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        // After a first tap starts navigation the current destination changes, so a quick second
        // tap does nothing instead of navigating twice.
        if (currentDestination != null && currentDestination.getId() == R.id.destination_settings) {
            navController.navigate(destinationId);
        }
    }

    private void launchWhatsNew() {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null && currentDestination.getId() == R.id.destination_settings) {
            // Uses the same settings-destination guard as the other launchers.
            navController.navigate(R.id.action_destination_whats_new);
        }
    }

    private void launchLegalContent(@NonNull String mode) {
        String legalType;
        switch (mode) {
            case "mode_terms":
                legalType = LegalContentFragment.TERMS_OF_USE;
                break;
            case "mode_privacy":
                legalType = LegalContentFragment.PRIVACY_POLICY;
                break;
            default:
                return;
        }

        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null && currentDestination.getId() == R.id.destination_settings) {
            Bundle bundle = new Bundle();
            bundle.putString("legal_type_key", legalType);
            // The legal screen receives its type under "legal_type_key".
            navController.navigate(R.id.action_destination_legal_content, bundle);
        }
    }

    private void launchBetaOpt(boolean betaOpt) {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null && currentDestination.getId() == R.id.destination_settings) {
            // Example: betaOpt true goes to the opt-out destination, and false goes to the opt-in
            // destination.
            navController.navigate(betaOpt ? R.id.action_destination_beta_opt_out : R.id.action_destination_beta_opt_in);
        }
    }

    private void launchBlockedUsers() {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null && currentDestination.getId() == R.id.destination_settings) {
            // Uses the same settings-destination guard as the other launchers.
            navController.navigate(R.id.action_destination_blocked_users);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mWorkAround != null) {
            // Pairs with addListener in onResume.
            mWorkAround.removeListener();
        }
    }
}
