/*
 * Signs in to the home screen, writes a small red JPEG to the cache, and starts the landing
 * activity with the share action, that file's URI as the stream extra and a JPEG type. An
 * application-wide lifecycle callback records the intent of each new-post activity just before it
 * is created, so the checks hold even if the screen fails later in its creation. The test then
 * asserts that one new-post screen was started, carrying the image URI as its data and the landing
 * activity's simple name as its source extra.
 */
package com.selvaria.holopix.onboarding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.post.NewPostCreateActivity;
import com.selvaria.holopix.server.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An image another app shares with Holopix opens the new-post screen for that image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShareTest {
    @Before
    public void startServer() throws Exception {
        // Port 4000 is the address the test's sign-in reaches, and the server is stopped after
        // each test so the next can start it again.
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void sharedImageOpensNewPost() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        File file = new File(launcher.top().getCacheDir(), "shared.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri image = Uri.fromFile(file);
        List<Intent> newPosts = new ArrayList<>();
        // Registered on the application, so it sees every activity the share starts, not only
        // those of the launcher's top activity.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                // Pre-created runs before the activity's own onCreate, so the intent is kept even
                // when that creation throws.
                if (activity instanceof NewPostCreateActivity) newPosts.add(activity.getIntent());
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });

        // As the share sheet starts it, with the action the manifest's filter declares.
        launcher.top().startActivity(new Intent("android.intent.action.HOLOPIX_SHARE").setType("image/jpeg")
                .setClass(launcher.top(), GoogleOauthActivity.class).putExtra(Intent.EXTRA_STREAM, image));
        try {
            LeiaLoftLoginTest.await(launcher, () -> !newPosts.isEmpty());
        } catch (LinkageError e) {
            // The new-post screen synthesizes the views in the vendor's native library, which can't
            // load on the JVM; the screen has been created with its intent by then.
        }
        // Exactly one start: a second new-post screen for the same share would also fail here.
        assertEquals(1, newPosts.size());
        assertEquals(image, newPosts.get(0).getData());
        assertEquals(GoogleOauthActivity.class.getSimpleName(), newPosts.get(0).getStringExtra("Intent_source"));
    }
}
