/*
 * Holds the fixed description of one camera sensor as it applies to rendering. It records the
 * sensor's id, whether it is stereo and which eye is primary, and its orientation and mirroring.
 * It also keeps a texture rotation in degrees, per-eye texture adjustment matrices and the source
 * of stereo calibration. Every field is final and set once in the constructor.
 */
package com.selbelor.stereolib.ImageProcessing;

import android.renderscript.Matrix4f;

import com.selbelor.stereolib.Shared.IStereoCalibrationProvider;

public class SensorInfo {

    public final String cameraId;
    public final boolean isStereoCamera;
    public final boolean isLeftPrimary;
    public final Orientation sensorOrientation;
    public final boolean isPortraitCoordinates;
    public final boolean isMirrored;
    /**
     * Stored as given; nothing here limits it to multiples of 90.
     */
    public final int textureRotationDegrees;

    public final Matrix4f leftTextureAdjustment;
    public final Matrix4f rightTextureAdjustment;

    public final IStereoCalibrationProvider stereoCalibrationProvider;

    public SensorInfo(String cameraId, boolean isStereoCamera, boolean isLeftPrimary, Orientation sensorOrientation, boolean isPortraitCoordinates, boolean isMirrored, int textureRotationDegrees, Matrix4f leftTextureAdjustment, Matrix4f rightTextureAdjustment, IStereoCalibrationProvider stereoCalibrationProvider) {
        this.cameraId = cameraId;
        this.isStereoCamera = isStereoCamera;
        this.isLeftPrimary = isLeftPrimary;
        this.sensorOrientation = sensorOrientation;
        this.isPortraitCoordinates = isPortraitCoordinates;
        this.isMirrored = isMirrored;
        this.textureRotationDegrees = textureRotationDegrees;
        this.leftTextureAdjustment = leftTextureAdjustment;
        this.rightTextureAdjustment = rightTextureAdjustment;
        this.stereoCalibrationProvider = stereoCalibrationProvider;
    }
}
