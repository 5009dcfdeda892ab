/*
 * Stand-in for the stereo library's native library lucid-native-libs, which can't load on the JVM:
 * Robolectric shadows of the classes that load it (ImageUtils here; CameraControllerService,
 * CalibrationSession and AlignmentSession beside it), registered for the whole host in
 * src/test/resources/robolectric.properties, so the app loads them as a device loads its native
 * library. A static initializer loads no vendor code; what the library brings with it on a device,
 * OpenCV's own natives, comes from the served org.openpnp:opencv (linux x86_64 and ARMv8 builds).
 */
package com.selbelor.stereolib.Utils;

import java.lang.reflect.Method;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selbelor.stereolib.Utils.ImageUtils", isInAndroidSdk = false)
public class ShadowImageUtils {

    @Implementation
    protected static void __staticInitializer__() {
        loadOpenCv();
    }

    /**
     * Loads OpenCV's natives for this machine kind once per class loader, as linking
     * lucid-native-libs does on a device.
     */
    public static synchronized void loadOpenCv() {
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * Copies rows x cols RGBA pixels out of the buffer, whose rows start every step bytes, into the
     * Mat at matAddr, made rows x cols CV_8UC4. Returns 0, or 1 when the buffer is too short.
     */
    @Implementation
    protected static int imageToMatNative(byte[] data, int step, int rows, int cols, long matAddr) throws Exception {
        int rowBytes = cols * 4;
        if (rows <= 0 || cols <= 0 || step < rowBytes || data.length < (long) step * (rows - 1) + rowBytes) {
            return 1;
        }
        // The Mat is known here only by its native address, as on a device; a Java Mat wrapping it
        // would free it a second time when collected, so OpenCV's own entry points by address are used.
        Method create = Mat.class.getDeclaredMethod("n_create", long.class, int.class, int.class, int.class);
        Method put = Mat.class.getDeclaredMethod("nPutBwOffset", long.class, int.class, int.class, int.class, int.class, byte[].class);
        create.setAccessible(true);
        put.setAccessible(true);
        create.invoke(null, matAddr, rows, cols, CvType.CV_8UC4);
        for (int row = 0; row < rows; row++) {
            put.invoke(null, matAddr, row, 0, rowBytes, row * step, data);
        }
        return 0;
    }
}
