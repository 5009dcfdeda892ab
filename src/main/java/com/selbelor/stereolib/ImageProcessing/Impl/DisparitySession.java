/*
 * Runs the disparity shader on its own HandlerThread with a shared EGL context. Setup is posted
 * from the constructor and creates an input SurfaceTexture/Surface for producers plus an output
 * window surface of outputSize. Each input frame triggers onFrameAvailable on that thread: it
 * latches the texture, draws the shader to the output, reads the pixels back into one reused
 * buffer and reports them through the callback. State moves UNINITIALIZED, INITIALIZED, CLOSING,
 * CLOSED under mLockObject. waitUntilReady blocks until setup has run, and close blocks until the
 * render thread has released the GL objects.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.ImageProcessing.Shaders.DisparityShader;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.OpenGL.EglSurfaceBase;
import com.selbelor.stereolib.OpenGL.GlUtil;
import com.selbelor.stereolib.OpenGL.WindowSurface;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL10;

public class DisparitySession implements IDisparitySession {
    private static final String TAG = DisparitySession.class.getSimpleName();

    private enum State {
        UNINITIALIZED,
        INITIALIZED,
        CLOSING,
        CLOSED,
    }

    private final EglCore           mEglCore;
    private final DisparityShader   mDisparityShader;
    private final Size              mOutputSize;
    private final StateCallback     mStateCallback;
    private final Handler           mStateCallbackHandler;
    private final Object            mLockObject = new Object();
    /**
     * Counted down once setup finishes, whether it succeeded or not.
     */
    private final CountDownLatch    mInitializationLatch = new CountDownLatch(1);
    private HandlerThread           mRenderThread;
    private Handler                 mRenderHandler;

    private State                   mState = State.UNINITIALIZED;
    private SurfaceTexture          mInputTexture;
    private Surface                 mInputSurface;
    /**
     * Both IDs are filled by glGenTextures during setup. Only index 0 backs the SurfaceTextures.
     */
    private final int[]             mInputTextureIds  = new int[] { 0, 0 };
    private SurfaceTexture          mOutputTexture;
    private Surface                 mOutputSurface;
    private EglSurfaceBase          mOutputEglSurface;
    private ByteBuffer              mPixelBuffer;
    private int                     mFrameNumber = 0;

    public DisparitySession(
            EglCore eglCore,
            DisparityShader shader,
            Size outputSize,
            StateCallback callback,
            Handler callbackHandler) {
        Log.d(TAG, "Constructing DisparitySession, size: " + outputSize.getWidth() + "x" + outputSize.getHeight());
        // This session gets its own shared core and releases it in close, so the caller's core is
        // not released here.
        mEglCore = eglCore.getSharedEglCore(0);
        mDisparityShader = shader;
        mOutputSize = outputSize;
        mStateCallback = callback;
        mStateCallbackHandler = callbackHandler;

        mRenderThread = new HandlerThread("DisparitySessionThread");
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());
        // Setup runs on the render thread so its GL objects belong to that thread's current
        // context. The lock keeps close from interleaving with it.
        mRenderHandler.post(() -> {
            synchronized (mLockObject) {
                try {
                    try {
                        mEglCore.makeCurrent();
                        setupCameraTexture();
                        mEglCore.unmakeCurrent();

                        mOutputEglSurface.makeCurrent();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the output surface may already be current and is unmade, then
                        // onError fires and a close is started.
                        if (mOutputEglSurface != null) {
                            mOutputEglSurface.unmakeCurrent();
                        }
                        invokeError();
                        return;
                    }

                    try {
                        mOutputEglSurface.makeCurrent();
                    } catch (Exception e){
                        Log.e(TAG, "Failed to make output surface current");
                        e.printStackTrace();
                        invokeError();
                        return;
                    }

                    // close can take the lock and set CLOSING before this task does. In that case
                    // setup ends without reporting onInitialized.
                    if (mState != State.UNINITIALIZED) return;
                    mState = State.INITIALIZED;
                    invoke(() -> {
                        mStateCallback.onInitialized(this);
                    });

                } finally {
                    // Runs on every path, including errors and early returns, so a waiter is
                    // released even when setup failed. Returning from waitUntilReady therefore
                    // does not mean the session is INITIALIZED.
                    mInitializationLatch.countDown();
                }
            }
        });
    }

    protected void finalize() throws Throwable {
        try {
            Log.d(TAG, "Finalizing disparity session");
            // close waits on the render thread, so the thread is quit and joined only after
            // disposal has run.
            close();
            mRenderHandler = null;
            mRenderThread.quitSafely();
            try {
                mRenderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mRenderThread = null;
        } finally {
            super.finalize();
        }
    }

    @Override
    public void waitUntilReady() {
        try {
            // An interrupt while waiting is turned into a RuntimeException.
            mInitializationLatch.await();
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize disparity session");
            throw new RuntimeException("Failed to initialize disparity session");
        }
    }

    public void close() {
        // A latch per call, so each close waits only for the disposal task it posts.
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (mLockObject) {
            // A repeated or concurrent close returns at once without waiting for disposal to
            // finish.
            if (mState == State.CLOSED || mState == State.CLOSING) return;
            Log.d(TAG, "Closing DisparitySession");
            mState = State.CLOSING;

            // Disposal must run on the render thread, where the output surface's context is
            // current.
            mRenderHandler.post(() -> {
                synchronized (mLockObject) {
                    // Skips disposal if the state changed between posting and running.
                    if(mState != State.CLOSING) {
                        latch.countDown();
                        return;
                    }

                    Log.d(TAG, "Disposing DisparitySession");
                    try {
                        if (mOutputEglSurface != null) {
                            cleanupTextures();
                            mOutputEglSurface.unmakeCurrent();
                            mOutputEglSurface.releaseEglSurface();
                            mOutputEglSurface = null;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while cleaning up disparity session");
                        e.printStackTrace();
                    } finally {
                        // The latch is released before the EGL core is released and onClosed
                        // fires, so close() may return before either has happened.
                        latch.countDown();
                    }

                    mEglCore.release();
                    mState = State.CLOSED;
                    invoke(() -> {
                        mStateCallback.onClosed(this);
                    });
                }
            });
        }

        try {
            latch.await();
        } catch (Exception e) {
            Log.e(TAG, "Failed to close disparity session");
            throw new RuntimeException("Failed to close disparity session");
        }
    }

    /**
     * Null until the setup task has run, so callers should wait with waitUntilReady first.
     */
    public synchronized Surface getInputSurface() { return mInputSurface; }

    public synchronized void processFrame(EglSurfaceBase surface, long time) {
        synchronized (mLockObject) {
            if(mState != State.INITIALIZED) return;
        }
    }

    /**
     * Must run with the EGL context current, because it generates and configures GL textures.
     */
    private void setupCameraTexture() {
        Log.d(TAG, "Setting up camera textures");

        GLES31.glGenTextures(mInputTextureIds.length, mInputTextureIds, 0);
        GlUtil.checkGlError("Texture generate");

        for(int i = 0; i < mInputTextureIds.length; i++){
            // Texture 0 is bound on unit 0 and texture 1 on unit 1. Both use external OES textures
            // with linear filtering and edge clamping.
            GLES31.glActiveTexture(i == 0 ? GLES31.GL_TEXTURE0 : GLES31.GL_TEXTURE1);
            GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTextureIds[i]);
            GLES31.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
            GLES31.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES31.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES31.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GlUtil.checkGlError("glTexParameter");
        }

        mInputTexture = new SurfaceTexture(mInputTextureIds[0]);
        // Frame notifications are delivered on mRenderHandler, so rendering always happens on the
        // render thread.
        mInputTexture.setOnFrameAvailableListener((texture) -> onFrameAvailable(texture), mRenderHandler);
        mInputSurface = new Surface(mInputTexture);
        mInputTexture.setDefaultBufferSize(720, 80);
        mOutputTexture = new SurfaceTexture(mInputTextureIds[0]);
        mOutputSurface = new Surface(mOutputTexture);
        mOutputTexture.setDefaultBufferSize(mOutputSize.getWidth(), mOutputSize.getHeight());
        // This window surface becomes the render target that setup later makes current.
        mOutputEglSurface = new WindowSurface(mEglCore, mOutputSurface, false);

        Log.d(TAG, "Done setting up camera textures");
    }

    /**
     * Runs on the render thread while the output surface is still current, which glDeleteTextures
     * needs.
     */
    private void cleanupTextures() {
        Log.d(TAG, "Cleaning up camera textures");
        if(mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }

        if(mInputTexture != null){
            // The listener is removed before release, so no further frames are queued to
            // onFrameAvailable.
            mInputTexture.setOnFrameAvailableListener(null);
            mInputTexture.release();
            mInputTexture = null;
        }
        if(mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }
        if(mOutputTexture != null) {
            mOutputTexture.release();
            mOutputTexture = null;
        }
        GLES31.glDeleteTextures(mInputTextureIds.length, mInputTextureIds, 0);
        Log.d(TAG, "Done cleaning up camera textures");
    }

    /**
     * Frames that arrive before setup completes or after close starts are dropped. A render
     * exception is reported through onError, but the session stays INITIALIZED.
     */
    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "Got disparity frame");
        synchronized (mLockObject){
            if(mState != State.INITIALIZED) {
                Log.d(TAG,"Not initialized, ignoring frame");
                return;
            }
            if(mOutputEglSurface == null) return;

            if (surfaceTexture != null) {
                try {
                    doRender(surfaceTexture);
                } catch (Exception e) {
                    e.printStackTrace();
                    invoke(()->{mStateCallback.onError(this);});
                }
            }
        }
    }

    /**
     * Java monitors are reentrant, so taking mLockObject again inside onFrameAvailable is allowed.
     */
    private void doRender(SurfaceTexture surfaceTexture) {
        synchronized (mLockObject) {
            if (mState != State.INITIALIZED) return;
            IShaderProgram.FrameData data = createFrameData();
            // updateTexImage binds the external texture to the active unit, so unit 0 is selected
            // first.
            GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
            surfaceTexture.updateTexImage();
            render(data);
        }
    }

    /**
     * Only frameNumber carries data. It starts at 0 and increases by one for each rendered frame.
     * Every other field is zero or null.
     */
    private IShaderProgram.FrameData createFrameData() {
        IShaderProgram.FrameData frameData = new IShaderProgram.FrameData();
        frameData.imageProcessingSettings = null;
        frameData.stereoCalibration = null;
        frameData.sensorInfo = null;
        frameData.leftActiveTexture = 0;
        frameData.rightActiveTexture = 0;
        frameData.textureWidth = 0;
        frameData.textureHeight = 0;
        frameData.leftFrameTime = 0;
        frameData.rightFrameTime = 0;
        frameData.frameNumber = mFrameNumber++;
        return frameData;
    }

    private void render(IShaderProgram.FrameData frameData) {
        // The canvas size is read from the output surface, which setup sized to outputSize.
        int canvasWidth = mOutputEglSurface.getWidth();
        int canvasHeight = mOutputEglSurface.getHeight();

        synchronized (mLockObject) {
            if(mState != State.INITIALIZED){
                Log.e(TAG, "Not running, cannot render");
                return;
            }
            if(mDisparityShader == null){
                return;
            }
            GLES31.glViewport(0, 0, canvasWidth, canvasHeight);
            // Any area the shader does not draw over stays red in the read-back pixels.
            GLES31.glClearColor(1, 0, 0, 1);
            GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT);
            GlUtil.checkGlError("Setting up viewport and clearing");

            mDisparityShader.setShaderParameters(frameData, IShaderProgram.FrameType.Both);

            try {
                mDisparityShader.draw(0, 0, canvasWidth, canvasHeight, false);
            } catch(Exception e){
                Log.e(TAG,"Failed to render frame.");
                // Rethrown so onFrameAvailable can report it through onError.
                throw e;
            }
        }

        Log.d(TAG, "Swapping buffer");
        // Pixels are read before swapBuffers, so the read sees the frame just drawn.
        emitPixelBuffers();
        mOutputEglSurface.setPresentationTime(0);
        mOutputEglSurface.swapBuffers();
    }

    /**
     * The buffer is taken from the surface on first use and reused for every frame, so a listener
     * that keeps it sees later frames overwrite it.
     */
    private void emitPixelBuffers() {
        if(mPixelBuffer == null){
            mPixelBuffer = mOutputEglSurface.getByteBuffer();
        }
        mOutputEglSurface.readPixels(mPixelBuffer);
        final int width = mOutputEglSurface.getWidth();
        final int height = mOutputEglSurface.getHeight();
        invoke(() -> {
            // The row stride is width*4, meaning four bytes per pixel with no padding; a 160-wide
            // surface gives 640.
            mStateCallback.onPixelBufferAvailable(mPixelBuffer,width*4,width,height);
        });
    }

    /**
     * With no handler the callback runs on the calling thread, usually the render thread, possibly
     * while mLockObject is held.
     */
    private void invoke(Runnable fn) {
        if (mStateCallbackHandler == null) {
            fn.run();
        } else {
            mStateCallbackHandler.post(fn);
        }
    }

    private void invokeError() {
        synchronized (mLockObject) {
            // Errors after close has begun are not reported.
            if(mState == State.CLOSING || mState == State.CLOSED){
                return;
            }
            Log.e(TAG, "Error thrown");
            invoke(() -> mStateCallback.onError(this));
            // close is run on a new thread because this can be called on the render thread, and
            // waiting on close's latch there would block the thread that must count it down.
            new Thread(this::close).start();
        }
    }
}
