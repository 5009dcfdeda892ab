package com.selvaria.holopix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import androidx.core.app.JobIntentService;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.feed.NewUnifiedFeedQuery;
import com.selvaria.holopix.feed.entity.UnifiedPost;
import com.selvaria.holopix.local.entities.PendingNewPost;
import com.selvaria.holopix.local.repo.PendingNewPostRepository;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.export.PostExportViewModel;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.util.PermissionUtils;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.worker.RetryPendingPostUploadService;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new post made in offline mode waits in the upload queue, marked not uploaded; back online, the
 * retry service hands it back to the upload job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        SignInTest.signOut(mLauncher);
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
        // Handed back to the upload job, waiting.
        assertEquals(0, repository.getPendingPostForId(UID).getStatus());
    }

    /**
     * A picture picked in the gallery (a 2D one, then a side-by-side pair): its synthesized preview,
     * a caption, Post; the upload job sends it and the home feed reads it back from the server.
     */
    @Test
    public void galleryPictureIsPostedAndShowsOnTheFeed() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        mLauncher.top().findViewById(R.id.skip_tv).performClick();
        LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
        PendingNewPostRepository repository = PendingNewPostRepository.getInstance(mContext);
        String author = ApolloApp.getCurrentUserId(mContext);
        for (String name : new String[]{"depth.jpg", "pair_2x1.jpg"}) {
            ((MainActivity) mLauncher.top()).onGalleryImageSelected(photo(name));
            LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof NewPostPreviewActivity
                    && !mLauncher.top().findViewById(R.id.progress_bar).isShown());
            // The preview shows the synthesized quad: two by two views of the picture's size.
            Bitmap quad = ((QuadView) mLauncher.top().findViewById(R.id.image_preview_depth)).getBitmap();
            assertEquals(2 * 640, quad.getWidth());
            assertEquals(2 * 480, quad.getHeight());
            mLauncher.click("next_btn");
            LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof NewPostCreateActivity);
            ((EditText) mLauncher.top().findViewById(R.id.post_caption_editor)).setText("Posted " + name);
            mLauncher.click("post_btn");
            LeiaLoftLoginTest.await(mLauncher, () -> mLauncher.top() instanceof MainActivity);
            await(() -> !repository.getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(author, 0).isEmpty());
            PendingNewPost post = repository.getNewPendingPostsInQueuedOrderWithAuthorIdAndStatusId(author, 0).get(0);
            runJob(PostUploadService.class,
                    new Intent(mContext, PostUploadService.class).putExtra("intent.pending.post.key", post));
        }
        NewUnifiedFeedQuery.Data feed = PostEditTest.query(ApolloApp.getApolloClientInstance(mContext)
                .query(NewUnifiedFeedQuery.builder().size(25).build()));
        List<UnifiedPost> posts = ApolloParser.getUnifiedPostListFromPostFeedFragmentList(
                feed.getNewUnifiedFeed().fragments().updatedPostFeedFragment().data(), feed.getCurrentTime(), null);
        assertEquals("Posted pair_2x1.jpg", posts.get(0).getPostInfo().getText());
        assertEquals("Posted depth.jpg", posts.get(1).getPostInfo().getText());
    }

    /**
     * The export screen's work for an own post made by the app: a still JPEG, an MP4 and a GIF of
     * it, each shared through the app's file provider.
     */
    @Test
    public void ownPostExportsToStillMp4AndGif() throws Exception {
        // On a device a process's temporary files go to the app's cache.
        System.setProperty("java.io.tmpdir", mContext.getCacheDir().getPath());
        PendingNewPostRepository repository = PendingNewPostRepository.getInstance(mContext);
        PostUploadUtils.INSTANCE.createNewPost(mContext, UID, photo("pair_2x1.jpg"), "Pair", null, false);
        await(() -> repository.getPendingPostForId(UID) != null);
        runUpload(repository);
        NewUnifiedFeedQuery.Data feed = PostEditTest.query(ApolloApp.getApolloClientInstance(mContext)
                .query(NewUnifiedFeedQuery.builder().size(25).build()));
        UnifiedPost post = ApolloParser.getUnifiedPostListFromPostFeedFragmentList(
                feed.getNewUnifiedFeed().fragments().updatedPostFeedFragment().data(), feed.getCurrentTime(), null).get(0);

        Bundle args = new Bundle();
        args.putString("post_url_key", post.getFullImageUrl());
        args.putBoolean("is_own_post_key", true);
        args.putInt("number_of_views_key", post.getPostInfo().getNumberOfViews());
        PostExportViewModel export = new PostExportViewModel((Application) mContext, args);
        await(() -> export.getMStillUri() != null && export.getMMp4Uri() != null && export.getMGIFUri() != null);
        for (Uri uri : new Uri[]{export.getMMp4Uri(), export.getMGIFUri()}) {
            assertTrue(uri.toString(), mContext.getContentResolver().openInputStream(uri).read() >= 0);
        }
        // The still is the post itself as the app encodes it, views and disparity in an H4V file.
        assertEquals(MultiviewFileType.H4V_BINARY, MultiviewImageDecoder.getDefault().getFileType(
                mContext.getContentResolver().openInputStream(export.getMStillUri()).readAllBytes()));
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
        return photo("photo.jpg");
    }

    /**
     * A picture with a disc: "_2x1" holds it twice side by side; "depth" is one view with the depth
     * map a depth camera writes in its XMP (the 2D pictures this build's gallery lists).
     */
    private Uri photo(String name) throws Exception {
        boolean pair = name.contains("_2x1");
        Bitmap bitmap = Bitmap.createBitmap(pair ? 1280 : 640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 160));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(320, 240, 120, paint);
        canvas.drawCircle(960 - 16, 240, 120, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File file = new File(mContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] bytes = jpeg.toByteArray();
            out.write(bytes, 0, 2);
            if (name.contains("depth")) {
                Bitmap depth = Bitmap.createScaledBitmap(bitmap, 64, 48, true);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                depth.compress(Bitmap.CompressFormat.PNG, 100, png);
                byte[] xmp = ("http://ns.adobe.com/xap/1.0/\0<x:xmpmeta><rdf:Description GDepth:Data=\""
                        + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"/></x:xmpmeta>")
                        .getBytes(StandardCharsets.ISO_8859_1);
                out.write(new byte[]{(byte) 0xff, (byte) 0xe1, (byte) ((xmp.length + 2) >> 8), (byte) (xmp.length + 2)});
                out.write(xmp);
            }
            out.write(bytes, 2, bytes.length - 2);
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
