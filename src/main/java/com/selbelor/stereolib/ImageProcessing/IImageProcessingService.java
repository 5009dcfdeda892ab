/*
 * Declares the factory for processing sessions and for image-processing settings layered over
 * camera settings.
 */
package com.selbelor.stereolib.ImageProcessing;

import com.selbelor.stereolib.Shared.ICameraSettings;

public interface IImageProcessingService {

    IImageProcessingSession createSession();
    IImageProcessingSettings createSettings(ICameraSettings parentSettings);
}
