/*
 * Robolectric tests of the gallery tab. Each test writes small single-colour JPEGs to temporary
 * files, puts their paths in the "app.pictures" system property, signs in to the home screen, then
 * clicks the gallery tab and the storage request button. The first test waits for the album label
 * to read "Camera" and checks that read access was granted and that the folder picker shows no
 * spinner. The second test gives two folders pictures with the same file name and checks that each
 * folder's cover has its own colour. A local server on port 4000 runs around each test.
 */
package com.selvaria.holopix.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.ui.GlideQuadView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The gallery tab as a new user opens it: storage access is asked for and allowed, then the folders
 * of the device's media store are listed, the camera's own folder first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GalleryTest {
    @Before
    public void startServer() throws Exception {
        // Started before every test, so each test signs in against a fresh server.
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        // Stopped after every test, even a failed one, so the next start can use the same port.
        Main.stop();
    }

    @Test
    public void allowedStorageListsTheCameraFolder() throws Exception {
        // A 64x48 blue picture saved as JPEG at quality 90 to a temporary file.
        File picture = File.createTempFile("beach", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before signedInHome launches the app, so the pictures are in place by the time the
        // gallery is opened.
        System.setProperty("app.pictures", picture.getPath());
        AppLauncher launcher = SignInTest.signedInHome();
        for (String step : new String[] {"nav_gallery", "permission_denied_request_btn"}) {
            // A one-second idle before each click, because clicks closer together than the app's
            // debounce are dropped.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click(step);
        }
        // The label shows the first folder listed, so "Camera" confirms the camera's folder comes
        // first.
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity
                && "Camera".equals(((TextView) launcher.top().findViewById(R.id.gallery_photo_album_label)).getText().toString()));
        assertEquals(PackageManager.PERMISSION_GRANTED, launcher.top().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The album picker shows the folders with no spinner of its own left turning.
        launcher.click("photo_album_container");
        // The album picker is its own activity, so the test waits for it to reach the top before
        // checking its spinner.
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof FolderSelectorActivity);
        assertFalse(launcher.top().findViewById(R.id.progress_bar).isShown());
    }

    /** Two folders each hold a picture of the same file name: each folder shows its own as cover. */
    @Test
    public void foldersShowTheirOwnCoverWhenFileNamesMatch() throws Exception {
        // Both files are named IMG_0001.jpg, each in its own temporary folder, so only the folder
        // tells them apart.
        File blue = picture(Color.BLUE), red = picture(Color.RED);
        // Two comma-separated entries; the second is labelled "Pictures", the folder name the test
        // then expects in the picker.
        System.setProperty("app.pictures", blue.getPath() + ",Pictures=" + red.getPath());
        AppLauncher launcher = SignInTest.signedInHome();
        for (String step : new String[] {"nav_gallery", "permission_denied_request_btn"}) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click(step);
        }
        // The camera's picture is shown in the grid first.
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity
                && launcher.top().findViewById(R.id.photo_album_depth_view) != null
                && ((GlideQuadView) launcher.top().findViewById(R.id.photo_album_depth_view)).getBitmap() != null);
        launcher.click("photo_album_container");
        Map<String, Integer> covers = new HashMap<>();
        // Each poll scans the rows again; covers still loading are skipped, and a later poll
        // overwrites an earlier entry for the same title.
        LeiaLoftLoginTest.await(launcher, () -> {
            if (!(launcher.top() instanceof FolderSelectorActivity)) return false;
            ViewGroup list = launcher.top().findViewById(R.id.folder_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                Bitmap cover = ((GlideQuadView) row.findViewById(R.id.folder_list_h4v_icon)).getBitmap();
                if (cover != null) {
                    covers.put(((TextView) row.findViewById(R.id.folder_list_title)).getText().toString(),
                            cover.getPixel(cover.getWidth() / 4, cover.getHeight() / 4));
                }
            }
            // The wait ends only when both folders have a drawn cover.
            return covers.containsKey("Camera") && covers.containsKey("Pictures");
        });
        // Channels are compared rather than checked for an exact colour, because JPEG compression
        // shifts pixel values slightly.
        assertTrue(Color.blue(covers.get("Camera")) > Color.red(covers.get("Camera")));
        assertTrue(Color.red(covers.get("Pictures")) > Color.blue(covers.get("Pictures")));
    }

    /** A plain picture of one colour, named as a camera names it. */
    private static File picture(int color) throws Exception {
        // A new temporary folder on each call keeps two files with the same name from overwriting
        // each other.
        File picture = new File(Files.createTempDirectory("picture").toFile(), "IMG_0001.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }
}
