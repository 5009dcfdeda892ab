package com.selbelor.stereolib.Shared;

import android.renderscript.Int2;
import android.renderscript.Matrix3f;

import java.nio.FloatBuffer;

/**
 * Calibration for one camera; IStereoCalibration.getLeft and getRight return these. The values
 * apply at the getCalibrationImageSize resolution.
 */
public interface IMonoCalibration {
	/**
	 * Get the camera transformation matrix, used to transform points in 3D space to
	 * equivalent points in 2D "image space".<br>
	 * { fx, 0, cx }<br>
	 * { 0, fy, cy }<br>
	 * { 0,  0,  1 }
	 *
	 * @return Camera matrix
	 */
	Matrix3f getCameraMatrix();
	/**
	 * Get the normalized camera transformation matrix.
	 *
	 * @return Normalized camera matrix
	 */
	Matrix3f getNormalizedCameraMatrix();
	/**
	 * Get the size of the input used to calibrate this camera
	 *
	 * Note: To adapt the calibration to a different input size, use
	 * IStereoCalibration.getStereoCalibrationForInputSize().
	 *
	 * @return Width/Height of the calibration's input scale
	 */
	Int2 getCalibrationImageSize();
	/**
	 * Get the distortion coefficients.
	 *
	 * @return Distortion coefficients
	 */
	FloatBuffer getDistortionCoefficients();
}
