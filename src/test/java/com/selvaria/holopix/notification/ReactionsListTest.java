package com.selvaria.holopix.notification;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.server.Main;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Another user's like and follow show in the notifications tab with who and when; the follow's row
 * opens the follower's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReactionsListTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void rowsNameTheActorAndTheTime() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        Context context = launcher.top().getApplicationContext();
        String postId = PostEditTest.createPost(context, "Morning light");
        String ana = PushNotificationTest.signIn("ana@localhost", "Ana Other");
        String me = ApolloApp.getCurrentUserId(context);
        PushNotificationTest.graphQL(ana, "mutation { togglePostLike(postId: \"" + postId + "\") { eventType } }");
        JSONObject follow = PushNotificationTest.graphQL(ana, "mutation { toggleUserFollow(userId: \"" + me
                + "\") { data { data { timestamp } } } }");
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);

        launcher.act("nav_notifications");
        String when = DateUtils.getRelativeTimeSpanString(follow.getJSONObject("toggleUserFollow")
                .getJSONObject("data").getJSONObject("data").getLong("timestamp")).toString();
        String followed = context.getString(R.string.reaction_follow_msg, "Ana Other", when);
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().size() >= 2);
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().contains(followed)
                && launcher.visibleTexts().contains(context.getString(R.string.reaction_like_msg, "Ana Other", when)));

        launcher.act("profile_feed[0]");
        LeiaLoftLoginTest.await(launcher, () -> launcher.visibleTexts().contains("Ana Other")
                && !launcher.visibleTexts().contains(followed));
    }
}
