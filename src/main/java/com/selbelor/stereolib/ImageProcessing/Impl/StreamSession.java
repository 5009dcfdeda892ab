/*
 * Drives one output stream: two SurfaceTexture inputs (left and right) feed camera frames, or
 * render(Bitmap, Bitmap) uploads a bitmap pair, and each finished frame is passed to the shared
 * image processing session to draw into the output EGL window surface. The constructor posts
 * initialization to a private render thread, which builds the EGL surfaces and textures, moves the
 * state to INITIALIZED and reports onConfigured; waitUntilReady blocks on a latch until that task
 * ends. Frame handling, the input-surface getters, listener registration and close all synchronize
 * on one lock object, so render-thread work and caller calls do not interleave. After drawing, the
 * output is optionally blitted to a copy surface, read back for pixel-buffer listeners and
 * presented with the left frame's timestamp. close posts teardown to the render thread and blocks
 * until it has run.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;
import com.selbelor.stereolib.ImageProcessing.SensorInfo;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.OpenGL.EglSurfaceBase;
import com.selbelor.stereolib.OpenGL.GlUtil;
import com.selbelor.stereolib.OpenGL.WindowSurface;
import com.selbelor.stereolib.Shared.IStereoCalibration;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

/**
 * A stream session takes in the sensor info and a left/right pair of camera inputs.
 *
 * It passes the camera frame data to an ImageProcessingSession to render a 3D image
 * into the output surface.
 */
public class StreamSession implements IStreamSession {
    public final static String TAG = StreamSession.class.getSimpleName();

    /**
     * Single monitor guarding the state, the pairing flags, the surfaces and the listener list;
     * both render-thread tasks and caller threads take it, and because Java monitors are reentrant
     * the synchronized helpers (createOutput, clearCopyOutputSurface, copy) can be called while it
     * is already held.
     */
    private final Object mLockObject = new Object();

    private final int mStreamId;
    /**
     * A shared core derived from the one passed in; the teardown task in close releases this one,
     * and the core passed in is not released here.
     */
    private final EglCore mEglCore;
    /**
     * Optional second window that receives a blit of each rendered frame; set through
     * setCopyOutputSurface and torn down by clearCopyOutputSurface or close.
     */
    private Surface mCopyOutputSurface = null;
    private EglSurfaceBase mCopyOutputEglSurface = null;

    /**
     * Counted down once when the initialization task finishes, whether it succeeded, failed or
     * returned early, so waitUntilReady cannot block forever after that task has run.
     */
    private final CountDownLatch mInitializationLatch = new CountDownLatch(1);
    private final SensorInfo mSensorInfo;
    private final RenderMode mRenderMode;
    private final IImageProcessingSession mImageProcessingSession;
    private final IImageProcessingSettings mImageProcessingSettings;
    /**
     * Replaced during initialization by the calibration scaled to the input size (see
     * computeInputTextureSizes); frames built afterwards carry the scaled version.
     */
    private IStereoCalibration mStereoCalibration;
    private final StateCallback mStateCallback;
    private final Handler mStateCallbackHandler;
    private final Size mInputSize;
    private final Surface mOutputSurface;
    /**
     * True only when the device model string contains the stock x86 emulator model name; render
     * then feeds the left texture to both eyes.
     */
    private final boolean mIsEmulator;

    /**
     * Goes from UNINITIALIZED to INITIALIZED on the render thread, then to CLOSING in close and to
     * CLOSED when teardown finishes; frames are processed only in INITIALIZED.
     */
    private State mState = State.UNINITIALIZED;
    /**
     * Incremented each time createFrameData builds a frame, including bitmap renders, so numbers
     * increase across both input paths.
     */
    private int mFrameNumber = 0;

    private final boolean mShowDebug;

    private boolean mHasLeft = false; // set once the left frame of the current pair has arrived
    /**
     * Set once the right frame of the current pair has arrived; for a stereo camera doRender
     * renders when both flags are set and then clears both.
     */
    private boolean mHasRight = false;

    // Rendering handler and thread
    private HandlerThread mRenderThread;
    /**
     * All GL work runs on the looper of mRenderThread through this handler, including the
     * SurfaceTexture frame-available callbacks, so the EGL context made current there is the one
     * every draw call uses.
     */
    private Handler mRenderHandler;

    // The surface we will use to render output
    private EglSurfaceBase mOutputEglSurface;

    // Surfaces used to allow users to pass in frames. All frames written to these surfaces
    // will be processed.
    private Surface mLeftInputSurface;
    private SurfaceTexture mLeftInputTexture;
    private Surface mRightInputSurface;
    private SurfaceTexture mRightInputTexture;

    /**
     * Four GL texture names: indices 0 and 1 are the external OES textures behind the left and
     * right SurfaceTextures, indices 2 and 3 are plain 2D textures that receive bitmaps in
     * render(Bitmap, Bitmap).
     */
    private final int[] mInputTextureIds = new int[]{0, 0, 0, 0};

    /**
     * Frame being assembled from camera input; null between frames, created by the first arrival
     * of a pair and handed to render once complete.
     */
    private IShaderProgram.FrameData mCurrentFrameData;

    private enum State {
        UNINITIALIZED, INITIALIZED, CLOSING, CLOSED
    }

    /**
     * Pixel-buffer listeners keyed by the id returned from registerPixelBufferListener, each
     * paired with the handler its callback is posted on.
     */
    private final SparseArray<Pair<PixelBufferCallback, Handler>> mPixelBufferCallbacks = new SparseArray<>();
    /**
     * Next listener id; it only increases, so removed ids are not handed out again before the int
     * wraps.
     */
    private int mPixelBufferId = 0;

    /**
     * Validates the output surface, records configuration and starts the render thread, then
     * returns without waiting; the input surfaces stay null until initialization sets them, so
     * callers must call waitUntilReady or wait for onConfigured first. A null output surface
     * throws IllegalArgumentException before any thread is started.
     */
    public StreamSession(int streamId,
                         EglCore eglCore,
                         SensorInfo sensorInfo,
                         boolean showDebug,
                         RenderMode renderMode,
                         Size inputSize,
                         Surface outputSurface,
                         IImageProcessingSession imageProcessingSession,
                         IImageProcessingSettings imageProcessingSettings,
                         StateCallback stateCallback,
                         Handler stateCallbackHandler) {
        Log.d(TAG, "Constructing StreamSession, streamId=" + streamId);
        if (outputSurface == null) {
            throw new IllegalArgumentException("Output surface cannot be null");
        }

        mStreamId = streamId;
        // Make a copy for the output so we share thread resources
        mEglCore = eglCore.getSharedEglCore(0);
        mSensorInfo = sensorInfo;
        mRenderMode = renderMode;
        mImageProcessingSession = imageProcessingSession;
        mImageProcessingSettings = imageProcessingSettings;
        // Unscaled calibration, used only until initialization replaces it with the input-size
        // version.
        mStereoCalibration = mSensorInfo.stereoCalibrationProvider.getCalibration();
        mStateCallback = stateCallback;
        mStateCallbackHandler = stateCallbackHandler;
        mInputSize = inputSize;
        mOutputSurface = outputSurface;

        mIsEmulator = Build.MODEL.contains("Android SDK built for x86");
        mShowDebug = showDebug;

        // Initialize on a separate HandlerThread
        mRenderThread = new HandlerThread("StreamSessionThread");
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());

        // Holds the lock for the whole setup so no frame callback or close sees half-built
        // surfaces. The output surface must be current before setupCameraTexture, because
        // generating textures and creating SurfaceTextures needs a current context.
        mRenderHandler.post(() -> {
            synchronized (mLockObject) {
                try {
                    try {
                        // Wait for the image processing system first
                        imageProcessingSession.waitUntilReady();

                        // Now create UI surfaces
                        mOutputEglSurface = createOutput(outputSurface);

                        // Make current for the setup as this creates SurfaceTextures
                        mOutputEglSurface.makeCurrent();

                        // Create the camera input textures
                        setupCameraTexture();

                        // Compute input texture sizes so we can set the buffer sizes
                        computeInputTextureSizes();
                    } catch (Exception ex) {
                        // Any setup failure releases the current context if one was made, reports
                        // onError and then close through invokeError, and leaves the state
                        // UNINITIALIZED.
                        ex.printStackTrace();
                        if (mOutputEglSurface != null) {
                            mOutputEglSurface.unmakeCurrent();
                        }
                        invokeError();
                        return;
                    }

                    // Make the output surface current for rendering
                    try {
                        // Makes sure the output surface's context is current on the render thread
                        // for all later drawing.
                        mOutputEglSurface.makeCurrent();
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to make output surface current");
                        ex.printStackTrace();
                        invokeError();
                        return;
                    }

                    // If close ran before this task took the lock, the state is no longer
                    // UNINITIALIZED and onConfigured is not sent.
                    if (mState != State.UNINITIALIZED) {
                        return;
                    }

                    // Post a callback so the user knows we are ready
                    mState = State.INITIALIZED;
                    mStateCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mStateCallback.onConfigured(StreamSession.this);
                        }
                    });
                } finally {
                    // Released in finally so waiters wake even on the early returns above.
                    mInitializationLatch.countDown();
                }
            }
        });
    }

    /**
     * Runs close, then stops and joins the render thread. close returns at once if the session is
     * already closing or closed, so this path works after an explicit close too.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Log.d(TAG, "Finalizing stream session: " + mStreamId);
            close();
            synchronized (mLockObject) {
                mRenderHandler = null;
                mRenderThread.quitSafely();
                try {
                    mRenderThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRenderThread = null;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Blocks until the initialization task has finished; it also returns after a failed
     * initialization, so onConfigured or onError tells the outcome. An interrupt while waiting
     * becomes a RuntimeException.
     */
    @Override
    public void waitUntilReady() {
        try {
            mInitializationLatch.await();
        } catch (Exception ex) {
            Log.e(TAG, "Failed to initialize stream");
            throw new RuntimeException("Failed to initialize stream");
        }
    }

    /**
     * Moves to CLOSING under the lock, drops all pixel listeners and posts teardown to the render
     * thread, then blocks the caller until that task has released the surfaces and textures. A
     * second call while closing or after closing returns at once. It must not be called on the
     * render thread, because the posted task could not run while that thread waits on the latch.
     */
    @Override
    public void close() {
        final CountDownLatch latch = new CountDownLatch(1);

        synchronized (mLockObject) {
            if (mState == State.CLOSED || mState == State.CLOSING) {
                return;
            }

            Log.d(TAG, "Closing StreamSession: " + mStreamId);
            mState = State.CLOSING;

            // Cleared here on the caller's thread so frames rendered before teardown runs emit no
            // more pixel buffers.
            mPixelBufferCallbacks.clear();

            mRenderHandler.post(() -> {
                synchronized (mLockObject) {
                    // Checked again because the state may have changed between posting and
                    // running.
                    if (mState != State.CLOSING) {
                        latch.countDown();
                        return;
                    }

                    Log.d(TAG, "Disposing StreamSession");

                    try {
                        // Cleanup all objects in a proper order
                        clearCopyOutputSurface();
                        if (mOutputEglSurface != null) {
                            cleanupTextures();

                            mOutputEglSurface.unmakeCurrent();
                            mOutputEglSurface.releaseEglSurface();
                            mOutputEglSurface = null;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while cleaning up stream session");
                        e.printStackTrace();
                    } finally {
                        // The caller waiting in close is released here, once surfaces and textures
                        // are gone; the EGL core release, the state change and onClosed follow on
                        // the render thread.
                        latch.countDown();
                    }
                    mEglCore.release();

                    // Lastly post a callback so the user knows we are closed
                    mState = State.CLOSED;

                    mStateCallbackHandler.post(() -> mStateCallback.onClosed(this));
                    // Ends the render looper once messages already due have been handled; later
                    // posts to mRenderHandler are not run.
                    mRenderThread.quitSafely();
                }
            });
        }

        try {
            latch.await();
        } catch (Exception ex) {
            Log.e(TAG, "Failed to close stream");
            throw new RuntimeException("Failed to close stream");
        }
    }

    @Override
    public int getStreamId() {
        return mStreamId;
    }

    /**
     * Replaces the secondary output: the same surface is a no-op, null only clears the old one,
     * and an invalid surface throws after the old one has already been released. The new EGL
     * window is created on the caller's thread under the lock and is used by render from the next
     * frame on.
     */
    @Override
    public void setCopyOutputSurface(Surface outputSurface) {
        Log.d(TAG, "Setting copy output surface");
        synchronized (mLockObject) {
            if (outputSurface == mCopyOutputSurface) {
                return;
            }

            clearCopyOutputSurface();

            if (outputSurface == null) {
                return;
            }

            if (!outputSurface.isValid()) {
                Log.e(TAG, "Secondary output surface is invalid");
                throw new RuntimeException("Secondary output surface is invalid");
            }

            mCopyOutputSurface = outputSurface;
            mCopyOutputEglSurface = createOutput(outputSurface);
        }
    }

    @Override
    public Size getInputSize() {
        return mInputSize;
    }

    /**
     * Only the EGL window is released; the Surface itself is not released here.
     */
    private void clearCopyOutputSurface() {
        synchronized (mLockObject) {
            mCopyOutputSurface = null;
            if (mCopyOutputEglSurface != null) {
                mCopyOutputEglSurface.releaseEglSurface();
                mCopyOutputEglSurface = null;
            }
        }
    }

    @Override
    public Surface getOutputSurface() {
        return mOutputSurface;
    }

    /**
     * Null until initialization has created the input surfaces, and null again after close.
     */
    @Override
    public Surface getLeftInputSurface() {
        synchronized (mLockObject) {
            return mLeftInputSurface;
        }
    }

    @Override
    public Surface getRightInputSurface() {
        synchronized (mLockObject) {
            return mRightInputSurface;
        }
    }

    @Override
    public SurfaceTexture getLeftInputSurfaceTexture() {
        synchronized (mLockObject) {
            return mLeftInputTexture;
        }
    }

    @Override
    public SensorInfo getSensorInfo() {
        return mSensorInfo;
    }

    /**
     * Returns an id for unregisterPixelBufferListener. After each presented frame the listener
     * gets the output read back, posted on the handler given here.
     */
    @Override
    public synchronized int registerPixelBufferListener(PixelBufferCallback callback, Handler handler) {
        synchronized (mLockObject) {
            int id = mPixelBufferId++;
            mPixelBufferCallbacks.append(id, new Pair<>(callback, handler));
            return id;
        }
    }

    /**
     * Unknown or already removed ids are ignored by SparseArray.remove.
     */
    @Override
    public synchronized void unregisterPixelBufferListener(int id) {
        synchronized (mLockObject) {
            mPixelBufferCallbacks.remove(id);
        }
    }

    @Override
    public SurfaceTexture getRightInputSurfaceTexture() {
        synchronized (mLockObject) {
            return mRightInputTexture;
        }
    }

    /**
     * Rejects the call with onError if not initialized; otherwise posts an upload of both bitmaps
     * into textures 2 and 3 and a single render to the render thread, and returns before either
     * happens. The state is checked again inside the task because close may run between posting
     * and execution.
     */
    @Override
    public void render(final Bitmap left, final Bitmap right) {
        synchronized (mLockObject) {
            Log.d(TAG, "Rendering two bitmaps into 3D image");
            if (mState != State.INITIALIZED) {
                Log.d(TAG, "Not initialized, ignoring frame");
                mStateCallbackHandler.post(() -> mStateCallback.onError(StreamSession.this));
                return;
            }

            mRenderHandler.post(() -> {
                synchronized (mLockObject) {
                    if (mState != State.INITIALIZED) {
                        Log.d(TAG, "Not initialized, ignoring frame");
                        mStateCallbackHandler.post(() -> mStateCallback.onError(StreamSession.this));
                        return;
                    }

                    try {
                        // Load textures
                        loadTexture(left, mInputTextureIds[2]);
                        // The bitmaps are read later on the render thread, so they must stay
                        // usable until the task runs; an upload failure is reported as onError and
                        // nothing is drawn.
                        loadTexture(right, mInputTextureIds[3]);
                    } catch (Exception ex) {
                        Log.e(TAG, "Bitmap loading error");
                        mStateCallbackHandler.post(() -> mStateCallback.onError(StreamSession.this));
                        return;
                    }

                    // Do rendering
                    renderSingleImage();
                }
            });
        }
    }

    /**
     * Builds a frame with fixed texture matrices for the bitmap textures, binds them to units 0
     * and 1 and renders; any exception is reported as onError, not onRenderError.
     */
    private void renderSingleImage() {
        try {
            IShaderProgram.FrameData fd = createFrameData();

            // Need to flip the input images since they are upside down for the opengl coordinate
            // system. OpenGL origin is in the bottom left and Android is in the top left.
            if (!mSensorInfo.isMirrored) {
              // As a column-major matrix like those from SurfaceTexture.getTransformMatrix, this
              // maps (s, t) to (1 - t, 1 - s), so corner (0, 0) samples (1, 1); the mirrored
              // matrix below maps (s, t) to (t, 1 - s).
              fd.leftTexMatrix = new float[]{
                0f, -1f, 0f, 0f,
                -1f, 0f, 0f, 0f,
                0f, 0f, 1f, 0f,
                1f, 1f, 0f, 1f
              };
            } else {
              fd.leftTexMatrix = new float[]{
                      0f, -1f, 0f, 0f,
                      1f, 0f, 0f, 0f,
                      0f, 0f, 1f, 0f,
                      0f, 1f, 0f, 1f
              };
            }
            // Both eyes share one array instance.
            fd.rightTexMatrix = fd.leftTexMatrix;
            fd.useExternalOES = false;
            // A positive time makes render present the frame, since render skips presenting when
            // the left time is zero or less; both eyes get the same value.
            fd.leftFrameTime = 0x1;
            fd.rightFrameTime = 0x1;

            // Bind the bitmap textures.
            GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTextureIds[2]);
            GLES31.glActiveTexture(GLES31.GL_TEXTURE1);
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTextureIds[3]);
            GlUtil.checkGlError("Binding input textures");

            Log.d(TAG, "Rendering single image");
            render(fd);
            Log.d(TAG, "Done rendering single image");
        } catch (Exception ex) {
            Log.e(TAG, "Render error");
            mStateCallbackHandler.post(() -> mStateCallback.onError(StreamSession.this));
        }
    }

    /**
     * Binds the texture on whichever unit is active and uploads the bitmap as level 0 with linear
     * filtering and edge clamping, running checkGlError after each step.
     */
    private static void loadTexture(Bitmap image, int textureId) {
        // Attach to texture
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, textureId);

        GlUtil.checkGlError("Activating OES texture");

        // Set texture parameters
        GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);

        GlUtil.checkGlError("Setting texture parameters");

        // Move the bitmap data to the texture
        GLUtils.texImage2D(GLES31.GL_TEXTURE_2D, 0, image, 0);

        GlUtil.checkGlError("Loading bitmap data");
    }

    /**
     * Wraps an Android Surface in an EGL window surface on the shared core; it is not made current
     * here.
     */
    private EglSurfaceBase createOutput(Surface surface) {
        synchronized (mLockObject) {
            return new WindowSurface(mEglCore, surface, false);
        }
    }

    /**
     * Generates all four texture names, configures names 0 and 1 as external OES textures on units
     * 0 and 1, and wraps each in a SurfaceTexture and Surface that producers write into.
     * Frame-available callbacks go to mRenderHandler so doRender runs on the thread that owns the
     * context. A context must be current when this runs.
     */
    private void setupCameraTexture() {
        Log.d(TAG, "Setting up camera textures");

        GLES31.glGenTextures(mInputTextureIds.length, mInputTextureIds, 0);
        GlUtil.checkGlError("Texture generate");

        // Set up the left/right external textures that receive camera frames
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
        GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextureIds[0]);
        GLES31.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");

        mLeftInputTexture = new SurfaceTexture(mInputTextureIds[0]);
        mLeftInputTexture.setOnFrameAvailableListener(st -> onFrameAvailable(st, true), mRenderHandler);
        mLeftInputSurface = new Surface(mLeftInputTexture);

        GLES31.glActiveTexture(GLES31.GL_TEXTURE1);
        GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextureIds[1]);
        GLES31.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");

        mRightInputTexture = new SurfaceTexture(mInputTextureIds[1]);
        mRightInputTexture.setOnFrameAvailableListener(st -> onFrameAvailable(st, false), mRenderHandler);
        mRightInputSurface = new Surface(mRightInputTexture);

        Log.d(TAG, "Done setting up camera textures");
    }

    /**
     * Surfaces are released before their SurfaceTextures, and listeners are detached so no frame
     * callback reaches a released texture. The GL texture names are deleted only inside the
     * right-texture branch, and only while the output context is current in close.
     */
    private void cleanupTextures() {
        Log.d(TAG, "Cleaning up camera textures");
        if (mLeftInputSurface != null) {
            mLeftInputSurface.release();
            mLeftInputSurface = null;
        }

        if (mLeftInputTexture != null) {
            mLeftInputTexture.setOnFrameAvailableListener(null);
            mLeftInputTexture.release();
            mLeftInputTexture = null;
        }

        if (mRightInputSurface != null) {
            mRightInputSurface.release();
            mRightInputSurface = null;
        }

        if (mRightInputTexture != null) {
            mRightInputTexture.setOnFrameAvailableListener(null);
            mRightInputTexture.release();
            mRightInputTexture = null;
            GLES31.glDeleteTextures(mInputTextureIds.length, mInputTextureIds, 0);
        }

        Log.d(TAG, "Done cleaning up camera textures");
    }

    /**
     * Sets both producers' buffer size to the input size and scales the calibration to the
     * post-rotation frame: with portrait coordinates a 1920x1080 input asks for 1080x1920,
     * otherwise for 1920x1080.
     */
    private void computeInputTextureSizes() {
        Log.d(TAG, "Computing texture sizes, frame size: " + mInputSize.getWidth() + "x" + mInputSize.getHeight());
        mLeftInputTexture.setDefaultBufferSize(mInputSize.getWidth(), mInputSize.getHeight());
        mRightInputTexture.setDefaultBufferSize(mInputSize.getWidth(), mInputSize.getHeight());
        mStereoCalibration = mSensorInfo.stereoCalibrationProvider.getCalibration().getStereoCalibrationForInputSize(
                mSensorInfo.isPortraitCoordinates ? mInputSize.getHeight() : mInputSize.getWidth(),
                mSensorInfo.isPortraitCoordinates ? mInputSize.getWidth() : mInputSize.getHeight());
    }

    /**
     * Runs on the render thread for each new producer frame. Frames are dropped before
     * initialization, during close, while the processing session is not running or when there is
     * no output surface; a dropped frame is not latched with updateTexImage. Render failures are
     * reported as onRenderError and do not close the session.
     */
    private void onFrameAvailable(final SurfaceTexture surfaceTexture, final boolean left) {
        synchronized (mLockObject) {
            if (mState != State.INITIALIZED) {
                Log.d(TAG, "Not initialized, ignoring frame");
                return;
            }

            if (!mImageProcessingSession.isRunning()) {
                Log.d(TAG, "ImageProcessingSession not running, ignoring frame");
                return;
            }

            if (mOutputEglSurface == null) {
                return;
            }

            if (surfaceTexture != null) {
                try {
                    doRender(surfaceTexture, left);
                } catch (Exception e) {
                    e.printStackTrace();
                    mStateCallbackHandler.post(() -> mStateCallback.onRenderError(StreamSession.this));
                }
            }
        }
    }

    /**
     * Latches the new image into that eye's texture unit, copies its timestamp and transform
     * matrix into the pending frame, and renders once the pair is complete. For a stereo camera
     * the arrivals left, left, right render one frame with the second left image and the right
     * one, since a repeated eye overwrites the earlier one; a mono camera renders on every
     * arrival.
     */
    private void doRender(final SurfaceTexture surfaceTexture, boolean left) {
        synchronized (mLockObject) {
            if (mState != State.INITIALIZED) {
                return;
            }

            // The first arrival of a pair creates the pending frame, which takes the next frame
            // number.
            if (mCurrentFrameData == null) {
                mHasLeft = false;
                mHasRight = false;
                mCurrentFrameData = createFrameData();
            }

            if (left) {
                mCurrentFrameData.leftFrameTime = surfaceTexture.getTimestamp();
                if (mShowDebug) {
                    Log.v(TAG, String.format("Left:  %.3fms", mCurrentFrameData.leftFrameTime / 1000000.0));
                }
                // updateTexImage binds to the external target of the active unit, so the unit is
                // selected first to keep left on unit 0 and right on unit 1.
                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(mCurrentFrameData.leftTexMatrix);
                mHasLeft = true;
            } else {
                mCurrentFrameData.rightFrameTime = surfaceTexture.getTimestamp();
                if (mShowDebug) {
                    Log.v(TAG, String.format("Right: %.3fms", mCurrentFrameData.rightFrameTime / 1000000.0));
                }
                GLES31.glActiveTexture(GLES31.GL_TEXTURE1);
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(mCurrentFrameData.rightTexMatrix);
                mHasRight = true;
            }

            // Check if we are ready to render. A stereo camera needs both frames, otherwise
            // one frame is enough. Once we have all the frames, render and reset the flag.
            if (!mSensorInfo.isStereoCamera || (mHasLeft && mHasRight)) {
                mHasLeft = false;
                mHasRight = false;

                // The pending frame is detached before rendering so the next arrival starts a
                // fresh one.
                IShaderProgram.FrameData fd = mCurrentFrameData;
                mCurrentFrameData = null;
                render(fd);
            }
        }
    }

    /**
     * Fills a new frame with the current settings, calibration and sensor info, texture units 0
     * and 1, zero timestamps and the next frame number; texture matrices are not set here.
     */
    private IShaderProgram.FrameData createFrameData() {
        IShaderProgram.FrameData f = new IShaderProgram.FrameData();
        f.imageProcessingSettings = mImageProcessingSettings;
        f.stereoCalibration = mStereoCalibration;
        f.sensorInfo = mSensorInfo;
        f.leftActiveTexture = 0;
        f.rightActiveTexture = 1;

        // The texture dimensions is the post-rotation image dimensions of the
        // camera frame. If the camera is in portrait orientation, we must
        // flip these dimensions.
        f.textureWidth = mSensorInfo.isPortraitCoordinates ? mInputSize.getHeight() : mInputSize.getWidth();
        // Example: a 640x480 input with portrait coordinates gives a texture 480 wide and 640
        // tall.
        f.textureHeight = mSensorInfo.isPortraitCoordinates ? mInputSize.getWidth() : mInputSize.getHeight();

        f.leftFrameTime = 0;
        f.rightFrameTime = 0;
        // Post-increment: the first frame is number 0.
        f.frameNumber = mFrameNumber++;

        mHasLeft = false;
        mHasRight = false;

        return f;
    }

    /**
     * Draws one frame through the processing session at the output surface's current size in the
     * eye mode set by mRenderMode, then copies to the secondary surface if set. Readback,
     * presentation and swap happen only when the left time is positive, so a frame with time zero
     * is drawn but never shown. Both callers hold the lock on the render thread with the output
     * context current.
     */
    private void render(IShaderProgram.FrameData frameData) {
        if (frameData == null) {
            return;
        }

        // If we are on emulator, or recording from a non-stereo camera
        if (mIsEmulator || !mSensorInfo.isStereoCamera) {
            // The left eye's matrix, time and texture unit are reused for the right, so one image
            // feeds both eyes.
            frameData.rightTexMatrix = frameData.leftTexMatrix;
            frameData.rightFrameTime = frameData.leftFrameTime;
            frameData.rightActiveTexture = 0;
        }

        int outputWidth = mOutputEglSurface.getWidth();
        int outputHeight = mOutputEglSurface.getHeight();

        if (mShowDebug) {
            Log.v(TAG, "Stereo rendering with size: " + outputWidth + "x" + outputHeight);
        }

        // Do the actual rendering
        mImageProcessingSession.stereoRender(
                frameData,
                outputWidth,
                outputHeight,
                mRenderMode == RenderMode.Stereo ? IShaderProgram.FrameType.Both
                        : (mRenderMode == RenderMode.Left ? IShaderProgram.FrameType.Left : IShaderProgram.FrameType.Right));

        // Copy output?
        if (mCopyOutputEglSurface != null) {
            // The blit runs before the primary swap, so the copy reads the freshly drawn back
            // buffer.
            copy(mCopyOutputEglSurface, mOutputEglSurface, frameData.leftFrameTime);
        }

        // Skip presenting output?
        if (frameData.leftFrameTime <= 0) {
            return;
        }

        if (mShowDebug) {
            Log.d(TAG, "Swapping primary surface");
        }

        // Readback runs before swapBuffers, while the new image is still in the back buffer.
        emitPixelBuffers();

        // The left camera timestamp becomes the presentation time of the output frame.
        mOutputEglSurface.setPresentationTime(frameData.leftFrameTime);
        if (!mOutputEglSurface.swapBuffers()) {
            Log.e(TAG, "Failed to swap buffers");
            GlUtil.checkGlError("Swap buffers");
        }
    }

    /**
     * For each enabled listener, reads the output into the listener's own buffer or, if it gives
     * none, one from the output surface, and posts it to that listener's handler. An exception for
     * one listener is swallowed, so the rest still receive buffers.
     */
    private void emitPixelBuffers() {
        for (int i = 0; i < mPixelBufferCallbacks.size(); i++) {
            PixelBufferCallback callback = mPixelBufferCallbacks.valueAt(i).first;
            if (!callback.getIsEnabled()) {
                continue;
            }

            try {
                ByteBuffer buffer = callback.getPixelBuffer();
                if (buffer == null) {
                    buffer = mOutputEglSurface.getByteBuffer();
                }
                mOutputEglSurface.readPixels(buffer);

                // Effectively final copy so the lambda can capture it.
                ByteBuffer bufferf = buffer;

                Handler callbackHandler = mPixelBufferCallbacks.valueAt(i).second;
                // Width and height are read when the pixels were read.
                // Stride assumes 4 bytes per pixel: a 1280-wide surface gives 5120 bytes per row.
                final int width = mOutputEglSurface.getWidth();
                final int height = mOutputEglSurface.getHeight();
                callbackHandler.post(() -> {
                    callback.onPixelBufferAvailable(
                            bufferf,
                            4 * width,
                            width,
                            height);
                });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Blits the source window's framebuffer to the destination, scaling from the source size to
     * the destination size with nearest filtering (for example a 1920x1080 output into a 1280x720
     * copy), presents the copy with the same timestamp, and then makes the source current again.
     */
    private void copy(EglSurfaceBase destinationSurface, EglSurfaceBase sourceSurface, long presentationTime) {
        synchronized (mLockObject) {
            int inputWidth = sourceSurface.getWidth();
            int inputHeight = sourceSurface.getHeight();

            int receiverWidth = destinationSurface.getWidth();
            int receiverHeight = destinationSurface.getHeight();

            Log.d(TAG, "Copying output to secondary surface: " + receiverWidth + "x" + receiverHeight);
            GlUtil.checkGlError("Before glBlitFramebuffer");

            // Binds the destination for drawing and the source for reading, which
            // glBlitFramebuffer then uses as its draw and read framebuffers.
            destinationSurface.makeCurrentReadFrom(sourceSurface);
            GLES31.glBlitFramebuffer(
                    0, 0, inputWidth, inputHeight,
                    0, 0, receiverWidth, receiverHeight,
                    GLES31.GL_COLOR_BUFFER_BIT, GLES31.GL_NEAREST);

            GlUtil.checkGlError("After glBlitFramebuffer");
            destinationSurface.setPresentationTime(presentationTime);
            if (!destinationSurface.swapBuffers()) {
                Log.e(TAG, "Failed to swap copy buffers");
                GlUtil.checkGlError("Swap copy buffers");
            }
            // Without this the next frame would draw into the copy surface.
            sourceSurface.makeCurrent();
        }
    }

    /**
     * Posts onError and then close to the state callback handler, in that order; ignored once
     * closing has begun. close blocks until the render thread runs teardown, so the callback
     * handler's thread waits for it.
     */
    private void invokeError() {
        synchronized (mLockObject) {
            if (mState == State.CLOSING || mState == State.CLOSED) {
                return;
            }

            // Notify the user on the callback handler, then shut down
            Log.e(TAG, "Error thrown");
            mStateCallbackHandler.post(() -> mStateCallback.onError(StreamSession.this));
            mStateCallbackHandler.post(this::close);
        }
    }
}
