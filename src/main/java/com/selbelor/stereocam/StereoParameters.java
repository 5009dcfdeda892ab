package com.selbelor.stereocam;

import android.renderscript.Matrix3f;

import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.Shared.ICameraSettings;

import java.util.HashMap;

/**
 * Encapsulates a set of parameters used for stereo image generation
 */
public class StereoParameters  {

    public enum ProjectionType {
        PassThrough,  // Images left as they were captured by the sensors
        Rectified,    // Vertical rectification applied
    };

    /**
     * Every accessor below delegates to these settings, and each is synchronized on this object.
     */
    private final ICameraSettings mCameraSettings;

    /**
     * Writes Rectified into the given settings, replacing any projection mode they already held.
     */
    public StereoParameters(ICameraSettings cameraSettings) {
        if (cameraSettings == null)
            throw new IllegalArgumentException("Camera settings cannot be null");

        mCameraSettings = cameraSettings;

        // Set sensible defaults
        setProjectionType(ProjectionType.Rectified);
    }

    /**
     * Returns the map the settings produce. The lock covers only this call, not later use of the
     * map.
     */
    public synchronized HashMap<String, String> getAllParameters() {
        return mCameraSettings.getAllPairs();
    }

    public synchronized <T> T get(ICameraSettings.Key<T> key) {
        return mCameraSettings.get(key);
    }

    public synchronized <T> void set(ICameraSettings.Key<T> key, T value) {
        mCameraSettings.set(key, value, true);
    }

    public synchronized ProjectionType getProjectionType() {
        IImageProcessingSettings.ProjectionMode mode = mCameraSettings.get(IImageProcessingSettings.PROJECTION_MODE);
        // Any mode other than the two listed maps to Rectified.
        switch(mode) {
            case Rectified: return ProjectionType.Rectified;
            case PassThrough: return ProjectionType.PassThrough;
        }
        return ProjectionType.Rectified;
    }

    public synchronized void setProjectionType(ProjectionType type) {
        IImageProcessingSettings.ProjectionMode mode = IImageProcessingSettings.ProjectionMode.Rectified;
        // Only PassThrough changes the mode, so every other type stores Rectified.
        switch(type) {
            case PassThrough: mode = IImageProcessingSettings.ProjectionMode.PassThrough;
        }
        mCameraSettings.set(IImageProcessingSettings.PROJECTION_MODE, mode, true);
    }

    public synchronized Matrix3f getLeftHomographyMatrix() {
        return mCameraSettings.get(IImageProcessingSettings.LEFT_HOMOGRAPHY_MATRIX);
    }

    public synchronized void setLeftHomographyMatrix(Matrix3f matrix) {
        mCameraSettings.set(IImageProcessingSettings.LEFT_HOMOGRAPHY_MATRIX, matrix, true);
    }

    public synchronized Matrix3f getRightHomographyMatrix() {
        return mCameraSettings.get(IImageProcessingSettings.RIGHT_HOMOGRAPHY_MATRIX);
    }

    public synchronized void setRightHomographyMatrix(Matrix3f matrix) {
        mCameraSettings.set(IImageProcessingSettings.RIGHT_HOMOGRAPHY_MATRIX, matrix, true);
    }

    public synchronized float getLeftZdpOffset() {
        return mCameraSettings.get(IImageProcessingSettings.LEFT_ZDP_OFFSET);
    }

    public synchronized float getRightZdpOffset() {
        return mCameraSettings.get(IImageProcessingSettings.RIGHT_ZDP_OFFSET);
    }

    /**
     * Sets a symmetrical zdp offset for the left and right eye views
     * @param zdpOffset initial offset to the plane of zero disparity (left: +, right: -) (in pixels)
     */
    public synchronized void setZdpOffset(float zdpOffset) { setZdpOffset(zdpOffset, -zdpOffset); }
    /**
     * Sets left and right zdp offsets for independent control of the left and right eye views
     * @param leftOffset initial offset to the plane of zero disparity to move the left eye view (+: left shift) (in pixels)
     * @param rightOffset initial offset to the plane of zero disparity to move the right eye view (+: right shift) (in pixels)
     */
    public synchronized void setZdpOffset(float leftOffset, float rightOffset){
        // Both offsets are written under one lock, so readers using this class never see only one
        // of them changed. For example setZdpOffset(12) stores left 12 and right -12.
        mCameraSettings.set(IImageProcessingSettings.LEFT_ZDP_OFFSET, leftOffset, true);
        mCameraSettings.set(IImageProcessingSettings.RIGHT_ZDP_OFFSET, rightOffset, true);
    }

    public synchronized boolean getRender3dPicturesSeparately() {
        return mCameraSettings.get(IImageProcessingSettings.RENDER_3D_PICTURES_SEPARATELY);
    }

    public synchronized void setRender3dPicturesSeparately(boolean value) {
        mCameraSettings.set(IImageProcessingSettings.RENDER_3D_PICTURES_SEPARATELY, value, true);
    }

    /**
     * Whether the vertical disparity calibration correction is enabled. For Developer use.
     * @return true if the vertical disparity correction is enabled, false if it is disabled
     */
    public synchronized boolean getEnableCalibrationCorrection() {
        return mCameraSettings.get(IImageProcessingSettings.ENABLE_VERTICAL_DISPARITY_CORRECTION);
    }

    /**
     * Sets whether to enable vertical disparity calibration correction. For Developer use.
     * @param value true to enable the correction, false to disable it
     */
    public synchronized void setEnableCalibrationCorrection(boolean value) {
        mCameraSettings.set(IImageProcessingSettings.ENABLE_VERTICAL_DISPARITY_CORRECTION, value, true);
    }
}
