package com.selvaria.holopix.bottomnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.profile.repo.OfflineUserRepository;
import com.selvaria.holopix.server.Main;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Each tab of the bottom navigation opens its own screen and keeps its back stack; offline mode has its own tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BottomNavigationTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void eachTabOpensOnClick() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        MainActivity main = (MainActivity) launcher.top();
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigation);
        // {tab clicked, tab selected after, destination shown}: the upload tab has no host of its
        // own, it opens the gallery inside the current tab (which asks for storage access first).
        int[][] tabs = {
                {R.id.nav_discover, R.id.nav_discover, R.id.destination_discover},
                {R.id.nav_notifications, R.id.nav_notifications, R.id.destination_notifications},
                {R.id.nav_profile, R.id.nav_profile, R.id.destination_profile},
                {R.id.nav_gallery, R.id.nav_profile, R.id.destination_permission_fragment},
                {R.id.nav_home, R.id.nav_home, R.id.destination_home},
        };
        for (int[] tab : tabs) {
            // Clicks closer together than the app's debounce are dropped, as on a device.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click(main.getResources().getResourceEntryName(tab[0]));
            assertEquals(tab[1], nav.getSelectedItemId());
            Fragment host = main.getSupportFragmentManager().getPrimaryNavigationFragment();
            assertEquals(tab[2], ((NavHostFragment) host).getNavController().getCurrentDestination().getId());
        }
        // Back from another tab shows home alone: the tabs not shown stay detached.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.click("nav_discover");
        launcher.act(":back");
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NavHostFragment).count());
        SignInTest.signOut(launcher);
    }

    /** A tab keeps its own back stack: Settings opened on the profile tab is still there after a visit to home. */
    @Test
    public void eachTabKeepsItsBackStack() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        for (String step : new String[] {"nav_profile", "profile_settings_btn", "nav_home", "nav_profile"}) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click(step);
        }
        MainActivity main = (MainActivity) launcher.top();
        assertEquals(R.id.destination_settings, destination(main));
        launcher.act(":back");
        assertEquals(R.id.destination_profile, destination(main));
        SignInTest.signOut(launcher);
    }

    /**
     * A network drop offers offline mode; taken, the app starts again on the offline tabs (profile
     * first, the offline toast shown), the user kept by the offline sync; back online it offers
     * online mode and returns to the five tabs on home.
     */
    @Test
    public void offlineModeAndBack() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        String userId = ApolloApp.getCurrentUserId(launcher.top());
        LeiaLoftLoginTest.await(launcher, () -> OfflineUserRepository.getInstance(launcher.top()).getUser(userId) != null);
        launcher.act(":offline");
        launcher.click("Yes");
        BottomNavigationView nav = launcher.top().findViewById(R.id.bottomNavigation);
        assertEquals(3, nav.getMenu().size());
        assertEquals(R.id.nav_profile, nav.getSelectedItemId());
        assertTrue(launcher.top().findViewById(R.id.offline_toast_view).isShown());
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Holopix Tester"));
        launcher.act(":online");
        launcher.click("Yes");
        BottomNavigationView online = launcher.top().findViewById(R.id.bottomNavigation);
        assertEquals(5, online.getMenu().size());
        assertEquals(R.id.nav_home, online.getSelectedItemId());
        SignInTest.signOut(launcher);
    }

    private static int destination(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().getPrimaryNavigationFragment();
        return ((NavHostFragment) host).getNavController().getCurrentDestination().getId();
    }
}
