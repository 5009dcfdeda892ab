package com.selvaria.leialoftanalyticslibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.server.Analytics;
import com.selvaria.holopix.server.Main;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The analytics pipeline as the app installs it: the "track:" logs of a session are stored, and
 * when the app leaves the foreground the report worker sends them to the analytics service.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
        // As on a device: WorkManager runs work in the app's own process, once a validated
        // network is up.
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getApplicationInfo().processName);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void sessionLogsAreReportedWhenTheAppStops() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        launcher.top().finish();
        launcher.settle();
        // The process counts as stopped 700 ms after its last activity stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LeiaLoftLoginTest.await(launcher, () -> !Analytics.logs().isEmpty());

        Map<String, String> start = Analytics.logs().stream()
                .filter(log -> "track:session.start".equals(log.get("tags"))).findFirst().get();
        assertEquals("AppLifecycleObserver$onEnterForeground", start.get("message"));
        assertEquals("INFO", start.get("logLevel"));
        assertEquals("com.selvaria.holopix", start.get("packageName"));
    }
}
