package com.selvaria.holopix.profile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.model.Person;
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
 * A new user's profile at sign-up: names are edited where the sign-in service keeps them (the edit
 * screen opens the service's account page in the browser, and on the way back reads the new names
 * from a fresh token); the bio entered and confirmed is saved to the server by the edit service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ProfileEditTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void signUpNamesAndBioAreSavedToServer() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        Context context = launcher.top().getApplicationContext();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.setProperty("app.form", "firstName=Ada,lastName=Quill");
        try {
            launcher.click("edit_first_name_button");
        } finally {
            System.clearProperty("app.form");
        }
        TextView first = launcher.top().findViewById(R.id.text_first_name);
        LeiaLoftLoginTest.await(launcher, () -> "Ada".contentEquals(first.getText()));
        assertEquals("Quill", ((TextView) launcher.top().findViewById(R.id.text_last_name)).getText().toString());
        String userId = ApolloApp.getCurrentUserId(context);
        assertEquals("Ada", person(context, userId).getFirstName());

        launcher.act("edit_bio=Stereo pairs and lightfields");
        launcher.click("sign_up_btn");
        launcher.click(context.getString(R.string.yes));
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        // The save runs in the edit service, started as a device runs it.
        LeiaLoftLoginTest.await(launcher, () -> "Stereo pairs and lightfields".equals(person(context, userId).getBio()));
    }

    private static Person person(Context context, String userId) {
        try {
            return ApolloParser.getPersonModelFromUserDetailQuery(new Person(), PostEditTest.query(ApolloApp.getApolloClientInstance(context)
                    .query(UserDetailQuery.builder().userId(userId).build())), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
