/*
 * Sets up the shared pieces a stereo camera pipeline needs and hands out sessions that use them.
 * Field initializers build a settings service, one blank settings object, and a calibration
 * manager bound to that same object. The constructor then creates an EGL core and an image
 * processing service on it, and starts one processing session. Every controller session created
 * here receives that settings object and that started processing session, so values set through
 * one session are seen by all.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.util.Log;

import com.selbelor.stereolib.CalibrationManagement.ICalibrationManagementService;
import com.selbelor.stereolib.CalibrationManagement.Impl.CalibrationManagementService;
import com.selbelor.stereolib.CameraController.ICameraControllerService;
import com.selbelor.stereolib.CameraController.ICameraControllerSession;
import com.selbelor.stereolib.CameraSettings.ICameraSettingsService;
import com.selbelor.stereolib.CameraSettings.Impl.CameraSettingsService;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingService;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.ImageProcessing.Impl.ImageProcessingService;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.Shared.ICameraSettings;

public class CameraControllerService implements ICameraControllerService
{
    static { System.loadLibrary("lucid-native-libs"); }

    // region Class Variables

    private final IImageProcessingService mImageProcessingService;
    private final EglCore mEglCore;
    private final ICameraSettingsService mCameraSettingsService = new CameraSettingsService();
    /**
     * The initializers run in declaration order and each uses the field above it, so the
     * calibration manager works on the same settings object that getCameraSettings and every
     * session return.
     */
    private final ICameraSettings mSharedSettings = mCameraSettingsService.createBlankSettings();
    private final ICalibrationManagementService mCalibrationManagementService = new CalibrationManagementService(mSharedSettings);
    /**
     * This field is static, so each new service instance replaces it, and later sessions from any
     * instance get the most recently started one.
     */
    private static IImageProcessingSession mSharedImageProcessingSession = null;

    // endregion

    // region Constructors
    public CameraControllerService()
    {
        // Any failure is rethrown as a plain RuntimeException. The cause is printed to the
        // stack trace and kept as the cause of the rethrown exception.
        try
        {
            mEglCore = new EglCore();
            mImageProcessingService = new ImageProcessingService(mEglCore);
            // The EGL core must exist first because the processing service is built on it. The
            // session is started here, and waitUntilReady defers to this session's own wait.
            mSharedImageProcessingSession = mImageProcessingService.createSession();
            mSharedImageProcessingSession.start();
        }
        catch (Exception ex)
        {
            Log.e("CameraControllerService", "Could not initialize camera controller service");
            ex.printStackTrace();
            throw new RuntimeException("Could not initialize camera controller service", ex);
        }
    }
    // endregion

    @Override
    public void waitUntilReady()
    {
        mSharedImageProcessingSession.waitUntilReady();
    }

    // region Accessors

    @Override
    public IImageProcessingService getImageProcessingService() { return mImageProcessingService; }

    @Override
    public ICameraSettingsService getCameraSettingsService() { return mCameraSettingsService; }

    @Override
    public ICalibrationManagementService getCalibrationManagementService() { return mCalibrationManagementService; }

    @Override
    public EglCore getEglCore() { return mEglCore; }

    @Override
    public ICameraSettings getCameraSettings() { return mSharedSettings; }

    // endregion

    // region ICameraControllerService

    @Override
    public ICameraControllerSession createCameraControllerSession()
    {
        return new CameraControllerSession(mSharedSettings, mSharedImageProcessingSession);
    }

    // endregion
}
