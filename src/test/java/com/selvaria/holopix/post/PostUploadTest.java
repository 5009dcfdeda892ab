package com.selvaria.holopix.post;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;


import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Offline mode as a user reaches it (the network drops, the app offers the switch): a new post made
 * offline waits in the upload queue, marked not uploaded; back online, the retry job hands it back
 * to the upload job. The jobs run as the device's job scheduler starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PostUploadTest {
    private static final int UID = 7;
    private AppLauncher mLauncher;
    private Context mContext;

    @Before
    public void signIn() throws Exception {
        Main.start(4000);
        mLauncher = new AppLauncher();
        mLauncher.start(null);
        SignInTest.signIn(mLauncher);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mLauncher.click("skip_tv");
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
        mContext = mLauncher.top().getApplicationContext();
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void queuedPostGoesBackToUploadOnRetry() throws Exception {
        // The network drops: the app offers offline mode, which starts a new main screen.
        Activity online = mLauncher.top();
        mLauncher.act(":offline");
        mLauncher.click(mContext.getString(R.string.yes));
        assertTrue(mLauncher.top() instanceof MainActivity && mLauncher.top() != online);
        assertTrue(SharedPreferenceUtil.getOfflineModeConfiguration(mContext));

        // A post made offline: the job scheduler runs its upload job, which queues it as not uploaded.
        PendingNewPostRepository repository = PendingNewPostRepository.getInstance(mContext);
        PostUploadUtils.INSTANCE.createNewPost(mContext, UID, photo(), "First light #holo", null, false);
        LeiaLoftLoginTest.await(mLauncher, () -> status(repository) == 4);

        // Back online, the retry job hands it back to the upload job.
        mLauncher.act(":online");
        mLauncher.click(mContext.getString(R.string.yes));
        assertFalse(SharedPreferenceUtil.getOfflineModeConfiguration(mContext));
        LeiaLoftLoginTest.await(mLauncher, () -> status(repository) != 4 && !SharedPreferenceUtil.isPostRetryServiceRunning(mContext));
    }

    /** The pending post's upload status, -1 once it has left the queue. */
    private static int status(PendingNewPostRepository repository) {
        PendingNewPost post = repository.getPendingPostForId(UID);
        return post == null ? -1 : post.getStatus();
    }

    private Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(mContext.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
