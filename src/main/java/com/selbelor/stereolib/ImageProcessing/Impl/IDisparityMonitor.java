/*
 * Defines the contract for a disparity monitor: lifecycle calls, stream attachment, enabling and
 * reset, plus a listener interface registered together with an optional Handler. DisparityData
 * bundles one disparity result with frame size, offset, correlation and an optional preview
 * bitmap.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.graphics.Bitmap;
import android.os.Handler;

import com.selbelor.stereolib.ImageProcessing.IStreamSession;

import java.nio.ByteBuffer;

public interface IDisparityMonitor {
    class DisparityData {
        /**
         * A frameId of -1 and success false are the defaults, meaning no valid result yet.
         */
        public int        frameId       = -1;
        public boolean    success       = false;
        public boolean    isPortrait    = false;
        public float      offset        = 0;
        public float      correlation   = 0;
        public int        frameWidth    = 0;
        public int        frameHeight   = 0;
        public Bitmap     preview       = null;
    }

    interface StateCallback {
        void onInitialized();
        void onClosed();
        void onError();
        void onDisparityUpdated(DisparityData data);
        void onPixelBufferAvailable(ByteBuffer pixelBuffer, int rowStride, int width, int height);
    }

    void initialize();
    void close();

    void attachStream(IStreamSession streamSession);
    void setEnabled(boolean enabled);
    void reset();
    void registerStateCallback(StateCallback callback, Handler handler);
}
