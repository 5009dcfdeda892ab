/*
 * Runs stereo image processing on a dedicated Android HandlerThread that owns an EGL context
 * shared with the caller's EglCore. start() launches the thread and posts an initialization task,
 * which makes the context current, builds and initializes the shader programs and the disparity
 * monitor, sets the state to RUNNING or ERROR, and releases the latch that waitUntilReady() blocks
 * on. Shader programs are kept in two maps keyed by id, one for external OES textures and one for
 * 2D textures. stereoRender() picks one by the frame's projection mode, draws it, and optionally
 * blends the overlay on top. stop() posts GL disposal to the render thread, waits for it, then
 * quits and joins the thread. State and the shader maps are guarded by mLockObject, which the
 * posted render-thread tasks also take.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.opengl.GLES31;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;
import com.selbelor.stereolib.ImageProcessing.SensorInfo;
import com.selbelor.stereolib.ImageProcessing.Shaders.OverlayShader;
import com.selbelor.stereolib.ImageProcessing.Shaders.PassThroughShader;
import com.selbelor.stereolib.ImageProcessing.Shaders.RectifyingShader;
import com.selbelor.stereolib.ImageProcessing.Shaders.StereoShader;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.OpenGL.GlUtil;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class ImageProcessingSession implements IImageProcessingSession {
    /**
     * start() moves the state from NOT_STARTED to INITIALIZING, the render thread moves it to
     * RUNNING or ERROR, and stop() moves it from RUNNING through STOPPING to STOPPED. Only RUNNING
     * allows rendering or stopping.
     */
    enum State {
        NOT_STARTED,
        INITIALIZING,
        RUNNING,
        STOPPING,
        STOPPED,
        ERROR
    }

    /**
     * Obtained once in the constructor, this shared core is made current only on the render thread
     * and is released there by stop(); the core passed in is not kept.
     */
    private final EglCore mEglCore;
    private final Object mLockObject = new Object();
    /**
     * Counted down exactly once by the initialization task, whether it succeeds or fails, so
     * waitUntilReady() returns in both cases.
     */
    private final CountDownLatch mInitializationLatch = new CountDownLatch(1);
    private State mState = State.NOT_STARTED;
    private Handler mRenderHandler;
    private HandlerThread mRenderThread;
    private IShaderProgram mOverlayShader;
    /**
     * Programs for frames held in external OES textures, keyed by projection-mode name or by an id
     * given to registerShader.
     */
    private final HashMap<String, IShaderProgram> mOESAllShaders = new HashMap<>();
    /**
     * Same as the OES map, but for frames held in ordinary 2D textures.
     */
    private final HashMap<String, IShaderProgram> m2DAllShaders = new HashMap<>();
    private IDisparityMonitor mDisparityMonitor;

    /**
     * Create a new ImageProcessingSession instance.
     * @param eglCore The EGLCore instance to use.
     */
    public ImageProcessingSession(final EglCore eglCore) {
        synchronized (mLockObject) {
            if (eglCore == null) {
                throw new IllegalArgumentException("EglCore cannot be null.");
            }
            mEglCore = eglCore.getSharedEglCore(1);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // stop() returns at once unless the state is RUNNING, so finalizing a session that
            // never reached RUNNING does no GL or thread work.
            stop();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (mLockObject) {
            return mState == State.RUNNING;
        }
    }

    @Override
    public void start() {
        synchronized (mLockObject) {
            Log.d("ImageProcessingSession", "Starting image processing session");

            // A session starts only once: after stop() the state is STOPPED, so a later start() on
            // the same instance is ignored.
            if (mState != State.NOT_STARTED) {
                Log.d("ImageProcessingSession", "Cannot start; already started");
                return;
            }

            // Start the render thread
            mRenderThread = new HandlerThread("ImageProcessingThread");
            mRenderThread.start();
            // Every task posted through this handler runs on the one render thread, where the
            // shared context is current.
            mRenderHandler = new Handler(mRenderThread.getLooper());
            // start() returns while still INITIALIZING; callers that need RUNNING must call
            // waitUntilReady().
            mState = State.INITIALIZING;

            // Create the shaders on the render thread, using the shared EglCore
            initializeRenderThread();

            Log.d("ImageProcessingSession", "Image processing session started");
        }
    }

    @Override
    public void stop() {
        // Released by the disposal task in its finally block, so the wait below ends even if
        // disposal throws.
        CountDownLatch readyForDispose = new CountDownLatch(1);

        synchronized (mLockObject) {
            Log.d("ImageProcessingSession", "Stopping image processing session");
            // Calls made while INITIALIZING, in ERROR, or already STOPPED return without touching
            // the thread.
            if (mState != State.RUNNING) {
                // Not running
                return;
            }

            mState = State.STOPPING;

            // Dispose the GL resources on the render thread
            mRenderHandler.post(() -> {
                synchronized (mLockObject) {
                    try {
                        Log.d("ImageProcessingSession", "Disposing ImageProcessingSession");

                        disposeShaders();

                        mEglCore.unmakeCurrent();
                        mEglCore.release();
                    } catch (Exception ex) {
                    } finally {
                        readyForDispose.countDown();
                    }
                }
            });
        }

        // The wait is outside the lock because the posted disposal task must take mLockObject
        // before it can count down.
        try {
            readyForDispose.await();
        } catch (Exception ex) {
            Log.e("ImageProcessingSession", "Failed to wait for render thread to terminate");
        }

        synchronized (mLockObject) {

            mRenderHandler = null;
        }

        if (mRenderThread != null) {
            // quitSafely lets messages already queued run before the looper exits. join() then
            // waits for the thread to end, outside the lock, because those messages take it.
            mRenderThread.quitSafely();

            try {
                mRenderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mRenderThread = null;
        }

        synchronized (mLockObject) {
            // Closed only after the render thread has ended.
            mDisparityMonitor.close();
            mState = State.STOPPED;
        }
    }

    @Override
    public void waitUntilReady() {

        // Wait for the image processing session to be initialized
        try {
            // Blocks until the task posted by start() has run. Called before start(), it keeps
            // waiting until a start() posts that task.
            mInitializationLatch.await();
        } catch (Exception ex) {
            Log.e("ImageProcessingSession", "Failed to initialize image processing session");
            throw new RuntimeException("Failed to initialize image processing session");
        }

        // Make sure we got initialized with flying colors
        synchronized (mLockObject) {
            // The latch only says the task finished; its catch block sets ERROR when
            // initialization failed.
            if (mState == State.ERROR) {
                Log.e("ImageProcessingSession", "Failed to initialize image processing session");
                throw new RuntimeException("Failed to initialize image processing session");
            }
        }
    }

    @Override
    public void registerShader(final String processingId, final IShaderProgram imageProcShader, final boolean useOES) {
        synchronized (mLockObject) {
            Log.d("ImageProcessingSession", "Registering shader: " + processingId);

            // Duplicate ids are ignored per map: the first program under an id is kept, and the
            // new one is neither stored nor initialized. The same id may exist in both maps.
            if (useOES && mOESAllShaders.containsKey(processingId)) {
                return;
            }

            if (!useOES && m2DAllShaders.containsKey(processingId)) {
                return;
            }

            (useOES ? mOESAllShaders : m2DAllShaders).put(processingId, imageProcShader);

            // initialize() is posted because it needs the context current on the render thread.
            // The program is stored at once, so it can be looked up before its initialize() has
            // run.
            mRenderHandler.post(() -> {
                synchronized (mLockObject) {
                    imageProcShader.initialize();
                }
            });
        }
    }

    @Override
    public String[] getRegisteredShaderNames(final boolean isOes) {
        synchronized (mLockObject) {
            if (isOes) {
                // Returns a new array of the keys, ordered by HashMap iteration rather than by
                // registration.
                return mOESAllShaders.keySet().toArray(new String[0]);
            } else {
                return m2DAllShaders.keySet().toArray(new String[0]);
            }
        }
    }

    private void initializeRenderThread() {
        // The whole setup runs under the lock, so locked calls from other threads wait until it
        // finishes.
        mRenderHandler.post(() -> {
            synchronized (mLockObject) {
                try {
                    Log.d("ImageProcessingSession", "Initializing image processing on render thread");

                    // Make EGL current on the new rendering thread
                    mEglCore.makeCurrent();

                    // Create shaders
                    createShaders();

                    mDisparityMonitor = new DisparityMonitor();
                    mDisparityMonitor.initialize();

                    // We are now ready
                    mState = State.RUNNING;

                    Log.d("ImageProcessingSession", "Image processing running on render thread");
                } catch (Exception exc) {
                    Log.e("ImageProcessingSession", "Exception in initializing image processing");
                    // Any exception from EGL, shader creation or the monitor lands here, and
                    // waitUntilReady() then throws.
                    mState = State.ERROR;
                } finally {
                    mInitializationLatch.countDown();
                }
            }
        });
    }

    private void createShaders() {
        // true goes with the OES map and false with the 2D programs below.
        PassThroughShader oesPassThrough = new PassThroughShader(true);
        RectifyingShader oesRectifying = new RectifyingShader(true, false, false);

        // Each StereoShader receives the same program instance for both of its arguments.
        mOESAllShaders.put(IImageProcessingSettings.ProjectionMode.PassThrough.toString(), new StereoShader(oesPassThrough, oesPassThrough));
        mOESAllShaders.put(IImageProcessingSettings.ProjectionMode.Rectified.toString(), new StereoShader(oesRectifying, oesRectifying));

        PassThroughShader passThroughShader = new PassThroughShader(false);
        RectifyingShader rectifyingShader = new RectifyingShader(false, false, false);

        m2DAllShaders.put(IImageProcessingSettings.ProjectionMode.PassThrough.toString(), new StereoShader(passThroughShader, passThroughShader));
        m2DAllShaders.put(IImageProcessingSettings.ProjectionMode.Rectified.toString(), new StereoShader(rectifyingShader, rectifyingShader));

        // Initialized directly, since this method already runs on the render thread with the
        // context current.
        for (IShaderProgram streamShader : mOESAllShaders.values()) {
            streamShader.initialize();
        }

        for (IShaderProgram streamShader: m2DAllShaders.values()) {
            streamShader.initialize();
        }

        OverlayShader overlayShaderImpl = new OverlayShader();
        mOverlayShader = new StereoShader(overlayShaderImpl, overlayShaderImpl);
        mOverlayShader.initialize();
    }

    private void disposeShaders() {
        // Programs added through registerShader are disposed here along with the built-in ones.
        mOverlayShader.dispose();

        for (IShaderProgram streamShader : mOESAllShaders.values()) {
            streamShader.dispose();
        }

        for (IShaderProgram streamShader: m2DAllShaders.values()) {
            streamShader.dispose();
        }

        mOESAllShaders.clear();
        m2DAllShaders.clear();
    }

    private IShaderProgram getActiveShader(final boolean isOes, final IImageProcessingSettings settings) {
        if (isOes) {
            // Yields null when no program is stored under the mode's name, which stereoRender
            // turns into an IllegalStateException.
            return mOESAllShaders.get(settings.getProjectionMode().toString());
        } else {
            return m2DAllShaders.get(settings.getProjectionMode().toString());
        }
    }

    @Override
    public void stereoRender(final IShaderProgram.FrameData frame, final int viewportWidth, final int viewportHeight, final IShaderProgram.FrameType frameType) {
        synchronized (mLockObject) {
            // Rendering outside RUNNING is logged and skipped instead of throwing.
            if (mState != State.RUNNING) {
                Log.e("ImageProcessingSession", "Not running, cannot render");
                return;
            }

            // Prepare the active shader
            IShaderProgram activeShader = getActiveShader(frame.useExternalOES, frame.imageProcessingSettings);

            if (activeShader == null) {
                Log.e("ImageProcessingSession", "No shader active");
                throw new IllegalStateException("No shader active");
            }

            // Set up the viewport to be the whole screen
            GLES31.glViewport(0, 0, viewportWidth, viewportHeight);
            // Clearing to opaque black leaves any area the shader does not cover black instead of
            // showing the previous frame.
            GLES31.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT);
            GlUtil.checkGlError("Setting up viewport and clearing");

            // Activate the required shader and render the frame
            activeShader.setShaderParameters(frame, frameType);

            // The same setting gates the overlay draw below, so its parameters are set only when
            // it will be drawn.
            if(frame.imageProcessingSettings.getShowOverlay()) {
                mOverlayShader.setShaderParameters(frame, frameType);
            }

            try {
                activeShader.draw(0, 0, viewportWidth, viewportHeight, false);

                if(frame.imageProcessingSettings.getShowOverlay()) {
                    // We need blending for the overlay
                    GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                    GLES31.glEnable(GLES31.GL_BLEND);
                    mOverlayShader.draw(0, 0, viewportWidth, viewportHeight, false);
                    // Blending is turned off again so the next frame's main draw replaces pixels
                    // instead of mixing with them.
                    GLES31.glDisable(GLES31.GL_BLEND);
                }
            } catch (Exception ex) {
                Log.e("ImageProcessingSession", "Failed to render frame.");
                // The exception is rethrown after logging, and leaving the synchronized block
                // releases the lock.
                throw ex;
            }
        }
    }

    @Override
    public IStreamSession createStreamSession(final int streamId, final SensorInfo sensorInfo, final boolean useOES, final IStreamSession.RenderMode renderMode, final Size encodeImageSize, final Surface encodeSurface, IImageProcessingSettings settings, IStreamSession.StateCallback callback, Handler handler) {
        // The stream session gets this session's shared EglCore and a reference back to this
        // session.
        return new StreamSession(streamId, mEglCore, sensorInfo, useOES, renderMode, encodeImageSize, encodeSurface, this, settings, callback, handler);
    }

    @Override
    public IDisparityMonitor getDisparityMonitor() {
        // Null until the initialization task has created the monitor.
        return mDisparityMonitor;
    }
}
