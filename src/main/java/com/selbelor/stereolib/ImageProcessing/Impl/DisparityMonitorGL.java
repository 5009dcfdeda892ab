/*
 * Wraps a DisparitySession that runs the DisparityShader with 15 disparity offsets (-7 to 7) and
 * fans its events out to any number of registered monitor callbacks. Session events arrive on the
 * session's render thread, because the session is built with a null handler. Each listener is then
 * called inline or posted to its own handler. Pixel buffers are copied once per frame before the
 * fan-out. The input-surface lock is only a boolean flag under this object's monitor and is
 * separate from getInputSurface.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;
import com.selbelor.stereolib.ImageProcessing.Shaders.DisparityShader;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.OpenGL.EglSurfaceBase;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class DisparityMonitorGL implements IDisparityMonitor {
    private static final String TAG = DisparityMonitorGL.class.getSimpleName();
    /**
     * Fifteen offsets; the count sets the output height used below.
     */
    private static final int[] mDisparities = new int[] {-7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3 ,4, 5, 6, 7};

    private final EglCore      mEglCore;
    private final List<Pair<StateCallback, Handler>> mStateCallbacks = new ArrayList<>();
    private final DisparityShader mDisparityShader;
    private final IDisparitySession mDisparitySession;
    private boolean mIsAcquired = false;

    public DisparityMonitorGL(EglCore eglCore) {
        mEglCore = eglCore;
        mDisparityShader = new DisparityShader(mDisparities);
        mDisparityShader.setSizes(4, 40, 40);
        // The output surface is 160 pixels wide and mDisparities.length (15) pixels high. The null
        // handler makes the session call this callback directly on its render thread.
        mDisparitySession = new DisparitySession(eglCore, mDisparityShader, new Size(160, mDisparities.length),
                new IDisparitySession.StateCallback() {
                    @Override
                    public void onInitialized(IDisparitySession session) {
                        Log.d(TAG, "Disparity session configured");
                        // invokeCallback synchronizes on this monitor, so a listener that calls
                        // back into this object from a session callback runs while both this lock
                        // and the session's lock are held.
                        invokeCallback(StateCallback::onInitialized);
                    }

                    @Override
                    public void onClosed(IDisparitySession session) {
                        Log.d(TAG, "Disparity session closed");
                        invokeCallback(StateCallback::onClosed);
                    }

                    @Override
                    public void onError(IDisparitySession session) {
                        Log.d(TAG, "Disparity session error");
                        invokeCallback(StateCallback::onError);
                    }

                    @Override
                    public void onPixelBufferAvailable(ByteBuffer pixelBuffer, int rowStride, int width, int height) {
                        Log.d(TAG, "Disparity monitor frame available");
                        // One copy is shared by every listener, so a listener that changes its
                        // position or limit affects the others.
                        final ByteBuffer frameBuffer = copyOf(pixelBuffer);
                        invokeCallback(cb -> cb.onPixelBufferAvailable(frameBuffer,rowStride,width,height));
                    }
                }, null);
    }

    public IShaderProgram getShader() { return mDisparityShader; }

    @Override
    public synchronized void initialize() {
        mDisparityShader.initialize();
    }

    @Override
    public synchronized void close() {
        mDisparitySession.close();
    }

    @Override
    public void attachStream(IStreamSession streamSession) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void reset() {
    }

    public synchronized void processFrame(EglSurfaceBase surface, long time) {
        mDisparitySession.processFrame(surface, time);
    }

    public synchronized Surface getInputSurface() { return mDisparitySession.getInputSurface(); }

    /**
     * Only the first caller gets true; later calls return false until releaseLock clears the flag,
     * whichever thread calls it.
     */
    public synchronized boolean acquireInputSurfaceLock() {
        if(mIsAcquired) {
            return false;
        }

        mIsAcquired = true;
        return true;
    }

    public synchronized void releaseLock() {
        mIsAcquired = false;
    }

    @Override
    public synchronized void registerStateCallback(StateCallback callback, Handler handler) {
        // The same callback can be registered more than once and is then invoked once per
        // registration.
        mStateCallbacks.add(new Pair<>(callback, handler));
    }

    /**
     * Synchronized so iteration cannot overlap an add from registerStateCallback. Listeners with
     * no handler run on the caller's thread while this lock is held.
     */
    private synchronized void invokeCallback(Consumer<StateCallback> fn) {
        for (Pair<StateCallback, Handler> item : mStateCallbacks) {
            if (item.second == null) {
                fn.accept(item.first);
            } else {
                // The pixel buffer passed through here is a per-frame copy of the session's reused
                // buffer, so a posted callback still sees its own frame's data.
                item.second.post(() -> fn.accept(item.first));
            }
        }
    }

    private static ByteBuffer copyOf(ByteBuffer src) {
        // Works on a duplicate so the source's position and limit stay untouched. clear() widens
        // the view to the full capacity, so the whole buffer is copied regardless of the source's
        // current window.
        ByteBuffer dup = src.duplicate();
        dup.clear();
        // A duplicate does not keep the source byte order, so the order is set explicitly on the
        // copy.
        ByteBuffer copy = ByteBuffer.allocateDirect(dup.capacity()).order(src.order());
        copy.put(dup);
        // put leaves the copy's position at capacity, so the limit is restored before the
        // position. For example, a source with capacity 9600, limit 9600 and position 0 gives a
        // copy with the same three values.
        copy.limit(src.limit());
        copy.position(src.position());
        return copy;
    }
}
