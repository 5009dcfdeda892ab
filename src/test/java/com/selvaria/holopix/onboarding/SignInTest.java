package com.selvaria.holopix.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.profile.ProfileEditActivity;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.worker.BatchNotificationWorker;
import com.selvaria.leialoftloginlibrary.AuthStateManager;
import com.selvaria.leialoftloginlibrary.Configuration;
import com.selvaria.leialoftloginlibrary.LeiaLoftLoginActivity;
import com.selvaria.leialoftloginlibrary.User;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in from the landing screen against the replacement server: a new user goes through profile
 * edit to the home tab; sign-out brings the landing back; a sign-in answer the server refuses
 * shows the app's error dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignInTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    /** From the landing screen: consents, sign-in, the provider's page; ends on the screen after it. */
    public static void signIn(AppLauncher launcher) throws Exception {
        launcher.click("terms_text_checkbox");
        launcher.click("age_verification_checkbox");
        launcher.click("leia_sign_in_btn");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof ProfileEditActivity
                || launcher.top() instanceof MainActivity);
    }

    /** A new user's first start: signed in from the landing screen, profile edit skipped, on the home screen. */
    public static AppLauncher signedInHome() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        signIn(launcher);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        return launcher;
    }

    @Test
    public void newUserSignsInToHomeAndOut() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        signIn(launcher);
        assertEquals(ProfileEditActivity.class, launcher.top().getClass());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        BottomNavigationView nav = launcher.top().findViewById(R.id.bottomNavigation);
        assertEquals(R.id.nav_home, nav.getSelectedItemId());
        assertTrue(ApolloApp.getCurrentUserId(launcher.top()) != null);

        signOut(launcher);
        assertTrue(launcher.top().findViewById(R.id.leia_sign_in_btn).isShown());
        assertEquals(null, ApolloApp.getCurrentUser(launcher.top()));
    }

    /** Each start that reaches the home screen schedules the batch notification worker; one stays scheduled. */
    @Test
    public void startsKeepOneBatchNotificationWorker() throws Exception {
        AppLauncher launcher = signedInHome();
        launcher.act(":restart");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        List<WorkInfo> work = WorkManager.getInstance(launcher.top()).getWorkInfosByTag(BatchNotificationWorker.class.getName()).get();
        assertEquals(1, work.stream().filter(w -> !w.getState().isFinished()).count());
    }

    /** Signs out as Settings does: the landing screen started with the global sign-out code. */
    public static void signOut(AppLauncher launcher) throws Exception {
        launcher.top().startActivity(new Intent(launcher.top(), GoogleOauthActivity.class).putExtra("sign_out", Constants.SIGN_OUT_GLOBAL)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof GoogleOauthActivity
                && !AuthStateManager.getInstance(launcher.top()).getCurrent().isAuthorized());
    }

    @Test
    public void refusedSignInAnswerShowsErrorDialog() throws Exception {
        AppLauncher launcher = new AppLauncher();
        GoogleOauthActivity landing = (GoogleOauthActivity) launcher.start(null);
        launcher.top().findViewById(R.id.terms_text_checkbox).performClick();
        launcher.top().findViewById(R.id.age_verification_checkbox).performClick();
        landing.findViewById(R.id.leia_sign_in_btn).performClick();
        // The provider answers with an account whose token the server does not accept.
        ShadowActivity.IntentForResult login = Shadows.shadowOf(landing).getNextStartedActivityForResult();
        // Robolectric records the start twice; taken here, the launcher does not start the provider.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeiaLoftLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        User user = new User("sub-1", "someone@localhost", "Some", "One", "someone@localhost", null,
                "not-a-token", "not-a-token", null, null, null);
        Shadows.shadowOf(landing).receiveResult(login.intent, Configuration.USER_RESULT_CODE,
                new Intent().putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", user));
        LeiaLoftLoginTest.await(launcher, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(launcher.visibleTexts().toString(),
                launcher.visibleTexts().contains(landing.getString(R.string.error_sign_in_title)));
        assertEquals(GoogleOauthActivity.class, launcher.top().getClass());
    }
}
