package com.selvaria.holopix.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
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

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An admin's report of a post: the report screen shows the post's image, and after the Google
 * sign-in the image and a CSV row with the description are on Drive, in the account's report folder.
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

    @Test
    public void reportFilesImageAndRowOnDrive() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(null);
        SignInTest.signIn(launcher);
        launcher.click("skip_tv");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);
        Context context = launcher.top().getApplicationContext();
        // A stereo post, as the app uploads its full image: two views with their disparity.
        MultiviewImage stereo = new MultiviewImage();
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            Bitmap view = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            view.eraseColor(color);
            stereo.getViewPoints().add(new ViewPoint(view, null, color == Color.RED ? 0f : 1f, 0f));
        }
        CompletableFuture<byte[]> h4v = CompletableFuture.supplyAsync(() -> MultiviewImageEncoder.getDefault().encode(stereo, 100));
        String postId = PostEditTest.createPost(context, "Ghosting at the edges", PostEditTest.await(h4v));
        String imageUrl = ApolloParser.getPostModelFromPostDetailQuery(PostEditTest.query(ApolloApp.getApolloClientInstance(context)
                .query(PostDetailQuery.builder().postId(postId).build()))).getFullImageUrl();

        // As the post menu's "Report to Drive" starts it.
        launcher.top().startActivity(new Intent(launcher.top(), AdminReportActivity.class).putExtra("uri-extra-key", imageUrl));
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof AdminReportActivity
                && launcher.top().findViewById(R.id.post_quad_view).getVisibility() == View.VISIBLE);
        ((EditText) launcher.top().findViewById(R.id.bug_desc)).setText("Ghosting at the edges");
        launcher.click("upload_btn");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity);

        Drive.File folder = find("Holopix Distorted Images - Holopix Tester", "0AIW0i4geppthUk9PVA");
        Drive.File csv = find("holopix_images_report.csv", folder.id);
        assertEquals("\"ID\",\"Error Message\"\n\"1\",\"Ghosting at the edges\"\n", new String(csv.content, StandardCharsets.UTF_8));
        Drive.File image = find("1.jpg", find("Images", folder.id).id);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image.content, 0, image.content.length);
        assertEquals(48, bitmap.getHeight());
    }

    private static Drive.File find(String name, String parent) {
        Drive.File found = Drive.files().stream().filter(f -> name.equals(f.name) && f.parents.contains(parent))
                .findFirst().orElse(null);
        assertNotNull(name, found);
        return found;
    }
}
