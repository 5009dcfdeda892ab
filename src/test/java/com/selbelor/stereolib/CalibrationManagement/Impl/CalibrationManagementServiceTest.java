/*
 * Writes a calibration layout into a little-endian buffer, saves it once whole and once cut to 40
 * bytes, then loads it through CalibrationManagementService. The checks cover a decoded size and
 * coefficient, the same object on a second load of one path, and the rejection of the cut file.
 */
package com.selbelor.stereolib.CalibrationManagement.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.selbelor.stereolib.CameraSettings.Impl.CameraSettings;
import com.selbelor.stereolib.Shared.IStereoCalibration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** The stereo camera's calibration files: read, decoded, cached; a cut-off file is no calibration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalibrationManagementServiceTest {
    @Test
    public void calibrationFileIsDecodedAndCachedAndAShortOneIsInvalid() throws Exception {
        // The data written comes to 444 bytes: 4 + 2 × (8 + 36 + 4 + 32) + 4 × 70, well inside the
        // 1024 allocated.
        ByteBuffer data = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(0);
        for (int camera = 0; camera < 2; camera++) {
            data.putInt(1280).putInt(720);
            for (float value : new float[]{1, 0, 0.5f, 0, 1, 0.5f, 0, 0, 1}) {
                data.putFloat(value);
            }
            data.putInt(8);
            // Coefficient i is 0.01 × i, so index 7 of the right camera is 0.07, which is the
            // value checked below.
            for (int i = 0; i < 8; i++) {
                data.putFloat(0.01f * i);
            }
        }
        // R, T (no offset: an uncalibrated pair), R1, R2, P1, P2, Q
        data.position(data.position() + 4 * (9 + 3 + 9 + 9 + 12 + 12 + 16));
        // Keeps only the bytes up to the buffer's position, not the whole 1024-byte backing array.
        byte[] bytes = Arrays.copyOf(data.array(), data.position());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File full = write(new File(dir, "camera_cal0.bin"), bytes);
        // At 40 bytes the file ends inside the first camera's 3×3 block, which spans bytes 12 to
        // 48.
        File cut = write(new File(dir, "camera_cal1.bin"), Arrays.copyOf(bytes, 40));
        CalibrationManagementService service = new CalibrationManagementService(new CameraSettings());

        IStereoCalibration calibration = service.loadCalibration(full.getPath());
        assertNotNull(calibration);
        assertEquals(1280, calibration.getLeft().getCalibrationImageSize().x);
        assertEquals(0.07f, calibration.getRight().getDistortionCoefficients().get(7), 1e-6f);
        assertEquals(1f, calibration.getIR1().get(0, 0), 0f);
        // A second load of the same path must return the identical object, not a newly decoded
        // one.
        assertSame(calibration, service.loadCalibration(full.getPath()));
        assertFalse(service.isCalibrationFileValid(cut.getPath()));
    }

    private static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
