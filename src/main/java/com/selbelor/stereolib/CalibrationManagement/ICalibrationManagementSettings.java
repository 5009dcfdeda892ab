package com.selbelor.stereolib.CalibrationManagement;

import com.selbelor.stereolib.Shared.ICameraSettings;

/**
 * Where the calibration files of the stereo cameras are kept; "{0}" in a file format stands for
 * the camera id.
 */
public interface ICalibrationManagementSettings extends ICameraSettings {
    Key<String> KEY_DEFAULT_CALIBRATION_DIRECTORY = new KeyString("calibration-default-directory");
    Key<String> KEY_CALIBRATION_FILE_FORMAT = new KeyString("calibration-file-format");
    Key<String> KEY_CALIBRATION_META_DATA_FILE_FORMAT = new KeyString("calibration-meta-data-file-format");
}
