/*
 * Public, mutable record of one calibration outcome; its CalibrationSession.Result subclass is
 * passed to native methods that fill these fields.
 */
package com.selbelor.stereolib.Calibration;

import com.selbelor.stereolib.Shared.IStereoCalibration;

/**
 * The calibration results.
 */
public class CalibrationResult
{
    /**
     * The calibration settings used for this result.
     */
    public ICalibrationSettings calibrationSettings;

    public ICalibrationSettings.CalibrationType calibrationType = ICalibrationSettings.CalibrationType.Planar;
    /**
        Reprojection error.
     */
    public float reprojectionError = 0;

    public int frameCount = 0;

    public int patternsFound = 0;

    public int complexityLevel = 0;

    /**
     * NaN marks angles that no calibration step has written yet.
     */
    public float yaw = Float.NaN;
    public float pitch = Float.NaN;
    public float roll = Float.NaN;

    public IStereoCalibration stereoCalibration;
}
