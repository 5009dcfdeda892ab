package com.selvaria.holopix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.profile.UserPostsQuery;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.worker.RetryPendingPostUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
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
 * A new post made in offline mode waits in the upload queue; back online, the retry service
 * uploads it to the replacement server, where it shows in the user's posts.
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
    public void queuedPostUploadsOnRetry() throws Exception {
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
        runUpload(repository);

        assertNull(repository.getPendingPostForId(UID));
        assertEquals(1, ownPostCount());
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

    private int ownPostCount() throws Exception {
        CompletableFuture<Response<UserPostsQuery.Data>> answer = new CompletableFuture<>();
        ApolloApp.getApolloClientInstance(mContext)
                .query(UserPostsQuery.builder().targetId(ApolloApp.getCurrentUserId(mContext)).size(25).build())
                .enqueue(new ApolloCall.Callback<UserPostsQuery.Data>() {
                    @Override
                    public void onResponse(Response<UserPostsQuery.Data> response) {
                        answer.complete(response);
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                        answer.completeExceptionally(e);
                    }
                });
        await(answer::isDone);
        return answer.get(1, TimeUnit.SECONDS).getData().getUserPostsFeed().fragments()
                .updatedPostFeedFragment().data().size();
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
