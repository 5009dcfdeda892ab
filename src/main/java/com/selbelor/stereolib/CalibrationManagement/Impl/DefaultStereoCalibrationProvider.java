package com.selbelor.stereolib.CalibrationManagement.Impl;

import com.selbelor.stereolib.CameraController.CameraControllerFactory;
import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.IStereoCalibrationProvider;

/**
 * Provides a default stereo calibration for the desired camera
 */
public class DefaultStereoCalibrationProvider implements IStereoCalibrationProvider
{
    private final String mCameraId;

    /**
     * Constructor
     *
     * @param cameraId The string ID of the camera
     */
    public DefaultStereoCalibrationProvider(String cameraId)
    {
        // Set member variables
        mCameraId = cameraId;
    }

    /**
     * Falls back to a default calibration holding only the camera ID when the file is missing or
     * undecodable. Because of this the result is non-null; use getIsCalibrated to tell the two
     * cases apart.
     */
    @Override
    public IStereoCalibration getCalibration()
    {
        // Try to load a calibration using the file path
        IStereoCalibration calibration = CameraControllerFactory.getCameraControllerService()
                .getCalibrationManagementService().loadCalibration(getCalibrationFilePath());

        if (calibration == null)
        {
            // Fall back to the default calibration
            calibration = CameraControllerFactory.getCameraControllerService()
                    .getCalibrationManagementService().getDefaultCalibration(mCameraId);
        }
        return calibration;
    }

    @Override
    public String getCalibrationFilePath()
    {
        // Resolved through the service on each call, so the service's current default directory
        // and file format always apply.
        return CameraControllerFactory.getCameraControllerService()
                .getCalibrationManagementService().getCalibrationFilePath(mCameraId);
    }

    /**
     * Loads, and caches, the calibration just to test that it decodes.
     */
    @Override
    public boolean getIsCalibrated()
    {
        // Try to load a calibration using the file path
        IStereoCalibration calibration = CameraControllerFactory.getCameraControllerService()
                .getCalibrationManagementService().loadCalibration(getCalibrationFilePath());
        return (calibration != null);
    }
}
