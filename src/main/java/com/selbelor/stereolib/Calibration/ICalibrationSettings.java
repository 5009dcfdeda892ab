package com.selbelor.stereolib.Calibration;

import android.util.Size;

import com.selbelor.stereolib.Shared.ICameraSettings;

/**
 * Settings of a calibration session: the pattern, the frames and pattern counts it needs, the
 * error bounds, which lens and stereo parameters stay fixed, and the cleaning of the pattern
 * images.
 */
public interface ICalibrationSettings extends ICameraSettings {
    enum CalibrationType {
        Planar,
        NonPlanar
    }

    /** Stored under the constant's name. */
    class KeyCalibrationType extends Key<CalibrationType> {
        public KeyCalibrationType(String key) { super(key); }
        public String encode(CalibrationType value) { return value.name(); }
        public CalibrationType decode(String encoded) { return CalibrationType.valueOf(encoded); }
    }

    Key<Boolean> KEY_CALIB_USE_NON_FISHEYE_MODEL = new KeyBoolean("calib-use-non-fisheye-model");
    Key<Float> KEY_CALIB_MAX_ROTATION_ANGLE = new KeyFloat("calib-max-rotation-angle");
    Key<Boolean> KEY_CALIB_ROTATE_IMAGES = new KeyBoolean("calib-rotate-images");
    Key<CalibrationType> KEY_CALIB_CALIBRATION_TYPE = new KeyCalibrationType("calib-calibration-type");
    Key<Integer> KEY_CALIB_MIN_PATTERN_COUNT = new KeyInteger("calib-min-pattern-count");
    Key<Integer> KEY_CALIB_MAX_PATTERN_COUNT = new KeyInteger("calib-max-pattern-count");
    Key<Integer> KEY_CALIB_MAX_FRAME_COUNT = new KeyInteger("calib-max-frame-count");
    Key<Float> KEY_CALIB_MIN_REPROJECTION_ERROR = new KeyFloat("calib-min-reprojection-error");
    Key<Float> KEY_CALIB_MAX_REPROJECTION_ERROR = new KeyFloat("calib-max-reprojection-error");
    Key<Integer> KEY_CALIB_MAX_ATTEMPTS = new KeyInteger("calib-max-attempts");
    Key<Size> KEY_CALIB_BOARD_SIZE = new KeySize("calib-board-size");
    Key<String> KEY_CALIB_CALIBRATION_PATTERN = new KeyString("calib-calibration-pattern");
    Key<Float> KEY_CALIB_SQUARE_SIZE = new KeyFloat("calib-square-size");
    Key<Boolean> KEY_CALIB_FIX_ASPECT_RATIO = new KeyBoolean("calib-fix-aspect-ratio");
    Key<Float> KEY_CALIB_ASPECT_RATIO = new KeyFloat("calib-aspect-ratio");
    Key<Boolean> KEY_CALIB_ASSUME_ZERO_TANGENTIAL_DISTORTION = new KeyBoolean("calib-assume-zero-tangential-distortion");
    Key<Boolean> KEY_CALIB_FIX_PRINCIPAL_POINT_AT_CENTER = new KeyBoolean("calib-fix-principal-point-at-center");
    Key<Boolean> KEY_CALIB_FIX_K1 = new KeyBoolean("calib-fix-k1");
    Key<Boolean> KEY_CALIB_FIX_K2 = new KeyBoolean("calib-fix-k2");
    Key<Boolean> KEY_CALIB_FIX_K3 = new KeyBoolean("calib-fix-k3");
    Key<Boolean> KEY_CALIB_FIX_K4 = new KeyBoolean("calib-fix-k4");
    Key<Boolean> KEY_CALIB_FIX_K5 = new KeyBoolean("calib-fix-k5");
    Key<Boolean> KEY_CALIB_FIX_K6 = new KeyBoolean("calib-fix-k6");
    Key<Integer> KEY_CALIB_MAX_COMPLEXITY_LEVEL = new KeyInteger("calib-max-complexity-level");
    Key<Integer> KEY_CALIB_DOWNSAMPLE_FACTOR = new KeyInteger("calib-downsample-factor");
    Key<Float> KEY_CALIB_STEREO_THRESHOLD = new KeyFloat("calib-stereo-threshold");
    Key<Boolean> KEY_CALIB_FIX_TRANSLATION_X = new KeyBoolean("calib-fix-translation-x");
    Key<Boolean> KEY_CALIB_FIX_TRANSLATION_Y = new KeyBoolean("calib-fix-translation-y");
    Key<Boolean> KEY_CALIB_FIX_TRANSLATION_Z = new KeyBoolean("calib-fix-translation-z");
    Key<Integer> KEY_CALIB_CLEANING_EROSIONS = new KeyInteger("calib-cleaning-erosions");
    Key<Integer> KEY_CALIB_CLEANING_DILATIONS = new KeyInteger("calib-cleaning-dilations");
    Key<Integer> KEY_CALIB_CLEANING_EROSION_KERNEL = new KeyInteger("calib-cleaning-erosion-kernel");
    Key<Integer> KEY_CALIB_CLEANING_DILATION_KERNEL = new KeyInteger("calib-cleaning-dilation-kernel");
    Key<int[]> KEY_CALIB_CLEANING_RED_HSV_RANGE = new KeyIntegerArray("calib-cleaning-red-hsv-range");
    Key<int[]> KEY_CALIB_CLEANING_RED_HSV_RANGE2 = new KeyIntegerArray("calib-cleaning-red-hsv-range2");
    Key<int[]> KEY_CALIB_CLEANING_GREEN_HSV_RANGE = new KeyIntegerArray("calib-cleaning-green-hsv-range");
    Key<int[]> KEY_CALIB_CLEANING_BLUE_HSV_RANGE = new KeyIntegerArray("calib-cleaning-blue-hsv-range");
    Key<String> KEY_CALIB_OUTPUT_DIRECTORY = new KeyString("calib-output-directory");
}
