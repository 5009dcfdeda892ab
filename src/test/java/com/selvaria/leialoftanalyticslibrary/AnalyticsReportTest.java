package com.selvaria.leialoftanalyticslibrary;

import static org.junit.Assert.assertEquals;


import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Analytics;
import com.selvaria.holopix.server.Main;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The analytics pipeline as the app installs it: the "track:" logs of a session are stored, and
 * when the app leaves the foreground the report worker sends them to the analytics service.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void sessionLogsAreReportedWhenTheAppStops() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        launcher.act(":home");
        LeiaLoftLoginTest.await(launcher, () -> !Analytics.logs().isEmpty());

        Map<String, String> start = Analytics.logs().stream()
                .filter(log -> "track:session.start".equals(log.get("tags"))).findFirst().get();
        assertEquals("AppLifecycleObserver$onEnterForeground", start.get("message"));
        assertEquals("INFO", start.get("logLevel"));
        assertEquals("com.selvaria.holopix", start.get("packageName"));
    }
}
