/*
 * Hosts a GL surface that previews a stereo camera, linking a FourViewRenderer to a
 * StereoCameraController and, while recording, a VideoRecorder. openCamera resizes the surface and
 * calls attemptToOpenCamera. That method checks permissions and creates the controller. Once the
 * renderer hands over its camera texture, it opens the camera on that texture and requests a
 * redraw for each new frame. The controller and recorder are shared between caller threads and
 * renderer callbacks and are guarded by the fragment's monitor; closeCamera nulls the controller
 * so callbacks that are still pending return early. Lifecycle hooks switch the display backlight
 * between 3D and 2D.
 */
package com.selvaria.holocam;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaActionSound;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selvaria.android.lights.LeiaSDKImpl;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * This holds all the tightly coupled camera gubbins.  If you want to get a camera preview going
 * just add an instance of this Fragment to your activity.
 * */
public class StereoCameraFragment extends Fragment {
    private static final String TAG = StereoCameraFragment.class.getSimpleName();

    /**
     * Limits how many times the permission dialog is shown; after that, attemptToOpenCamera either
     * opens the camera or finishes the activity.
     */
    private static final int MAX_PERMISSION_REQUESTS = 2;

    private CaptureMode mCaptureMode = CaptureMode.PHOTO_MODE;
    private FourViewRenderer mRenderer;
    private GLSurfaceView mSurfaceView;

    //start off with the front facing camera
    @NonNull
    private CameraId mCameraId = CameraId.FRONT_FACING_CAMERA;

    /**
     * Renderer callbacks read this under the fragment's lock and return when it is null, because
     * closeCamera may destroy it between scheduling and running.
     */
    @GuardedBy("this")
    private StereoCameraController mCameraController;

    private MediaActionSound mSoundPlayer;
    private boolean enableActionSound = true; //is the camera set to make a sound?

    private onPreviewListener mPreviewListener;
    private VideoRecorder mVideoRecorder;

    /**
     * Set by startVideoRecording and cleared by stopVideoRecordingLocked; closeCamera uses it to
     * end a recording before destroying the controller.
     */
    private boolean mIsRecordingVideo = false;

    private PhotoSettings mPhotoSettings;

    /**
     * Only incremented in this class, so at most MAX_PERMISSION_REQUESTS dialogs are shown over
     * the fragment's life.
     */
    private int mCurrentPermissionRequests;

    /**
     * Static preparation of the camera controller, to be done before opening a camera.
     */
    public static void prepare() {
        StereoCameraController.prepare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create an instance of GLSurfaceView
        mSurfaceView = new GLSurfaceView(getContext());
        mSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        // Requests an OpenGL ES 2 context; GLSurfaceView needs this before setRenderer is called.
        mSurfaceView.setEGLContextClientVersion(2);

        resizeSurfaceView();

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new FourViewRenderer(getContext().getApplicationContext());
        // The renderer reports a measured disparity. The controller adjusts convergence, and the
        // resulting offset becomes a zoom of 1 + 2 * offset for both preview and recorder; for
        // example, an offset of 0.1 gives a zoom of 1.2. This runs under the lock so the
        // controller cannot be destroyed mid-update.
        mRenderer.setDisparityAnalysisCallback((disparity, stereoGain) -> {
            synchronized (this) {
                if (mCameraController == null)
                    return;
                mCameraController.adjustDisparity(disparity);
                mRenderer.setStereoGain(stereoGain);
                float convergenceOffset = mCameraController.getConvergenceOffset();
                mRenderer.setZoom(1f + convergenceOffset * 2f);
                // Copying the field to a local makes the null check and the call act on the same
                // recorder even if recording stops meanwhile.
                VideoRecorder localVideoRecorder = mVideoRecorder;
                if (localVideoRecorder != null)
                    localVideoRecorder.setZoom(1f + convergenceOffset * 2f);
            }
        });
        mSurfaceView.setRenderer(mRenderer);

        //Render the view on demand so that we only get called when we have a new frame (will save cycles)
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // load the video recording start and stop sounds
        mSoundPlayer = new MediaActionSound();
        mSoundPlayer.load(MediaActionSound.START_VIDEO_RECORDING);
        mSoundPlayer.load(MediaActionSound.STOP_VIDEO_RECORDING);

        //set default photo save mode
        mPhotoSettings = new PhotoSettings(PhotoSaveFormat.LEIA_PHOTO);

        return mSurfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the display into 3D backlight while visible; onPause switches back to 2D before
        // pausing the display manager.
        LeiaDisplayManager displayManager = LeiaSDKImpl.getDisplayManager(getContext());
        displayManager.onResume();
        displayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
    }

    @Override
    public void onPause() {
        LeiaDisplayManager displayManager = LeiaSDKImpl.getDisplayManager(getContext());
        displayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_2D);
        displayManager.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases only the sound player and renderer; the camera controller is torn down through
        // closeCamera.
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
        }

        if (mRenderer != null) {
            mRenderer.release();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LeiaSDKImpl.getDisplayManager(getContext()).onWindowFocusedChanged(hasFocus);
    }

    private void resizeSurfaceView() {
        // The surface size depends on which camera is in use
        if (mCameraId == CameraId.FRONT_FACING_CAMERA) {
            // Buffer sizes are fixed per camera: 1440x640 for the front camera and 2560x360 for
            // the other.
            mSurfaceView.getHolder().setFixedSize(1440, 640);
        } else {
            mSurfaceView.getHolder().setFixedSize(2560, 360);
        }
    }

    /**
     * Pass this into openCamera to reopen the same camera.
     * @return the last requested camera
     */
    public CameraId getCameraId() {
        return mCameraId;
    }

    public CaptureMode getCaptureMode() {
        return mCaptureMode;
    }

    /**
     * Will open up a camera in photo mode.
     */
    public void openCamera(@NonNull CameraId cameraId) {
        openCamera(cameraId, CaptureMode.PHOTO_MODE, null);
    }

    public void openCamera(@NonNull CameraId cameraId, onPreviewListener listener) {
        openCamera(cameraId, CaptureMode.PHOTO_MODE, listener);
    }

    public void openCamera(@NonNull CameraId cameraId, CaptureMode captureMode) {
        openCamera(cameraId, captureMode, null);
    }

    public void openCamera(@NonNull CameraId cameraId, CaptureMode captureMode, onPreviewListener listener) {
        Log.i(TAG, "openCamera(" + cameraId + ", " + captureMode + ")");
        //close the existing controller if a different camera is requested
        if (mCameraController != null && mCameraId == cameraId  && mCaptureMode == captureMode) {
            return;
        } else if (mCameraController != null && mCameraId != cameraId) {
            closeCamera();
        }

        mCameraId = cameraId;
        mCaptureMode = captureMode;

        // Replaced even when null, so a listener from an earlier open is dropped.
        mPreviewListener = listener;

        resizeSurfaceView();

        Log.i(TAG, "attempting to open camera.");
        attemptToOpenCamera();
    }

    //SET RENDER MODE OF THE RENDERER - this will determine how we draw our image
    public void setRenderMode(StereoRenderMode renderMode) {
        // Translates the public enum to the renderer's own mode; mRenderer exists only after
        // onCreateView.
        mRenderer.setRenderMode(renderMode.mGo4vRenderMode);
    }

    // Basic Photo Controls
    public void setColorTemperature(int temperature) {
        // These setters do nothing without an open controller and do not store the value, so
        // settings must be reapplied after the camera opens.
        if (mCameraController == null)
            return;

        mCameraController.setColorTemperature(temperature);
    }
    public void setBrightness(int brightness) {
        if (mCameraController == null)
            return;

        mCameraController.setBrightness(brightness);
    }
    public void setSaturation(int saturation) {
        if (mCameraController == null)
            return;

        mCameraController.setSaturation(saturation);
    }
    public void setContrast(int contrast) {
        if (mCameraController == null)
            return;

        mCameraController.setContrast(contrast);
    }
    public void setGain(float r, float g, float b) {
        if (mCameraController == null)
            return;

        mCameraController.setGain(r, g, b);
    }

    //Set the areas of interest for the autofocus and metering
    public void setAutofocusCoordinate(@Nullable PointF pointOfInterest) {
        if (mCameraController == null)
            return;

        // Clamp the point to the range [0, 1]
        if (pointOfInterest != null) {
            // Clamps the caller's PointF in place, so (1.3, -0.2) becomes (1, 0) in the caller's
            // object too; null goes to the controller unchanged.
            if (pointOfInterest.x < 0) {pointOfInterest.x = 0;}
            if (pointOfInterest.x > 1) {pointOfInterest.x = 1;}
            if (pointOfInterest.y < 0) {pointOfInterest.y = 0;}
            if (pointOfInterest.y > 1) {pointOfInterest.y = 1;}
        }
        mCameraController.setAutofocusCoordinate(pointOfInterest);
    }
    public void setMeteringArea(@Nullable PointF pointOfInterest) {
        if (mCameraController == null)
            return;

        // Clamp the point to the range [0, 1]
        if (pointOfInterest != null) {
            // Same in-place clamping as for the autofocus point, with null passed through.
            if (pointOfInterest.x < 0) {pointOfInterest.x = 0;}
            if (pointOfInterest.x > 1) {pointOfInterest.x = 1;}
            if (pointOfInterest.y < 0) {pointOfInterest.y = 0;}
            if (pointOfInterest.y > 1) {pointOfInterest.y = 1;}
        }
        mCameraController.setMeteringArea(pointOfInterest);
    }

    //Requests the needed permissions and, once the essential ones are granted, opens the camera
    private void attemptToOpenCamera() {
        boolean cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean writeSdCardPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean recordAudioPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        boolean locationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean applicationPermissions = cameraPermission && writeSdCardPermission
                && recordAudioPermission && locationPermission;


        // While fewer than MAX_PERMISSION_REQUESTS dialogs have been shown and any of the four
        // permissions is missing, all four are requested and this call returns without opening; a
        // later call is needed to proceed. After that, location is optional, but missing camera,
        // storage or audio permission finishes the activity.
        if (mCurrentPermissionRequests < MAX_PERMISSION_REQUESTS
                && !applicationPermissions) {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
            ++mCurrentPermissionRequests;
        } else if (!(cameraPermission && writeSdCardPermission && recordAudioPermission)) {
            getActivity().finish();
        } else {
            // Kept when openCamera is called for the same camera with a new mode.
            if (mCameraController == null) {
                mCameraController = new StereoCameraController(getContext());
            }

            // The renderer supplies its camera texture asynchronously, so the controller is
            // checked again under the lock in case closeCamera ran in between.
            mRenderer.getCameraSurfaceTexture((surfaceTexture) -> {
                synchronized (this) {
                    if (mCameraController == null) {
                        return;
                    }

                    // The output surface is set before openCamera so the camera's frames go to the
                    // renderer's texture.
                    mCameraController.setStereoCameraOutputSurface(surfaceTexture);
                    mCameraController.openCamera(mCameraId, mCaptureMode, mPhotoSettings);
                    float convergenceOffset = mCameraController.getConvergenceOffset();
                    mRenderer.setZoom(1f + convergenceOffset * 2f);
                    VideoRecorder localVideoRecorder = mVideoRecorder;
                    if (localVideoRecorder != null)
                        localVideoRecorder.setZoom(1f + convergenceOffset * 2f);

                    // With RENDERMODE_WHEN_DIRTY, each camera frame triggers one render request,
                    // and nothing is drawn between frames.
                    surfaceTexture.setOnFrameAvailableListener(st -> {
                        mSurfaceView.requestRender();
                    });

                    if (mPreviewListener != null) {
                        mPreviewListener.onPreviewStarted(mCameraId);
                    }
                }
            });
        }
    }

    public void closeCamera() {
        Log.i(TAG, "destroying old camera controller.");

        synchronized (this) {
            // Stops the recorder first so it finishes before the controller feeding it is
            // destroyed.
            if (mIsRecordingVideo) {
                Log.i(TAG, "Video recording is working, so let's stop and save it here.");
                stopVideoRecordingLocked();
            }

            if (mCameraController != null) {
                //clean up all the resources in use from the controller
                mCameraController.destroy();
                mCameraController = null;
            }

            if (mRenderer != null) {
                // Drops buffered frames so the next open does not show frames from the closed
                // camera.
                mRenderer.flushPipelineBuffers();
            }
        }
    }

    /**
     * Silences the start and stop sounds; nothing in this class turns them back on.
     */
    public void closeActionSound() {
        enableActionSound = false;
    }

    /** Start video recording on the stereo camera.  Only allowed outside of photo mode; does
     * nothing if the camera has already been closed.
     *
     * @throws OutOfDiskSpaceException if there is not enough space to record.
     */
    @TargetApi(26)
    public synchronized void startVideoRecording(onRecorderStartedListener listener, VideoCapturedCallback videoCapturedCallback, int maxDuration)
            throws OutOfDiskSpaceException {
        // Throws in photo mode or when a recorder already exists. Returns quietly when the
        // controller is closed, in which case the listener is not called.
        if (mCaptureMode == CaptureMode.PHOTO_MODE) {
            throw new IllegalStateException();
        }
        if (mVideoRecorder != null) {
            throw new IllegalStateException("Video recording already in progress");
        }
        if (mCameraController == null) {
            Log.i(TAG, "The CameraController instance was already been released, just return.");
            return;
        }

        // Offscreen texture the controller writes video frames into; for the front camera, width
        // and height are swapped.
        SurfaceTexture st = new SurfaceTexture(false);
        // For the front camera width and height are swapped on purpose
        if (mCameraId == CameraId.FRONT_FACING_CAMERA) {
            st.setDefaultBufferSize(mCaptureMode.mPreviewHeight, mCaptureMode.mPreviewWidth);
        } else {
            st.setDefaultBufferSize(mCaptureMode.mPreviewWidth, mCaptureMode.mPreviewHeight);
        }
        Surface videoSurface = new Surface(st);
        mCameraController.setVideoTexture(videoSurface);

        if (enableActionSound) {
            if (mSoundPlayer != null) {
                mSoundPlayer.play(MediaActionSound.START_VIDEO_RECORDING);
            }
        }
        // The rear camera records at twice the preview width by the preview height; the front
        // camera records at twice the preview height by the preview width. A 1280x720 preview
        // gives 2560x720 for the rear camera and 1440x1280 for the front.
        if (mCameraId == CameraId.REAR_FACING_CAMERA) {
            mVideoRecorder = new VideoRecorder(getContext(), mCaptureMode.mPreviewWidth * 2, mCaptureMode.mPreviewHeight, maxDuration, true, st, videoCapturedCallback);
        } else {
            mVideoRecorder = new VideoRecorder(getContext(), mCaptureMode.mPreviewHeight * 2, mCaptureMode.mPreviewWidth, maxDuration, false, st, videoCapturedCallback);
        }
        mVideoRecorder.start();
        // The renderer calls this while drawing; the local copy guards against
        // stopVideoRecordingLocked nulling the field at the same time.
        mRenderer.setRecordingDrawCallback( () -> {
            VideoRecorder localVideoRecorder = mVideoRecorder;
            if (localVideoRecorder != null)
                localVideoRecorder.renderFrame();
        });
        mIsRecordingVideo = true;
        // Called on the caller's thread only after the recorder has started.
        listener.onRecorderStarted();
    }

    /**
     * The caller must hold the fragment's monitor and have a non-null recorder; stopVideoRecording
     * checks the recorder, and closeCamera checks mIsRecordingVideo.
     */
    private void stopVideoRecordingLocked() {
        mVideoRecorder.stop();
        mVideoRecorder = null;

        // Detached after the field is nulled; the callback's null check covers any frame drawn in
        // between.
        mRenderer.setRecordingDrawCallback(null);

        if (enableActionSound) {
            if (mSoundPlayer != null) {
                mSoundPlayer.play(MediaActionSound.STOP_VIDEO_RECORDING);
            }
        }
        mIsRecordingVideo = false;
    }

    /**
     * Stop a video recording started with
     * {@link #startVideoRecording(onRecorderStartedListener, VideoCapturedCallback, int)}.
     */
    public synchronized void stopVideoRecording() {
        // Throws in photo mode; with no active recorder this is a no-op.
        if (mCaptureMode == CaptureMode.PHOTO_MODE) {
            throw new IllegalStateException();
        }
        if (mVideoRecorder == null) {
            return;
        }
        stopVideoRecordingLocked();
    }

    /**
     * Same rules as stop: throws in photo mode and does nothing without a recorder.
     */
    public synchronized void pauseVideoRecording() {
        if (mCaptureMode == CaptureMode.PHOTO_MODE) {
            throw new IllegalStateException();
        }
        if (mVideoRecorder == null) {
            return;
        }
        mVideoRecorder.pause();
    }

    public synchronized void resumeVideoRecording() {
        if (mCaptureMode == CaptureMode.PHOTO_MODE) {
            throw new IllegalStateException();
        }
        if (mVideoRecorder == null) {
            return;
        }
        mVideoRecorder.resume();
    }

    /**
     * Allowed only in photo mode. Returns false when no controller is open or the controller
     * refuses the capture; otherwise futureFile goes to the controller.
     */
    public boolean takePicture(CompletableFuture<Bitmap> futureBitmap, CompletableFuture<File> futureFile) throws OutOfDiskSpaceException {
        if (mCaptureMode != CaptureMode.PHOTO_MODE) {
            throw new IllegalStateException();
        }
        if (mCameraController == null) {
            return false;
        }
        if (!mCameraController.captureImage(futureFile)) {
            return false;
        }
        // The bitmap comes from the renderer's preview, not from the captured file.
        getPreviewFrame(futureBitmap);
        return true;
    }

    public void getPreviewFrame(CompletableFuture<Bitmap> futureBitmap) {
        mRenderer.getPreviewFrame(futureBitmap);
    }

    public float getFps() {
        return mRenderer.getFps();
    }

    //Set the file save format, check PhotoSaveFormat for more details
    public void setPhotoSaveMode(PhotoSaveFormat photoSaveFormat) {
        // mPhotoSettings is created in onCreateView, and the same object is handed to the
        // controller when the camera opens.
        mPhotoSettings.setPhotoSaveFormat(photoSaveFormat);
    }

    public PhotoSaveFormat getPhotoSaveMode() {
        return mPhotoSettings.getPhotoSaveFormat();
    }

    public interface onRecorderStartedListener {
        void onRecorderStarted();
    }

    /**
     * Called from the texture callback once the camera has been opened on the renderer's surface.
     */
    public interface onPreviewListener {
        void onPreviewStarted(CameraId cameraId);
    }
}
