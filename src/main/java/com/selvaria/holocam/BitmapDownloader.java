/*
 * Renders a source texture offscreen and reads one half of the result back as a Bitmap. The
 * constructor runs once with a current GL context. It builds a framebuffer holding a depth
 * renderbuffer and an RGBA texture, both twice the output size along the stacking axis, and links
 * the shader program. Each download binds that framebuffer, draws the source through the program
 * over the whole target, reads an output-size region into a shared IntBuffer, and copies that
 * region into a new bitmap.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.util.Size;

import com.selvaria.go4v.StereoOrientation;

import java.nio.IntBuffer;

import static android.opengl.GLES30.*;
import static com.selvaria.holocam.GlUtils.checkFramebufferStatus;
import static com.selvaria.holocam.GlUtils.checkGlError;
import static com.selvaria.holocam.ShaderUtils.createAndLinkProgram;

class BitmapDownloader {

    private final StereoOrientation mStereoOrientation;
    private final int mOutputWidth;
    private final int mOutputHeight;
    private final int mOffscreenFrameBuffer;
    private final int mOffscreenTexture;
    private final FullScreenRect mFullScreenRect = new FullScreenRect();
    /**
     * Holds one output-size half, one int per RGBA pixel. Every download reuses it, so calls must
     * not overlap.
     */
    private final IntBuffer mIntBuffer;
    private int mProgram;

    BitmapDownloader(Context context, Size desiredSize, StereoOrientation desiredOrientation) {
        mOutputWidth = desiredSize.getWidth();
        mOutputHeight = desiredSize.getHeight();
        mStereoOrientation = desiredOrientation;

        int[] fb = new int[1];
        glGenFramebuffers(1, fb, 0);
        mOffscreenFrameBuffer = fb[0];
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mOffscreenFrameBuffer);
        checkGlError();
        int[] rb = new int[1];
        int depthBuffer;
        glGenRenderbuffers(1, rb, 0);
        depthBuffer = rb[0];
        glBindRenderbuffer(GL_RENDERBUFFER, depthBuffer);
        // Storage is doubled along the stacking axis: height for TOP_BOTTOM, width for any other
        // orientation. For example, 1920x1080 becomes 1920x2160 or 3840x1080.
        if (desiredOrientation == StereoOrientation.TOP_BOTTOM) {
            glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, mOutputWidth, mOutputHeight*2);
        }
        else {
            glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, mOutputWidth*2, mOutputHeight);
        }
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, depthBuffer);

        int[] t = new int[1];
        glGenTextures(1, t, 0);
        mOffscreenTexture = t[0];
        glBindTexture(GL_TEXTURE_2D, mOffscreenTexture);
        // The texture gets the same doubled size as the depth buffer, so the two attachments
        // match. Null data allocates the storage without uploading pixels.
        if (desiredOrientation == StereoOrientation.TOP_BOTTOM) {
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, mOutputWidth, mOutputHeight * 2, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        }
        else {
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, mOutputWidth * 2, mOutputHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        }
        glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        checkGlError();

        // This check runs while only the depth buffer is attached; the colour texture is attached
        // on each download.
        checkFramebufferStatus();
        // Unbinding keeps later GL calls from drawing into or changing these objects.
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        checkGlError();

        mIntBuffer = IntBuffer.allocate(mOutputWidth * mOutputHeight);

        mProgram = createAndLinkProgram(context, R.raw.vertex, R.raw.fragment_passthrough_inverted);
        checkGlError();
    }

    /**
     * The caller must have the constructor's GL context current. texName is bound on unit 0 under
     * the caller's texTarget, drawn over the full doubled target, and one output-size half comes
     * back as a fresh ARGB_8888 bitmap.
     */
    Bitmap downloadBitmapsFromTexture(int texTarget, int texName) {
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mOffscreenFrameBuffer);
        checkGlError();

        // The colour texture is attached here on every call, not in the constructor.
        glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, mOffscreenTexture, 0);
        checkGlError();

        checkFramebufferStatus();

        glUseProgram(mProgram);
        checkGlError();

        int cameraTexLocation = glGetUniformLocation(mProgram, "cameraTex");
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        checkGlError();
        // camera tex is bound on unit 0
        GLES30.glBindTexture(texTarget, texName);
        checkGlError();
        GLES30.glUniform1i(cameraTexLocation, 0);
        checkGlError();

        // The viewport matches the doubled texture so the draw fills the whole target.
        if (mStereoOrientation == StereoOrientation.TOP_BOTTOM) {
            glViewport(0, 0, mOutputWidth, mOutputHeight * 2);
        }
        else {
            glViewport(0, 0, mOutputWidth * 2, mOutputHeight);
        }
        checkGlError();

        int vertexLoc = glGetAttribLocation(mProgram, "aPosition");
        mFullScreenRect.uploadPositionCoordinates(vertexLoc);
        checkGlError();

        int texCoordLoc = glGetAttribLocation(mProgram, "aTextureCoord");
        mFullScreenRect.uploadTextureCoordinates(texCoordLoc);
        checkGlError();

        mFullScreenRect.draw();

        // The bitmap is a single half, output width by output height.
        Bitmap bitmap = Bitmap.createBitmap(mOutputWidth, mOutputHeight, Bitmap.Config.ARGB_8888);

        if (mStereoOrientation == StereoOrientation.TOP_BOTTOM) {
            // read only the upper half of the stacked frame
            mIntBuffer.rewind();
            // y starts at mOutputHeight. For a 1080-high output it reads rows 1080 to 2159 of the
            // 2160-row target.
            GLES30.glReadPixels(0, mOutputHeight, mOutputWidth, mOutputHeight,
                    GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, mIntBuffer);
            checkGlError();
            // copyPixelsFromBuffer reads from the current position, so the buffer is rewound to
            // its first pixel.
            mIntBuffer.rewind();
            bitmap.copyPixelsFromBuffer(mIntBuffer);
        }
        else {
            // Rewind first, because the previous call's copyPixelsFromBuffer left the position at
            // the end.
            mIntBuffer.rewind();
            // Reads from the origin, x 0 to width-1. For a 3840x1080 target that is the first 1920
            // columns.
            GLES30.glReadPixels(0, 0, mOutputWidth, mOutputHeight,
                    GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, mIntBuffer);
            checkGlError();
            mIntBuffer.rewind();
            bitmap.copyPixelsFromBuffer(mIntBuffer);
        }
        // Only the framebuffer is restored to default; the program and the unit-0 texture binding
        // stay set.
        glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return bitmap;
    }
}
