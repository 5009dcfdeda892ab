package com.selbelor.stereolib.Calibration;

import android.util.Size;

import com.selbelor.stereolib.CameraSettings.Impl.CameraSettings;
import com.selbelor.stereolib.Shared.ICameraSettings;

/**
 * Camera settings plus calibration defaults. The 2.5 maximum rotation angle equals the fixed limit
 * in AlignmentSession, which does not read this setting.
 */
public class CalibrationSettings extends CameraSettings implements ICalibrationSettings
{
    /**
     * The base settings are copied first, and then each default is set with false as the third
     * argument. Red gets two HSV ranges because its hues lie at both ends of the hue scale.
     * Pattern counts span 70 to 120 and reprojection error 1.0 to 2.5. Only X translation is left
     * free; Y and Z are fixed. The output directory is an absolute path from the filesystem root.
     */
    public CalibrationSettings(ICameraSettings settings)
    {
        super(settings);

        // Provide defaults

        set(KEY_CALIB_USE_NON_FISHEYE_MODEL, true, false);
        set(KEY_CALIB_MAX_ROTATION_ANGLE, 2.5f, false);

        set(KEY_CALIB_ROTATE_IMAGES, false, false);

        // default calibration type
        set(KEY_CALIB_CALIBRATION_TYPE, CalibrationType.NonPlanar, false);

        // default min pattern count
        set(KEY_CALIB_MIN_PATTERN_COUNT, 70, false);

        // default max pattern count
        set(KEY_CALIB_MAX_PATTERN_COUNT, 120, false);

        // default max frames.
        set(KEY_CALIB_MAX_FRAME_COUNT, 40, false);

        // default min reprojection error.
        set(KEY_CALIB_MIN_REPROJECTION_ERROR, 1.0f, false);

        // default max reprojection error.
        set(KEY_CALIB_MAX_REPROJECTION_ERROR, 2.5f, false);

        // default max attempts.
        set(KEY_CALIB_MAX_ATTEMPTS, 10, false);

        // default board size.
        set(KEY_CALIB_BOARD_SIZE, new Size(8, 6), false);

        // default calibration pattern
        set(KEY_CALIB_CALIBRATION_PATTERN, "chessboard", false);

        // default square size
        set(KEY_CALIB_SQUARE_SIZE, 27.0f, false);

        // default fix aspect ratio.
        set(KEY_CALIB_FIX_ASPECT_RATIO, true, false);

        // default aspect ratio.
        set(KEY_CALIB_ASPECT_RATIO, 1.0f, false);

        // default assume no tangential distortion.
        set(KEY_CALIB_ASSUME_ZERO_TANGENTIAL_DISTORTION, true, false);

        // default do not fix the principal point at the center.
        set(KEY_CALIB_FIX_PRINCIPAL_POINT_AT_CENTER, false, false);

        // default allow k1 to adjust freely.
        set(KEY_CALIB_FIX_K1, false, false);

        // default allow k2 to adjust freely.
        set(KEY_CALIB_FIX_K2, false, false);

        // default allow k3 to adjust freely.
        set(KEY_CALIB_FIX_K3, false, false);

        // default allow k4 to adjust freely.
        set(KEY_CALIB_FIX_K4, false, false);

        // default allow k5 to adjust freely.
        set(KEY_CALIB_FIX_K5, false, false);

        // default allow k6 to adjust freely.
        set(KEY_CALIB_FIX_K6, false, false);

        // default max complexity level.
        set(KEY_CALIB_MAX_COMPLEXITY_LEVEL, 3, false);

        // default frame downsample factor.
        set(KEY_CALIB_DOWNSAMPLE_FACTOR, 2, false);

        // default stereo pair threshold.
        set(KEY_CALIB_STEREO_THRESHOLD, 3.0f, false);

        // default translation x adjust.
        set(KEY_CALIB_FIX_TRANSLATION_X, false, false);

        // default translation y fix.
        set(KEY_CALIB_FIX_TRANSLATION_Y, true, false);

        // default translation z fix.
        set(KEY_CALIB_FIX_TRANSLATION_Z, true, false);

        // default blob cleaning erosions.
        set(KEY_CALIB_CLEANING_EROSIONS, 2, false);

        // default blob cleaning dilations.
        set(KEY_CALIB_CLEANING_DILATIONS, 2, false);

        // default blob cleaning erosion kernel.
        set(KEY_CALIB_CLEANING_EROSION_KERNEL, 5, false);

        // default blob cleaning dilation kernel.
        set(KEY_CALIB_CLEANING_DILATION_KERNEL, 69, false);

        // default blob cleaning red range 1
        set(KEY_CALIB_CLEANING_RED_HSV_RANGE, new int[]{0, 40, 50, 20, 255, 255}, false);

        // default blob cleaning red range 2
        set(KEY_CALIB_CLEANING_RED_HSV_RANGE2, new int[]{160, 40, 50, 255, 255, 255}, false);

        // default blob cleaning green range
        set(KEY_CALIB_CLEANING_GREEN_HSV_RANGE, new int[]{25, 40, 50, 80, 255, 255}, false);

        // default blob cleaning blue range
        set(KEY_CALIB_CLEANING_BLUE_HSV_RANGE, new int[]{90, 40, 50, 150, 255, 255}, false);

        // default output directory
        set(KEY_CALIB_OUTPUT_DIRECTORY, "/ftd/", false);
    }
}
