/*
 * Two cameras, each carrying the index used in calibration filenames.
 */
package com.selvaria.holocam;

public enum CameraId {
    REAR_FACING_CAMERA(0),
    FRONT_FACING_CAMERA(1);

    public int numericValue;

    CameraId(int value) {
        numericValue = value;
    }
}
