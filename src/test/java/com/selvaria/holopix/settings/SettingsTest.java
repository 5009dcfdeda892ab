package com.selvaria.holopix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.settings.support.presentation.help.SubmitHelpTicketFragment;

import java.time.Duration;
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
 * to the replacement server, and settings opened for "view order" goes on to the (empty) orders.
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
        SignInTest.signIn(mLauncher);
        idle();
        mLauncher.click("skip_tv");
        await(() -> mLauncher.top() instanceof MainActivity);
        idle();
        mLauncher.click("nav_profile");
        idle();
    }

    @After
    public void stopServer() throws Exception {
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
        await(() -> received.equals(ShadowToast.getTextOfLatestToast()));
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
