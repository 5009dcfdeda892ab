package com.selvaria.holopix.devtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.storage.UploadPostOriginalImageMutation;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.type.PostUploadOriginalImageInput;
import com.selvaria.holopix.type.UploadFileInput;
import com.selvaria.holopix.ui.GLSynthView;
import com.selvaria.holopix.util.FileUtil;
import com.apollographql.apollo.api.FileUpload;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.post.PostEditTest;
import com.selvaria.holopix.server.Drive;
import com.selvaria.holopix.server.Main;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * An admin's tools on a post, from the post's menu in theater mode (Admin submenu): the report screen
 * shows the post's image, and after the Google sign-in the image and a CSV row with the description
 * are on Drive, in the account's report folder; Boost and Censor change the post on the server;
 * Download writes the original image to the device's Download folder and opens it in a viewer; the
 * GL synth editor, started with the post's image as the menu's admin item starts it (offered in the 2D
 * build), sizes its GL view to the image and its synthesizer takes the views up with their disparity;
 * its X radius slider sets the X tilt radius, the view put back after leaving the screen is drawn again,
 * the default profile picture is drawn in it, and a load by URL cleared before it is done leaves it empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AdminReportTest {
    @Before
    public void startServer() throws Exception {
        System.setProperty("server.admins", "tester@localhost");
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
        System.clearProperty("server.admins");
    }

    private AppLauncher launcher;
    private String postId;
    private String imageUrl;

    /** Signs in as a new admin, posts a stereo picture (with its original), then goes on to the home feed. */
    private void signInAndPost() throws Exception {
        launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        Context context = launcher.top().getApplicationContext();
        // A stereo post, as the app uploads its full image: two views with their disparity.
        MultiviewImage stereo = new MultiviewImage();
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            Bitmap view = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            view.eraseColor(color);
            stereo.getViewPoints().add(new ViewPoint(view, null, color == Color.RED ? 0f : 1f, 0f));
        }
        CompletableFuture<byte[]> h4v = CompletableFuture.supplyAsync(() -> MultiviewImageEncoder.getDefault().encode(stereo, 100));
        byte[] image = PostEditTest.await(h4v);
        postId = PostEditTest.createPost(context, "Ghosting at the edges", image);
        File original = FileUtil.saveToTempFileInCache(context, image, Bitmap.CompressFormat.JPEG);
        PostEditTest.query(ApolloApp.getApolloClientInstance(context).mutate(UploadPostOriginalImageMutation.builder().postId(postId)
                .postUploadOriginalImageInput(PostUploadOriginalImageInput.builder().img_original(UploadFileInput.builder()
                        .file(new FileUpload("image/jpeg", original.getPath())).uploadType(GcsStorageType.ORIGINAL).build()).build())
                .build()));
        imageUrl = post().getFullImageUrl();
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity
                && ((androidx.recyclerview.widget.RecyclerView) launcher.top().findViewById(R.id.posts_recycler_view)).getChildCount() > 0);
    }

    /** The post as the server has it now. */
    private Post post() throws Exception {
        return ApolloParser.getPostModelFromPostDetailQuery(PostEditTest.query(ApolloApp.getApolloClientInstance(
                launcher.top()).query(PostDetailQuery.builder().postId(postId).build())));
    }

    /** Opens the post full screen from the home feed and picks the item of its menu. */
    private void pick(String item) {
        launcher.act("posts_recycler_view[0]");
        launcher.click("post_drop_down");
        launcher.click(item);
    }

    /** One sign-in for all: a second start in this class would find the app signed in already. */
    @Test
    public void adminToolsReachTheirResults() throws Exception {
        signInAndPost();
        pick("Boost");
        launcher.click("OK");
        LeiaLoftLoginTest.await(launcher, () -> isTrue(() -> post().isBoosted()));
        launcher.act(":back");

        pick("Download");
        LeiaLoftLoginTest.await(launcher, () -> launcher.outside.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));
        File[] files = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        launcher.act(":back");

        pick("Report to Drive");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof AdminReportActivity
                && launcher.top().findViewById(R.id.post_quad_view).getVisibility() == View.VISIBLE);
        // No upload under way: its progress bar and title are hidden until Upload.
        assertFalse(launcher.top().findViewById(R.id.progressBarValue).isShown());
        ((EditText) launcher.top().findViewById(R.id.bug_desc)).setText("Ghosting at the edges");
        launcher.click("upload_btn");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        Drive.File folder = find("Holopix Distorted Images - Holopix Tester", "0AIW0i4geppthUk9PVA");
        Drive.File csv = find("holopix_images_report.csv", folder.id);
        assertEquals("\"ID\",\"Error Message\"\n\"1\",\"Ghosting at the edges\"\n", new String(csv.content, StandardCharsets.UTF_8));
        Drive.File image = find("1.jpg", find("Images", folder.id).id);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image.content, 0, image.content.length);
        assertEquals(48, bitmap.getHeight());
        launcher.act(":back");

        pick("Censor");
        launcher.click("OK");
        LeiaLoftLoginTest.await(launcher, () -> isTrue(() -> post().isCensored()));

        launcher.top().startActivity(new Intent(launcher.top(), GlViewSynthEditorActivity.class).putExtra("uri-extra-key", imageUrl));
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof GlViewSynthEditorActivity && uploaded(launcher.top().findViewById(R.id.fullscreen_content)));
        GLSynthView view = launcher.top().findViewById(R.id.fullscreen_content);
        assertEquals(view.getWidth() * 48 / 64, view.getHeight());
        MultiviewImage shown = ReflectionHelpers.getField(view, "mMultiviewImage");
        assertEquals(2, shown.getViewPoints().size());
        assertNotNull(shown.getViewPoints().get(1).getDisparity());

        // The X radius slider sets the X tilt radius; Y keeps its default.
        ((SeekBar) launcher.top().findViewById(R.id.setting_radiusx)).setProgress(50);
        assertArrayEquals(new float[] {5.0f, GLSynthView.DEFAULT_GYRO_Y}, ReflectionHelpers.getField(view, "radiusViewpoint"), 0.001f);

        // Taken off the screen and put back, as a list does with its rows, the view is sized and drawn again.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(view, index);
        LeiaLoftLoginTest.await(launcher, () -> uploaded(view) && view.getHeight() == view.getWidth() * 48 / 64);

        // The default profile picture, in a square as the avatars show it, is sized and drawn on the UI thread.
        Object before = ReflectionHelpers.getField(view, "mGLViewSynthesizer");
        view.setScaleType(GLSynthView.ScaleType.SQUARE_CROP);
        view.setDefaultProfilePic();
        LeiaLoftLoginTest.await(launcher, () -> ReflectionHelpers.getField(view, "mGLViewSynthesizer") != before
                && uploaded(view) && view.getHeight() == view.getWidth());

        // Cleared while its load by URL is under way, the view gets no image and stays hidden when the load is done.
        view.setVisibility(View.INVISIBLE);
        view.setMultiviewImage(imageUrl, false);
        AsyncTask<?, ?, ?> load = ReflectionHelpers.getField(view, "mMultiviewImageLoaderTask");
        view.clearMultiviewImage();
        LeiaLoftLoginTest.await(launcher, () -> load.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(ReflectionHelpers.getField(view, "mMultiviewImage"));
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    /** True once the view's synthesizer has put the image's views on its render thread. */
    private static boolean uploaded(GLSynthView view) {
        Object synthesizer = ReflectionHelpers.getField(view, "mGLViewSynthesizer");
        return synthesizer != null && ReflectionHelpers.<Boolean>getField(synthesizer, "mHasUploadedImage");
    }

    private static boolean isTrue(java.util.concurrent.Callable<Boolean> check) {
        try {
            return check.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Drive.File find(String name, String parent) {
        Drive.File found = Drive.files().stream().filter(f -> name.equals(f.name) && f.parents.contains(parent))
                .findFirst().orElse(null);
        assertNotNull(name, found);
        return found;
    }
}
