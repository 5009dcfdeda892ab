/*
 * Wraps one GLES 2.0 renderbuffer name. The constructor generates it, release deletes it, and
 * every GL call is followed by an error check.
 */
package com.selvaria.go4v.glutils;

import android.opengl.GLES20;

import com.selvaria.go4v.GlUtils;

public class RenderBuffer {

    private final int mHandle;

    public RenderBuffer() {
        int[] handle = new int[1];
        GLES20.glGenRenderbuffers(1, handle, 0);
        GlUtils.checkGlError();
        mHandle = handle[0];
    }

    public int getHandle() {
        return mHandle;
    }

    /**
     * getHandle still returns the deleted name after this call.
     */
    public void release() {
        int[] handle = {mHandle};
        GLES20.glDeleteRenderbuffers(1, handle, 0);
        GlUtils.checkGlError();
    }
}
