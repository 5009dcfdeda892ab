/*
 * Reports whether a readable camera_cal<N>.bin exists, where N is the camera's numericValue. It
 * looks under /sdcard/ first, then under /ftd/.
 */
package com.selvaria.holocam;

import java.io.File;

public class CalibrationUtil {

    private CalibrationUtil() {
        // this static helper class cannot be instantiated
    }

    public static boolean checkForCalibration(CameraId cameraId) {
        // The /ftd/ check runs only when the /sdcard/ file is unreadable. A missing file gives
        // false, not an exception.
        return checkForSdCalibration(cameraId) || checkForFtdCalibration(cameraId);
    }

    private static boolean checkForSdCalibration(CameraId cameraId) {
        String filename = String.format("camera_cal%d.bin", cameraId.numericValue);
        File file = new File("/sdcard/" + filename);
        return file.canRead();
    }

    private static boolean checkForFtdCalibration(CameraId cameraId) {
        String filename = String.format("camera_cal%d.bin", cameraId.numericValue);
        File file = new File("/ftd/" + filename);
        return file.canRead();
    }
}
