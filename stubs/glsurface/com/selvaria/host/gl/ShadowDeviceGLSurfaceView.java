/*
 * Stand-in for the device's GPU surface behind GLSurfaceView (not a renderer): a Robolectric shadow,
 * registered for the whole host in src/test/resources/robolectric.properties. On this host a
 * SurfaceView never gets a window surface and EGL has no display, so GLSurfaceView's own GL thread
 * would wait forever. Here, once the view is attached and laid out, a GL thread calls the app's
 * renderer as a device's does: onSurfaceCreated, onSurfaceChanged with the view's size, one first
 * frame, then a frame per requestRender (or continuously) and the queued events. GL calls run against
 * Robolectric's GLES shadows; nothing is drawn. An exception ends the thread, as it ends a device's.
 */
package com.selvaria.host.gl;

import android.opengl.GLSurfaceView;

import java.util.ArrayDeque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(GLSurfaceView.class)
public class ShadowDeviceGLSurfaceView extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView mView;
    private GLSurfaceView.Renderer mRenderer;
    private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean mRenderRequested = true;
    private boolean mExiting;
    private final ArrayDeque<Runnable> mEvents = new ArrayDeque<>();
    private Thread mThread;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    @Implementation
    protected synchronized void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        notifyAll();
    }

    @Implementation
    protected synchronized int getRenderMode() {
        return mRenderMode;
    }

    @Implementation
    protected synchronized void requestRender() {
        mRenderRequested = true;
        notifyAll();
    }

    @Implementation
    protected synchronized void queueEvent(Runnable r) {
        mEvents.add(r);
        notifyAll();
    }

    @Implementation
    @Override
    protected void onPause() {
    }

    @Implementation
    @Override
    protected void onResume() {
    }

    /** The window's surface comes with the first layout after attaching. */
    @Implementation
    protected void onAttachedToWindow() {
        mView.post(() -> {
            synchronized (this) {
                if (mRenderer == null || mThread != null || mExiting) {
                    return;
                }
                mThread = new Thread(this::run, "GLThread " + mView.hashCode());
                mThread.start();
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        synchronized (this) {
            mExiting = true;
            notifyAll();
        }
        reflector(GLSurfaceViewReflector.class, mView).onDetachedFromWindow();
    }

    private void run() {
        mRenderer.onSurfaceCreated(null, null);
        mRenderer.onSurfaceChanged(null, mView.getWidth(), mView.getHeight());
        while (true) {
            Runnable event;
            synchronized (this) {
                while (!mExiting && mEvents.isEmpty() && !mRenderRequested
                        && mRenderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mExiting) {
                    return;
                }
                event = mEvents.poll();
                if (event == null) {
                    mRenderRequested = false;
                }
            }
            if (event != null) {
                event.run();
            } else {
                mRenderer.onDrawFrame(null);
                if (mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    @ForType(GLSurfaceView.class)
    interface GLSurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
