package com.selvaria.holopix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.blocking.BlockedUsersFragment;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.settings.support.presentation.help.SubmitHelpTicketFragment;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, reached by a signed-in user through the profile's settings button: a help ticket goes
 * to the replacement server, settings opened for "view order" goes on to the (empty) orders, the
 * blocked users list shows whom the user blocked, and "What's new" opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsTest {
    private AppLauncher mLauncher;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        signInToProfile();
    }

    /** From the landing screen: a new user signs in, skips the profile form and opens the profile tab. */
    private void signInToProfile() throws Exception {
        SignInTest.signIn(mLauncher);
        idle();
        mLauncher.click("skip_tv");
        await(() -> mLauncher.top() instanceof MainActivity);
        idle();
        mLauncher.click("nav_profile");
        idle();
    }

    @After
    public void signOut() throws Exception {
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
        String received = mLauncher.top().getString(R.string.feedback_received);
        // The app's toast has a view of its own (ToastUtil): its text is read from that view.
        await(() -> ShadowToast.getLatestToast() != null && received.contentEquals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.antialias_toast_text)).getText()));
        await(() -> currentFragment() instanceof SettingsFragment);
    }

    @Test
    public void viewOrderOpensOrderFeed() throws Exception {
        Bundle viewOrder = new Bundle();
        viewOrder.putBoolean(SettingsFragment.BUNDLE_VIEW_ORDER_KEY, true);
        NavHostFragment.findNavController(currentFragment()).navigate(R.id.action_destination_settings, viewOrder);
        await(() -> currentFragment() instanceof PrintsOrderFeedFragment);
        await(() -> mLauncher.top().findViewById(R.id.empty_orders_nav_btn).isShown());
        assertEquals(R.id.destination_prints_order_feed,
                NavHostFragment.findNavController(currentFragment()).getCurrentDestination().getId());
    }

    @Test
    public void blockedUsersListShowsBlockedUser() throws Exception {
        String testerId = ApolloApp.getCurrentUserId(mLauncher.top());
        SignInTest.signOut(mLauncher);
        System.setProperty("server.user.email", "other@localhost");
        try {
            signInToProfile();
        } finally {
            System.clearProperty("server.user.email");
        }
        CompletableFuture<Boolean> blocked = new CompletableFuture<>();
        ApolloService.toggleUserBlock(mLauncher.top(), testerId, new ApolloService.Callback() {
            @Override
            public void onApolloSuccess() {
                blocked.complete(true);
            }
        });
        await(blocked::isDone);

        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_blocked_users));
        await(() -> currentFragment() instanceof BlockedUsersFragment);
        await(() -> mLauncher.visibleTexts().contains("Holopix Tester"));
    }

    @Test
    public void whatsNewOpensAndGoesBack() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_whats_new));
        await(() -> currentFragment() instanceof WhatsNewFragment);
        ((MainActivity) mLauncher.top()).getOnBackPressedDispatcher().onBackPressed();
        await(() -> currentFragment() instanceof SettingsFragment);
    }

    @Test
    public void termsOfUseOpensWithItsContent() throws Exception {
        mLauncher.click("profile_settings_btn");
        await(() -> currentFragment() instanceof SettingsFragment);
        mLauncher.click(mLauncher.top().getString(R.string.pref_terms_of_use));
        await(() -> currentFragment() instanceof LegalContentFragment);
        TextView content = mLauncher.top().findViewById(R.id.legal_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("By using Holopix"));
    }

    private Fragment currentFragment() {
        Fragment host = ((MainActivity) mLauncher.top()).getSupportFragmentManager().getPrimaryNavigationFragment();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            mLauncher.settle();
            Thread.sleep(50);
        }
        assertTrue("timed out on " + mLauncher.visibleTexts(), done.getAsBoolean());
    }
}
