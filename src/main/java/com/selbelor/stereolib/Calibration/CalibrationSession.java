/*
 * Runs stereo calibration through native code on one background worker thread. The constructor
 * parses the camera id, creates the single-thread pool and initializes native state from the
 * flattened settings and the aruco string. Each public entry point checks under a lock that the
 * shared Result is still running, then queues work that mutates that same Result through native
 * calls. Callbacks go through post, to the handler or inline. After a computation finishes or any
 * failure occurs, running is false and every later entry point is rejected.
 */
package com.selbelor.stereolib.Calibration;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class CalibrationSession
{
    static
    {
        System.loadLibrary("lucid-native-libs");
    }

    /**
     * onChanged follows every result update or failure, onFrameProcessed follows each queued
     * frame, and onComputationComplete follows a computation or metadata recalibration.
     */
    public interface Callback
    {
        void onChanged(CalibrationSession sender, Result result);

        // called after the computation is complete.
        void onComputationComplete(CalibrationSession sender, boolean success);

        void onFrameProcessed(final CalibrationSession sender, final boolean success);
    }

    private final ICalibrationSettings mCalibrationSettings;
    private final Callback mCallback;
    /**
     * When null, callbacks run on the thread that triggers them: the worker for queued work and
     * the caller for immediate failures.
     */
    private final Handler mCallbackHandler;
    /**
     * A single Result shared by all calls and the native side; getResult hands out this live
     * object, which the worker thread keeps mutating.
     */
    private final Result mResult;
    private final ThreadPoolExecutor mThreadPool;

    /**
     * Serializes the public entry points and finalize; the queued tasks themselves run without
     * this lock.
     */
    private final Object mLockObject = new Object();

    private int mCameraId;

    private static final String TAG = CalibrationSession.class.getSimpleName();

    public CalibrationSession(String aruco, String cameraId, ICalibrationSettings calibrationSettings, Callback callback, Handler callbackHandler)
    {
        Log.d(TAG, "Constructing calibration session, cameraId: " + cameraId);

        mCalibrationSettings = calibrationSettings;
        mCallback = callback;
        mCallbackHandler = callbackHandler;
        mResult = new Result(cameraId);

        // One thread, so frames and computations run strictly in the order they were submitted.
        mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

        try
        {
            // For example, "1" gives 1, while a non-numeric id falls back to camera 0.
            mCameraId = Integer.parseInt(cameraId);
        }
        catch(Exception ex)
        {
            mCameraId = 0;
            Log.e(TAG, "Could not parse camera ID");
        }

        initializeNative(calibrationSettings.flatten(), aruco, mCameraId);

        Log.d(TAG, "Calibration session constructed");
    }

    public static class DisparityResult
    {
        /**
         * Error message.
         */
        public String errorMessage = "";

        /**
         * The disparity map obtained from the left and right image.
         */
        public Mat disparityMap;

        public float disparityValue = 0;
    }

    /**
     * running starts true, so the session accepts work until a failure or a finished computation
     * clears it.
     */
    public static class Result extends CalibrationResult
    {
        public boolean running = true;

        public String errorString = "";
        public int status = MC_STATUS_READY;

        public String log = "";

        public byte[] encodedData;

        public final String cameraId;

        public Result(String cam)
        {
            cameraId = cam;
        }
    }

    private static final int MC_STATUS_READY = 0;
    private static final int MC_STATUS_FAIL = -1;

    /**
     * Stops the pool from accepting new tasks and releases native state while holding the lock, so
     * no entry point is part-way through submitting.
     */
    @Override
    protected void finalize()
    {
        synchronized(mLockObject)
        {
            Log.d(TAG, "Calibration session destructed");

            mThreadPool.shutdown();

            disposeNative();
        }
    }

    private native void initializeNative(String cameraSettings, String aruco, int cam);

    private native void disposeNative();

    public ICalibrationSettings getSettings()
    {
        return mCalibrationSettings;
    }

    public Result getResult()
    {
        return mResult;
    }

    /**
     * Returns at once; the frame is copied only when the worker runs, so the caller must keep the
     * bitmap valid until onFrameProcessed.
     */
    public void processFrame(final Bitmap frame)
    {
        synchronized(mLockObject)
        {
            Log.d(TAG, "Posting calibration frame");

            if(frame == null)
            {
                fail("Frame Null");
                return;
            }

            if(!mResult.running)
            {
                fail("Calibration session is not running");
                return;
            }

            try
            {
                mThreadPool.execute(
                        () -> {
                            Log.d(TAG, "Processing calibration frame, size=" + frame.getWidth() + "x" + frame.getHeight());

                            Mat frameMat = new Mat();
                            Bitmap frameCopy = frame.copy(Bitmap.Config.ARGB_8888, true);
                            Utils.bitmapToMat(frameCopy, frameMat);
                            frameCopy.recycle();

                            Mat leftMat = new Mat();
                            Mat rightMat = new Mat();

                            // Native code splits the single frame into left and right Mats for
                            // this camera id.
                            computeInputMats(frameMat.getNativeObjAddr(), mCameraId, leftMat.getNativeObjAddr(), rightMat.getNativeObjAddr());

                            Log.d(TAG, "Before calling native function");

                            processFrameNative(mResult, leftMat.getNativeObjAddr(), rightMat.getNativeObjAddr());

                            frameMat.release();
                            leftMat.release();
                            rightMat.release();

                            Log.d(TAG, "After calling native function");

                            validateCalibration();

                            // Success means the status is still ready after native processing;
                            // this fires after the onChanged posted just before it.
                            post(() -> mCallback.onFrameProcessed(this, mResult.status == MC_STATUS_READY));
                        });
            }
            catch(Exception ex)
            {
                // execute throws RejectedExecutionException once the pool has been shut down,
                // which lands here.
                Log.e(TAG, "Thread execution failed");
                fail("Failed to process frame");
            }

            Log.d(TAG, "Done posting calibration frame");
        }
    }

    private native void processFrameNative(final Result result, long frameMatAddr, long rectifiedBitmapBuffer);

    private native void computeInputMats(long frameMatAddr, int cameraId, long leftMat, long rightMat);

    /**
     * Loads earlier calibration data from the file into the shared Result, then recomputes the
     * calibration without verbose logging.
     */
    public void recalibrateFromMetadata(final String path)
    {
        synchronized(mLockObject)
        {
            Log.d(TAG, "Loading from metadata file: " + path);

            if(!mResult.running)
            {
                fail("Calibration session is not running");
                return;
            }

            try
            {
                // Run computing on a background thread.

                mThreadPool.execute(
                        () -> {
                            loadFromMetadata(mResult, path);
                            validateCalibration();

                            // A load that leaves the status not ready ends through fail, so
                            // onComputationComplete is not posted on this path.
                            if(mResult.status != MC_STATUS_READY)
                            {
                                fail("Failed to load calibration metadata from file");
                                return;
                            }

                            computeCalibration(mResult, false);

                            // Clearing running here makes every later processFrame or compute call
                            // fail with "not running".
                            mResult.running = false;

                            validateCalibration();

                            post(() -> mCallback.onComputationComplete(this, mResult.status == MC_STATUS_READY));
                        });
            }
            catch(Exception ex)
            {
                Log.e(TAG, "Loading metdata failed");
                fail("Failed to load metadata");
            }
        }
    }

    private native void loadFromMetadata(Result result, String path);


    /**
     * Queues the full calibration over all frames processed so far, with verbose native logging.
     */
    public void computeCalibration()
    {
        synchronized(mLockObject)
        {
            Log.d(TAG, "Computing calibration");

            if(!mResult.running)
            {
                fail("Calibration session is not running");
                return;
            }

            try
            {
                // Run computing on a background thread.

                mThreadPool.execute(
                        () -> {
                            Log.d(TAG, "Before calling native function");
                            computeCalibration(mResult, true);
                            Log.d(TAG, "After calling native function");

                            mResult.running = false;

                            validateCalibration();

                            post(() -> mCallback.onComputationComplete(this, mResult.status == MC_STATUS_READY));
                        });
            }
            catch(Exception ex)
            {
                Log.e(TAG, "Thread execution failed");
                fail("Failed to compute calibration");
            }
        }
    }

    private native void computeCalibration(Result result, boolean verboseLog);


    /**
     * Setting running to false makes this failure permanent for the session, because every entry
     * point checks that flag first.
     */
    private void fail(final String errorString)
    {
        Log.e(TAG, "Calibration failed: " + errorString);

        mResult.errorString = errorString;
        mResult.running = false;
        mResult.status = MC_STATUS_FAIL;

        post(() -> mCallback.onChanged(this, mResult));
    }

    /**
     * Performs no checks in Java; the status was already set by native code, and this only
     * notifies listeners.
     */
    private void validateCalibration()
    {
        post(() -> mCallback.onChanged(this, mResult));
    }

    /**
     * Without a handler the command runs inline on the current thread.
     */
    private void post(Runnable command)
    {
        if(mCallbackHandler == null)
            command.run();
        else
        {
            mCallbackHandler.post(command);
        }
    }

}
