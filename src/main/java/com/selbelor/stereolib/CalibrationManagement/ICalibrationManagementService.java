package com.selbelor.stereolib.CalibrationManagement;

import android.os.Handler;

import com.selbelor.stereolib.Shared.ICameraSettings;
import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.IStereoCalibrationProvider;

/**
 * Finds, loads and checks the calibration of each stereo camera, and recalibrates one from its
 * metadata.
 */
public interface ICalibrationManagementService {
    IStereoCalibrationProvider getDefaultCalibrationProvider(String cameraId);

    ICalibrationManagementSettings createSettings(ICameraSettings cameraSettings);

    String getCalibrationFilePath(String cameraId);

    String getCalibrationFilePath(String cameraId, String calibrationDirectory);

    IStereoCalibration getCalibration(String cameraId);

    IStereoCalibration getCalibration(String cameraId, String calibrationDirectory);

    IStereoCalibration getDefaultCalibration(String cameraId);

    boolean isCalibrationFileValid(String calibrationFilePath);

    IStereoCalibration loadCalibration(String calibrationFilePath);

    void requestRecalibration(String cameraId, Handler handler);
}
