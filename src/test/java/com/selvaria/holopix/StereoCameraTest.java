/*
 * Opens the stereo camera from a signed-in home screen by clicking through the gallery, and checks
 * its four controls and the 3D backlight. It then pauses the screen to see 2D, resumes it, and
 * leaves and reopens the camera. It waits until an uncaught exception ends some thread and expects
 * the calibration message. A fresh server on port 4000 runs around each test. The second test
 * starts an ImageProcessingSession on its own, without the app, and checks that a registered
 * shader is listed only for the texture kind it was registered with.
 */
package com.selvaria.holopix;

import static com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode.MODE_2D;
import static com.welterex.androidsdk.display.LeiaDisplayManager.BacklightMode.MODE_3D;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selbelor.stereolib.ImageProcessing.Impl.ImageProcessingSession;
import com.selbelor.stereolib.ImageProcessing.Shaders.PassThroughShader;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selvaria.android.lights.LeiaSDKImpl;
import com.selvaria.holopix.onboarding.SignInTest;
import com.selvaria.holopix.server.Main;
import com.selvaria.holopix.stereocamera.StereoCameraActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The gallery's camera button opens the stereo camera screen with its controls in 3D; leaving it
 * asks for 2D; opened again with its permissions granted, the camera path runs until the app's
 * calibration check, which this host (without the factory calibration files) fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StereoCameraTest {
    @Before
    public void startServer() throws Exception {
        // The server is started per test here, while LeiaLoftLoginTest starts its server once per
        // class.
        Main.start(4000);
    }

    @After
    public void stopServer() throws Exception {
        Main.stop();
    }

    @Test
    public void cameraButtonOpensTheCameraUntilItsCalibrationCheck() throws Exception {
        AppLauncher launcher = SignInTest.signedInHome();
        for (String step : new String[] {"nav_gallery", "permission_denied_request_btn", "gallery_camera_btn"}) {
            // Idling the main looper for a second lets work that the previous step posted with a
            // delay run before the next click.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click(step);
        }
        StereoCameraActivity camera = (StereoCameraActivity) launcher.top();
        for (int id : new int[] {R.id.back_btn, R.id.capture_button, R.id.switch_camera_btn, R.id.focus_overlay}) {
            assertTrue(camera.findViewById(id).isShown());
        }
        // The backlight mode is read from the display manager that LeiaSDKImpl returns for the
        // camera activity.
        assertEquals(MODE_3D, LeiaSDKImpl.getDisplayManager(camera).getBacklightMode());

        AtomicReference<Throwable> glThreadEnd = new AtomicReference<>();
        // The default handler is replaced so that the exception ending a thread is stored rather
        // than reported; the earlier handler is put back in the finally block, even on failure.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> glThreadEnd.set(e));
        try {
            // Pausing the top entry's controller plays leaving the screen, and the backlight must
            // drop to 2D; it is resumed before back_btn can be clicked.
            launcher.stack.get(launcher.stack.size() - 1).controller.pause();
            assertEquals(MODE_2D, LeiaSDKImpl.getDisplayManager(camera).getBacklightMode());
            launcher.stack.get(launcher.stack.size() - 1).controller.resume();
            launcher.click("back_btn");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            launcher.click("gallery_camera_btn");
            // Any thread's uncaught exception ends this wait, not only the GL thread's, so the
            // message check below is what ties the exception to the camera.
            LeiaLoftLoginTest.await(launcher, () -> glThreadEnd.get() != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("Stereo cameras are not calibrated.", glThreadEnd.get().getMessage());
    }

    @Test
    public void shaderRegisteredOnAStartedSessionIsListedForItsTextureKind() {
        ImageProcessingSession session = new ImageProcessingSession(new EglCore());
        // waitUntilReady blocks until the render thread has set up the built-in shaders, so
        // registering cannot race that setup.
        session.start();
        // Its render thread sets up the built-in shaders from their sources on the class path.
        session.waitUntilReady();
        session.registerShader("Custom", new PassThroughShader(false), false);
        // Registered with false, "Custom" must be listed for the false kind and must be absent
        // from the true kind.
        assertTrue(Arrays.asList(session.getRegisteredShaderNames(false)).contains("Custom"));
        assertFalse(Arrays.asList(session.getRegisteredShaderNames(true)).contains("Custom"));
    }
}
