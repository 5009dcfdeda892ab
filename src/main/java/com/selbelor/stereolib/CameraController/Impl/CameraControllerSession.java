/*
 * Runs one controller session on its own Android handler thread, named StereoService, and exposes
 * that thread's Handler for posting work. The constructor starts the thread and posts a first
 * message that releases a one-shot latch, so waitUntilReady returns once the looper is running
 * messages. The settings and processing session are passed in and shared, not owned. dispose, or
 * finalization as a fallback, quits and joins the thread and clears the handler.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.selbelor.stereocam.StereoParameters;
import com.selbelor.stereolib.CameraController.ICameraControllerSession;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.Shared.ICameraSettings;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class CameraControllerSession implements ICameraControllerSession
{
    // region Class Variables

    private static final String TAG = CameraControllerSession.class.getSimpleName();
    private final Object mLock = new Object();
    /**
     * Counted down only by the first message posted to the service thread; after that,
     * waitUntilReady returns at once.
     */
    private CountDownLatch mInitializationLatch = new CountDownLatch(1);
    private final ICameraSettings mCameraSettings;
    private HandlerThread mServiceThread;
    private Handler mServiceHandler;
    private final IImageProcessingSession mSharedImageProcessingSession;

    // endregion

    // region Constructors

    public CameraControllerSession(ICameraSettings cameraSettings, IImageProcessingSession imageProcessingSession)
    {
        mSharedImageProcessingSession = imageProcessingSession;
        mCameraSettings = cameraSettings;
        startBackgroundThread();
    }

    // endregion

    // region Finalize

    // Immediately cleanup resources
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            // dispose stops the service thread. If dispose was never called, the thread stops here
            // when the session is garbage collected.
            dispose();
            // Returns at once when dispose has already run, because mServiceThread is then null.
            stopBackgroundThread();
        }
        finally
        {
            super.finalize();
        }
    }

    // endregion

    // region Initialization Functions

    @Override
    public synchronized void waitUntilReady()
    {
        Log.d(TAG, "Waiting for controller session to initialize");
        try
        {
            // An interruption while waiting becomes a RuntimeException without the original cause.
            mInitializationLatch.await();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Failed to initialize camera controller session");
            throw new RuntimeException("Failed to initialize camera controller session");
        }

        Log.d(TAG, "Controller session initialization complete");

    }

    // endregion

    // region ICameraControllerSession

    @Override
    public Handler getServiceHandler()
    {
        // Null after dispose, since stopBackgroundThread clears it.
        return mServiceHandler;
    }

    @Override
    public ICameraSettings getCameraSettings()
    {
        return mCameraSettings;
    }

    @Override
    public IImageProcessingSession getImageProcessingSession() { return mSharedImageProcessingSession; }

    @Override
    public synchronized StereoParameters getStereoParameters()
    {
        // Returns a copy of the internal stereo parameters
        return new StereoParameters(mCameraSettings.copy());
    }

    @Override
    public synchronized void setStereoParameters(StereoParameters stereoParameters)
    {
        if (stereoParameters == null)
        {
            throw new IllegalArgumentException("stereoParameters cannot be null");
        }

        HashMap<String, String> stereoParameterMap = stereoParameters.getAllParameters();
        // Writes into the settings object this session was given, which the creating service
        // shares with its other sessions, so the new values apply to them too.
        mCameraSettings.setPairs(stereoParameterMap);
    }

    @Override
    public void dispose()
    {
        Log.d(TAG, "Disposing CameraControllerSession");
        stopBackgroundThread();
    }

    // endregion

    // region Private Session Thread Functions

    private void initialize()
    {
        mInitializationLatch.countDown();
    }

    private void startBackgroundThread()
    {
        synchronized (mLock)
        {
            mServiceThread = new HandlerThread("StereoService");
            mServiceThread.start();
            mServiceHandler = new Handler(mServiceThread.getLooper());
            // Posted as the first message, so it runs only once the looper is processing. The lock
            // keeps the thread and handler fields consistent for stopBackgroundThread.
            mServiceHandler.post(this::initialize);
        }
    }

    private void stopBackgroundThread()
    {
        synchronized (mLock)
        {
            if (mServiceThread == null)
            {
                return;
            }
        }
        // quitSafely lets messages already due finish before the looper stops, and join waits for
        // the thread to end; both run outside the lock.
        mServiceThread.quitSafely();
        try
        {
            mServiceThread.join();
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }

        synchronized (mLock)
        {
            // Cleared even when the join was interrupted, so a second call returns early.
            mServiceThread = null;
            mServiceHandler = null;
        }
    }

    // endregion
}
