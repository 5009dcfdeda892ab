package com.selvaria.holopix.onboarding;

import static org.junit.Assert.assertEquals;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.notification.PushNotificationTest;
import com.selvaria.holopix.post.PostMenuTest;
import com.selvaria.holopix.server.Main;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new user's first-run tutorials, each shown once in the order the app chains them (home feed,
 * theater mode, rotation, hiding the buttons, back arrow, all set, then the gallery, discover,
 * notifications and profile tabs, then the feed's view switch), each marked seen on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TutorialChainTest {
    @Before
    public void boostedPost() throws Exception {
        // The home feed of a new user who follows no one holds the posts an admin boosted.
        System.setProperty("server.admins", "ana@localhost");
        Main.start(4000);
        String ana = PushNotificationTest.signIn("ana@localhost", "Ana Other");
        String postId = PostMenuTest.addPost(ana, "Ana's light");
        PushNotificationTest.graphQL(ana, "mutation { boostPost(postId: \"" + postId + "\") }");
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("server.admins");
        Main.stop();
    }

    @Test
    public void newUserSeesEachTutorialOnceInOrder() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        see(launcher, "Welcome home", "Got it", "posts_recycler_view[0]");
        see(launcher, "Theater mode", "Try it", ":swipe=up");
        see(launcher, "Landscape view", "Try it", ":back", "posts_recycler_view[0]");
        see(launcher, "Hide the buttons", "Try it", "post_depth_view_container", "post_depth_view_container");
        see(launcher, "Go back", "Try it", ":back");
        see(launcher, "All set!", "Get started", "nav_gallery");
        see(launcher, "Post a photo", "Got it", ":back", "nav_discover");
        see(launcher, "Discover", "Got it", "nav_notifications");
        see(launcher, "Notifications", "Got it", "nav_profile");
        see(launcher, "Your profile", "Got it", "nav_home");
        see(launcher, "Change the view");
        // One overlay, though the feed's menu is built more than once.
        assertEquals(1, Collections.frequency(launcher.visibleTexts(), "Change the view"));
        launcher.steps("Got it");
        String token = ApolloApp.getCurrentUser(launcher.top()).getAccessToken();
        LeiaLoftLoginTest.await(launcher, () -> PushNotificationTest.graphQL(token, "{ getUserTrackedEvents }")
                .optJSONArray("getUserTrackedEvents").toString().contains("linear_feed_tutorial"));
        assertEquals(11, PushNotificationTest.graphQL(token, "{ getUserTrackedEvents }")
                .optJSONArray("getUserTrackedEvents").length());
    }

    /** Waits for the tutorial titled {@code title}, then takes the steps (its button first). */
    private static void see(AppLauncher launcher, String title, String... steps) throws Exception {
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains(title));
        launcher.steps(steps);
    }
}
