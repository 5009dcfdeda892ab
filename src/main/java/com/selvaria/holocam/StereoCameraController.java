/*
 * Drives a two-lens stereo camera through a Camera1-style wrapper and turns each shutter press
 * into a pair of left and right images plus EXIF data. openCamera checks permissions and
 * calibration, writes preview and picture sizes, focus mode, vendor keys and ZSL mode, builds a
 * view-to-camera matrix, creates two ImageReaders and starts the preview. captureImage calls
 * takePicture: the JPEG callback fills an EXIF future, and one listener shared by both readers
 * pairs the images and hands them, with convergence offset, rotation and location, to a
 * PictureSaveTask. destroy releases the camera at once, or leaves that to the capture listener
 * while a capture is running. The setters do nothing until the camera is open.
 */
package com.selvaria.holocam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.selbelor.stereocam.StereoParameters;
import com.selbelor.stereocam.camera1.StereoCamera;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Provides an interface to the Leia two lens stereo camera device.
 */
public class StereoCameraController {
    private static final String TAG = "StereoCameraController";

    /**
     * Used for permission checks, the window service and each PictureSaveTask.
     */
    private final Context mContext;
    /**
     * Main-looper handler that runs the image reader callbacks, the capture timeout, stereo
     * parameter updates posted by adjustDisparity and the start of location recording.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Resumed at the end of openCamera and paused on release; its rotation is read when a
     * capture's images arrive.
     */
    private final OrientationManager mOrientationManager;
    private LocationManager mLocationManager;

    /**
     * Assigned only at the end of a successful openCamera; setAutofocusCoordinate reads mCameraId
     * and mCaptureMode.
     */
    private CameraId mCameraId;
    private CaptureMode mCaptureMode;

    /**
     * Starts as PassThrough; openCamera switches it to Rectified before setStereoParameters first
     * pushes it to the camera.
     */
    private @NonNull StereoParameters.ProjectionType mProjectionType = StereoParameters.ProjectionType.PassThrough;

    /**
     * Bounds of the convergence offset that can be reached through {@link #adjustDisparity}.
     */
    private static final float MIN_CONVERGENCE_OFFSET = -0.06F;
    /**
     * adjustDisparity keeps the offset within [-0.06, 0], so the capture zoom 1 + 2 * offset stays
     * within [0.88, 1].
     */
    private static final float MAX_CONVERGENCE_OFFSET = 0.000F;

    /*
     * This velocity is used to calculate what the new convergence value should be when the user
     * alters the convergence. It is multiplied by the value passed to adjustDisparity.
     */
    private static final float CONVERGENCE_OFFSET_VELOCITY = 0.05F;

    /**
     * Reset in openCamera to a per-camera start value, moved by adjustDisparity, sent to the
     * camera as the ZDP offset and used for zoom at capture.
     */
    private float mConvergenceOffset;
    private PhotoSettings mPhotoSettings;

    /**
     * Null before openCamera and after a release; every setter and captureImage checks for null
     * first.
     */
    @GuardedBy("self")
    private StereoCamera mStereoCamera;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    /**
     * Guards release against an in-flight capture: destroy sets mDeferredReleasing instead of
     * releasing while mIsCapturingPicture is true, and the capture listener completes the release.
     */
    private final Object mCapturingPictureLock = new Object();
    private boolean mIsCapturingPicture = false;
    private boolean mDeferredReleasing = false;

    /**
     * Receive the separately rendered left and right pictures; recreated on each openCamera and
     * given a listener on each capture.
     */
    private ImageReader mLeftImageReader;
    private ImageReader mRightImageReader;

    private boolean mMirror = false;

    /**
     * Inverse of the mirror-and-rotate transform built in openCamera; maps focus and metering
     * rectangles from view space into camera area space.
     */
    private final Matrix mMatrix = new Matrix();

    /*
     * The size of the focus region.
     */
    private static final int FOCUS_REGION_SIZE = 200;

    /*
     * The size of the metering region.
     */
    private static final int METERING_REGION_SIZE = 250;

    /**
     * When true the preview is not restarted in the picture callback.
     */
    private boolean mZslEnabled;

    /**
     * Only creates the orientation and location helpers; the camera is opened later by openCamera.
     */
    public StereoCameraController(Context context) {
        mContext = context;
        mOrientationManager = new OrientationManager(context);
        mLocationManager = new LocationManager(context, null);
    }

    public static void prepare() {
        //noinspection deprecation
        StereoCamera.prepare();
    }

    /**
     * The capture task of CaptureImageRunnable, which never returns: a capture needs an open
     * controller and goes through {@link #captureImage} on it.
     */
    static void captureImageTask() {
        throw new UnsupportedOperationException("Capture through captureImage on an open controller");
    }

    /**
     * This has to be set before {@link #openCamera} is called.
     */
    public void setStereoCameraOutputSurface(SurfaceTexture surfaceTexture) {
        // Must be non-null when openCamera runs, which throws IllegalStateException otherwise;
        // openCamera sizes its buffer and wraps it in a new Surface.
        mSurfaceTexture = surfaceTexture;
    }

    public void setVideoTexture(Surface videoSurface) {
        // Dereferences mStereoCamera with no null check, so call it only while the camera is open.
        mStereoCamera.setVideoTexture(videoSurface);
    }

    /**
     * Can be called again on an open controller: the existing camera's preview is stopped and the
     * camera is reconfigured rather than reopened.
     */
    public synchronized void openCamera(CameraId cameraId, CaptureMode captureMode, PhotoSettings photoSettings) {
        if (mSurfaceTexture == null) {
            throw new IllegalStateException();
        }

        // Camera, storage and audio permissions must all be granted; missing any one throws before
        // anything is opened.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException("This class requires these permissions to have been granted.");
        }

        {
            // Resets the offset on every open, discarding earlier adjustDisparity changes; both
            // start values lie inside the allowed range.
            if (cameraId == CameraId.FRONT_FACING_CAMERA) {
                mConvergenceOffset = -0.007f;
            } else {
                mConvergenceOffset = -0.004f;
            }
        }

        // Checked before the camera is opened, so an uncalibrated device throws without touching
        // the camera.
        if (!CalibrationUtil.checkForCalibration(cameraId)) {
            throw new IllegalStateException("Stereo cameras are not calibrated.");
        }

        mProjectionType = StereoParameters.ProjectionType.Rectified;

        // Open the camera
        if (mStereoCamera == null) {
            //noinspection deprecation
            mStereoCamera = StereoCamera.open(cameraId.numericValue);

        } else {
            //noinspection deprecation
            mStereoCamera.stopPreview();
        }

        // Server death and unknown codes throw from the callback; eviction is only logged.
        mStereoCamera.setErrorCallback((error, stereoCamera) -> {
            switch (error) {
                case Camera.CAMERA_ERROR_SERVER_DIED:
                    throw new RuntimeException("The camera server died (driver issue)!");
                case Camera.CAMERA_ERROR_EVICTED:
                    Log.w(TAG, "The Stereo Camera was evicted by another application with higher priority.");
                    break;
                default:
                    throw new RuntimeException("Unknown Camera issue occurred. Error " + error);
            }
        });

        // Pushes the offset and Rectified projection before the Camera.Parameters are written.
        setStereoParameters();
        Camera.Parameters parameters = mStereoCamera.getParameters();

        parameters.setPreviewSize(captureMode.mPreviewWidth, captureMode.mPreviewHeight);

        // The preview texture holds both views: side by side for the front camera, top to bottom
        // for the rear camera.
        if (cameraId == CameraId.FRONT_FACING_CAMERA) {
            // The texture holds both views, e.g. a 1280x720 preview gives 2560x720 for the front
            // camera and 1280x1440 for the rear.
            mSurfaceTexture.setDefaultBufferSize(captureMode.mPreviewWidth * 2, captureMode.mPreviewHeight);
        } else {
            mSurfaceTexture.setDefaultBufferSize(captureMode.mPreviewWidth, captureMode.mPreviewHeight * 2);
        }

        parameters.setPictureSize(captureMode.mPictureLongAxis, captureMode.mPictureShortAxis);

        // The focus mode is set only on the rear camera; the front camera keeps its default.
        if (cameraId == CameraId.REAR_FACING_CAMERA) {
            if (captureMode == CaptureMode.PHOTO_MODE) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }

        // Avoid flicker caused by the light frequency
        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);

        // Turn on dual camera mode except on EVT2 hardware
        if (!"EVT2".equals(SystemProperties.read("sys.hw.ver"))) {
            parameters.set("dual-camera-mode", "on");
            Log.d(TAG, "enable dual camera mode");
        }

        if (captureMode == CaptureMode.PHOTO_MODE) {
            Log.d(TAG, "Photo Mode, no needs fixed fps.");
            parameters.set("arc-3d-mode", "off");
        } else {
            Log.d(TAG, "Video Mode, needs fixed fps.");
            parameters.set("arc-3d-mode", "on");
        }

        parameters.set("cm-binning-mode", (captureMode.mBinning) ? "on" : "off");

        // 100 is the highest JPEG quality Camera.Parameters accepts.
        parameters.setJpegQuality(100);

        // One call commits every preceding parameter change; the ZSL step below reads fresh
        // parameters and writes them back itself.
        mStereoCamera.setParameters(parameters);

        // Enable ZSL picture capture when the device supports it.
        if (getSupportedZSLModes() != null && getSupportedZSLModes().size() > 0) {
            enableZslPictureCapture();
            // Read in the takePicture callback to decide whether to restart the preview.
            mZslEnabled = true;
            Log.d(TAG, "enable ZSL mode");
        }

        mMirror = cameraId == CameraId.FRONT_FACING_CAMERA;

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            throw new NullPointerException();
        }
        // Display rotation in degrees, used both as the camera's display orientation and in the
        // area-mapping matrix.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int deg;
        switch (rotation) {
            case Surface.ROTATION_0:
                deg = 0;
                break;

            case Surface.ROTATION_90:
                deg = 90;
                break;

            case Surface.ROTATION_180:
                deg = 180;
                break;

            case Surface.ROTATION_270:
                deg = 270;
                break;

            default:
                throw new IllegalStateException("Unsupported rotation: " + rotation);
        }
        //noinspection deprecation
        mStereoCamera.setDisplayOrientation(deg);

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        if (cameraId == CameraId.REAR_FACING_CAMERA) {
            // Input textures are flipped when the rear sensor reports 270 degrees or the front
            // sensor reports 90.
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
            //noinspection deprecation
            mStereoCamera.setFlipInputTextures(cameraInfo.orientation == 270);
        } else {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            //noinspection deprecation
            mStereoCamera.setFlipInputTextures(cameraInfo.orientation == 90);
        }

        // Worked examples: front with orientation 270 and deg 90 gives (270+90)%360=0, then
        // (360-0)%360=0; rear with orientation 90 and deg 0 gives (90-0+360)%360=90.
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + deg) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - deg + 360) % 360;
        }

        // Maps view coordinates to camera coordinates for focus and metering areas.
        Matrix tmpMatrix = new Matrix();
        // Scale then rotate maps camera space to view space; its inverse, stored in mMatrix, takes
        // tap rectangles back to camera space.
        tmpMatrix.setScale(mMirror ? -1f : 1f, 1f);
        tmpMatrix.postRotate(result);
        tmpMatrix.invert(mMatrix);

        // Close any image readers left from a previous session.
        if (mLeftImageReader != null) {
            // Closing the previous readers also drops any images still pending in them.
            mLeftImageReader.close();
            mLeftImageReader = null;
        }
        if (mRightImageReader != null) {
            mRightImageReader.close();
            mRightImageReader = null;
        }

        if (cameraId == CameraId.FRONT_FACING_CAMERA) {
            // Front readers are short axis by long axis and rear readers long by short, matching
            // how each camera lays out its pictures; each holds up to 4 RGBA_8888 images.
            mLeftImageReader = ImageReader.newInstance(
                    captureMode.mPictureShortAxis, captureMode.mPictureLongAxis, PixelFormat.RGBA_8888, 4);
            mRightImageReader = ImageReader.newInstance(
                    captureMode.mPictureShortAxis, captureMode.mPictureLongAxis, PixelFormat.RGBA_8888, 4);
        } else {
            mLeftImageReader = ImageReader.newInstance(
                    captureMode.mPictureLongAxis, captureMode.mPictureShortAxis, PixelFormat.RGBA_8888, 4);
            mRightImageReader = ImageReader.newInstance(
                    captureMode.mPictureLongAxis, captureMode.mPictureShortAxis, PixelFormat.RGBA_8888, 4);
        }

        // The camera renders each captured picture into these surfaces; images come out through
        // the listener set in captureImage.
        mStereoCamera.setPictureTextures(mLeftImageReader.getSurface(), mRightImageReader.getSurface());

        // The previous Surface is released before the texture is wrapped again.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(mSurfaceTexture);
        mStereoCamera.setPreviewTexture(mSurface);

        mStereoCamera.startPreview();

        mCameraId = cameraId;
        mCaptureMode = captureMode;
        // A null photoSettings falls back to a default save format.
        if (photoSettings == null) {
            mPhotoSettings = new PhotoSettings(PhotoSaveFormat.LEIA_PHOTO);
        } else {
            mPhotoSettings = photoSettings;
        }

        mOrientationManager.resume();
        // Location recording is started on the main thread through the handler.
        mHandler.post(() -> mLocationManager.recordLocation(true));
    }

    /**
     * If a capture is running this returns early, setting only the deferred flag, so orientation
     * and location are not paused here; the capture listener does that after its save task starts.
     */
    public synchronized void destroy() {
        Log.d(TAG, "onDestroy");

        synchronized (mCapturingPictureLock) {
            if (mIsCapturingPicture) {
                mDeferredReleasing = true;
                Log.i(TAG, "Deferred release mStereoCamera due to picture is taking now!");
                return;
            }
            // Once nulled, the setters return early and captureImage returns false.
            if (mStereoCamera != null) {
                mStereoCamera.release();
                mStereoCamera = null;
            }
            if (mSurface != null) {
                mSurface.release();
            }
        }
        mOrientationManager.pause();
        mLocationManager.recordLocation(false);
    }

    @SuppressLint("StaticFieldLeak")
    synchronized boolean captureImage(CompletableFuture<File> outputFileFuture) throws OutOfDiskSpaceException {
        // The free-space check runs before the camera checks, so a full disk throws even when the
        // camera is closed.
        if (StorageSpaceUtil.getSpaceOnDisk() - StorageSpaceUtil.BYTES_TO_LEAVE_FREE < 0) {
            throw new OutOfDiskSpaceException();
        }
        if (mStereoCamera == null) {
            return false;
        }

        if (mIsCapturingPicture) {
            return false;
        }
        // Cleared only by the save task's images-closed callback, so one capture must finish its
        // save before the next can start.
        mIsCapturingPicture = true;
        Log.i(TAG, "Start image capture");

        // If both images have not arrived within 10000 ms, this runs on the main thread and
        // throws.
        Runnable timeout = () -> {
            throw new RuntimeException("Image capture timeout.");
        };
        mHandler.postDelayed(timeout, 10000);
        // Filled by the JPEG callback and read by the save task, so the EXIF data and the two
        // images may arrive in either order.
        CompletableFuture<ExifInterface> exifFuture = new CompletableFuture<>();

        // One instance serves both readers and holds one image per side; a second image from the
        // same reader before the pair completes throws IllegalStateException.
        ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
            Image mLeftImage;
            Image mRightImage;

            @Override
            public void onImageAvailable(@NonNull ImageReader reader) {
                // The side is decided by reader identity against the current fields.
                boolean isLeftImageReader = reader == mLeftImageReader;
                if (isLeftImageReader) {
                    if (mLeftImage != null) {
                        throw new IllegalStateException();
                    }
                    mLeftImage = reader.acquireNextImage();
                } else {
                    if (mRightImage != null) {
                        throw new IllegalStateException();
                    }
                    mRightImage = reader.acquireNextImage();
                }

                // Runs once, on whichever image completes the pair.
                if (mLeftImage != null && mRightImage != null) {
                    boolean releasedNow = false;
                    synchronized (mCapturingPictureLock) {
                        // Completes a release that destroy() postponed while this capture was in
                        // flight; the camera and the rest are released here instead of there.
                        if (mDeferredReleasing) {
                            Log.i(TAG, "Really releasing mStereoCamera now!");
                            mStereoCamera.release();
                            mStereoCamera = null;
                            mDeferredReleasing = false;
                            if (mSurface != null) {
                                mSurface.release();
                            }
                            releasedNow = true;
                        }

                        // Removing the timeout under the lock means a completed pair never
                        // triggers it.
                        mHandler.removeCallbacks(timeout);
                    }

                    // Asynchronously process the captured images and write the results to disk.
                    PictureSaveTask.OnImagesClosedCallback imagesClosedCallback =
                            () -> mIsCapturingPicture = false;

                    // Example: offset -0.004 gives 1 + 2*(-0.004) = 0.992; the minimum -0.06 gives
                    // 0.88 and 0 gives 1.
                    float zoom = 1 + 2 * mConvergenceOffset;
                    PictureSaveTask pictureSaveTask = new PictureSaveTask(
                            mContext,
                            mLeftImage,
                            mRightImage,
                            outputFileFuture,
                            exifFuture,
                            imagesClosedCallback,
                            zoom,
                            mConvergenceOffset,
                            mOrientationManager.getRotation(),
                            mLocationManager.getCurrentLocation(),
                            mPhotoSettings.getPhotoSaveFormat());
                    // Runs on the thread pool so the listener returns quickly on the main thread.
                    pictureSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Stopped only after the save task has taken this capture's rotation and
                    // location.
                    if (releasedNow) {
                        // These are skipped in destroy when it defers, so they run here to
                        // complete that release.
                        mOrientationManager.pause();
                        mLocationManager.recordLocation(false);
                    }
                }
            }
        };

        // Both readers share the one listener, and callbacks are delivered on the main-looper
        // handler.
        mLeftImageReader.setOnImageAvailableListener(imageAvailableListener, mHandler);
        mRightImageReader.setOnImageAvailableListener(imageAvailableListener, mHandler);

        // The shutter and raw callbacks are null; only the first JPEG buffer, data, is parsed for
        // EXIF.
        mStereoCamera.takePicture(null, null, (data, secondData, camera) -> {
            // Restart the preview unless ZSL is enabled.
            if (!mZslEnabled) {
                mStereoCamera.startPreview();
            }
            try (InputStream input = new ByteArrayInputStream(data)) {
                exifFuture.complete(new ExifInterface(input));
            } catch (IOException e) {
                // An EXIF parse failure leaves exifFuture incomplete and throws from the camera
                // callback.
                throw new RuntimeException(e);
            }
        });

        return true;
    }

    /**
     * Not synchronized; the change is applied on the main thread. Example: offset -0.004 and drag
     * 0.1 gives -0.004 - 0.005 = -0.009; drag -1 gives 0.046, clamped to 0.
     */
    public void adjustDisparity(float disparityDrag) {
        mConvergenceOffset -= CONVERGENCE_OFFSET_VELOCITY * disparityDrag;
        if (mConvergenceOffset < MIN_CONVERGENCE_OFFSET) {
            mConvergenceOffset = MIN_CONVERGENCE_OFFSET;
        } else if (mConvergenceOffset > MAX_CONVERGENCE_OFFSET) {
            mConvergenceOffset = MAX_CONVERGENCE_OFFSET;
        }
        mHandler.post(this::setStereoParameters);
    }

    public float getConvergenceOffset() {
        return mConvergenceOffset;
    }

    /**
     * Takes both the object monitor and the capture lock; does nothing for the front camera, a
     * closed camera or a null coordinate.
     */
    public synchronized void setAutofocusCoordinate(@Nullable PointF uiCoordinate) {
        synchronized (mCapturingPictureLock) {
            if (mStereoCamera == null) {
                return;
            }
            if (mCameraId != CameraId.REAR_FACING_CAMERA) {
                return;
            }
            Camera.Parameters parameters = mStereoCamera.getParameters();
            Rect focusAreaRect;
            if (null != uiCoordinate) {
                focusAreaRect = new Rect();

                // Maps a coordinate in 0..1 to -1000..1000 and centres a 200-unit square on it,
                // e.g. (0.5, 0.5) gives -100..100 on both axes.
                int left = (int) ((uiCoordinate.x - .5f) * 2000) - (FOCUS_REGION_SIZE / 2);
                int top = (int) ((uiCoordinate.y - .5f) * 2000) - (FOCUS_REGION_SIZE / 2);

                RectF focusArea = new RectF(left, top, left + FOCUS_REGION_SIZE, top + FOCUS_REGION_SIZE);

                Log.i(TAG, "Original Focus Area " + focusArea);

                // mapRect stores the bounding box of the transformed rectangle, so it stays
                // axis-aligned after rotation and mirroring.
                mMatrix.mapRect(focusArea);

                focusAreaRect.left = Math.round(focusArea.left);
                focusAreaRect.top = Math.round(focusArea.top);
                focusAreaRect.right = Math.round(focusArea.right);
                focusAreaRect.bottom = Math.round(focusArea.bottom);

                // Clamping to the camera area range shrinks a square near an edge, e.g. x = 1.0
                // gives 900..1100 before mapping, which becomes 900..1000 with an identity matrix.
                focusAreaRect.left = clamp(focusAreaRect.left, -1000, 1000);
                focusAreaRect.top = clamp(focusAreaRect.top, -1000, 1000);
                focusAreaRect.right = clamp(focusAreaRect.right, -1000, 1000);
                focusAreaRect.bottom = clamp(focusAreaRect.bottom, -1000, 1000);

                Log.i(TAG, "Final Focus Area " + focusAreaRect);

                // In photo mode, switching to FOCUS_MODE_AUTO lets autoFocus run a single scan on
                // the area; video keeps continuous focus.
                if (mCaptureMode == CaptureMode.PHOTO_MODE) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(focusAreaRect, 1)));
                mStereoCamera.setParameters(parameters);
                // No callback is passed, so the focus result is ignored.
                mStereoCamera.autoFocus(null);
            }
        }
    }

    /**
     * Works for both cameras and, unlike autofocus, does not take the capture lock; a null
     * coordinate changes nothing.
     */
    public synchronized void setMeteringArea(@Nullable PointF uiCoordinate) {
        if (mStereoCamera == null) {
            return;
        }

        if (null != uiCoordinate) {
            Camera.Parameters parameters = mStereoCamera.getParameters();

            Rect meteringAreaRect = new Rect();

            // Same mapping as for focus with a 250-unit square, so the centre gives -125..125.
            int left = (int) ((uiCoordinate.x - .5f) * 2000) - (METERING_REGION_SIZE / 2);
            int top = (int) ((uiCoordinate.y - .5f) * 2000) - (METERING_REGION_SIZE / 2);

            RectF meteringArea = new RectF(left, top, left + METERING_REGION_SIZE, top + METERING_REGION_SIZE);

            Log.i(TAG, "Original MeteringArea " + meteringArea);

            mMatrix.mapRect(meteringArea);

            meteringAreaRect.left = Math.round(meteringArea.left);
            meteringAreaRect.top = Math.round(meteringArea.top);
            meteringAreaRect.right = Math.round(meteringArea.right);
            meteringAreaRect.bottom = Math.round(meteringArea.bottom);

            meteringAreaRect.left = clamp(meteringAreaRect.left, -1000, 1000);
            meteringAreaRect.top = clamp(meteringAreaRect.top, -1000, 1000);
            meteringAreaRect.right = clamp(meteringAreaRect.right, -1000, 1000);
            meteringAreaRect.bottom = clamp(meteringAreaRect.bottom, -1000, 1000);

            Log.i(TAG, "Final MeteringArea " + meteringAreaRect);

            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(meteringAreaRect, 1)));
            mStereoCamera.setParameters(parameters);
        }
    }

    /**
     * Reads the camera's current stereo parameters, overwrites offset, projection and separate 3D
     * picture rendering, and writes them back; a closed camera is skipped.
     */
    private synchronized void setStereoParameters() {
        if (mStereoCamera == null) {
            return;
        }
        StereoParameters parameters =
                mStereoCamera.getStereoParameters();
        parameters.setZdpOffset(mConvergenceOffset);
        parameters.setProjectionType(mProjectionType);
        parameters.setRender3dPicturesSeparately(true);
        mStereoCamera.setStereoParameters(parameters);
    }

    /**
     * The method is looked up by reflection because it is not part of the public Camera.Parameters
     * API; any exception is printed and null returned.
     */
    private synchronized List<String> getSupportedZSLModes() {
        if (mStereoCamera == null) {
            return null;
        }
        Camera.Parameters parameters = mStereoCamera.getParameters();
        List<String> supportedZSLModes = null;
        try {
            Method listMethod = Camera.Parameters.class.getDeclaredMethod("getSupportedZSLModes");
            supportedZSLModes = (List<String>) listMethod.invoke(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return supportedZSLModes;
    }

    /**
     * Turns ZSL on by reflection; the parameters are written back even when the reflective call
     * fails.
     */
    private synchronized void enableZslPictureCapture() {
        if (mStereoCamera == null) {
            return;
        }
        Camera.Parameters parameters = mStereoCamera.getParameters();
        try {
            Method setZSLMode = Camera.Parameters.class.getDeclaredMethod("setZSLMode", String.class);
            setZSLMode.invoke(parameters, "on");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStereoCamera.setParameters(parameters);
    }

    /**
     * Clamped to 2000..8000, e.g. 9000 becomes 8000; manual white balance type 0 takes this single
     * value.
     */
    public synchronized void setColorTemperature(int temperature) {
        if (mStereoCamera == null) {
            return;
        }
        int clampedTemperature;
        clampedTemperature = clamp(temperature, 2000, 8000);

        Camera.Parameters parameters = mStereoCamera.getParameters();
        parameters.setWhiteBalance("manual");
        parameters.set("manual-wb-type", 0);
        parameters.set("manual-wb-value", clampedTemperature);
        mStereoCamera.setParameters(parameters);
    }

    /**
     * Clamped to 0..6 and written under the luma-adaptation key.
     */
    public synchronized void setBrightness(int brightness) {
        if (mStereoCamera == null) {
            return;
        }

        int clampedBrightness = clamp(brightness, 0, 6);

        Camera.Parameters parameters = mStereoCamera.getParameters();
        parameters.set("luma-adaptation", clampedBrightness);
        mStereoCamera.setParameters(parameters);
    }

    /**
     * Clamped to 0..10 and set through the hidden setter by reflection; parameters are written
     * back even if that call fails.
     */
    public synchronized void setSaturation(int saturation) {
        if (mStereoCamera == null) {
            return;
        }

        int clampedSaturation = clamp(saturation, 0, 10);

        Camera.Parameters parameters = mStereoCamera.getParameters();
        try {
            Method setSaturation = Camera.Parameters.class.getDeclaredMethod("setSaturation", int.class);
            setSaturation.invoke(parameters, clampedSaturation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStereoCamera.setParameters(parameters);
    }

    /**
     * Clamped to 0..10 and applied the same way as saturation.
     */
    public synchronized void setContrast(int contrast) {
        if (mStereoCamera == null) {
            return;
        }

        int clampedContrast = clamp(contrast, 0, 10);

        Camera.Parameters parameters = mStereoCamera.getParameters();
        try {
            Method setContrast = Camera.Parameters.class.getDeclaredMethod("setContrast", int.class);
            setContrast.invoke(parameters, clampedContrast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStereoCamera.setParameters(parameters);
    }

    /**
     * Each gain is clamped to 1..4, e.g. (0.5, 2, 5) gives "1.0,2.0,4.0"; manual type 1 shares
     * manual-wb-value with the temperature setter, so the later call wins.
     */
    public synchronized void setGain(float r, float g, float b) {
        if (mStereoCamera == null) {
            return;
        }

        r = clamp(r, 1.0F, 4);
        g = clamp(g, 1.0F, 4.0F);
        b = clamp(b, 1.0F, 4.0F);
        String colorGainValue = r + "," + g + "," + b;

        Camera.Parameters parameters = mStereoCamera.getParameters();
        parameters.setWhiteBalance("manual");
        parameters.set("manual-wb-type", 1);
        parameters.set("manual-wb-value", colorGainValue);
        mStereoCamera.setParameters(parameters);
    }

    /**
     * Checks min before max, so if min exceeds max the result is min.
     */
    private static float clamp(float v, float min, float max) {
        return (v < min) ? min : (v > max) ? max : v;
    }

    private static int clamp(int v, int min, int max) {
        return (v < min) ? min : (v > max) ? max : v;
    }
}
