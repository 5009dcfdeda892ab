package com.selvaria.holopix.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import com.selvaria.holopix.AppLauncher;
import com.selvaria.holopix.LeiaLoftLoginTest;
import com.selvaria.holopix.MainActivity;
import com.selvaria.holopix.R;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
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
 * The gallery tab as a new user opens it: storage access is asked for and allowed, then the folders
 * of the device's media store are listed, the camera's own folder first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GalleryTest {
    @Before
    public void startServer() throws Exception {
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void allowedStorageListsTheCameraFolder() throws Exception {
        File picture = File.createTempFile("beach", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("app.pictures", picture.getPath());
        AppLauncher launcher = SignInTest.signedInHome();
        for (String step : new String[] {"nav_gallery", "permission_denied_request_btn"}) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click(step);
        }
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof MainActivity
                && "Camera".equals(((TextView) launcher.top().findViewById(R.id.gallery_photo_album_label)).getText().toString()));
        assertEquals(PackageManager.PERMISSION_GRANTED, launcher.top().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The album picker shows the folders with no spinner of its own left turning.
        launcher.click("photo_album_container");
        LeiaLoftLoginTest.await(launcher, () -> launcher.top() instanceof FolderSelectorActivity);
        assertFalse(launcher.top().findViewById(R.id.progress_bar).isShown());
    }
}
