package com.selbelor.stereolib.CalibrationManagement.Impl;

import android.os.Handler;
import android.renderscript.Float3;
import android.util.Log;

import com.selbelor.stereolib.Calibration.CalibrationSession;
import com.selbelor.stereolib.Calibration.CalibrationSettings;
import com.selbelor.stereolib.Calibration.ICalibrationSettings;
import com.selbelor.stereolib.CalibrationManagement.ICalibrationManagementService;
import com.selbelor.stereolib.CalibrationManagement.ICalibrationManagementSettings;
import com.selbelor.stereolib.CameraSettings.Impl.CameraSettings;
import com.selbelor.stereolib.Shared.ICameraSettings;
import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.IStereoCalibrationProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Loads stereo calibrations from binary files and caches them by file path. mLock guards the cache
 * in loadCalibration and in the recalibration callback.
 */
public class CalibrationManagementService implements ICalibrationManagementService
{
    private static final String TAG = "CalibrationManagementService";

    // Member variables
    private final ICalibrationManagementSettings mCalibrationManagementSettings;
    /**
     * Keyed by the full calibration file path. An entry is stored only after the file decoded to a
     * non-null calibration, so a failed load is retried on the next call.
     */
    private final HashMap<String, IStereoCalibration> mCalibrationMap = new HashMap<>();
    /**
     * Held by getCalibration(String) and loadCalibration for the whole lookup, and by the
     * recalibration callback around its cache update.
     */
    private final Object mLock = new Object();

    /**
     * Constructor
     *
     * @param cameraSettings An ICameraSettings object
     */
    public CalibrationManagementService(ICameraSettings cameraSettings)
    {
        Log.d(TAG, "Creating calibration management service");

        // Create calibration management settings
        mCalibrationManagementSettings = createSettings(cameraSettings);
    }

    /**
     * Allows a default stereo calibration provider to be dynamically created
     *
     * @param cameraId The string ID of the camera
     * @return IStereoCalibrationProvider object
     */
    @Override
    public IStereoCalibrationProvider getDefaultCalibrationProvider(String cameraId)
    {
        // Create default calibration provider
        return new DefaultStereoCalibrationProvider(cameraId);
    }

    /**
     * Allows a default settings object to be dynamically created
     *
     * @param cameraSettings An ICameraSettings object
     * @return ICalibrationManagementSettings object
     */
    @Override
    public ICalibrationManagementSettings createSettings(ICameraSettings cameraSettings)
    {
        return new CalibrationManagementSettings(cameraSettings);
    }

    /**
     * Gets the calibration file path using default folder and calibration file name
     *
     * @param cameraId The string ID of the camera
     * @return string calibration file path
     */
    @Override
    public String getCalibrationFilePath(String cameraId)
    {
        Log.d(TAG, "Getting calibration file path for cameraId: " + cameraId);
        return getCalibrationFilePath(
                cameraId,
                mCalibrationManagementSettings.get(ICalibrationManagementSettings.KEY_DEFAULT_CALIBRATION_DIRECTORY));
    }

    /**
     * Gets the calibration file path using a specified folder and calibration file name
     *
     * @param cameraId The string ID of the camera
     * @param calibrationDirectory The folder where the calibration file can be found
     * @return string calibration file path
     */
    @Override
    public String getCalibrationFilePath(String cameraId, String calibrationDirectory)
    {
        // "{0}" is replaced by the camera ID. With the default format "camera_cal{0}.bin", camera
        // "1" gives "camera_cal1.bin".
        final String fileName = mCalibrationManagementSettings.get(ICalibrationManagementSettings.KEY_CALIBRATION_FILE_FORMAT)
                .replace("{0}", cameraId);
        // File joins directory and name with one separator, whether or not the directory ends in
        // "/". For example, "/ftd/" gives "/ftd/camera_cal1.bin".
        return new File(calibrationDirectory, fileName).getPath();
    }

    /**
     * Gets and decodes an IStereoCalibration using a default directory and file name for the specific camera
     *
     * @param cameraId The string ID of the camera
     * @return IStereoCalibration object for the camera
     */
    @Override
    public IStereoCalibration getCalibration(String cameraId)
    {
        synchronized (mLock)
        {
            Log.d(TAG, "Getting calibration file for cameraId: " + cameraId);

            // Get calibration file path
            String calibrationFilePath = getCalibrationFilePath(cameraId);

            // Load calibration
            return loadCalibration(calibrationFilePath);
        }
    }

    /**
     * Gets and decodes an IStereoCalibration using a specified directory and the default file name for the specific camera
     *
     * @param cameraId The string ID of the camera
     * @param calibrationDirectory The folder where the calibration file can be found
     * @return IStereoCalibration object for the camera
     */
    @Override
    public IStereoCalibration getCalibration(String cameraId, String calibrationDirectory)
    {
        Log.d(TAG, "Getting calibration file for cameraId " + cameraId + " and directory: " + calibrationDirectory);

        // Get calibration file path
        String calibrationFilePath = getCalibrationFilePath(cameraId, calibrationDirectory);

        // Load calibration
        return loadCalibration(calibrationFilePath);
    }

    /**
     * Returns a default stereo calibration
     *
     * @param cameraId The string ID of the camera
     * @return default IStereoCalibration
     */
    @Override
    public IStereoCalibration getDefaultCalibration(String cameraId)
    {
        Log.d(TAG, "Getting default calibration file for cameraId: " + cameraId);

        // Initialize
        StereoCalibration stereoCalibration = new StereoCalibration();

        // Set the camera ID
        stereoCalibration.setCameraId(cameraId);

        // Return it
        return stereoCalibration;
    }

    /**
     * Validates the calibration
     *
     * @param calibrationFilePath The file path where the calibration file is located
     * @return boolean
     */
    @Override
    public boolean isCalibrationFileValid(String calibrationFilePath)
    {
        // Valid means the file was read in full and decoded. This also caches the result. A path
        // already in the cache reports valid without the file being read again.
        return (loadCalibration(calibrationFilePath) != null);
    }

    /**
     * Loads a calibration from a file path
     *
     * @param calibrationFilePath The file path where the calibration file is located
     * @return IStereoCalibration
     */
    @Override
    public IStereoCalibration loadCalibration(String calibrationFilePath)
    {
        IStereoCalibration stereoCalibration = null;
        synchronized (mLock)
        {
            // A cached entry is returned without touching the file, so later changes on disk are not
            // seen. Only a completed recalibration replaces the entry.
            if (mCalibrationMap.containsKey(calibrationFilePath))
            {
                stereoCalibration = mCalibrationMap.get(calibrationFilePath);
            }
            else
            {
                Log.d(TAG, "Loading calibration file at path: " + calibrationFilePath);

                // Read bytes from file
                byte[] bytes = readBytesFromFile(calibrationFilePath);

                // A missing, unreadable, short or empty file yields null and nothing is cached.
                if (bytes != null && bytes.length != 0)
                {
                    // Decode the calibration
                    stereoCalibration = decodeArray(bytes);

                    if (stereoCalibration != null)
                    {
                        mCalibrationMap.put(calibrationFilePath, stereoCalibration);
                    }
                }
            }
        }
        return stereoCalibration;
    }

    /**
     * Starts a recalibration only when the stored translation has a y or z component of 0.01 or
     * more in magnitude. It also needs a metadata file in the default directory. The session
     * finishes through the callback; on success its result replaces the cached calibration for
     * this camera's default path.
     */
    @Override
    public void requestRecalibration(final String cameraId, Handler handler)
    {
        Log.d(TAG, "Requesting recalibration check");

        // Get stereo calibration for camera
        IStereoCalibration stereoCalibration = getCalibration(cameraId);

        // Ensure the calibration is valid
        if (stereoCalibration == null)
        {
            Log.e(TAG, "Invalid stereo calibration; cannot recalibrate");
            return;
        }

        // Retrieve the translation vector
        final Float3 t = stereoCalibration.getStereoTranslationVector();

        // Request a recalibration
        if (!(Math.abs(t.y) < 0.01 && Math.abs(t.z) < 0.01))
        {
            // Reached when |t.y| >= 0.01 or |t.z| >= 0.01. For example, t = (-6, 0.002, 0.02)
            // triggers, because |t.z| is 0.02.
            Log.d(TAG, "Getting calibration metadata file for cameraId: " + cameraId);

            // Get metadata file name using default folder and calibration file name
            String defaultCalibrationDirectory = mCalibrationManagementSettings.get(ICalibrationManagementSettings.KEY_DEFAULT_CALIBRATION_DIRECTORY);
            // Uses the same "{0}" substitution as the calibration file name. It is always resolved
            // against the default directory, never a caller-supplied one.
            String calibrationMetaDataFile = mCalibrationManagementSettings.get(ICalibrationManagementSettings.KEY_CALIBRATION_META_DATA_FILE_FORMAT)
                    .replace("{0}", cameraId);
            File file = new File(defaultCalibrationDirectory, calibrationMetaDataFile);
            // Without metadata no session is created, and the cached calibration stays as it is.
            if (!file.exists()) { Log.d(TAG, "No metadata file found for recalibration"); return; }

            // Setup the calibration settings for auto-recalibration
            CalibrationSettings calibSettings = new CalibrationSettings(new CameraSettings());
            calibSettings.set(ICalibrationSettings.KEY_CALIB_MAX_ATTEMPTS, 1, true);
            calibSettings.set(ICalibrationSettings.KEY_CALIB_MAX_PATTERN_COUNT, 40, true);
            calibSettings.set(ICalibrationSettings.KEY_CALIB_MIN_PATTERN_COUNT, 30, true);
            calibSettings.set(ICalibrationSettings.KEY_CALIB_MAX_COMPLEXITY_LEVEL, 0, true);
            final String serialNumber = stereoCalibration.getSerialNumber();

            // Start the calibration
            final CalibrationSession session = new CalibrationSession(
                    serialNumber,
                    cameraId,
                    calibSettings,
                    new CalibrationSession.Callback() {
                        @Override
                        public void onChanged(CalibrationSession sender, CalibrationSession.Result data) {
                            // Only a finished session with status 0 and encoded data is decoded.
                            // Progress updates and failed runs leave the cache unchanged.
                            if (!data.running && data.status == 0 && data.encodedData != null) {
                                // Decode the calibration
                                IStereoCalibration stereoCalibration = decodeArray(data.encodedData);

                                if (stereoCalibration != null) {
                                    // Set the calibration in the map
                                    synchronized (mLock) {
                                        // Keyed by the default-directory path, so later
                                        // getCalibration(cameraId) calls return the new
                                        // calibration without reading the file. The file on disk
                                        // is not rewritten here.
                                        mCalibrationMap.put(getCalibrationFilePath(cameraId), stereoCalibration);
                                    }

                                    // Log status
                                    Log.d(TAG, "Recalibration complete for camera: " + cameraId);
                                } else {
                                    // Log status
                                    Log.d(TAG, "Could not decode recalibration data for camera: " + cameraId);
                                }
                            }
                        }

                        @Override
                        public void onFrameProcessed(CalibrationSession sender, boolean patternFound) {

                        }

                        @Override
                        public void onComputationComplete(CalibrationSession sender, boolean result) {

                        }
                    },
                    handler);

            // Start the recalibration process using the metadata
            session.recalibrateFromMetadata(file.getPath());
        }
        else
        {
            Log.d(TAG, "Recalibration not necessary");
        }
    }

    /**
     * Calibration files are little-endian, and the buffer spans the whole array. A null result
     * means the data could not be decoded.
     */
    private static IStereoCalibration decodeArray(byte[] data)
    {
        Log.i(TAG, "Decoding byte array");

        // Wrap it in a ByteBuffer and set the byte order to little-endian
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length)
                .order(ByteOrder.LITTLE_ENDIAN);

        // Decode the binary file
        return CalibrationDecoder.decodeStereoCalibration(buffer);
    }

    /**
     * Returns null on any exception, including a missing file. It also returns null when a single
     * read() does not return every byte. An existing empty file yields a zero-length array, which
     * loadCalibration rejects.
     */
    private static byte[] readBytesFromFile(String filePath)
    {
        FileInputStream stream = null;
        try
        {
            // Open a file stream
            File file = new File(filePath);
            int numberOfBytes = (int)file.length();
            byte[] bytes = new byte[numberOfBytes];
            stream = new FileInputStream(file);

            // Read the bytes
            if(stream.read(bytes) == numberOfBytes)
            {
                // Valid
                return bytes;
            }
            else
            {
                // Invalid
                Log.e(TAG, "Could not read entire file");
                return null;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error while reading file: " + filePath);
            return null;
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    // Close the stream
                    stream.close();
                }
                catch (IOException e)
                {
                    // A close failure is only printed. The return value already chosen in the try
                    // or catch still applies.
                    e.printStackTrace();
                }
            }
        }
    }
}
