/*
 * Drives the login library's activity twice through AppLauncher, against a server on port 4000
 * that is started once for the whole class. The run with action "774" must end with
 * USER_RESULT_CODE, the tester's account and an authorized state. The run with action "775" must
 * leave the state unauthorized. Each run pushes the activity and then settles the launcher until
 * the activity is destroyed. await is public, and StereoCameraTest also uses it.
 */
package com.selvaria.holopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selvaria.holopix.server.Main;
import com.selvaria.leialoftloginlibrary.AuthStateManager;
import com.selvaria.leialoftloginlibrary.Configuration;
import com.selvaria.leialoftloginlibrary.LeiaLoftLoginActivity;
import com.selvaria.leialoftloginlibrary.User;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The login library signs in against the replacement server's OpenID provider (discovery, browser
 * authorize, code exchange) and returns the account, then signs out again.
 */
@RunWith(RobolectricTestRunner.class)
public class LeiaLoftLoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Main.start(4000);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void signsInThenOut() throws Exception {
        AppLauncher launcher = new AppLauncher();
        // The application is set directly rather than through launcher.start, and the browser is
        // installed before the first push, because signing in goes through a browser authorize
        // step.
        launcher.ctx = RuntimeEnvironment.getApplication();
        AppLauncher.installBrowser();

        Activity login = run(launcher, new Intent(launcher.ctx, LeiaLoftLoginActivity.class).setAction("774"));
        assertEquals(Configuration.USER_RESULT_CODE, Shadows.shadowOf(login).getResultCode());
        // The account comes back as a serialized extra on the result intent that the activity set
        // before it finished.
        User user = (User) Shadows.shadowOf(login).getResultIntent()
                .getSerializableExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA");
        assertEquals("tester@localhost", user.getEmail());
        // The sign-out run is checked against this same AuthStateManager singleton.
        assertTrue(AuthStateManager.getInstance(launcher.ctx).getCurrent().isAuthorized());

        Activity logout = run(launcher, new Intent(launcher.ctx, LeiaLoftLoginActivity.class).setAction("775"));
        assertEquals(Configuration.USER_RESULT_CODE, Shadows.shadowOf(logout).getResultCode());
        assertFalse(AuthStateManager.getInstance(launcher.ctx).getCurrent().isAuthorized());
    }

    /** Starts the library's activity and plays device and browser until it has finished. */
    private static Activity run(AppLauncher launcher, Intent intent) throws InterruptedException {
        launcher.push(intent, null, -1);
        // The activity is captured while it is on top, so its result can still be read after it
        // has been destroyed.
        Activity activity = launcher.top();
        await(launcher, activity::isDestroyed);
        return activity;
    }

    public static void await(AppLauncher launcher, BooleanSupplier done) throws InterruptedException {
        // Bounded by the clock, not by rounds: a loaded machine settles fewer rounds a second.
        for (long end = System.nanoTime() + 180_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            launcher.settle();
            Thread.sleep(50);
        }
        // This repeats the final check, so a run that ran out of time fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
