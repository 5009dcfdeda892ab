/*
 * Factory that hands out image-processing settings built from camera settings, and sessions that
 * all share the EglCore given at construction. Each call returns a new object, and the service
 * keeps no other state.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import com.selbelor.stereolib.ImageProcessing.IImageProcessingService;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.OpenGL.EglCore;
import com.selbelor.stereolib.Shared.ICameraSettings;

public class ImageProcessingService implements IImageProcessingService {
    private final EglCore mEglCore;

    public ImageProcessingService(EglCore eglCore) {
        mEglCore = eglCore;
    }

    @Override
    public IImageProcessingSettings createSettings(ICameraSettings cameraSettings) {
        return new ImageProcessingSettings(cameraSettings);
    }

    @Override
    public IImageProcessingSession createSession() {
        return new ImageProcessingSession(mEglCore);
    }
}
