/*
 * Declares the camera controller service. It creates controller sessions and exposes the
 * calibration management, camera settings, image processing and EGL components it works with, and
 * it also offers a waitUntilReady call.
 */
package com.selbelor.stereolib.CameraController;

import com.selbelor.stereolib.CalibrationManagement.ICalibrationManagementService;
import com.selbelor.stereolib.CameraSettings.ICameraSettingsService;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingService;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.Shared.ICameraSettings;

public interface ICameraControllerService {
    ICameraControllerSession createCameraControllerSession();

    ICalibrationManagementService getCalibrationManagementService();

    ICameraSettings getCameraSettings();

    void waitUntilReady();

    ICameraSettingsService getCameraSettingsService();

    IImageProcessingService getImageProcessingService();

    EglCore getEglCore();
}
