package com.selvaria.go4v;

import android.opengl.GLES20;

/**
 * GL error check of the go4v GL helpers.
 */
public class GlUtils {
    private GlUtils() {}

    public static void checkGlError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new IllegalStateException(String.format("GL ERROR 0x%x", error));
        }
    }
}
