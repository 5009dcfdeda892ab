package com.selvaria.holopix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.worker.RetryPendingPostUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A new post made in offline mode waits in the upload queue, marked not uploaded; back online, the
 * retry service hands it back to the upload job.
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
        mContext = mLauncher.top().getApplicationContext();
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void queuedPostGoesBackToUploadOnRetry() throws Exception {
        PendingNewPostRepository repository = PendingNewPostRepository.getInstance(mContext);
        SharedPreferenceUtil.setOfflineModeConfiguration(mContext, true);
        PostUploadUtils.INSTANCE.createNewPost(mContext, UID, photo(), "First light #holo", null, false);
        await(() -> repository.getPendingPostForId(UID) != null);
        runUpload(repository);
        assertEquals(4, repository.getPendingPostForId(UID).getStatus());

        SharedPreferenceUtil.setOfflineModeConfiguration(mContext, false);
        PostUploadUtils.retryPendingPostsUploadsIfExists(mContext);
        await(() -> SharedPreferenceUtil.isPostRetryServiceRunning(mContext));
        runJob(RetryPendingPostUploadService.class, new Intent());
        assertFalse(SharedPreferenceUtil.isPostRetryServiceRunning(mContext));
        // Handed back to the upload job, waiting; the upload itself synthesizes views in the
        // vendor's native library, which can't load here.
        assertEquals(0, repository.getPendingPostForId(UID).getStatus());
    }

    /** Runs the upload job the queue holds for the post, as the job scheduler would. */
    private void runUpload(PendingNewPostRepository repository) throws Exception {
        PendingNewPost post = repository.getPendingPostForId(UID);
        runJob(PostUploadService.class,
                new Intent(mContext, PostUploadService.class).putExtra("intent.pending.post.key", post));
    }

    /** The job's work runs off the main thread while the main looper keeps going. */
    private void runJob(Class<? extends JobIntentService> service, Intent work) throws Exception {
        JobIntentService instance = Robolectric.buildService(service).create().get();
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> {
            try {
                onHandleWork.invoke(instance, work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        await(done::isDone);
        done.get();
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

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
