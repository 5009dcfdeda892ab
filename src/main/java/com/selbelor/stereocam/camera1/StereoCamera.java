/*
 * Presents two mono cameras as one stereo camera, with an API shaped like the classic Camera
 * class. Static open() picks a pair of hardware camera ids, opens them as a dual source, and
 * builds a camera controller session whose image-processing stream sessions render the pair.
 * setPreviewTexture creates the stereo preview stream and feeds its two input textures back to the
 * dual source. setPictureTextures creates picture streams that takePicture later fills by decoding
 * both JPEGs on a worker thread. Most state is guarded by mLockObject, and the picture streams
 * also by mPictureLock. Errors from any source are posted to the service handler, which releases
 * the camera before notifying the application.
 */
package com.selbelor.stereocam.camera1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Matrix3f;
import android.renderscript.Matrix4f;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.selbelor.stereocam.StereoParameters;
import com.selbelor.stereolib.CameraController.CameraControllerFactory;
import com.selbelor.stereolib.CameraController.ICameraControllerService;
import com.selbelor.stereolib.CameraController.ICameraControllerSession;
import com.selbelor.stereolib.CameraController.IDualCameraSource;
import com.selbelor.stereolib.CameraController.Impl.DualCameraSource;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;
import com.selbelor.stereolib.ImageProcessing.Impl.IDisparityMonitor;
import com.selbelor.stereolib.ImageProcessing.Orientation;
import com.selbelor.stereolib.ImageProcessing.SensorInfo;
import com.selbelor.stereolib.Shared.ICameraSettings;
import com.selbelor.stereolib.Shared.IStereoCalibration;
import com.selbelor.stereolib.Shared.IStereoCalibrationProvider;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Nearly every public method holds mLockObject, so configuration calls, the picture timeout task
 * and release() run one at a time against each other.
 */
public class StereoCamera {
    private static final String TAG = StereoCamera.class.getSimpleName();
    /**
     * Monitor shared by the public API and the picture timeout task; it is re-entrant, so methods
     * that call other synchronized methods of this class do not deadlock.
     */
    private final Object mLockObject = new Object();
    private final ICameraControllerService mCameraControllerService;
    private final ICameraControllerSession mCameraControllerSession;
    private final SensorInfo mSensorInfo;
    private final IDisparityMonitor mDisparityMonitor;
    private final IDualCameraSource mDualCameraSource;
    /**
     * Handler taken from the controller session; user callbacks are posted here, so they arrive on
     * one thread rather than on camera, timer or worker threads.
     */
    private final Handler mServiceHandler;
    /**
     * Single worker thread, so captured pairs are decoded and rendered one at a time in the order
     * their JPEGs arrive; release() shuts it down.
     */
    private final ThreadPoolExecutor mThreadPool;
    private IStreamSession mPreviewStreamSession;
    private PreviewCallback mPreviewCallback;
    /**
     * Adapter around mPreviewCallback that is registered with the preview stream session; null
     * when no preview callback is set.
     */
    private IStreamSession.PixelBufferCallback mPixelBufferCallback;
    private Surface mPreviewSurface = null;
    private Surface mVideoSurface = null;
    private Surface mPictureSurface1 = null;
    private Surface mPictureSurface2 = null;
    private ErrorCallback mErrorCallback = null;
    private IStreamSession mPictureStreamSession1;
    private IStreamSession mPictureStreamSession2;
    /**
     * Guards the two picture stream sessions between processDualRawImages on the worker thread and
     * clearPictureStreamSession, so a session is not closed while it is rendering.
     */
    private final Object mPictureLock = new Object();
    /**
     * Incremented for every stream session created, so ids never repeat for this camera: a preview
     * gets 0, two picture streams get 1 and 2, and a later preview gets 3.
     */
    private int mStreamId = 0;
    /**
     * Bumped by release(); takePicture snapshots it so that a timeout firing after release is only
     * logged.
     */
    private int mSessionId = 0;
    /**
     * Id returned when the pixel listener was registered; -1 means none is registered.
     */
    private int mPreviewCallbackId = -1;
    /**
     * Milliseconds takePicture waits for the JPEG callback before it reports an error.
     */
    private long mPictureTimeout = 4000;

    /**
     * Blocks until both the shared controller service and a new session report ready; any failure
     * there becomes a RuntimeException, which open() catches to release the dual source.
     */
    protected StereoCamera(SensorInfo sensorInfo, IDualCameraSource dualCameraSource) {
        try {
            mCameraControllerService = CameraControllerFactory.getCameraControllerService();
            mCameraControllerService.waitUntilReady();
            mCameraControllerSession = mCameraControllerService.createCameraControllerSession();
            mCameraControllerSession.waitUntilReady();
            mDisparityMonitor = mCameraControllerSession.getImageProcessingSession().getDisparityMonitor();
            mServiceHandler = mCameraControllerSession.getServiceHandler();
        } catch (Exception ex) {
            Log.e(TAG, "Could not initialize camera controller service");
            ex.printStackTrace();
            throw new RuntimeException("StereoCamera initialization failed");
        }

        mSensorInfo = sensorInfo;
        mDualCameraSource = dualCameraSource;

        // Installs the default error routing at once, so dual-source errors are logged and trigger
        // release even if the application never sets a callback.
        setErrorCallback(null);
        mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

        mCameraControllerSession.getCameraSettings().set(IImageProcessingSettings.FLIP_INPUT, false, true);
    }

    public void setFlipInputTextures(boolean value) {
        synchronized (mLockObject) {
            mCameraControllerSession.getCameraSettings().set(IImageProcessingSettings.FLIP_INPUT, value, true);
        }
    }

    public boolean getFlipInputTextures() {
        synchronized (mLockObject) {
            return mCameraControllerSession.getCameraSettings().get(IImageProcessingSettings.FLIP_INPUT);
        }
    }

    /**
     * Replacing or clearing the callback takes effect at once when a preview stream exists;
     * otherwise the adapter is registered the next time setPreviewTexture builds one.
     */
    public void setPreviewCallback(PreviewCallback value) {
        synchronized (mLockObject) {
            mPreviewCallback = value;
            mPixelBufferCallback = (value == null) ? null : new IStreamSession.PixelBufferCallback() {
                // True only while onPixelBufferAvailable runs, so getIsEnabled reports false while
                // a frame is still being handled.
                private boolean mIsProcessing = false;
                private ByteBuffer mByteBuffer = null;

                @Override
                public boolean getIsEnabled() {
                    return !mIsProcessing;
                }

                @Override
                public ByteBuffer getPixelBuffer() {
                    return this.mByteBuffer;
                }

                @Override
                public void onPixelBufferAvailable(ByteBuffer pixels, int width, int height, int stride) {
                    mByteBuffer = pixels;
                    mIsProcessing = true;

                    try {
                        // The field is read per frame, so each frame goes to whichever callback is
                        // current when it is delivered.
                        PreviewCallback callback = mPreviewCallback;
                        if (callback != null) {
                            // array() needs an array-backed buffer; a direct buffer would throw
                            // UnsupportedOperationException here.
                            callback.onPreviewFrame(pixels.array(), width, height, stride, StereoCamera.this);
                        }
                    } finally {
                        // Reset in finally so that an exception in the application callback does
                        // not leave the listener disabled.
                        mIsProcessing = false;
                    }
                }
            };

            // The old listener is removed before the new one is added, so at most one adapter is
            // registered with the preview stream.
            if (mPreviewStreamSession != null) {
                mPreviewStreamSession.unregisterPixelBufferListener(mPreviewCallbackId);
                mPreviewCallbackId = (mPixelBufferCallback == null) ? -1
                        : mPreviewStreamSession.registerPixelBufferListener(mPixelBufferCallback, mServiceHandler);
            }
        }
    }

    /**
     * Request re-calibration of cameras
     */
    public static void prepare() {
        // Asks for recalibration of ids "0" and "1", the only ids open() accepts, then blocks
        // until the service is ready.
        ICameraControllerService service = CameraControllerFactory.getCameraControllerService();
        service.getCalibrationManagementService().requestRecalibration("0", null);
        service.getCalibrationManagementService().requestRecalibration("1", null);
        service.waitUntilReady();
    }

    public String getCalibrationFilePath() {
        return mSensorInfo.stereoCalibrationProvider.getCalibrationFilePath();
    }

    public boolean getIsCalibrated() {
        return mSensorInfo.stereoCalibrationProvider.getIsCalibrated();
    }

    /**
     * The provider queries the calibration service on each call rather than caching, so results of
     * a later recalibration are picked up.
     */
    public static StereoCamera open(final int cameraId) {
        Log.d(TAG, "Opening stereo camera with id: " + cameraId);
        return open(cameraId, new IStereoCalibrationProvider() {
            @Override
            public IStereoCalibration getCalibration() {
                IStereoCalibration calibration
                    = CameraControllerFactory.getCameraControllerService().
                    getCalibrationManagementService().
                    getCalibration(Integer.toString(cameraId));

                // Falls back to the default calibration when none is stored; getIsCalibrated still
                // reports false in that case because it checks only the stored one.
                if (calibration == null) {
                    calibration = CameraControllerFactory.getCameraControllerService().
                        getCalibrationManagementService().
                        getDefaultCalibration(Integer.toString(cameraId));
                }

                return calibration;
            }

            @Override
            public String getCalibrationFilePath() {
                return CameraControllerFactory.getCameraControllerService().
                    getCalibrationManagementService().
                    getCalibrationFilePath(Integer.toString(cameraId));
            }

            @Override
            public boolean getIsCalibrated() {
                return CameraControllerFactory.getCameraControllerService().
                    getCalibrationManagementService().
                    getCalibration(Integer.toString(cameraId)) != null;
            }
        });
    }

    /**
     * Validates the id, chooses the two mono cameras, opens them, derives orientation, builds the
     * SensorInfo and the camera, then applies default display, flip, JPEG and stereo settings.
     */
    private static StereoCamera open(int cameraId, IStereoCalibrationProvider calibrationProvider) {
        Log.d(TAG, "Opening stereo camera with id " + cameraId);
        if (cameraId != 0 && cameraId != 1) {
            Log.e(TAG, "Invalid camera id: " + cameraId);
            throw new RuntimeException("Invalid camera ID");
        }

        int left = getMonoCameraId(cameraId, true);
        int right = getMonoCameraId(cameraId, false);

        Log.d(TAG, "Using camera ids: [" + left + ", " + right + "]");

        IDualCameraSource dualCameraSource = DualCameraSource.open(left, right);
        // A missing camera info is treated as orientation 0.
        int orientation = (dualCameraSource.getCameraInfo() == null)
                ? 0 : dualCameraSource.getCameraInfo().orientation;

        Orientation applicationOrientation;
        // Exactly 0, 90 and 180 degrees are matched; any other value, including 270 or an odd 45,
        // falls to Portrait270.
        switch(orientation) {
            case 0:
                applicationOrientation = Orientation.Landscape0;
                break;
            case 90:
                applicationOrientation = Orientation.Portrait90;
                break;
            case 180:
                applicationOrientation = Orientation.Landscape180;
                break;
            default:
                applicationOrientation = Orientation.Portrait270;
                break;
        }

        // For camera id 1 both boolean flags after the orientation are true; for id 0 both are
        // false.
        SensorInfo sensorInfo = new SensorInfo(
            Integer.toString(cameraId),
            true,
            true,
            applicationOrientation,
            cameraId == 1,
            cameraId == 1,
            0,
            new Matrix4f(),
            new Matrix4f(),
            calibrationProvider);

        StereoCamera stereoCamera;
        // If the controller setup fails, the already opened dual source is released before
        // rethrowing, so the hardware cameras are not left open.
        try {
            stereoCamera = new StereoCamera(sensorInfo, dualCameraSource);
        } catch (RuntimeException ex) {
            dualCameraSource.release();
            throw ex;
        }

        stereoCamera.setDisplayOrientation(0);
        stereoCamera.setFlipInputTextures(false);

        // Only the first camera's parameters are read and written back here.
        Camera.Parameters parameters = stereoCamera.getParameters();
        parameters.setJpegQuality(100);

        stereoCamera.setParameters(parameters);

        // getStereoParameters returns a copy, so these edits apply only once setStereoParameters
        // writes them back.
        StereoParameters stereoParameters = stereoCamera.getStereoParameters();
        stereoParameters.setProjectionType(StereoParameters.ProjectionType.Rectified);
        // A new Matrix3f is the identity, so both views start with no homography warp.
        stereoParameters.setLeftHomographyMatrix(new Matrix3f());
        stereoParameters.setRightHomographyMatrix(new Matrix3f());
        stereoParameters.setZdpOffset(0.f);
        stereoCamera.setStereoParameters(stereoParameters);

        return stereoCamera;
    }

    public static StereoCamera open() {
        return open(0);
    }

    public int getCameraId() {
        // Any id other than "0" maps to 1; open() only ever builds "0" or "1".
        return mSensorInfo.cameraId.equals("0") ? 0 : 1;
    }

    protected ICameraSettings getCameraSettings() {
        return mCameraControllerSession == null ? null : mCameraControllerSession.getCameraSettings();
    }

    /**
     * The dual source's result is re-posted to the service handler with this StereoCamera in place
     * of the raw Camera; null is passed through.
     */
    public final void autoFocus(AutoFocusCallback cb) {
        synchronized (mLockObject) {
            if (cb == null) {
                mDualCameraSource.autoFocus(null);
            } else {
                mDualCameraSource.autoFocus((success, camera) -> mServiceHandler.post(() -> cb.onAutoFocus(success, this)));
            }
        }
    }

    public final void cancelAutoFocus() {
        synchronized (mLockObject) {
            mDualCameraSource.cancelAutoFocus();
        }
    }

    public final void enableShutterSound(boolean enabled) {
        synchronized (mLockObject) {
            mDualCameraSource.enableShutterSound(enabled);
        }
    }

    public static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        Camera.getCameraInfo(cameraId, cameraInfo);
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public final Camera[] getCameras() {
        synchronized (mLockObject) {
            return mDualCameraSource.getCameras();
        }
    }

    public final Camera.Parameters getParameters() {
        synchronized (mLockObject) {
            // Element 0 is the first camera of the pair; getAllParameters gives both.
            return mDualCameraSource.getParameters()[0];
        }
    }

    public final Camera.Parameters[] getAllParameters() {
        synchronized (mLockObject) {
            return mDualCameraSource.getParameters();
        }
    }

    @NonNull
    public final StereoParameters getStereoParameters() {
        synchronized (mLockObject) {
            return new StereoParameters(mCameraControllerSession.getCameraSettings().copy());
        }
    }

    public final void lock() {
        synchronized (mLockObject) {
            mDualCameraSource.lock();
        }
    }

    public final void reconnect() {
        mDualCameraSource.reconnect();
    }

    /**
     * The session id is bumped first, so a pending picture timeout sees a mismatch; shutdown()
     * stops new work, though tasks already queued still run. The cameras go before the streams,
     * and the controller session is disposed last.
     */
    public final void release() {
        synchronized (mLockObject) {
            Log.d(TAG, "Releasing stereo camera");
            mSessionId++;
            mThreadPool.shutdown();

            if (mDualCameraSource != null) {
                mDualCameraSource.release();
            }

            clearPreviewStreamSession();
            clearVideoStreamSession();
            clearPictureStreamSession();

            if (mCameraControllerSession != null) {
                mCameraControllerSession.dispose();
            }
        }
    }

    /**
     * Wraps the listener so it receives this StereoCamera; unlike autoFocus, the call is not
     * re-posted to the service handler.
     */
    public final void setAutoFocusMoveCallback(AutoFocusMoveCallback autoFocusMoveCallback) {
        synchronized (mLockObject) {
            if (autoFocusMoveCallback == null) {
                mDualCameraSource.setAutoFocusMoveCallback(null);
            } else {
                mDualCameraSource.setAutoFocusMoveCallback((moving, camera) -> autoFocusMoveCallback.onAutoFocusMoving(moving, this));
            }
        }
    }

    public final void setDisplayOrientation(int value) {
        synchronized (mLockObject) {
            mCameraControllerSession.getCameraSettings().set(IImageProcessingSettings.DISPLAY_ORIENTATION, value, true);
        }
    }

    /**
     * mErrorCallback always wraps the argument, so it is non-null after construction; passing null
     * only silences the application, and errors still release the camera.
     */
    public final void setErrorCallback(ErrorCallback errorCallback) {
        synchronized (mLockObject) {
            mErrorCallback = (error, camera) -> {
                Log.e(TAG, "StereoCamera error detected");
                if (errorCallback != null) {
                    errorCallback.onError(error, this);
                }
            };

            // Errors from the dual source take the same path as stream and picture errors.
            mDualCameraSource.setErrorCallback((error, camera) -> invokeError(error));
        }
    }

    public final void setParameters(Camera.Parameters parameters) {
        synchronized (mLockObject) {
            // Wraps the single set in a one-element array; how that array maps onto the two
            // cameras is up to the dual source.
            mDualCameraSource.setParameters(new Camera.Parameters[] { parameters });
        }
    }

    public final void setParameters(Camera.Parameters[] parameters) {
        synchronized (mLockObject) {
            mDualCameraSource.setParameters(parameters);
        }
    }

    /**
     * Rejects null; the parameter pairs are merged into the live session settings with setPairs.
     */
    public final void setStereoParameters(StereoParameters stereoParameters) {
        synchronized (mLockObject) {
            if (stereoParameters == null) {
                throw new IllegalArgumentException("stereoParameters cannot be null");
            }

            HashMap<String, String> parameters = stereoParameters.getAllParameters();

            // Copy all parameters into current camera settings
            mCameraControllerSession.getCameraSettings().setPairs(parameters);
        }
    }

    /**
     * Passing the surface that is already set does nothing; otherwise the old preview stream is
     * torn down first, and null leaves the camera with no preview stream.
     */
    public final void setPreviewTexture(Surface surface) {
        synchronized (mLockObject) {
            Log.d(TAG, "Set preview texture");
            if (mPreviewSurface == surface) {
                return;
            }

            // clearPreviewStreamSession also nulls mPreviewSurface, which is why the new surface
            // is stored after it.
            clearPreviewStreamSession();
            mPreviewSurface = surface;

            if (surface == null) {
                Log.d(TAG, "Preview output set to null; returning");
                return;
            }

            IStreamSession.StateCallback stateCallback = new IStreamSession.StateCallback() {
                @Override
                public void onConfigured(IStreamSession streamSession) {
                    Log.d(TAG, "StreamSession::OnConfigured, streamId=" + streamSession.getStreamId());
                }

                @Override
                public void onClosed(IStreamSession streamSession) {
                    Log.d(TAG, "StreamSession::OnClosed, streamId=" + streamSession.getStreamId());
                }

                @Override
                public void onError(IStreamSession streamSession) {
                    Log.e(TAG, "StreamSession::OnError, streamId=" + streamSession.getStreamId());
                    invokeError(Camera.CAMERA_ERROR_UNKNOWN);
                }

                @Override
                public void onRenderError(IStreamSession streamSession) {
                    Log.e(TAG, "OnRenderError, streamId=" + streamSession.getStreamId());
                    invokeError(Camera.CAMERA_ERROR_UNKNOWN);
                }
            };

            // Builds a stereo stream sized to the preview size, attaches listeners and the
            // disparity monitor, waits for it, then hands its left and right input textures to the
            // dual source and initializes it. Any failure tears the stream down and throws.
            try {
                // Create a copy of the camera settings for the stream
                IImageProcessingSettings streamSettings = mCameraControllerService.getImageProcessingService().
                        createSettings(mCameraControllerSession.getCameraSettings());

                getParameters();
                Camera.Size cameraSize = getParameters().getPreviewSize();
                Size outputSize = new Size(cameraSize.width, cameraSize.height);

                Log.d(TAG, "Preview size set to: " + cameraSize.width + "x" + cameraSize.height);

                // The stream gets its own copy of the current settings, so later session setting
                // changes do not reach it unless it is rebuilt.
                mPreviewStreamSession = mCameraControllerSession.getImageProcessingSession().createStreamSession(
                        mStreamId++,
                        mSensorInfo,
                        false,
                        IStreamSession.RenderMode.Stereo,
                        outputSize,
                        mPreviewSurface,
                        streamSettings,
                        stateCallback,
                        mCameraControllerSession.getServiceHandler());

                if (mPixelBufferCallback != null) {
                    mPreviewCallbackId = mPreviewStreamSession.registerPixelBufferListener(mPixelBufferCallback, mServiceHandler);
                }

                if (mDisparityMonitor != null) {
                    mDisparityMonitor.attachStream(mPreviewStreamSession);
                    // The disparity monitor runs only when both sides are under 1000 pixels:
                    // 640x480 enables it, 1920x1080 disables it.
                    mDisparityMonitor.setEnabled(cameraSize.width < 1000 && cameraSize.height < 1000);
                }

                // Reapplies any video surface set before this preview stream existed.
                mPreviewStreamSession.setCopyOutputSurface(mVideoSurface);
                mPreviewStreamSession.waitUntilReady();

                // The input textures are read only after waitUntilReady returns.
                mDualCameraSource.setPreviewTextures(
                        mPreviewStreamSession.getLeftInputSurfaceTexture(),
                        mPreviewStreamSession.getRightInputSurfaceTexture());

                mDualCameraSource.initialize();
            } catch (Exception ex) {
                Log.e(TAG, "Failed to set preview texture");
                ex.printStackTrace();

                clearPreviewStreamSession();
                throw new RuntimeException("Could not set preview texture");
            }
        }
    }

    /**
     * Stored so later preview streams pick it up, and applied to the current preview stream if one
     * exists.
     */
    public final void setVideoTexture(Surface videoSurface) {
        synchronized (mLockObject) {
            Log.d(TAG, "Set video texture");
            mVideoSurface = videoSurface;

            if (mPreviewStreamSession != null) {
                mPreviewStreamSession.setCopyOutputSurface(videoSurface);
            }
        }
    }

    public final void setPictureTexture(Surface surface) {
        Log.d(TAG, "Set picture texture");
        setPictureTextures(surface, null);
    }

    /**
     * Passing the same pair does nothing; otherwise existing picture streams are closed first.
     */
    public final void setPictureTextures(Surface surface1, Surface surface2) {
        synchronized (mLockObject) {
            Log.d(TAG, "Set picture textures");
            if (mPictureSurface1 == surface1 && mPictureSurface2 == surface2) {
                return;
            }

            clearPictureStreamSession();
            mPictureSurface1 = surface1;
            mPictureSurface2 = surface2;

            IStreamSession.StateCallback stateCallback = new IStreamSession.StateCallback() {
                @Override
                public void onConfigured(IStreamSession streamSession) {
                    Log.d(TAG, "StreamSession::OnConfigured, streamId=" + streamSession.getStreamId());
                }

                @Override
                public void onClosed(IStreamSession streamSession) {
                    Log.d(TAG, "StreamSession::OnClosed, streamId=" + streamSession.getStreamId());
                }

                @Override
                public void onError(IStreamSession streamSession) {
                    Log.e(TAG, "StreamSession::OnError, streamId=" + streamSession.getStreamId());
                    invokeError(Camera.CAMERA_ERROR_UNKNOWN);
                }

                @Override
                public void onRenderError(IStreamSession streamSession) {
                    Log.e(TAG, "OnRenderError, streamId=" + streamSession.getStreamId());
                    invokeError(Camera.CAMERA_ERROR_UNKNOWN);
                }
            };

            try {
                // Create a copy of the camera settings for the stream
                IImageProcessingSettings streamSettings = mCameraControllerService.getImageProcessingService().
                        createSettings(mCameraControllerSession.getCameraSettings());

                // The first stream renders the left view and is told whether to render separately;
                // a second, right-view stream exists only when a second surface is given and
                // separate rendering is on.
                boolean renderPicturesSeparately = getStereoParameters().getRender3dPicturesSeparately();
                // Both picture streams use the camera's picture size and share one settings copy.
                Camera.Size cameraSize = getParameters().getPictureSize();
                Size outputSize = new Size(cameraSize.width, cameraSize.height);

                mPictureStreamSession1 = mCameraControllerSession.getImageProcessingSession().createStreamSession(
                        mStreamId++,
                        mSensorInfo,
                        renderPicturesSeparately,
                        IStreamSession.RenderMode.Left,
                        outputSize,
                        mPictureSurface1,
                        streamSettings,
                        stateCallback,
                        mCameraControllerSession.getServiceHandler());

                if (mPictureSurface2 != null && renderPicturesSeparately) {
                    mPictureStreamSession2 = mCameraControllerSession.getImageProcessingSession().createStreamSession(
                            mStreamId++,
                            mSensorInfo,
                            true,
                            IStreamSession.RenderMode.Right,
                            outputSize,
                            mPictureSurface2,
                            streamSettings,
                            stateCallback,
                            mCameraControllerSession.getServiceHandler());
                }

                // Waits for each stream in turn; on any failure both are closed and a
                // RuntimeException is thrown.
                mPictureStreamSession1.waitUntilReady();

                if (mPictureStreamSession2 != null) {
                    mPictureStreamSession2.waitUntilReady();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Failed to set picture textures");
                ex.printStackTrace();

                clearPictureStreamSession();
                throw new RuntimeException("Could not set picture textures");
            }
        }
    }

    /**
     * Takes mLockObject before mPictureLock; the worker thread takes only mPictureLock, so this
     * waits for a render in progress to finish before closing.
     */
    private void clearPictureStreamSession() {
        synchronized (mLockObject) {
            synchronized (mPictureLock) {
                if (mPictureStreamSession1 != null) {
                    mPictureStreamSession1.close();
                    mPictureStreamSession1 = null;
                }

                if (mPictureStreamSession2 != null) {
                    mPictureStreamSession2.close();
                    mPictureStreamSession2 = null;
                }
            }

            mPictureSurface1 = null;
            mPictureSurface2 = null;
        }
    }

    private void clearPreviewStreamSession() {
        synchronized (mLockObject) {
            if (mPreviewStreamSession != null) {
                mPreviewStreamSession.close();
                mPreviewStreamSession = null;
            }

            mPreviewSurface = null;
        }
    }

    private void clearVideoStreamSession() {
        synchronized (mLockObject) {
            mVideoSurface = null;
        }
    }

    /**
     * The listener is posted to the service handler with this StereoCamera; null is passed through
     * to clear it.
     */
    public final void setZoomChangeListener(OnZoomChangeListener onZoomChangeListener) {
        synchronized (mLockObject) {
            if (onZoomChangeListener == null) {
                mDualCameraSource.setZoomChangeListener(null);
            } else {
                mDualCameraSource.setZoomChangeListener((zoomValue, stopped, camera) -> mServiceHandler.post(()
                        -> onZoomChangeListener.onZoomChange(zoomValue, stopped, this)));
            }
        }
    }

    public final void startPreview() {
        synchronized (mLockObject) {
            mDualCameraSource.startPreview();
        }
    }

    public final void startSmoothZoom(int value) {
        synchronized (mLockObject) {
            mDualCameraSource.startSmoothZoom(value);
        }
    }

    public final void stopPreview() {
        synchronized (mLockObject) {
            mDualCameraSource.stopPreview();
        }
    }

    public final void stopSmoothZoom() {
        synchronized (mLockObject) {
            mDualCameraSource.stopSmoothZoom();
        }
    }

    /**
     * The disparity monitor is paused for the capture and turned back on by the JPEG callback, by
     * the timeout, or by a synchronous failure.
     */
    public final void takePicture(ShutterCallback shutterCallback, PictureCallback rawCallback, PictureCallback postViewCallback, PictureCallback jpegCallback) {
        synchronized (mLockObject) {
            // Set up processing of pictures
            if (mDisparityMonitor != null) {
                mDisparityMonitor.setEnabled(false);
            }

            // A new Timer, with its own thread, per capture. With the default 4000 ms, a JPEG at
            // 1500 ms cancels it; with no JPEG, it fires at 4000 ms.
            Timer timeoutTimer = new Timer();
            // Snapshot compared when the timeout fires: if release() ran meanwhile, say id n
            // became n+1, the timeout only logs.
            int sessionId = mSessionId;
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (mLockObject) {
                        Log.e(TAG, "Picture timed out");
                        // Cancelling from inside the task ends the timer's background thread.
                        timeoutTimer.cancel();

                        if (sessionId == mSessionId) {
                            if (mDisparityMonitor != null) {
                                mDisparityMonitor.setEnabled(true);
                            }

                            // invokeError releases the camera, so a timed-out capture ends this
                            // camera's use.
                            invokeError(Camera.CAMERA_ERROR_UNKNOWN);
                        } else {
                            Log.d(TAG, "Session already closed; ignoring picture error");
                        }
                    }
                }
            }, mPictureTimeout);

            // Request picture from cameras
            try {
                mDualCameraSource.takePicture(new IDualCameraSource.DualPictureCallback() {
                    @Override
                    public void onShutter() {
                        if (shutterCallback != null) {
                            mServiceHandler.post(shutterCallback::onShutter);
                        }
                    }

                    @Override
                    public void onRawPictureTaken(byte[] image1, byte[] image2) {
                        if (rawCallback != null) {
                            mServiceHandler.post(() -> rawCallback.onPictureTaken(image1, image2, StereoCamera.this));
                        }
                    }

                    @Override
                    public void onPostViewPictureTaken(byte[] image1, byte[] image2) {
                        if (postViewCallback != null) {
                            mServiceHandler.post(() -> postViewCallback.onPictureTaken(image1, image2, StereoCamera.this));
                        }
                    }

                    @Override
                    public void onJpegPictureTaken(byte[] image1, byte[] image2) {
                        // Stops the timeout as soon as the JPEG pair arrives, before any
                        // processing.
                        timeoutTimer.cancel();

                        // Start processing the picture in a separate thread
                        mThreadPool.execute(() -> processDualRawImages(image1, image2, true));

                        if (jpegCallback != null) {
                            mServiceHandler.post(() -> jpegCallback.onPictureTaken(
                                    image1,
                                    image2,
                                    StereoCamera.this));
                        }

                        if (mDisparityMonitor != null) {
                            mDisparityMonitor.setEnabled(true);
                        }
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "Error while taking picture");

                timeoutTimer.cancel();

                if (mDisparityMonitor != null) {
                    mDisparityMonitor.setEnabled(true);
                }

                // Only unchecked exceptions can reach here; they are rethrown after the timer is
                // stopped and the monitor re-enabled.
                throw ex;
            }
        }
    }

    /**
     * Runs on the worker thread. Null input or no picture surface is logged and ignored without
     * calling the error callback; so is a JPEG that cannot be decoded.
     */
    private void processDualRawImages(byte[] image1, byte[] image2, boolean image1IsJpeg) {
        if (image1 == null || image2 == null) {
            Log.e(TAG, "NULL raw images received from dual camera");
            return;
        } else if (mPictureSurface1 == null) {
            Log.e(TAG, "No picture output surface specified");
            return;
        }

        Bitmap bitmap1, bitmap2;

        Log.d(TAG, "Decoding JPEGs");

        try {
            bitmap1 = BitmapFactory.decodeByteArray(image1, 0, image1.length);
            bitmap2 = BitmapFactory.decodeByteArray(image2, 0, image2.length);

            if (bitmap1 == null || bitmap2 == null) {
                Log.e(TAG, "Camera jpeg could not be decoded; not processing 3D picture");
                return;
            }

            // Both sessions are read under mPictureLock, so neither can be closed mid-render; each
            // gets both bitmaps and picks its own view.
            synchronized (mPictureLock) {
                IStreamSession streamSession1 = mPictureStreamSession1;
                IStreamSession streamSession2 = mPictureStreamSession2;

                if (streamSession1 != null) {
                    streamSession1.render(bitmap1, bitmap2);
                } else {
                    Log.e(TAG, "No stream session available; not processing 3D picture");
                }

                if (streamSession2 != null) {
                    streamSession2.render(bitmap1, bitmap2);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error while processing 3D image");
            ex.printStackTrace();
            // A rendering failure goes through invokeError, which releases the camera.
            invokeError(Camera.CAMERA_ERROR_UNKNOWN);
        }
    }

    /**
     * Same as the four-argument form with no post-view callback.
     */
    public final void takePicture(ShutterCallback shutterCallback, PictureCallback rawCallback, PictureCallback jpegCallback) {
        synchronized (mLockObject) {
            takePicture(shutterCallback, rawCallback, null, jpegCallback);
        }
    }

    public final void unlock() {
        synchronized (mLockObject) {
            mDualCameraSource.unlock();
        }
    }

    public long getPictureTimeoutMilliseconds() {
        return mPictureTimeout;
    }

    /**
     * Read when takePicture schedules its timer, so a change affects only later captures; Timer
     * rejects a negative delay with IllegalArgumentException.
     */
    public void setPictureTimeoutMilliseconds(long timeoutMilliseconds) {
        mPictureTimeout = timeoutMilliseconds;
    }

    /**
     * Fewer than two cameras throws; two or three always map left to 0 and right to 1. With four
     * or more, id 0 uses only non-front cameras and id 1 only non-back ones, returning the first
     * or second eligible one.
     */
    private static int getMonoCameraId(int cameraId, boolean isLeftCamera) {
        int numCameras = getNumberOfCameras();
        Log.d(TAG, "Cameras found: " + numCameras);

        if (numCameras < 2) {
            Log.e(TAG, "Not enough cameras found");
            throw new RuntimeException("No stereo cameras found");
        } else if (numCameras < 4) {
            Log.e(TAG, "Only two cameras found, using the first two");
            return isLeftCamera ? 0 : 1;
        }

        // On Android O and above, id 0 takes the second eligible camera for left and the first for
        // right; id 1 is the reverse. Below O, both ids use the id-0 rule.
        boolean firstHalf = (cameraId == 0)
                ? !isLeftCamera
                : isLeftCamera;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            firstHalf = !isLeftCamera;
        }

        // Skip cameras facing the wrong way; take the first or second matching one
        boolean found = false;
        // With cameras 0 and 1 facing back and 2 and 3 facing front, id 0 gives right 0 and left
        // 1; id 1 gives left 2 and right 3 on O or above, but left 3 and right 2 below.
        for (int i = 0; i < numCameras; ++i) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            getCameraInfo(i, cameraInfo);

            if ((cameraId == 1 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    || (cameraId == 0 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                continue;
            }

            if (firstHalf || found) {
                return i;
            }

            // Marks that the first eligible camera was passed, so the next eligible one is
            // returned; too few eligible cameras ends in the throw.
            found = true;
        }

        Log.e(TAG, "Couldn't find proper stereo cameras");
        throw new RuntimeException("No cameras found");
    }

    /**
     * Posts release followed by the user callback, so by the time the application hears of an
     * error the camera is already released.
     */
    private void invokeError(int error) {
        if (mErrorCallback != null) {
            mServiceHandler.post(() -> {
                release();
                mErrorCallback.onError(error, this);
            });
        }
    }

    /**
     * Own failures in this class report Camera.CAMERA_ERROR_UNKNOWN; codes from the dual source
     * are passed through as given.
     */
    public interface ErrorCallback {
        void onError(int error, StereoCamera stereoCamera);
    }

    /**
     * data is the pixel buffer's backing array; stride, not width, gives the row step.
     */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height, int stride, StereoCamera stereoCamera);
    }

    public interface AutoFocusCallback {
        void onAutoFocus(boolean success, StereoCamera stereoCamera);
    }

    public interface AutoFocusMoveCallback {
        void onAutoFocusMoving(boolean start, StereoCamera stereoCamera);
    }

    public interface OnZoomChangeListener {
        void onZoomChange(int zoomValue, boolean stopped, StereoCamera stereoCamera);
    }

    public interface ShutterCallback {
        void onShutter();
    }

    /**
     * image1 and image2 come from the two cameras of the pair; for the JPEG callback they are the
     * same arrays the worker thread decodes.
     */
    public interface PictureCallback {
        void onPictureTaken(byte[] image1, byte[] image2, StereoCamera stereoCamera);
    }

}
