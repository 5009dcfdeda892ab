/*
 * Holds image-processing settings on top of camera settings: the constructor seeds each
 * image-processing key with a default, and the typed getters read the keys back. The defaults are
 * rectified projection, identity homographies for both eyes (a new Matrix3f is the identity), zero
 * ZDP and vertical-disparity offsets, display orientation 0, and vertical disparity correction on,
 * with overlay, input flip and separate 3D picture rendering off.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.renderscript.Matrix3f;

import com.selbelor.stereolib.CameraSettings.Impl.CameraSettings;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.Shared.ICameraSettings;

public class ImageProcessingSettings extends CameraSettings implements IImageProcessingSettings {
    public ImageProcessingSettings(ICameraSettings baseSettings) {
        super(baseSettings);

        set(PROJECTION_MODE, ProjectionMode.Rectified, false);

        set(LEFT_HOMOGRAPHY_MATRIX, new Matrix3f(), false);
        set(RIGHT_HOMOGRAPHY_MATRIX, new Matrix3f(), false);

        set(LEFT_ZDP_OFFSET, 0.f, false);
        set(RIGHT_ZDP_OFFSET, 0.f, false);

        set(DISPLAY_ORIENTATION, 0, false);
        set(SHOW_OVERLAY, false, false);

        set(FLIP_INPUT, false, false);
        set(RENDER_3D_PICTURES_SEPARATELY, false, false);

        set(ENABLE_VERTICAL_DISPARITY_CORRECTION, true, false);
        set(VERTICAL_DISPARITY_OFFSET, 0.f, false);
    }

    @Override
    public IImageProcessingSettings.ProjectionMode getProjectionMode() {
        // With the constructor's default, this returns Rectified until the key is set again.
        return get(PROJECTION_MODE);
    }

    @Override
    public Matrix3f getLeftHomographyMatrix() {
        return get(LEFT_HOMOGRAPHY_MATRIX);
    }

    @Override
    public Matrix3f getRightHomographyMatrix() {
        return get(RIGHT_HOMOGRAPHY_MATRIX);
    }

    @Override
    public float getLeftZdpOffset() { return get(LEFT_ZDP_OFFSET); }

    @Override
    public float getRightZdpOffset() { return get(RIGHT_ZDP_OFFSET); }

    @Override
    public int getDisplayOrientation() { return get(DISPLAY_ORIENTATION); }

    @Override
    public boolean getFlipInput() { return get(FLIP_INPUT); }

    @Override
    public boolean getShowOverlay() { return get(SHOW_OVERLAY); }

    @Override
    public boolean getEnableDisparityCorrection() { return get(ENABLE_VERTICAL_DISPARITY_CORRECTION); }

    @Override
    public float getVerticalDisparityOffset() { return get(VERTICAL_DISPARITY_OFFSET); }
}
