/*
 * Lets settings written against the stereocam camera2 request API be applied to a platform
 * CaptureRequest.Builder by finding the platform key with the same name. A name-to-key table is
 * built once, on the first convertKey call, and reused by every later call. setKey is convertKey
 * followed by builder.set, and it is how request keys get copied into each camera's builder.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;

/**
 * Maps keys of the com.selbelor.stereocam.camera2 CaptureRequest onto the platform
 * android.hardware.camera2 keys by matching their string names.
 */
public class KeyConverter {
    /**
     * Null until the first convertKey call fills it. Keyed by getName() of each platform key, so
     * lookups go by string name alone and not by key identity or value type.
     */
    private static HashMap<String, CaptureRequest.Key<?>> mRequestKeyMap = null;

    /**
     * Returns the platform key whose name equals key.getName(), or null when no listed platform
     * key has that name.
     */
    static public <T> CaptureRequest.Key<T> convertKey(com.selbelor.stereocam.camera2.CaptureRequest.Key<T> key) {
        if (mRequestKeyMap == null) {
            mRequestKeyMap = new HashMap<>();
            // Fixed list of the only platform keys that can be found. A stereocam key whose name
            // matches none of these gets null at the lookup below.
            final CaptureRequest.Key<?> allCaptureRequestKeys[] = {
                    CaptureRequest.BLACK_LEVEL_LOCK,
                    CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE,
                    CaptureRequest.COLOR_CORRECTION_GAINS,
                    CaptureRequest.COLOR_CORRECTION_MODE,
                    CaptureRequest.COLOR_CORRECTION_TRANSFORM,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                    CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                    CaptureRequest.CONTROL_AE_LOCK,
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_REGIONS,
                    CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_REGIONS,
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AWB_LOCK,
                    CaptureRequest.CONTROL_AWB_MODE,
                    CaptureRequest.CONTROL_AWB_REGIONS,
                    CaptureRequest.CONTROL_CAPTURE_INTENT,
                    CaptureRequest.CONTROL_EFFECT_MODE,
                    CaptureRequest.CONTROL_MODE,
                    CaptureRequest.CONTROL_POST_RAW_SENSITIVITY_BOOST,
                    CaptureRequest.CONTROL_SCENE_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.EDGE_MODE,
                    CaptureRequest.FLASH_MODE,
                    CaptureRequest.HOT_PIXEL_MODE,
                    CaptureRequest.JPEG_GPS_LOCATION,
                    CaptureRequest.JPEG_ORIENTATION,
                    CaptureRequest.JPEG_QUALITY,
                    CaptureRequest.JPEG_THUMBNAIL_QUALITY,
                    CaptureRequest.JPEG_THUMBNAIL_SIZE,
                    CaptureRequest.LENS_APERTURE,
                    CaptureRequest.LENS_FILTER_DENSITY,
                    CaptureRequest.LENS_FOCAL_LENGTH,
                    CaptureRequest.LENS_FOCUS_DISTANCE,
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    CaptureRequest.NOISE_REDUCTION_MODE,
                    CaptureRequest.REPROCESS_EFFECTIVE_EXPOSURE_FACTOR,
                    CaptureRequest.SCALER_CROP_REGION,
                    CaptureRequest.SENSOR_EXPOSURE_TIME,
                    CaptureRequest.SENSOR_FRAME_DURATION,
                    CaptureRequest.SENSOR_SENSITIVITY,
                    CaptureRequest.SENSOR_TEST_PATTERN_DATA,
                    CaptureRequest.SENSOR_TEST_PATTERN_MODE,
                    CaptureRequest.SHADING_MODE,
                    CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                    CaptureRequest.STATISTICS_HOT_PIXEL_MAP_MODE,
                    CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE,
                    CaptureRequest.TONEMAP_CURVE,
                    CaptureRequest.TONEMAP_GAMMA,
                    CaptureRequest.TONEMAP_MODE,
                    CaptureRequest.TONEMAP_PRESET_CURVE
            };
            // Filled once; later calls skip the whole block because the map is no longer null.
            for (CaptureRequest.Key<?> possibleKey : allCaptureRequestKeys) {
                mRequestKeyMap.put(possibleKey.getName(), possibleKey);
            }
        }
        // The cast is unchecked. It relies on the same-named platform key holding the same value
        // type T as the stereocam key, since nothing here checks the types.
        return (CaptureRequest.Key<T>) mRequestKeyMap.get(key.getName());
    }

    /**
     * Used by RequestSession.setup once per key for each camera's builder, so both cameras receive
     * the same value under the converted key.
     */
    static public <T> void setKey(com.selbelor.stereocam.camera2.CaptureRequest.Key<T> key, T value, CaptureRequest.Builder builder) {
        builder.set(convertKey(key), value);
    }
}
