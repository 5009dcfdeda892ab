/*
 * Drives a caption edit end to end against a local server on port 4000. A post is created directly
 * through the app's Apollo client, the edit activity is started for it, a caption of spaces is
 * rejected, and a new caption is posted and then read back with a post-detail query. The static
 * helpers chain together: createPost gets an id from one mutation and then sends the images and
 * caption, query turns an Apollo callback into a future, and await pumps the main looper until
 * that future finishes, because the callbacks and the app's work need the looper to run.
 */
package com.selvaria.holopix.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.FileUpload;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.type.PostAddInput;
import com.selvaria.holopix.type.UploadFileInput;
import com.selvaria.holopix.type.ViewMode;
import com.selvaria.holopix.util.BitmapUtil;
import com.selvaria.holopix.util.FileUtil;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A post of the signed-in user, opened from its options menu in the edit screen, shows its caption;
 * a caption of spaces is refused; the caption changed and posted is what the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PostEditTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void editedCaptionIsSavedToServer() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        Context context = launcher.top().getApplicationContext();
        String postId = createPost(context, "First light #holo");

        // As the post options menu starts it.
        launcher.top().startActivity(new Intent(launcher.top(), PostEditActivity.class).putExtra("post_key", postId));
        // Waits for both the activity on top and its post button enabled; the caption is read only
        // after both hold.
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof PostEditActivity
                && launcher.top().findViewById(R.id.post_btn).isEnabled());
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().contains("First light #holo"));
        // A caption of spaces is refused as an empty one is: the error is on the editor.
        EditText editor = launcher.top().findViewById(R.id.post_caption_editor);
        editor.setText("   ");
        launcher.click("post_btn");
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // instead of throwing.
        assertEquals(context.getString(R.string.error_post_caption_required), String.valueOf(editor.getError()));
        editor.setText("Second light #holo");
        launcher.click("post_btn");
        // Reaching the home activity again means the edit was posted and the edit screen closed.
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);

        // Reads the saved caption through the app's own client and parser, so the check sees what
        // the server now holds.
        Post saved = ApolloParser.getPostModelFromPostDetailQuery(
                query(ApolloApp.getApolloClientInstance(context).query(PostDetailQuery.builder().postId(postId).build())));
        assertEquals("Second light #holo", saved.getPostInfo().getText());
    }

    /** A post of the signed-in user as the upload job leaves it: on the server and in the profile's cache. */
    public static String createPost(Context context, String caption) throws Exception {
        // A 64 by 48 solid blue image, compressed as JPEG at quality 85, is enough to satisfy each
        // image input.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return createPost(context, caption, BitmapUtil.bitmapToCompressedBytes(bitmap, Bitmap.CompressFormat.JPEG, 85));
    }

    /** The same with the JPEG given as every image of the post. */
    public static String createPost(Context context, String caption, byte[] image) throws Exception {
        // The post id comes from its own mutation first; the add input below needs it.
        String postId = query(ApolloApp.getApolloClientInstance(context).mutate(CreatePostIdMutation.builder().build()))
                .pushPost();
        // One cached file is uploaded four times, once per storage type, so every image of the
        // post is the same JPEG.
        File file = FileUtil.saveToTempFileInCache(context, image, Bitmap.CompressFormat.JPEG);
        PostAddInput input = PostAddInput.builder().postId(postId).text(caption).viewMode(ViewMode.LIGHTFIELD)
                .img_full(upload(file, GcsStorageType.FULL)).img_fallback(upload(file, GcsStorageType.FALLBACK))
                .img_full_quad(upload(file, GcsStorageType.FULL_QUAD))
                .img_thumb_quad(upload(file, GcsStorageType.THUMB_QUAD)).build();
        CompletableFuture<String> created = new CompletableFuture<>();
        // On success the post is first inserted into the offline profile cache, then the id
        // completes the future; a failure completes it exceptionally, which await's get rethrows
        // wrapped in an ExecutionException.
        ApolloService.createPost(context, input, new ApolloService.CreatePostCallback() {
            @Override
            public void onCreatePost(Post post) {
                OfflineCrudUtils.insertNewProfilePost(context, post);
                created.complete(post.getId());
            }

            @Override
            public void onFailure(Exception exception) {
                created.completeExceptionally(exception);
            }
        });
        return await(created);
    }

    private static UploadFileInput upload(File file, GcsStorageType storage) {
        return UploadFileInput.builder().file(new FileUpload("image/jpeg", file.getPath())).uploadType(storage).build();
    }

    public static <D> D query(ApolloCall<D> call) throws Exception {
        CompletableFuture<D> answer = new CompletableFuture<>();
        call.enqueue(new ApolloCall.Callback<D>() {
            @Override
            public void onResponse(@NotNull Response<D> response) {
                // With errors, the future fails with an AssertionError carrying them; the complete
                // call after it then has no effect, since a future settles only once.
                if (response.hasErrors()) {
                    answer.completeExceptionally(new AssertionError(response.getErrors().toString()));
                }
                answer.complete(response.getData());
            }

            @Override
            public void onFailure(@NotNull ApolloException e) {
                answer.completeExceptionally(e);
            }
        });
        return await(answer);
    }

    public static <T> T await(CompletableFuture<T> future) throws Exception {
        // The deadline is 180 seconds; each pass runs the main looper's pending tasks, where
        // callbacks posted to the main thread execute, then sleeps 50 ms.
        for (long end = System.nanoTime() + 180_000_000_000L; System.nanoTime() < end && !future.isDone(); ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If the deadline passed with the future still pending, get waits one more second and then
        // throws a TimeoutException.
        return future.get(1, TimeUnit.SECONDS);
    }
}
