package com.selbelor.stereolib.Shared;

/**
 * Interface for an object that exposes the current stereo camera calibration
 */
public interface IStereoCalibrationProvider {
	/**
	 * Whether this depth model is considered to be calibrated.
	 *
	 * @return True if the depth model is calibrated
	 */
	boolean getIsCalibrated();

	/**
	 * Gets the file path for the stereo calibration information
	 *
	 * @return Path of the stereo calibration file
	 */
	String getCalibrationFilePath();

	/**
	 * Get the current stereo calibration. getIsCalibrated reports whether the model is considered
	 * calibrated.
	 */
	IStereoCalibration getCalibration();
}
