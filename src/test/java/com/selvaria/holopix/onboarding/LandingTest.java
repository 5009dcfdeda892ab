package com.selvaria.holopix.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no user stored, the app started as the launcher starts it shows the sign-in landing screen. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    @Test
    public void launcherShowsSignInLanding() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        assertEquals(GoogleOauthActivity.class, launcher.top().getClass());
        assertEquals(View.VISIBLE, launcher.top().findViewById(R.id.leia_sign_in_btn).getVisibility());
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().size() > 0);
    }
}
