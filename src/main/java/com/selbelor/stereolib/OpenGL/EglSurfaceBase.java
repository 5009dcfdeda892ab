package com.selbelor.stereolib.OpenGL;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An EGL surface of an EglCore: made current to draw into it, read back as RGBA.
 */
public class EglSurfaceBase {
    protected final EglCore mEglCore;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    protected void createWindowSurface(Object surface) {
        if (mEglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        mEglSurface = mEglCore.createWindowSurface((android.view.Surface) surface);
    }

    public int getWidth() {
        return mEglCore.querySurface(mEglSurface, EGL14.EGL_WIDTH);
    }

    public int getHeight() {
        return mEglCore.querySurface(mEglSurface, EGL14.EGL_HEIGHT);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEglSurface, mEglSurface);
    }

    public void unmakeCurrent() {
        mEglCore.unmakeCurrent();
    }

    /** Draws into this surface while reading (e.g. for a blit) from the other. */
    public void makeCurrentReadFrom(EglSurfaceBase readSurface) {
        mEglCore.makeCurrent(mEglSurface, readSurface.mEglSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEglSurface);
    }

    public void setPresentationTime(long nanoseconds) {
        mEglCore.setPresentationTime(mEglSurface, nanoseconds);
    }

    /** A direct buffer that holds one RGBA frame of this surface. */
    public ByteBuffer getByteBuffer() {
        return ByteBuffer.allocateDirect(getWidth() * getHeight() * 4).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Reads the current frame as RGBA into the buffer, bottom row first. */
    public void readPixels(ByteBuffer buffer) {
        buffer.rewind();
        GLES20.glReadPixels(0, 0, getWidth(), getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(mEglSurface);
        mEglSurface = EGL14.EGL_NO_SURFACE;
    }
}
