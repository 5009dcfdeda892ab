package com.selbelor.stereolib.Shared;

/**
 * Base interface for camera calibration settings.
 */
public interface IBaseCalibration {
    /**
     * Which camera this calibration is for
     */
    enum CameraOrientation {
        /**
         * Calibration is for the back camera
         */
        Back,
        /**
         * Calibration is for the front camera
         */
        Front
    }

    /**
     * Get the serial number of the device the calibration belongs to.
     *
     * @return Serial number
     */
    String getSerialNumber();

    /**
     * Get the software version recorded with the calibration.
     *
     * @return Software Version
     */
    String getSoftwareVersion();
    /**
     * Get the software date recorded with the calibration. The format of the returned string is
     * left to the implementation.
     */
    String getSoftwareDate();

    /**
     * Get the camera ID.
     *
     * @return Camera ID
     */
    String getCameraId();

    /**
     * Get the version string. This is a separate value from getSoftwareVersion.
     */
    String getVersion();

    /**
     * Get which camera the calibration is for.
     *
     * @return {@link CameraOrientation#Back} or {@link CameraOrientation#Front}
     */
    CameraOrientation getCameraOrientation();
}
