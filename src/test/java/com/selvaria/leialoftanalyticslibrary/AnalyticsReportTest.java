/*
 * Starts the server for each test, signs in through AppLauncher, and compares the logs the
 * server's Analytics received with the rows LogDatabase still holds. The first test sends the app
 * home and looks for the session-start entry among the received logs. The second runs
 * ReportWorker.doWork directly on a thread of its own. It expects success, some logs received, and
 * an empty local table.
 */
package com.selvaria.leialoftanalyticslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Context;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Analytics;
import com.selvaria.holopix.server.Main;
import com.selvaria.leialoftanalyticslibrary.persist.LogDatabase;
import com.selvaria.leialoftanalyticslibrary.report.ReportWorker;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Leaving the foreground is what sends the stored logs, so the wait below depends on this
        // step.
        launcher.act(":home");
        LeiaLoftLoginTest.await(launcher, () -> !Analytics.logs().isEmpty());

        Map<String, String> start = Analytics.logs().stream()
                .filter(log -> "track:session.start".equals(log.get("tags"))).findFirst().get();
        assertEquals("AppLifecycleObserver$onEnterForeground", start.get("message"));
        assertEquals("INFO", start.get("logLevel"));
        assertEquals("com.selvaria.holopix", start.get("packageName"));
    }

    @Test
    public void reportedLogsAreMarkedSentAndDeletedBeforeTheWorkerSucceeds() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        Context context = RuntimeEnvironment.getApplication();
        // Sign-in must have stored some logs, or the zero count at the end would prove nothing.
        assertTrue(storedLogs(context) > 0);

        // Run on a background thread as WorkManager does; the main thread is not idled meanwhile.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        // Carries the worker's result across threads; join makes the value set there visible here.
        AtomicReference<ListenableWorker.Result> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(new ReportWorker(context, params).doWork()));
        worker.start();
        // join gives up after 60 seconds; a worker still running leaves result null and the next
        // assertion fails.
        worker.join(60_000);

        assertEquals(ListenableWorker.Result.success(), result.get());
        assertTrue(!Analytics.logs().isEmpty());
        // Zero rows shows the sent logs were deleted by the time doWork returned.
        assertEquals(0, storedLogs(context));
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst lands on it; try-with-resources
     * closes the cursor.
     */
    private static int storedLogs(Context context) {
        try (Cursor cursor = LogDatabase.Companion.getDatabase(context).getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM log")) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
