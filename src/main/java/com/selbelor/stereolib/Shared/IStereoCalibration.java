package com.selbelor.stereolib.Shared;

import android.renderscript.Float3;
import android.renderscript.Matrix3f;
import android.renderscript.Matrix4f;

/**
 * Interface for storing and accessing stereo calibration information.
 */
public interface IStereoCalibration extends IBaseCalibration {
	/**
	 * The full set of possible camera calibration models and representations
	 */
	enum CalibrationModel {
		/**
		 * Standard OpenCV camera model
		 */
		OpenCv,
		/**
		 * OpenCV's fisheye camera model
		 */
		OpenCvFisheye
	}

	/**
	 * Get the stereo calibration for the given input size.
	 *
	 * @param width  Input width
	 * @param height Input height
	 * @return Stereo calibration for the given input size
	 */
	IStereoCalibration getStereoCalibrationForInputSize(int width, int height);

	/**
	 * Get the calibration model used by this calibration.
	 *
	 * @return Calibration model
	 */
	CalibrationModel getCalibrationModel();

	/**
	 * Get the rectification transform (3x3) for the left camera
	 *
	 * @return Left rectification transform
	 */
	Matrix3f getR1();

	/**
	 * Get the rectification transform (3x3) for the right camera
	 *
	 * @return Right rectification transform
	 */
	Matrix3f getR2();

	/**
	 * Get the rotation matrix between the left and right cameras.
	 *
	 * @return Stereo rotation matrix
	 */
	Matrix3f getStereoRotationMatrix();

	/**
	 * Get the translation vector between the stereo cameras.
	 *
	 * @return 3D translation vector between the cameras
	 */
	Float3 getStereoTranslationVector();

	/**
	 * Get the left camera object for this stereo input
	 *
	 * @return Left camera calibration
	 */
	IMonoCalibration getLeft();

	/**
	 * Get the right camera object for this stereo input
	 *
	 * @return Right camera calibration
	 */
	IMonoCalibration getRight();

	/**
	 * Projection matrix for the left camera.
	 *
	 * @return Left projection matrix
	 */
	Matrix3x4f getP1(boolean isRectified);

	/**
	 * Projection matrix for the right camera.
	 *
	 * @return Right projection matrix
	 */
	Matrix3x4f getP2(boolean isRectified);

	/**
	 * Inverse rectification matrix for the left camera
	 *
	 * @return Left inverse rectification matrix
	 */
	Matrix3f getIR1();

	/**
	 * Inverse rectification matrix for the right camera
	 *
	 * @return Right inverse rectification matrix
	 */
	Matrix3f getIR2();

	/**
	 * 	Disparity-to-depth mapping matrix (4x4).
	 *
	 * @return Disparity-to-depth mapping matrix
	 */
	Matrix4f getQ();

}
