/*
 * Robolectric tests that drive the settings screens through AppLauncher clicks and text entries,
 * each starting from a server on port 4000 and a new user left on the profile tab by the @Before
 * steps. Server calls and navigation finish asynchronously, so steps wait with await, which polls
 * a condition through LeiaLoftLoginTest.await, instead of asserting at once; an assertion right
 * after a click checks that something was refused synchronously. currentFragment finds the shown
 * destination inside the nav host, and results are checked both on screen and in the server's
 * records such as Main.tickets. @After signs out and stops the server.
 */
package com.selvaria.holopix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.blocking.BlockedUsersFragment;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.settings.support.presentation.bugreport.SubmitBugReportTicketFragment;
import com.selvaria.holopix.settings.support.presentation.feedback.SubmitFeedbackTicketFragment;
import com.selvaria.holopix.settings.support.presentation.help.SubmitHelpTicketFragment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, reached by a signed-in user through the profile's settings button: help and feedback
 * tickets go to the replacement server, the legal pages show their content, settings opened for
 * "view order" goes on to the (empty) orders, the blocked users list shows whom the user blocked, and "What's new" opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsTest {
    private AppLauncher mLauncher;

    @Before
    public void signIn() throws Exception {
        // The server comes first, since sign-in talks to it.
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        signInToProfile();
    }

    /** From the landing screen: a new user signs in, skips the profile form and opens the profile tab. */
    private void signInToProfile() throws Exception {
        // Sign-in, then the main looper is idled so the views it brings up are there before
        // skip_tv is clicked.
        SignInTest.signIn(mLauncher);
        idle();
        mLauncher.click("skip_tv");
        // Skipping the profile form leads to MainActivity asynchronously; the profile tab exists
        // only there.
        await(() -> mLauncher.top() instanceof MainActivity);
        idle();
        mLauncher.click("nav_profile");
        idle();
    }

    @After
    public void signOut() throws Exception {
        // If @Before failed before the launcher existed, only the server is stopped.
        if (mLauncher != null) SignInTest.signOut(mLauncher);
        Main.stop();
    }

    @Test
    public void helpTicketFromSettingsReachesServer() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_get_help));
        await(() -> currentFragment() instanceof SubmitHelpTicketFragment);
        idle();

        ((EditText) mLauncher.top().findViewById(R.id.zendesk_help)).setText("The upload button does nothing");
        mLauncher.click("report_btn");
        // Labels come from resources, so the test follows whatever strings the app ships.
        String received = mLauncher.top().getString(R.string.feedback_received);
        // The app's toast has a view of its own (ToastUtil): its text is read from that view.
        await(() -> ShadowToast.getLatestToast() != null && received.contentEquals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.antialias_toast_text)).getText()));
        // After the ticket is accepted the screen goes back to Settings, where the next row is
        // clicked.
        await(() -> currentFragment() instanceof SettingsFragment);

        // Feedback left empty is refused on the spot.
        String userId = ApolloApp.getCurrentUserId(mLauncher.top());
        mLauncher.click(mLauncher.top().getString(R.string.pref_other_feedback));
        await(() -> currentFragment() instanceof SubmitFeedbackTicketFragment);
        mLauncher.click("report_btn");
        // Checked at once: an empty message must leave the feedback screen open without any server
        // call.
        assertTrue(currentFragment() instanceof SubmitFeedbackTicketFragment);
        mLauncher.act("zendesk_feedback=Love the 3D feed");
        mLauncher.click("report_btn");
        // Two tickets because the help ticket above was the first; index 1 is therefore the
        // feedback.
        await(() -> currentFragment() instanceof SettingsFragment && Main.tickets(userId).size() == 2);
        Map<String, Object> feedback = Main.tickets(userId).get(1);
        assertEquals("submitFeedbackTicket", feedback.get("kind"));
        assertEquals("Love the 3D feed", feedback.get("message"));
    }

    /** Joining the beta turns the row into "Leave Holopix beta"; leaving turns it back. */
    @Test
    public void betaJoinAndLeave() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        // Both labels are read up front, since the row shows one or the other depending on beta
        // state.
        String join = mLauncher.top().getString(R.string.pref_holopix_beta);
        String leave = mLauncher.top().getString(R.string.holopix_beta_opt_out);
        mLauncher.click(join);
        await(() -> currentFragment() instanceof BetaOptInFragment);
        mLauncher.click("opt_in_button");
        // Waits for the label too, since the row changes only after the opt-in is applied on
        // return.
        await(() -> currentFragment() instanceof SettingsFragment && mLauncher.visibleTexts().contains(leave));
        mLauncher.click(leave);
        await(() -> currentFragment() instanceof BetaOptOutFragment);
        mLauncher.click("ok_button");
        await(() -> currentFragment() instanceof SettingsFragment && mLauncher.visibleTexts().contains(join));
    }

    /** Sign out, once confirmed, leaves the app on the landing screen. */
    @Test
    public void signOutReturnsToLanding() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_sign_out));
        // The sign-out asks for confirmation; OK carries it through.
        mLauncher.click(mLauncher.top().getString(R.string.ok));
        // Landing is reached only when the sign-in activity shows its sign-in button.
        await(() -> mLauncher.top() instanceof GoogleOauthActivity && mLauncher.top().findViewById(R.id.leia_sign_in_btn).isShown());
        // A confirmed sign-out leaves no current user stored.
        assertEquals(null, ApolloApp.getCurrentUser(mLauncher.top()));
    }

    /** A bug report without a title is refused on the spot; with one it reaches the server. */
    @Test
    public void bugReportNeedsTitleAndReachesServer() throws Exception {
        String userId = ApolloApp.getCurrentUserId(mLauncher.top());
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_report_a_bug));
        await(() -> currentFragment() instanceof SubmitBugReportTicketFragment);
        // Only the current behaviour is filled, so the title check below must refuse the report.
        mLauncher.act("bug_current_behavior=The upload spins");
        mLauncher.click("report_btn");
        // Still on the form and no ticket on the server proves the refusal happened before any
        // request.
        assertTrue(currentFragment() instanceof SubmitBugReportTicketFragment);
        assertTrue(Main.tickets(userId).isEmpty());

        mLauncher.act("bug_desc=Upload never ends");
        mLauncher.click("report_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        // The only ticket: bug_desc is sent as "summary" and bug_current_behavior as "result".
        Map<String, Object> ticket = Main.tickets(userId).get(0);
        assertEquals("submitBugReportTicket", ticket.get("kind"));
        assertEquals("Upload never ends", ticket.get("summary"));
        assertEquals("The upload spins", ticket.get("result"));
        // The app's log goes with it, as the device's logcat program dumps it.
        try (ZipInputStream zip = new ZipInputStream(new URL((String) ticket.get("attachment")).openStream())) {
            assertEquals("logcat.txt", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains(MainActivity.class.getName()));
        }
    }

    @Test
    public void viewOrderOpensOrderFeed() throws Exception {
        // A Bundle with the view-order flag set makes Settings forward straight to the order feed.
        Bundle viewOrder = new Bundle();
        viewOrder.putBoolean(SettingsFragment.BUNDLE_VIEW_ORDER_KEY, true);
        NavHostFragment.findNavController(currentFragment()).navigate(R.id.action_destination_settings, viewOrder);
        await(() -> currentFragment() instanceof PrintsOrderFeedFragment);
        // A new user has no orders, so the feed shows its empty-state button.
        await(() -> mLauncher.top().findViewById(R.id.empty_orders_nav_btn).isShown());
        // The nav controller itself must sit on the order feed, not just a fragment of that type
        // be shown.
        assertEquals(R.id.destination_prints_order_feed,
                NavHostFragment.findNavController(currentFragment()).getCurrentDestination().getId());
    }

    @Test
    public void blockedUsersListShowsBlockedUser() throws Exception {
        // The first user's id is kept before signing out; this user is the one blocked below.
        String testerId = ApolloApp.getCurrentUserId(mLauncher.top());
        SignInTest.signOut(mLauncher);
        // With server.user.email set, signInToProfile signs in a second account; clearing it in
        // finally keeps it from reaching later sign-ins even if this one throws.
        System.setProperty("server.user.email", "other@localhost");
        try {
            signInToProfile();
        } finally {
            System.clearProperty("server.user.email");
        }
        // Blocked from the second account, as its profile menu would do.
        toggleUserBlock(testerId);

        mLauncher.click("profile_settings_btn");
        openBlockedUsers();
        // The blocked user appears in the list by display name.
        await(() -> mLauncher.visibleTexts().contains("Holopix Tester"));

        // Unblocked elsewhere (another device): the list, opened again, empties the local table.
        toggleUserBlock(testerId);
        mLauncher.act(":back");
        openBlockedUsers();
        // Reopening the list must both clear the local blocked-user record and drop the name from
        // screen.
        await(() -> !OfflineCrudUtils.isUserBlockedByUs(mLauncher.top(), testerId)
                && !mLauncher.visibleTexts().contains("Holopix Tester"));
    }

    /** Blocks the user, or unblocks one blocked, on the server, as the profile's menu does. */
    private void toggleUserBlock(String userId) throws Exception {
        // Completed only by the success callback, so await here waits for the server's answer.
        CompletableFuture<Boolean> toggled = new CompletableFuture<>();
        ApolloService.toggleUserBlock(mLauncher.top(), userId, new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
                toggled.complete(true);
            }
        });
        await(toggled::isDone);
    }

    /** From Settings, opens the blocked users list. */
    private void openBlockedUsers() throws Exception {
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_blocked_users));
        await(() -> currentFragment() instanceof BlockedUsersFragment);
    }

    @Test
    public void whatsNewOpensAndGoesBack() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_whats_new));
        await(() -> currentFragment() instanceof WhatsNewFragment);
        // The page shows what Remote Config sets under "whats_new".
        String whatsNew = FirebaseRemoteConfig.getInstance().getString("whats_new");
        // The config value is trimmed before it is looked for among the visible texts.
        await(() -> mLauncher.visibleTexts().contains(whatsNew.trim()));
        ((MainActivity) mLauncher.top()).getOnBackPressedDispatcher().onBackPressed();
        // Back must return to Settings, not leave the app.
        await(() -> currentFragment() instanceof SettingsFragment);
    }

    /** Terms of use and Privacy policy show the app's texts; Community guidelines the web site's page (the server's). */
    @Test
    public void legalPagesOpenWithTheirContent() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        // Each pair is a row label and a phrase its page must contain.
        for (String[] page : new String[][] {{"Terms of use", "By using Holopix"}, {"Privacy policy", "We do not sell your data."}}) {
            mLauncher.click(page[0]);
            await(() -> currentFragment() instanceof LegalContentFragment);
            TextView content = mLauncher.top().findViewById(R.id.legal_content);
            // The shown content is the failure message, so a mismatch prints what was displayed.
            assertTrue(content.getText().toString(), content.getText().toString().contains(page[1]));
            // Back to Settings before the next row is clicked.
            mLauncher.act(":back");
        }
        mLauncher.click(mLauncher.top().getString(R.string.pref_comm_guidelines));
        // This phrase comes from the server's page, not from app resources.
        await(() -> mLauncher.visibleTexts().contains("Be kind: no harassment, hate or threats."));
    }

    /** With deep links on in Remote Config, Share profile hands the server's profile link to the share sheet. */
    @Test
    public void shareProfileSendsProfileLink() throws Exception {
        String userId = ApolloApp.getCurrentUserId(mLauncher.top());
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_share_profile));
        // mLauncher.outside collects intents that leave the app; the share sheet's is the first.
        await(() -> !mLauncher.outside.isEmpty());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = mLauncher.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        // The link points at the server on port 4000 with the user's id, followed by a link
        // parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost:4000/user/" + userId + "?link="));
    }

    private Fragment currentFragment() {
        // The activity's primary navigation fragment is the nav host; its child manager's primary
        // fragment is the destination shown.
        Fragment host = ((MainActivity) mLauncher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void idle() {
        // Runs main-looper tasks due within one simulated second.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        LeiaLoftLoginTest.await(mLauncher, done);
    }
}
