/*
 * Builds one capture session on each camera of an opened CameraSyncController, both feeding the
 * same set of stream sessions, and reports the two as one configured pair. The constructor
 * validates its inputs and starts configuration at once. Each side's result arrives through
 * anonymous callbacks on mStateCallbackHandler and is passed to shared handlers tagged with
 * isLeft. State moves from UNINITIALIZED to CONFIGURING to CONFIGURED, and any error or close of
 * either session moves it to CLOSED and closes both sessions. Client callbacks go to the same
 * handler: an error posts onError before onClosed, and onClosed is posted at most once.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.selbelor.stereolib.ImageProcessing.IStreamSession;

import java.util.ArrayList;
import java.util.List;

public class CaptureSessionPair
{
    // region Definitions

    public interface StateCallback
    {
        void onConfigured(CaptureSessionPair captureSessionPair);
        void onClosed(CaptureSessionPair captureSessionPair);
        void onError(CaptureSessionPair captureSessionPair, int error);
    }

    private enum State
    {
        UNINITIALIZED,
        CONFIGURING,
        CONFIGURED,
        CLOSED
    }

    // endregion

    // region Class Variables

    private final static String TAG = CaptureSessionPair.class.getSimpleName();
    private final CameraSyncController mCameraSyncController;
    /**
     * Kept as given. Its index order decides which surfaces go into each session, and the getter
     * returns this same array.
     */
    private final SparseArray<IStreamSession> mStreamSessions;
    private final StateCallback mStateCallback;
    private final Handler mStateCallbackHandler;
    private final Object mLockObject = new Object();
    /**
     * Read and written under mLockObject. Once it is CLOSED, no further errors are reported, and
     * late sessions are closed rather than stored.
     */
    private State mState = State.UNINITIALIZED;
    private CameraCaptureSession mLeftCaptureSession;
    private CameraCaptureSession mRightCaptureSession;

    // endregion

    // region Accessors

    public CameraDevice getLeftCamera()
    {
        // Takes this pair's lock and then the controller's lock, in that order.
        synchronized (mLockObject)
        {
            return mCameraSyncController.getLeftCamera();
        }
    }

    public CameraDevice getRightCamera()
    {
        synchronized (mLockObject)
        {
            return mCameraSyncController.getRightCamera();
        }
    }

    public CameraCaptureSession getLeftCaptureSession()
    {
        synchronized (mLockObject)
        {
            return mLeftCaptureSession;
        }
    }

    public CameraCaptureSession getRightCaptureSession()
    {
        synchronized (mLockObject)
        {
            return mRightCaptureSession;
        }
    }

    public SparseArray<IStreamSession> getStreamSessions()
    {
        synchronized (mLockObject)
        {
            return mStreamSessions;
        }
    }

    // endregion

    // region Constructors

    public CaptureSessionPair(CameraSyncController cameraSyncController,
                              final SparseArray<IStreamSession> streamSessions,
                              final StateCallback stateCallback,
                              Handler stateCallbackHandler) throws IllegalArgumentException
    {
        Log.d(TAG, "Constructing CaptureSessionPair");

        if (cameraSyncController == null)
        {
            throw new IllegalArgumentException("Camera sync controller cannot be null");
        }

        // A null or empty stream set is rejected here, so createCaptureSession has at least one
        // surface per side.
        if (streamSessions == null || streamSessions.size() == 0)
        {
            throw new IllegalArgumentException("No streams provided to pair");
        }

        mCameraSyncController = cameraSyncController;
        mStreamSessions = streamSessions;
        mStateCallback = stateCallback;
        mStateCallbackHandler = stateCallbackHandler;

        try
        {
            // Failures are not thrown to the caller. They are reported as error 0 through the
            // callback, which also closes the pair, so a newly constructed object may already be
            // closed.
            createCaptureSession();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception caught creating capture sessions");
            ex.printStackTrace();

            invokeError(0);
        }
    }

    // endregion

    // region Finalize

    @Override
    protected void finalize()
    {
        // A pair collected without being closed still posts onClosed from here.
        close();
    }

    // endregion

    // region Private Camera Functions

    private void createCaptureSession()
    {
        synchronized (mLockObject)
        {
            Log.d(TAG, "Creating capture session");

            // Guards against a second configuration; the constructor is the only caller.
            if (mState != State.UNINITIALIZED)
            {
                Log.e(TAG, "Cannot create capture session a second time");

                return;
            }
            mState = State.CONFIGURING;

            // Get the surfaces to stream output to
            List<Surface> leftSurfaces = new ArrayList<>();
            List<Surface> rightSurfaces = new ArrayList<>();
            // Each stream must be ready before its surfaces are read, and this loop waits on each
            // one in turn while holding the lock. Left and right lists are filled in the same
            // index order, so a two-stream array yields surfaces [s0L, s1L] and [s0R, s1R].
            for (int i = 0; i < mStreamSessions.size(); i++)
            {
                IStreamSession streamSession = mStreamSessions.valueAt(i);
                streamSession.waitUntilReady();

                leftSurfaces.add(streamSession.getLeftInputSurface());
                rightSurfaces.add(streamSession.getRightInputSurface());
            }

            CameraDevice leftCamera = mCameraSyncController.getLeftCamera();
            CameraDevice rightCamera = mCameraSyncController.getRightCamera();
            // Both cameras must already be open. Otherwise error 2 is posted and the pair closes
            // without creating either session.
            if (leftCamera == null || rightCamera == null)
            {
                Log.e(TAG, "Internal cameras cannot be null");

                invokeError(2);
                return;
            }

            // Configure both sessions and wait to see which one is configured first
            try
            {
                Log.d(TAG, "Creating left capture session");
                // Each side's callbacks pass a fixed isLeft flag into the shared handlers below
                // and run on mStateCallbackHandler.
                leftCamera.createCaptureSession(leftSurfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) { CaptureSessionPair.this.onConfigured(session, true); }
                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) { CaptureSessionPair.this.onConfigureFailed(session, true); }
                    @Override
                    public void onClosed(@NonNull CameraCaptureSession session) { CaptureSessionPair.this.onClosed(session, true); }
                }, mStateCallbackHandler);

                Log.d(TAG, "Creating right capture session");
                rightCamera.createCaptureSession(rightSurfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) { CaptureSessionPair.this.onConfigured(session, false); }
                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) { CaptureSessionPair.this.onConfigureFailed(session, false); }
                    @Override
                    public void onClosed(@NonNull CameraCaptureSession session) { CaptureSessionPair.this.onClosed(session, false); }
                }, mStateCallbackHandler);
            }
            catch (CameraAccessException ex)
            {
                Log.e(TAG, "Camera access exception while creating capture sessions");
                ex.printStackTrace();

                // A CameraAccessException reports its own reason as the error code, and any other
                // exception reports code 0. If the left request succeeded and the right one threw,
                // the left session's later onConfigured finds the pair CLOSED and closes it.
                invokeError(ex.getReason());
            }
            catch(Exception ex)
            {
                Log.e(TAG, "Exception caught creating capture sessions");
                ex.printStackTrace();

                invokeError(0);
            }
        }
    }

    public void stopRepeating()
    {
    }

    public void close()
    {
        synchronized (mLockObject)
        {
            // Returning early makes close idempotent. This matters because closing a session below
            // fires onClosed, which calls close again.
            if (mState == State.CLOSED)
            {
                return;
            }
            Log.d(TAG, "Closing CaptureSessionPair");

            mState = State.CLOSED;
        }

        // Errors while closing a session are only printed, so the other side and the onClosed post
        // still run.
        if (mLeftCaptureSession != null)
        {
            Log.d(TAG, "Releasing left capture session");

            try
            {
                Log.d(TAG, "Closing left capture session");
                mLeftCaptureSession.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            mLeftCaptureSession = null;
        }

        if (mRightCaptureSession != null)
        {
            Log.d(TAG, "Releasing right capture session");

            try
            {
                Log.d(TAG, "Closing right capture session");
                mRightCaptureSession.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            mRightCaptureSession = null;
        }

        synchronized (mLockObject)
        {
            Log.d(TAG, "CaptureSessionPair closed successfully");
            // Posted even if no session was ever configured, so the first close always ends with
            // one onClosed.
            mStateCallbackHandler.post(() -> mStateCallback.onClosed(this));
        }
    }

    // endregion

    // region CameraCaptureSession.StateCallback

    private void onConfigured(CameraCaptureSession captureSession, boolean isLeft)
    {
        synchronized (mLockObject)
        {
            Log.d(TAG, "onConfigured isLeft=" + isLeft);

            // Sessions configured after a failure or close are closed rather than stored.
            if (mState != State.CONFIGURING)
            {
                captureSession.close();
                return;
            }

            // The sides can finish in either order; the first is stored and the second completes
            // the pair.
            if (isLeft)
            {
                mLeftCaptureSession = captureSession;
            }
            else
            {
                mRightCaptureSession = captureSession;
            }

            if (mLeftCaptureSession != null && mRightCaptureSession != null)
            {
                Log.d(TAG, "Pair configured");

                // Set under the lock so a later onConfigureFailed is ignored. onConfigured is
                // posted and runs after the lock is released.
                mState = State.CONFIGURED;

                mStateCallbackHandler.post(() -> {
                    mStateCallback.onConfigured(CaptureSessionPair.this);
                });
            }
        }
    }

    private void onConfigureFailed(CameraCaptureSession captureSession, boolean isLeft)
    {
        synchronized (mLockObject)
        {
            Log.d(TAG, "onConfigureFailed isLeft=" + isLeft);

            // Failures reported after the pair is configured or closed are ignored.
            if (mState != State.CONFIGURING)
            {
                return;
            }

            Log.e(TAG, "CaptureSession::onConfigureFailed");

            // Error code 3 for a failed configuration. invokeError also closes the pair, so the
            // other side's later onConfigured closes that session instead of storing it.
            invokeError(3);
        }
    }

    private void onClosed(CameraCaptureSession captureSession, boolean isLeft)
    {
        synchronized (mLockObject)
        {
            Log.d(TAG, "CaptureSession::Closed isLeft=" + isLeft);

            // Any session closing, whether by the camera or by close itself, closes the whole
            // pair. After the first call, close returns at once.
            close();
        }
    }

    // endregion

    // region onError Function

    private void invokeError(int error)
    {
        synchronized (mLockObject)
        {
            // Errors after close are dropped, so a failing pair reports at most one error.
            if (mState == State.CLOSED)
            {
                return;
            }

            Log.e(TAG, "Error thrown: " + error);
            // onError is posted before close posts onClosed, and both go to the same handler, so
            // clients see them in that order.
            mStateCallbackHandler.post(() -> mStateCallback.onError(CaptureSessionPair.this, error));

            close();
        }
    }

    // endregion
}
