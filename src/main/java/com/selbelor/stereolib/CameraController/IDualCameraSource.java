/*
 * Declares a source that drives two android.hardware.Camera devices as one pair. It follows the
 * single-camera API but works with arrays of parameters and two preview textures. Capture results
 * come through DualPictureCallback, whose data methods each receive one byte array per camera.
 */
package com.selbelor.stereolib.CameraController;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public interface IDualCameraSource {
    interface DualPictureCallback {
        void onShutter();
        void onPostViewPictureTaken(byte[] data1, byte[] data2);
        void onRawPictureTaken(byte[] data1, byte[] data2);
        void onJpegPictureTaken(byte[] data1, byte[] data2);
    }


    Camera[] getCameras();
    Camera.CameraInfo getCameraInfo();

    void initialize();
    void reconnect();
    void release();
    Camera.Parameters[] getParameters();
    /**
     * Takes one Camera.Parameters per camera, matching the array that getParameters returns.
     */
    void setParameters(Camera.Parameters[] params);
    void enableShutterSound(boolean enable);
    void setErrorCallback(Camera.ErrorCallback cb);
    void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb);
    void autoFocus(Camera.AutoFocusCallback cb);
    void cancelAutoFocus();
    void takePicture(DualPictureCallback cb);
    void setZoomChangeListener(Camera.OnZoomChangeListener listener);
    void startSmoothZoom(int pos);
    void stopSmoothZoom();
    void startPreview();
    void stopPreview();
    void lock();
    void unlock();
    void setPreviewTextures(SurfaceTexture st1, SurfaceTexture st2);
}
