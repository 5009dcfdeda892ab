/*
 * Supplies the calibration-management defaults on top of a CameraSettings base: a calibration
 * directory, plus calibration and metadata file-name formats whose "{0}" is replaced by a camera
 * id. At construction it checks whether camera 0's calibration file exists in the default
 * directory and, if it does not, points the directory at external storage instead.
 */
package com.selbelor.stereolib.CalibrationManagement.Impl;

import android.os.Environment;
import android.util.Log;

import com.selbelor.stereolib.CalibrationManagement.ICalibrationManagementSettings;
import com.selbelor.stereolib.CameraSettings.Impl.CameraSettings;
import com.selbelor.stereolib.Shared.ICameraSettings;

import java.io.File;

public class CalibrationManagementSettings extends CameraSettings implements ICalibrationManagementSettings
{
    private static final String TAG = "CalibrationManagementSettings";

    /**
     * Constructor
     * @param cameraSettings An ICameraSettings object
     */
    public CalibrationManagementSettings(ICameraSettings cameraSettings)
    {
        super(cameraSettings);

        // Set defaults
        set(KEY_DEFAULT_CALIBRATION_DIRECTORY, "/ftd/", false);
        set(KEY_CALIBRATION_FILE_FORMAT, "camera_cal{0}.bin", false);
        set(KEY_CALIBRATION_META_DATA_FILE_FORMAT, "camera_cal_meta{0}.bin", false);

        // Determine if the ftd content exists
        boolean ftdInternalFolderExists = false;
        try {
            // Test the default key to see if ftd folder exists
            String defaultCalibrationDirectory = get(KEY_DEFAULT_CALIBRATION_DIRECTORY);
            // With id "0" the checked path is "/ftd/camera_cal0.bin"; only camera 0's file is
            // tested, so a directory that holds only other cameras' files still triggers the
            // fallback.
            String defaultCalibrationFile = get(KEY_CALIBRATION_FILE_FORMAT).replace("{0}", "0");
            ftdInternalFolderExists = (new File(defaultCalibrationDirectory, defaultCalibrationFile)).exists();
        }
        catch (Exception e)
        {
            Log.e("CalibrationManagement", "FTD folder could not be read");
        }
        // Also reached when the check throws, because the flag keeps its false initial value.
        if (!ftdInternalFolderExists)
        {
            Log.d(TAG, "/ftd/camera_cal0.bin could not be read; defaulting to external storage");

            // Modify storage location to external
            set(KEY_DEFAULT_CALIBRATION_DIRECTORY, Environment.getExternalStorageDirectory().getAbsolutePath() + "/", true);
        }
    }
}
