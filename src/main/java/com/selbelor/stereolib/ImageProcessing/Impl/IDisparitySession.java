/*
 * Defines a disparity render session: it exposes an input Surface for frames, a blocking readiness
 * wait, close and per-frame processing, and reports lifecycle events and read-back pixels through
 * StateCallback.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.view.Surface;

import com.selbelor.stereolib.OpenGL.EglSurfaceBase;

import java.nio.ByteBuffer;

public interface IDisparitySession {
    interface StateCallback {
        void onInitialized(IDisparitySession session);
        void onClosed(IDisparitySession session);
        void onError(IDisparitySession session);
        void onPixelBufferAvailable(ByteBuffer pixelBuffer, int rowStride, int width, int height);
    }

    void waitUntilReady();
    void close();
    Surface getInputSurface();

    void processFrame(EglSurfaceBase surfaceBase, long timeStamp);
}
