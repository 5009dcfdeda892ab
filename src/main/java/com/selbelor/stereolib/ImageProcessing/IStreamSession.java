/*
 * Declares one camera stream inside a processing session, with input surfaces and surface textures
 * for the left and right images, an output surface and an optional copy surface. Listeners can
 * receive rendered pixels in a ByteBuffer they supply. A StateCallback reports configuration,
 * errors and closing.
 */
package com.selbelor.stereolib.ImageProcessing;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface IStreamSession{

    interface PixelBufferCallback {
        boolean getIsEnabled();
        ByteBuffer getPixelBuffer();
        void onPixelBufferAvailable(ByteBuffer buffer, int width, int height, int widthRowStrideBytes);
    }


    void setCopyOutputSurface(Surface surface);
    int registerPixelBufferListener(PixelBufferCallback pixelBufferCallback, Handler callbackHandler);
    void unregisterPixelBufferListener(int id);

    enum RenderMode {
        Stereo,
        Left,
        Right
    }

    SurfaceTexture getLeftInputSurfaceTexture();
    Surface getLeftInputSurface();
    SurfaceTexture getRightInputSurfaceTexture();
    Surface getRightInputSurface();
    Surface getOutputSurface();
    Size getInputSize();
    void waitUntilReady();
    int getStreamId();
    SensorInfo getSensorInfo();

    void close();

    /**
     * Takes Bitmaps for both eyes instead of camera frames from the input surfaces.
     */
    void render(Bitmap leftBitmap, Bitmap rightBitmap);


    interface StateCallback
    {
        void onConfigured(IStreamSession streamSession);
        void onError(IStreamSession streamSession);
        void onClosed(IStreamSession streamSession);
        void onRenderError(IStreamSession streamSession);
    }
}
