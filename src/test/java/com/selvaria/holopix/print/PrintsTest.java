package com.selvaria.holopix.print;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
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
 * Prints are reached from the signed-in user's profile: the prints button checks the country (the
 * replacement server's geo-IP answer) and opens the cart, where a photo picked and customized shows
 * as a print.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PrintsTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("server.country");
        Main.stop();
    }

    @Test
    public void profileReachesCartThroughCustomize() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        PostEditTest.createPost(launcher.top().getApplicationContext(), "Print me");
        // Outside the US (by the server's geo-IP answer) the shop says where it ships; the user goes on anyway.
        System.setProperty("server.country", "GB");
        steps(launcher, "nav_profile", "profile_prints_button");
        assertTrue(launcher.visibleTexts().toString(),
                launcher.visibleTexts().contains(launcher.top().getString(R.string.prints_non_us_message)));
        steps(launcher, "Continue anyway", "add_photo_btn", "profile_feed[0]", "next_btn", "regular_add_quantity_btn",
                "next_btn");
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().contains("Size: 8 x 4.5"));
    }

    /** Each step as a person takes it: a second after the last, once its view is there. */
    static void steps(AppLauncher launcher, String... steps) throws InterruptedException {
        for (String step : steps) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            boolean[] done = {false};
            LeiaLoftLoginTest.await(launcher, () -> done[0] || (done[0] = tryStep(launcher, step)));
        }
    }

    private static boolean tryStep(AppLauncher launcher, String step) {
        try {
            launcher.act(step);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
