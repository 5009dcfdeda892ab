/*
 * Declares the service that fills a settings object from a JSON file or creates an empty one.
 */
package com.selbelor.stereolib.CameraSettings;

import com.selbelor.stereolib.Shared.ICameraSettings;

public interface ICameraSettingsService {
    void loadSettingsFromJsonFile(ICameraSettings cameraSettings, String jsonFilePath);
    ICameraSettings createBlankSettings();
}
