/*
 * Draws the camera's external texture into a video encoder's input surface with a recording
 * shader, one frame per call. The constructor builds the program, looks up its attribute and
 * uniform locations and reserves a texture name while the surface's context is current, then
 * releases that context. setupRender must run once on the thread that draws. It makes the context
 * current there, attaches the camera SurfaceTexture to the reserved texture and binds the program,
 * and renderFrame relies on all three.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.graphics.SurfaceTexture;
import com.welterex.dof.InputSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES32;
import android.view.Surface;

class VideoRecordingRenderer {
    private final InputSurface mInputSurface;
    private final int mProgram;
    private final int mPositionLocation;
    private final int mTextureLocation;
    private final int mCameraTextureLocation;
    private final int mZoomLocation;
    private final int mVerticalSplitLocation;
    private final boolean mVerticalSplit;
    private final FullScreenRect mTesselatedRect = new FullScreenRect();
    private final SurfaceTexture mSurfaceTexture;
    /**
     * Texture name that setupRender attaches the camera SurfaceTexture to; renderFrame binds it as
     * an external OES texture.
     */
    private int mExternalTextureId;
    private float mZoom = 1.f;

    VideoRecordingRenderer(Context context, boolean verticalSplit, Surface encoderSurface, SurfaceTexture surfaceTexture) {
        mInputSurface = new InputSurface(encoderSurface);
        mSurfaceTexture = surfaceTexture;
        mInputSurface.makeCurrent();
        mVerticalSplit = verticalSplit;
        mProgram = ShaderUtils.createAndLinkProgram(context, R.raw.vertex, R.raw.fragment_recording);
        GlUtils.checkGlError();
        mPositionLocation = GLES32.glGetAttribLocation(mProgram, "aPosition");
        GlUtils.checkGlError();
        mTextureLocation = GLES32.glGetAttribLocation(mProgram, "aTextureCoord");
        GlUtils.checkGlError();
        mCameraTextureLocation = GLES32.glGetUniformLocation(mProgram, "cameraTex");
        GlUtils.checkGlError();
        mZoomLocation = GLES32.glGetUniformLocation(mProgram, "uZoom");
        GlUtils.checkGlError();
        mVerticalSplitLocation = GLES32.glGetUniformLocation(mProgram, "uVerticalSplit");
        GlUtils.checkGlError();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mExternalTextureId = textures[0];
        // Releasing the context here lets the render thread make it current in setupRender.
        mInputSurface.makeUnCurrent();
    }

    void setZoom(float zoom) {
        mZoom = zoom;
    }

    void setupRender() {
        mInputSurface.makeCurrent();
        // attachToGLContext fails if the SurfaceTexture is still attached to another GL context.
        mSurfaceTexture.attachToGLContext(mExternalTextureId);
        GLES32.glUseProgram(mProgram);
        GlUtils.checkGlError();
    }

    void renderFrame() {
        // Latches the newest camera image into the texture; the timestamp read later in this
        // method belongs to that image.
        mSurfaceTexture.updateTexImage();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlUtils.checkGlError();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mExternalTextureId);
        GlUtils.checkGlError();
        // Points the sampler cameraTex at texture unit 0, where the texture was just bound.
        GLES20.glUniform1i(mCameraTextureLocation, 0);
        GlUtils.checkGlError();
        GLES32.glUniform1f(mZoomLocation, mZoom);
        GLES32.glUniform1i(mVerticalSplitLocation, mVerticalSplit ? 1 : 0);
        GlUtils.checkGlError();
        mTesselatedRect.uploadPositionCoordinates(mPositionLocation);
        mTesselatedRect.uploadTextureCoordinates(mTextureLocation);
        mTesselatedRect.draw();
        // The camera frame's timestamp becomes the encoder presentation time, so video timing
        // follows capture timing; swapBuffers then submits the frame.
        mInputSurface.setPresentationTime(mSurfaceTexture.getTimestamp());
        mInputSurface.swapBuffers();
    }
}
