package com.selvaria.holopix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A new user's bio, entered at sign-up and confirmed, is saved to the server by the edit service. */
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
    public void signUpBioIsSavedToServer() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        Context context = launcher.top().getApplicationContext();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) launcher.top().findViewById(R.id.edit_bio)).setText("Stereo pairs and lightfields");
        launcher.click("sign_up_btn");
        launcher.click(context.getString(R.string.yes));
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);

        // The save runs in the edit service, which the manifest must declare for it to start.
        Intent save = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ProfileEditService.class.getName(), save.getComponent().getClassName());
        assertNotNull(context.getPackageManager().resolveService(save, 0));
        Robolectric.buildIntentService(ProfileEditService.class, save).create().handleIntent();
        LeiaLoftLoginTest.await(launcher, () -> !ProfileEditService.isServiceRunning());

        String userId = ApolloApp.getCurrentUserId(context);
        Person saved = ApolloParser.getPersonModelFromUserDetailQuery(new Person(), PostEditTest.query(
                ApolloApp.getApolloClientInstance(context).query(UserDetailQuery.builder().userId(userId).build())), false);
        assertEquals("Stereo pairs and lightfields", saved.getBio());
    }
}
