/*
 * Wraps an Android Surface in an EGL display, OpenGL ES 2.0 context and window surface, so that GL
 * drawing on this thread lands in that Surface. The constructor sets up EGL at once. Callers then
 * use makeCurrent before drawing or reading pixels, optionally set a presentation time, and call
 * swapBuffers to post each frame. release tears down the EGL objects and releases the Surface.
 */
package com.welterex.dof;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.Objects;

public class InputSurface {
    // Android surface.
    private Surface surface;
    /**
     * The fields start at EGL's "no object" sentinels, and release resets them to these; release
     * skips EGL teardown when the display is still the sentinel.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public InputSurface(Surface surface) {
        Objects.requireNonNull(surface);
        this.surface = surface;
        initEgl();
    }

    private void initEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }

        int[] version = new int[2];
        // eglInitialize stores the major version in version[0] and the minor version in
        // version[1].
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Configure EGL for recordable OpenGL ES 2.0, 24-bit RGB.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one matching config. configs[0] is then used for both the context and
        // the window surface, which must agree on it.
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length,
                                   numConfigs, 0)) {
            throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
        }

        // Configure context for OpenGL ES 2.0.
        int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };

        // EGL_NO_CONTEXT as the share context means GL objects are not shared with any other
        // context.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                                           attrib_list, 0);
        checkEglError("eglCreateContext");
        if (eglContext == null) {
            throw new RuntimeException("null context");
        }

        // Create a window surface, and attach it to the Surface we received.
        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface,
                                                  surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
    }

    /** Read the pixels of the current surface into a bitmap. */
    public Bitmap getBitmap(int width, int height){
        int screenshotSize = width * height;
        int pixelsBuffer[] = new int[screenshotSize];
        IntBuffer buf = IntBuffer.wrap(pixelsBuffer);
        ((Buffer) buf).position(0);
        // Reads from whatever surface is current on the calling thread, so makeCurrent must come
        // first; GL's origin is the bottom-left corner.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        // GL rows start at the bottom and each int holds RGBA bytes; Bitmap wants top-down ARGB.
        int[] argbPixels = new int[screenshotSize];
        for (int i = 0; i < screenshotSize; i++) {
            int p = pixelsBuffer[i];
            // Flips rows. For example, with width 4 and height 3, i=1 is GL row 0, column 1, and
            // goes to index (3-1-0)*4+1=9. Each int arrives as 0xAABBGGRR on a little-endian
            // device; the masks keep A and G and swap R and B to give 0xAARRGGBB. The &0xff
            // discards any sign bits that >> shifts in.
            argbPixels[(height - 1 - i / width) * width + i % width] =
                    (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
        }
        return Bitmap.createBitmap(argbPixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public Surface getSurface() {
        return surface;
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void makeUnCurrent() {
        if (!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The surface and context are destroyed before eglReleaseThread and eglTerminate,
            // while the display is still initialized.
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }

        surface.release();

        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;

        surface = null;
    }

    public void setPresentationTime(long timestamp){
        // The timestamp is in nanoseconds and tags the next frame swapped to this surface.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timestamp);
    }

    public boolean swapBuffers() {
        // Reports failure as false instead of throwing, unlike the other EGL calls here.
        return EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    public int getHeight() {
        int[] value = new int[1];
        // Asks EGL for the surface's current height in pixels.
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, value, 0);
        return value[0];
    }

    public int getWidth() {
        int[] value = new int[1];
        // Asks EGL for the surface's current width in pixels.
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, value, 0);
        return value[0];
    }

    private void checkEglError(String msg) {
        int error;
        // eglGetError returns and clears the most recent EGL error on this thread, so it must be
        // checked right after the call it refers to.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
