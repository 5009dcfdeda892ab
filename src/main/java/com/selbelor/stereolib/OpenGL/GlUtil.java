package com.selbelor.stereolib.OpenGL;

import android.opengl.GLES20;

/**
 * GL error checks of the image processing sessions.
 */
public class GlUtil {
    private GlUtil() {}

    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
