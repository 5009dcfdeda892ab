/*
 * Declares one camera controller session: get and set access to its StereoParameters, its camera
 * settings and image processing session, a service Handler, waitUntilReady, and dispose to end it.
 */
package com.selbelor.stereolib.CameraController;

import android.os.Handler;

import com.selbelor.stereocam.StereoParameters;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.Shared.ICameraSettings;

public interface ICameraControllerSession {
    StereoParameters getStereoParameters();
    void setStereoParameters(StereoParameters parameters);
    ICameraSettings getCameraSettings();

    IImageProcessingSession getImageProcessingSession();

    Handler getServiceHandler();
    void waitUntilReady();
    void dispose();
}
