/*
 * Robolectric test that launches the app on a fixed screen size, signs in, and follows the top
 * activity through focus loss, resume and a session-timeout broadcast. At each step it checks the
 * backlight mode, the app-wide visibility flag, the text on screen and the current user. Main is
 * started before each test and stopped after it.
 */
package com.selvaria.holopix;

import static com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode.MODE_2D;
import static com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode.MODE_3D;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selvaria.android.lights.LeiaSDKImpl;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.SessionTimeoutBroadcastReceiver;
import com.selvaria.holopix.onboarding.GoogleOauthActivity;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * What every screen does through BaseActivity: tells the app whether a screen is visible, asks the
 * display for 3D while it has the window and for 2D once it loses it, and on a session timeout tells a signed-in user and signs them out to the landing screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BaseActivityTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        // JUnit runs @After even when the test fails, so Main is stopped either way.
        Main.stop();
    }

    @Test
    public void visibilityAndSessionTimeout() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        assertTrue(MainApp.Companion.isActivityVisible());
        assertEquals(MODE_2D, LeiaSDKImpl.getDisplayManager(launcher.top()).getBacklightMode());
        SignInTest.signIn(launcher);
        // Advances the main looper's virtual clock by one second, so work posted after sign-in
        // runs before skip_tv is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.click("skip_tv");
        // Polls until MainActivity is on top; the 3D check below depends on reaching this screen.
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        assertEquals(MODE_3D, LeiaSDKImpl.getDisplayManager(launcher.top()).getBacklightMode());
        // Focus is dropped before pause, the order a real device uses; the backlight should then
        // fall back to 2D.
        launcher.stack.get(launcher.stack.size() - 1).controller.windowFocusChanged(false).pause();
        assertEquals(MODE_2D, LeiaSDKImpl.getDisplayManager(launcher.top()).getBacklightMode());
        // The activity is resumed and focused again, so the timeout dialog appears on a visible
        // screen.
        launcher.stack.get(launcher.stack.size() - 1).controller.resume().windowFocusChanged(true);

        SessionTimeoutBroadcastReceiver.sendSessionTimedOutBroadcast(launcher.top());
        // Lets the broadcast be delivered and the dialog drawn before the texts are read.
        launcher.settle();
        // The failure message lists every visible text, to show what appeared instead.
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts()
                .contains(launcher.top().getString(R.string.session_timed_out_message)));
        launcher.click(launcher.top().getString(R.string.ok));
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof GoogleOauthActivity);
        assertEquals(null, ApolloApp.getCurrentUser(launcher.top()));
        // With the last activity paused, the app-wide visibility flag must read false.
        launcher.stack.get(launcher.stack.size() - 1).controller.pause();
        assertFalse(MainApp.Companion.isActivityVisible());
    }
}
