/*
 * Drives two Android cameras as one stereo source: it opens them together and sends preview, lock,
 * capture, zoom and focus commands to both, with a few settings going to only one camera. One lock
 * object guards an overall state plus one state per camera. Each command checks the overall state
 * first, then rolls the per-camera states back if only one camera succeeded. Commands reach the
 * cameras through a SyncedDispatcher that open seeds with both cameras, and dispatched actions
 * tell the cameras apart by identity. A typical order is open, setPreviewTextures, startPreview,
 * then takePicture or autoFocus, and release last.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.selbelor.stereolib.CameraController.IDualCameraSource;

import java.util.function.BiConsumer;

/**
 * Instances are built only through open, since the constructor is private. mCamera1 always holds
 * the camera opened for id1 and mCamera2 the one for id2, whichever of the two ids is lower.
 */
public class DualCameraSource implements IDualCameraSource
{
    /**
     * Log tag shared by the outer class and by SyncedPictureCallback.
     */
    private static final String TAG = DualCameraSource.class.getSimpleName();

    // =================================================================================================================
    // State
    // =================================================================================================================

    private final Object mLock = new Object();
    /**
     * Camera opened for id1. Calls that go to a single camera, such as the zoom listener, the
     * auto-focus result and the focus move callback, use this one.
     */
    private final Camera mCamera1;
    /**
     * Camera opened for id2. Its shutter sound is always forced off and its auto-focus result is
     * discarded.
     */
    private final Camera mCamera2;
    /**
     * Info of the lower-numbered camera, which is mCamera2 whenever id2 is lower than id1.
     * getCameraInfo hands it back as is.
     */
    private final Camera.CameraInfo mCameraInfo;

    /**
     * Holds both cameras as payloads once open succeeds, and is released together with them in
     * release.
     */
    private final SyncedDispatcher<Camera> mSyncedDispatcher;

    // Track camera states
    private enum CameraState { Opened, Previewing, TakingPicture, Locked, Released }

    // Overall state
    private CameraState mState = CameraState.Opened;

    // Individual Android camera states
    private CameraState mCameraState1 = CameraState.Opened;
    /**
     * mState only changes once both per-camera states agree, or where a step always ends in a
     * known state. All these fields are written while mLock is held, and the shutter callbacks in
     * takePicture take mLock themselves.
     */
    private CameraState mCameraState2 = CameraState.Opened;

    // Zero-shutter lag, when on, prevents us from forcing both cameras to go into the TakingPicture state, allowing
    // a picture to be taken while another picture is currently being taken
    private boolean mZslEnabled = false;

    // =================================================================================================================
    // Construction
    // =================================================================================================================

    private DualCameraSource(Camera camera1, Camera camera2, Camera.CameraInfo info, SyncedDispatcher<Camera> sync)
    {
        // Takes over the already opened cameras and the dispatcher without touching them; release
        // later frees all three.
        Log.d(TAG, "Creating dual camera");
        mCamera1 = camera1;
        mCamera2 = camera2;
        mCameraInfo = info;
        mSyncedDispatcher = sync;
    }

    @Override
    public void finalize() throws Throwable
    {
        // release returns early once the state is Released, so finalizing after an explicit
        // release only logs. super.finalize still runs if release throws.
        try {
            Log.d(TAG, "Dual camera finalized");
            release();
        } finally {
            super.finalize();
        }
    }

    // =================================================================================================================
    // Open
    // =================================================================================================================

    public static DualCameraSource open(int id1, int id2)
    {
        // Opens both cameras through the dispatcher, releases whatever did open when either slot
        // is empty, then builds the instance and installs the error wrapper. Any exception,
        // including the one thrown for a missing camera, lands in the catch below. That catch
        // frees what was acquired and throws a new RuntimeException, so callers always see the
        // same message.
        Log.d(TAG, "Opening camera");
        final Camera[] cameras = new Camera[2];
        SyncedDispatcher<Camera> sync = null;
        DualCameraSource cam = null;
        try {
            // Worked example with id1=3, id2=1: cameraIds becomes {1, 1, 0, 3}, so camera 1 opens
            // into slot 0 and camera 3 into slot 1. Then mCamera1 = cameras[1] (id 3) and mCamera2
            // = cameras[0] (id 1). With id1=1, id2=3 it becomes {1, 0, 1, 3}, and mCamera1 is
            // again id1's camera. Equal ids take the second branch of every condition: {id2, 1, 0,
            // id1}.
            final int[] cameraIds = new int[]{
                id1 < id2 ? id1 : id2,  // the lower-numbered camera is the "master", opened into slot 0
                id1 < id2 ? 0 : 1,      // slot holding the camera with id1 (first)
                id1 < id2 ? 1 : 0,      // slot holding the camera with id2 (second)
                id1 < id2 ? id2 : id1,  // the higher-numbered camera is the "slave", opened into slot 1
            };


            // Open both cameras asynchronously
            sync = new SyncedDispatcher<>();
            // Each lambda writes only its own slot of the shared array, and the null checks below
            // read the slots after run has returned.
            sync.run(() -> {
                Log.d(TAG, "Opening master camera, id=" + cameraIds[0]);
                cameras[0] = Camera.open(cameraIds[0]);
            }, () -> {
                Log.d(TAG, "Opening slave camera, id=" + cameraIds[3]);
                cameras[1] = Camera.open(cameraIds[3]);
            });

            // If one or both cameras failed to open...
            if (cameras[0] == null || cameras[1] == null) {
                Log.e(TAG, "Failed to open both cameras");

                // Release the ones that were opened
                if (cameras[0] != null) {
                    Log.d(TAG, "Releasing first camera");
                    cameras[0].release();
                    cameras[0] = null;
                }
                if (cameras[1] != null) {
                    Log.d(TAG, "Releasing second camera");
                    cameras[1].release();
                    cameras[1] = null;
                }

                // Failed to open both cameras
                throw new RuntimeException("Failed to open stereo camera");
            }
            else {
                // Payloads follow slot order (lower id, then higher id), not the mCamera1/mCamera2
                // order. That is why the dispatched actions compare cameras by identity rather
                // than by position.
                sync.setPayloads(cameras[0], cameras[1]);
            }

            // Get camera info for the master camera
            Log.d(TAG, "Getting CameraInfo of camera " + cameraIds[0]);
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Only the lower-numbered camera's info is fetched; nothing about the other camera is
            // queried.
            Camera.getCameraInfo(cameraIds[0], info);

            // Create and return the dual camera object
            cam = new DualCameraSource(cameras[cameraIds[1]], cameras[cameraIds[2]], info, sync);
            // Passing null installs the wrapper from setErrorCallback, which ignores errors until
            // a real callback is given. If this throws, the catch frees everything through
            // cam.release.
            cam.setErrorCallback(null);
            return cam;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Error opening cameras");
            ex.printStackTrace();
            // Once the instance exists, its release frees both cameras and the dispatcher. Before
            // that point each one is freed here directly.
            if (cam != null) {
                cam.release();
            } else {
                for (Camera c : cameras) {
                    if (c != null) {
                        c.release();
                    }
                }
                if (sync != null) {
                    // Reached when the dispatcher exists but no instance was built, such as after
                    // the missing-camera throw.
                    sync.release();
                }
            }
            throw new RuntimeException("Failed to open stereo camera");
        }
    }

    @Override
    public Camera.CameraInfo getCameraInfo()
    {
        Log.d(TAG, "getCameraInfo");
        // Returns the stored object itself, so any changes a caller makes to it are seen by later
        // callers.
        return mCameraInfo;
    }

    // =================================================================================================================
    // Releasing cameras
    // =================================================================================================================

    @Override
    public void release()
    {
        // Works down from whatever state it finds. From Locked, unlock always leaves mState at
        // Previewing, so the next check also stops preview and reaches Opened. From TakingPicture
        // neither step runs. mLock is reentrant, so the nested unlock and stopPreview calls can
        // take it again. Each step catches its own exception, so later steps and the final
        // Released state still happen. A second call returns at once.
        synchronized (mLock) {
            Log.d(TAG, "Releasing camera");
            if (mState == CameraState.Released) {
                Log.d(TAG, "Already released");
                return;
            }

            // Unlock the cameras if they are locked
            try {
                if (mState == CameraState.Locked) {
                    unlock();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Couldn't unlock during release");
            }

            // Stop preview if running
            try {
                if (mState == CameraState.Previewing) {
                    stopPreview();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Couldn't stop preview during release");
            }

            // Set preview and error callbacks to null
            try {
                // Callbacks are cleared before the cameras themselves are released below.
                mCamera1.setPreviewCallback(null);
                mCamera2.setPreviewCallback(null);
                mCamera1.setErrorCallback(null);
                mCamera2.setErrorCallback(null);
            } catch (Exception ex) {
                Log.e(TAG, "Couldn't set preview or error callback to null during release");
            }

            // Release individual cameras
            try {
                Log.d(TAG, "Releasing individual cameras");
                mSyncedDispatcher.run((cam) -> cam.release());
                Log.d(TAG, "Individual cameras released");
            } catch (Exception ex) {
                Log.e(TAG, "Exception while releasing cameras");
                ex.printStackTrace();
            }

            if (mSyncedDispatcher != null) {
                mSyncedDispatcher.release();
            }

            // Set states to released
            mState = mCameraState1 = mCameraState2 = CameraState.Released;
            Log.d(TAG, "Camera released");
        }
    }

    /**
     * Does nothing; all setup happens in open and the later preview calls.
     */
    @Override
    public void initialize()
    {
    }

    // =================================================================================================================
    // Preview
    // =================================================================================================================

    @Override
    public void startPreview()
    {
        // Only allowed from Opened. A finished non-ZSL capture also returns to Opened, so each
        // such picture needs a fresh startPreview.
        synchronized (mLock) {
            Log.d(TAG, "Starting preview");

            // Must be in Opened state to start preview
            if (mState != CameraState.Opened) {
                Log.e(TAG, "Cannot start preview, not in correct state");
                throw new RuntimeException("Cannot start preview in this state");
            }

            // Get ZSL status from camera parameters
            Camera.Parameters[] parameters = getParameters();
            // ZSL is read from the first camera only, and only the exact string "on" turns it on;
            // a missing key leaves it off. The flag later decides whether takePicture blocks
            // overlapping captures.
            String value = parameters[0].get("zsl");
            mZslEnabled = value != null && value.equals("on");

            // DISPLAY ORIENTATION
            try {
                Log.d(TAG, "Setting display orientation");
                // Both cameras get a fixed rotation of 90 degrees. A failure here aborts before
                // either preview has started.
                mSyncedDispatcher.run((cam) -> cam.setDisplayOrientation(90));
            } catch (Exception ex) {
                Log.e(TAG, "Exception while setting display orientation");
                ex.printStackTrace();
                throw new RuntimeException("Failed to start camera preview");
            }

            // START PREVIEWING
            try {
                Log.d(TAG, "Starting Android camera preview");
                // Two passes, each guarded by identity and by the per-camera state, start mCamera2
                // and then mCamera1. A camera already marked Previewing is not started again. An
                // exception here is only logged, because the state check below decides success.
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera2 && mCameraState2 == CameraState.Opened) {
                        mCamera2.startPreview();
                        mCameraState2 = CameraState.Previewing;
                    }
                });
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1 && mCameraState1 == CameraState.Opened) {
                        mCamera1.startPreview();
                        mCameraState1 = CameraState.Previewing;
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "Exception while starting preview");
                ex.printStackTrace();
            }

            // Check states
            if (mCameraState1 != CameraState.Previewing || mCameraState2 != CameraState.Previewing)
            {
                // Stop the cameras that are previewing and set state to Opened
                if (mCameraState1 == CameraState.Previewing) {
                    try {
                        mCamera1.stopPreview();
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to stop camera1 preview");
                    } finally {
                        mCameraState1 = CameraState.Opened;
                    }
                }
                if (mCameraState2 == CameraState.Previewing) {
                    try {
                        mCamera2.stopPreview();
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to stop camera2 preview");
                    } finally {
                        mCameraState2 = CameraState.Opened;
                    }
                }

                throw new RuntimeException("Failed to start camera preview");
            }

            // Move to Previewing state
            mState = CameraState.Previewing;
            Log.d(TAG, "Preview started");
        }
    }

    @Override
    public void stopPreview()
    {
        // Stopping when already Opened is a quiet no-op, while Locked, TakingPicture and Released
        // throw. Each per-camera state is set before that camera's stopPreview call, and the
        // finally block forces mState to Opened. Even a failed stop therefore leaves everything
        // marked Opened.
        synchronized (mLock) {
            Log.d(TAG, "Stopping preview");

            if (mState == CameraState.Opened) {
                Log.e(TAG, "Preview is already stopped");
                return;
            }
            else if (mState != CameraState.Previewing) {
                Log.e(TAG, "Cannot stop preview, not in correct state");
                throw new RuntimeException("Cannot stop preview in this state");
            }

            // Always leave in Opened state
            try {
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1) {
                        mCameraState1 = CameraState.Opened;
                        mCamera1.stopPreview();
                    } else {
                        mCameraState2 = CameraState.Opened;
                        mCamera2.stopPreview();
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "Exception while stopping preview");
                ex.printStackTrace();
                throw new RuntimeException("Failed to stop camera preview");
            } finally {
                mState = CameraState.Opened;
            }

            Log.d(TAG, "Preview stopped");
        }
    }

    // =================================================================================================================
    // Lock/unlock cameras
    // =================================================================================================================

    @Override
    public void lock()
    {
        // Requires Previewing and follows the same pattern as startPreview. Errors from the
        // dispatched locks are only logged, then the per-camera states decide the outcome. If only
        // one camera locked, it is unlocked and set back to Previewing before the exception.
        synchronized (mLock) {
            Log.d(TAG, "Locking");

            // Cameras must be previewing in order to be locked
            if (mState != CameraState.Previewing) {
                Log.e(TAG, "Cannot lock, not in correct state");
                throw new RuntimeException("Cannot lock camera in this state");
            }

            // Lock the cameras
            try {
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1) {
                        mCamera1.lock();
                        mCameraState1 = CameraState.Locked;
                    } else {
                        mCamera2.lock();
                        mCameraState2 = CameraState.Locked;
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "Exception while locking cameras");
                ex.printStackTrace();
            }

            // Check states
            if (mCameraState1 != CameraState.Locked || mCameraState2 != CameraState.Locked) {
                if (mCameraState1 == CameraState.Locked) {
                    try {
                        mCamera1.unlock();
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to unlock camera1");
                    } finally {
                        mCameraState1 = CameraState.Previewing;
                    }
                }
                if (mCameraState2 == CameraState.Locked) {
                    try {
                        mCamera2.unlock();
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to unlock camera2");
                    } finally {
                        mCameraState2 = CameraState.Previewing;
                    }
                }
                throw new RuntimeException("Failed to lock camera");
            }

            mState = CameraState.Locked;
            Log.d(TAG, "Camera locked");
        }
    }

    @Override
    public void unlock()
    {
        // Mirrors stopPreview for the Locked state. Per-camera states are marked Previewing before
        // each unlock, and the finally block sets mState to Previewing. release relies on this
        // result even when unlock throws.
        synchronized (mLock) {
            Log.d(TAG, "Unlocking");

            // Only unlock from Locked state
            if (mState != CameraState.Locked) {
                Log.e(TAG, "Cannot unlock, not in correct state");
                throw new RuntimeException("Cannot unlock camera in this state");
            }

            // Always leave in Previewing state
            try {
                // Unlock the cameras
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1) {
                        mCameraState1 = CameraState.Previewing;
                        mCamera1.unlock();
                    } else {
                        mCameraState2 = CameraState.Previewing;
                        mCamera2.unlock();
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "Exception while unlocking cameras");
                ex.printStackTrace();
                throw new RuntimeException("Failed to unlock camera");
            } finally {
                mState = CameraState.Previewing;
            }

            Log.d(TAG, "Camera unlocked");
        }
    }

    @Override
    public void reconnect()
    {
        // Always throws; the lock is taken but no state changes.
        synchronized (mLock) {
            throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    // =================================================================================================================
    // Internal camera references
    // =================================================================================================================

    @Override
    public Camera[] getCameras() { return new Camera[] { mCamera1, mCamera2 }; }

    // =================================================================================================================
    // Parameters
    // =================================================================================================================

    @Override
    public Camera.Parameters[] getParameters()
    {
        // Returns mCamera1's parameters first, then mCamera2's; startPreview reads index 0 for the
        // ZSL flag. No state is checked here.
        synchronized (mLock) {
            return new Camera.Parameters[]{mCamera1.getParameters(), mCamera2.getParameters()};
        }
    }

    @Override
    public final void setParameters(Camera.Parameters[] parameters)
    {
        // Array length picks the case: one element is applied to both cameras, two elements pair
        // up by index, and null or empty does nothing. Three or more throw before either camera is
        // touched. With two elements, a failure on mCamera2 leaves mCamera1 already changed.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot set parameters");
                throw new RuntimeException("Camera is released; cannot get parameters in this state");
            }

            if (parameters == null || parameters.length == 0) {
                Log.d(TAG, "Empty parameters");
                return;
            }
            else if (parameters.length == 1) {
                // Replicate parameters onto the second camera if just one set of parameters was provided
                mCamera1.setParameters(parameters[0]);
                mCamera2.setParameters(parameters[0]);
            }
            else if (parameters.length == 2) {
                // Set the first and second set of parameters on the first and second cameras (respectively)
                mCamera1.setParameters(parameters[0]);
                mCamera2.setParameters(parameters[1]);
            }
            else {
                throw new RuntimeException("Parameters array must be of length 1 or 2");
            }
        }
    }

    // =================================================================================================================
    // Preview texture
    // =================================================================================================================

    @Override
    public void setPreviewTextures(SurfaceTexture previewTexture1, SurfaceTexture previewTexture2)
    {
        // Only allowed before preview starts. previewTexture1 goes to mCamera1 (id1's camera) and
        // previewTexture2 to mCamera2, whichever of them has the lower id.
        synchronized (mLock) {
            Log.d(TAG, "Setting preview texture");
            if (mState != CameraState.Opened) {
                Log.e(TAG, "Cannot set preview textures in this camera state");
                throw new RuntimeException("Cannot set preview texture in this state");
            }
            try {
                // Set the provided preview textures on respective cameras
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1)
                        mCamera1.setPreviewTexture(previewTexture1);
                    else
                        mCamera2.setPreviewTexture(previewTexture2);
                });
            } catch (Exception ex) {
                Log.e(TAG, "Exception while setting preview texture");
                ex.printStackTrace();
                throw new RuntimeException("Failed to set preview texture");
            }
        }
    }

    // =================================================================================================================
    // Take Picture
    // =================================================================================================================

    @Override
    public final void takePicture(DualPictureCallback callback)
    {
        // Without ZSL, mState becomes TakingPicture at once, so a second call throws until both
        // shutters have returned it to Opened. With ZSL, mState stays Previewing and calls may
        // overlap. Each camera's raw, postview and JPEG results go to its own side of a shared
        // SyncedPictureCallback. The caller therefore gets one call per kind, carrying both
        // arrays.
        synchronized (mLock) {
            Log.d(TAG, "Taking picture");

            // Cameras must be previewing in order to take pictures
            if (mState != CameraState.Previewing) {
                Log.e(TAG, "Cannot take picture, not in correct state");
                throw new RuntimeException("Cannot take picture in this state");
            }

            // If zsl is disabled, force us into taking picture state
            // This prevents having to worry about overlapping takePicture calls, when zsl is off
            if (!mZslEnabled) {
                mState = CameraState.TakingPicture;
            }

            // Synchronize raw/jpeg/etc. callbacks
            SyncedPictureCallback rawCallback = new SyncedPictureCallback("RAW", callback::onRawPictureTaken);
            SyncedPictureCallback postviewCallback = new SyncedPictureCallback("POST", callback::onPostViewPictureTaken);
            SyncedPictureCallback jpegCallback = new SyncedPictureCallback("JPEG", callback::onJpegPictureTaken);

            // Synchronize the shutter callback so it's only triggered once both cameras have triggered it
            final boolean[] shutters = new boolean[] { false, false };

            try {
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1) {
                        mCamera1.takePicture(
                                () -> {
                                    synchronized (mLock) {
                                        Log.d(TAG, "Camera1 shutter");
                                        shutters[0] = true;

                                        // Without zsl, the camera returns to Opened once its shutter fires
                                        if (!mZslEnabled) {
                                            mCameraState1 = CameraState.Opened;
                                        }
                                        // Worked order without ZSL: camera1's shutter sets
                                        // mCameraState1 to Opened. If mCameraState2 is still
                                        // TakingPicture, nothing else changes. When camera2's
                                        // shutter later sets mCameraState2 to Opened, it sees
                                        // mCameraState1 already Opened and moves mState to Opened.
                                        if (mState == CameraState.TakingPicture && mCameraState2 == CameraState.Opened) {
                                            Log.d(TAG, "Both cameras took picture, returning to Open state");
                                            mState = CameraState.Opened;
                                        }

                                        if (shutters[0] && shutters[1]) {
                                            callback.onShutter();
                                            Log.d(TAG, "onShutter complete");
                                        }
                                    }
                                },
                                rawCallback.getCallback1(),
                                postviewCallback.getCallback1(),
                                jpegCallback.getCallback1());
                        // Set state to taking picture
                        if (!mZslEnabled) {
                            // Marked only after takePicture has been issued. Under ZSL the
                            // per-camera states stay Previewing.
                            mCameraState1 = CameraState.TakingPicture;
                        }
                    } else {
                        mCamera2.takePicture(
                                () -> {
                                    synchronized (mLock) {
                                        Log.d(TAG, "Camera2 shutter");
                                        shutters[1] = true;

                                        // Without zsl, the camera returns to Opened once its shutter fires
                                        if (!mZslEnabled) {
                                            mCameraState2 = CameraState.Opened;
                                        }
                                        if (mState == CameraState.TakingPicture && mCameraState1 == CameraState.Opened) {
                                            Log.d(TAG, "Both cameras took picture, returning to Open state");
                                            mState = CameraState.Opened;
                                        }

                                        if (shutters[0] && shutters[1]) {
                                            callback.onShutter();
                                            Log.d(TAG, "onShutter complete");
                                        }
                                    }
                                },
                                rawCallback.getCallback2(),
                                postviewCallback.getCallback2(),
                                jpegCallback.getCallback2());
                        // Set state to taking picture
                        if (!mZslEnabled) {
                            mCameraState2 = CameraState.TakingPicture;
                        }
                    }
                });
            } catch (Exception ex) {
                // Only mState is reset, and only without ZSL, since with ZSL it was never changed.
                // The original exception is printed and replaced by a new one.
                Log.e(TAG, "Exception while taking pictures");
                ex.printStackTrace();

                // Reset to opened state
                if (!mZslEnabled) {
                    mState = CameraState.Opened;
                }

                throw new RuntimeException("Error while taking picture");
            }

            Log.d(TAG, "Take picture commands sent");
        }
    }

    /**
     * Joins one kind of picture result from two cameras. getCallback1 and getCallback2 each record
     * their own side, and whichever arrives second passes both arrays to the consumer, camera1's
     * first. Null data still counts as arrived, so a kind reported with no data completes the
     * pair.
     */
    public static class SyncedPictureCallback
    {
        private final Object mLock = new Object();
        private final String mName;
        private final BiConsumer<byte[],byte[]> mConsumer;

        private final Camera.PictureCallback mCallback1;
        private final Camera.PictureCallback mCallback2;

        public Camera.PictureCallback getCallback1() { return mCallback1; }
        public Camera.PictureCallback getCallback2() { return mCallback2; }

        public SyncedPictureCallback(String name, BiConsumer<byte[],byte[]> consumer)
        {
            mName = name;
            mConsumer = consumer;

            // The length is logged as 0 for null data so that a missing image does not throw here.
            mCallback1 = (byte[] data, Camera camera) -> {
                Log.d(TAG, "First: " + mName + " (" + (data == null ? 0 : data.length) + ")");
                synchronized (mLock) {
                    mHas1 = true;
                    mResult1 = data;
                    sendIfHaveBoth();
                }
            };
            mCallback2 = (byte[] data, Camera camera) -> {
                Log.d(TAG, "Second: " + mName + " (" + (data == null ? 0 : data.length) + ")");
                synchronized (mLock) {
                    mHas2 = true;
                    mResult2 = data;
                    sendIfHaveBoth();
                }
            };
        }

        /**
         * Instance field initializers run before the constructor body, so these start false and
         * null before either callback exists. They are only read and written under mLock.
         */
        boolean mHas1 = false;
        boolean mHas2 = false;
        private byte[] mResult1 = null;
        private byte[] mResult2 = null;

        /**
         * Called with mLock held, so the consumer runs inside that lock. After delivery both sides
         * are cleared, so the same object can pair the next results. If one side arrives twice
         * before the other, the later array replaces the earlier one.
         */
        private void sendIfHaveBoth()
        {
            if (mHas1 && mHas2) {
                Log.d(TAG, "Both: " + mName + " (" + (mResult1 == null ? 0 : mResult1.length) + ", " + (mResult2 == null ? 0 : mResult2.length) + ")");
                mConsumer.accept(mResult1, mResult2);
                mResult1 = null;
                mResult2 = null;
                mHas1 = false;
                mHas2 = false;
            }
        }
    }

    // =================================================================================================================
    // Callbacks
    // =================================================================================================================

    @Override
    public void setErrorCallback(final Camera.ErrorCallback callback)
    {
        // Both cameras share one wrapper that forwards to callback only when it is non-null. A
        // null argument therefore silences errors without ever handing null to the Camera, and the
        // camera argument shows which one failed.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot set error callback");
                throw new RuntimeException("Camera is released; cannot set error callback");
            }
            Camera.ErrorCallback errorCallback = (error, camera) -> {
                if (callback != null) {
                    callback.onError(error, camera);
                }
            };

            Log.d(TAG, "Setting error callback");
            mCamera1.setErrorCallback(errorCallback);
            mCamera2.setErrorCallback(errorCallback);
        }
    }

    //========================================================================================================================================
    // Smooth Zoom
    //========================================================================================================================================

    @Override
    public void startSmoothZoom(int value)
    {
        // The same zoom value is sent to each dispatched camera. Only Released is refused; the
        // preview state is not checked.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot start smooth zoom");
                throw new RuntimeException("Camera is released; cannot start smooth zoom");
            }
            try {
                mSyncedDispatcher.run((cam) -> {
                    cam.startSmoothZoom(value);
                });
            } catch (Exception ex) {
                Log.e(TAG, "Failed to start smooth zoom");
                throw new RuntimeException("Failed to start smooth zoom");
            }
        }
    }

    @Override
    public void stopSmoothZoom()
    {
        synchronized (mLock) {
            // Sent to each dispatched camera; only a released source refuses it.
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot stop smooth zoom");
                throw new RuntimeException("Camera is released; cannot stop smooth zoom");
            }
            try {
                mSyncedDispatcher.run((cam) -> {
                    cam.stopSmoothZoom();
                });
            } catch (Exception ex) {
                Log.e(TAG, "Failed to stop smooth zoom");
                throw new RuntimeException("Failed to stop smooth zoom");
            }
        }
    }

    @Override
    public void setZoomChangeListener(Camera.OnZoomChangeListener listener)
    {
        // Only mCamera1 reports zoom changes; mCamera2 gets no listener here.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot set zoom change listener");
                throw new RuntimeException("Camera is released; cannot set zoom change listener");
            }
            mCamera1.setZoomChangeListener(listener);
        }
    }

    //========================================================================================================================================
    // Shutter Sounds
    //========================================================================================================================================

    @Override
    public void enableShutterSound(boolean enabled)
    {
        // Only mCamera1 follows the requested setting. mCamera2 is always muted, so at most one
        // camera plays a shutter sound.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot change shutter sound");
                throw new RuntimeException("Camera is released; cannot change shutter sound");
            }
            mCamera1.enableShutterSound(enabled);
            mCamera2.enableShutterSound(false);
        }
    }

    //========================================================================================================================================
    // Auto Focus
    //========================================================================================================================================

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback)
    {
        // Requires Previewing. mCamera2 is focused too, but its result goes to an empty callback,
        // so the caller only hears mCamera1's success flag.
        synchronized (mLock) {
            if (mState != CameraState.Previewing) {
                Log.e(TAG, "Camera is not previewing, cannot auto-focus");
                throw new RuntimeException("Camera is not previewing; cannot auto-focus");
            }
            try {
                // Auto-focus both cameras; only the first camera's result is reported to the callback
                mSyncedDispatcher.run((cam) -> {
                    if (cam == mCamera1) {
                        mCamera1.autoFocus(callback);
                    } else {
                        mCamera2.autoFocus((success, camera) -> {
                        });
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "Failed to start auto focus");
                throw new RuntimeException("Failed to start auto-focus");
            }
        }
    }

    @Override
    public void cancelAutoFocus()
    {
        // Sent to each dispatched camera; only a released source refuses it.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot cancel auto-focus");
                throw new RuntimeException("Camera is released; cannot cancel auto-focus");
            }
            try {
                mSyncedDispatcher.run((cam) -> {
                    cam.cancelAutoFocus();
                });
            } catch (Exception ex) {
                Log.e(TAG, "Failed to cancel auto focus");
                throw new RuntimeException("Failed to cancel auto-focus");
            }
        }
    }

    @Override
    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback callback)
    {
        // Only mCamera1 reports focus moves; mCamera2 is left without this callback.
        synchronized (mLock) {
            if (mState == CameraState.Released) {
                Log.e(TAG, "Camera is released, cannot set auto-focus move callback");
                throw new RuntimeException("Camera is released; cannot set auto-focus move callback");
            }
            mCamera1.setAutoFocusMoveCallback(callback);
        }
    }
}
