/*
 * Opens a left and a right camera through CameraManager and reports the pair as one device. The
 * pair counts as opened only when both are open, and it closes as soon as either closes,
 * disconnects or fails. A state machine guarded by mStateLock moves from UNINITIALIZED to OPENING
 * to OPEN, and any close moves it to CLOSED for good, so a controller opens at most once. Camera
 * callbacks arrive on the supplied Handler. Client callbacks are posted to that same Handler
 * rather than called under the lock, so a client may call back into the controller from them.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.Manifest;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

public class CameraSyncController
{
    public interface StateCallback
    {
        void onOpened(CameraSyncController cameraSyncController);
        void onClosed(CameraSyncController cameraSyncController);
        void onError(CameraSyncController cameraSyncController, int error);
    }

    private enum State
    {
        UNINITIALIZED,
        OPENING,
        OPEN,
        CLOSED
    }

    /**
     * Only openCameras leaves UNINITIALIZED, and nothing leaves CLOSED, so a closed controller
     * cannot be reopened.
     */
    private State mState = State.UNINITIALIZED;

    private final Object mStateLock = new Object();
    private final Handler mServiceHandler;
    private final StateCallback mStateCallback;
    private final CameraManager mCameraManager;
    private final String mLeftCameraId;
    private final String mRightCameraId;
    private CameraDevice mLeftCamera;
    private CameraDevice mRightCamera;

    public CameraSyncController(final String leftCameraId,
                                final String rightCameraId,
                                CameraManager cameraManager,
                                StateCallback stateCallback,
                                Handler serviceHandler)
    {
        Log.d("CameraSyncController", "Constructing CameraSyncController");

        mLeftCameraId = leftCameraId;
        mRightCameraId = rightCameraId;
        mCameraManager = cameraManager;
        mStateCallback = stateCallback;
        mServiceHandler = serviceHandler;
    }

    /**
     * Null until that camera has opened, and null again after closeCamera.
     */
    public CameraDevice getLeftCamera()
    {
        synchronized (mStateLock)
        {
            return mLeftCamera;
        }
    }

    public CameraDevice getRightCamera()
    {
        synchronized (mStateLock)
        {
            return mRightCamera;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void openCameras()
    {
        synchronized (mStateLock)
        {
            Log.d("CameraSyncController", "Opening synced camera");

            if (mState != State.UNINITIALIZED)
            {
                Log.e("CameraSyncController", "Cannot open camera more than once");
                // Code 4 is reported for a repeated open. Since the state is then OPENING, OPEN or
                // CLOSED, closeCamera also tears down the current pair, posting onClosed unless it
                // was already closed.
                invokeError(4);
                closeCamera();
                return;
            }

            mState = State.OPENING;

            // Both opens are requested while the lock is held, so their callbacks, which take the
            // same lock, wait until both requests have been made.
            openInternalCamera(mLeftCameraId, true);
            openInternalCamera(mRightCameraId, false);
        }
    }

    private void openInternalCamera(final String cameraId, final boolean isLeft)
    {
        Log.d("CameraSyncController", "Opening internal camera " + cameraId);

        try
        {
            // If the left open throws, closeCamera sets CLOSED before the right open is requested.
            // A right onOpened that still arrives then sees a state other than OPENING and closes
            // that device at once.
            mCameraManager.openCamera(cameraId, new CameraDevice.StateCallback()
            {
                @Override
                public void onOpened(@NonNull CameraDevice device)
                {
                    synchronized (mStateLock)
                    {
                        Log.d("CameraSyncController", "Internal camera opened, isLeft=" + isLeft);

                        // If the camera is closing
                        if (mState != State.OPENING)
                        {
                            Log.d("CameraSyncController", "Camera not opening anymore, closing internal camera");
                            device.close();
                            return;
                        }

                        // Whichever camera opens first waits in its field; the second one
                        // completes the pair, in either order.
                        if (isLeft)
                        {
                            Log.d("CameraSyncController", "Left camera opened");
                            mLeftCamera = device;
                        }
                        else
                        {
                            Log.d("CameraSyncController", "Right camera opened");
                            mRightCamera = device;
                        }

                        // If both cameras have been opened, fire on opened
                        if (mLeftCamera != null && mRightCamera != null)
                        {
                            // The state changes under the lock, while onOpened is posted and so
                            // runs after the lock is released.
                            mState = State.OPEN;
                            mServiceHandler.post(() -> {
                                Log.d("CameraSyncController", "CameraSyncController opened");
                                mStateCallback.onOpened(CameraSyncController.this);
                            });
                        }
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice device)
                {
                    synchronized (mStateLock)
                    {
                        Log.d("CameraSyncController", "Internal camera disconnected, isLeft=" + isLeft);

                        // Losing either camera closes both, so the pair never stays half open.
                        closeCamera();
                    }
                }

                @Override
                public void onError(@NonNull CameraDevice device, int error)
                {
                    synchronized (mStateLock)
                    {
                        Log.e("CameraSyncController", "Internal camera error, isLeft=" + isLeft);

                        // The error is posted before onClosed, and both go to the same handler, so
                        // clients receive onError first.
                        invokeError(error);
                        closeCamera();
                    }
                }

                @Override
                public void onClosed(@NonNull CameraDevice device)
                {
                    synchronized (mStateLock)
                    {
                        Log.d("CameraSyncController", "Internal camera closed, isLeft=" + isLeft);

                        // Closing a device in closeCamera fires this callback again. The state is
                        // already CLOSED by then, so no second onClosed is posted.
                        closeCamera();
                    }
                }
            }, mServiceHandler);
        }
        catch (CameraAccessException ex)
        {
            Log.e("CameraSyncController", "CameraAccessException trying to open internal camera, isLeft=" + isLeft);
            // Passes the access exception's reason as the error code. Any other exception, such as
            // a SecurityException from a missing camera permission, is reported as code 3.
            invokeError(ex.getReason());
            closeCamera();
        }
        catch (Exception ex)
        {
            Log.e("CameraSyncController", "Exception trying to open internal camera, isLeft=" + isLeft);
            invokeError(3);
            closeCamera();
        }
    }

    public void closeCamera()
    {
        Log.d("CameraSyncController", "Closing synced camera");

        synchronized (mStateLock)
        {
            Log.d("CameraSyncController", "Closing internal cameras");

            // onClosed is posted only on the first close. Later calls still close any device that
            // remains open.
            boolean shouldInvokeCallback = true;
            if (mState == State.CLOSED)
            {
                shouldInvokeCallback = false;
                Log.d("CameraSyncController", "Already closed, but checking anyways");
            }
            mState = State.CLOSED;

            if (mLeftCamera != null)
            {
                Log.d("CameraSyncController", "Closing left camera, id=" + mLeftCameraId);
                mLeftCamera.close();
                mLeftCamera = null;
            }

            if (mRightCamera != null)
            {
                mRightCamera.close();
                Log.d("CameraSyncController", "Closing right camera, id=" + mRightCameraId);
                mRightCamera = null;
            }

            if (shouldInvokeCallback)
            {
                mServiceHandler.post(() -> {
                    Log.d("CameraSyncController", "CameraSyncController onClosed");
                    mStateCallback.onClosed(this);
                });
            }
        }
    }

    /**
     * Only posts the callback. Every caller in this class calls closeCamera right after it.
     */
    private void invokeError(int error)
    {
        synchronized (mStateLock)
        {
            Log.e("CameraSyncController", "Error detected with code " + error);

            mServiceHandler.post(() -> mStateCallback.onError(this, error));
        }
    }
}
