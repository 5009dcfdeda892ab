/*
 * Reads a JSON object from a file and writes each of its top-level non-null members into a given
 * settings object as a string pair, overwriting existing keys. Any failure during loading surfaces
 * as a RuntimeException. createBlankSettings hands out a fresh root CameraSettings.
 */
package com.selbelor.stereolib.CameraSettings.Impl;

import android.util.Log;

import com.selbelor.stereolib.CameraSettings.ICameraSettingsService;
import com.selbelor.stereolib.Shared.ICameraSettings;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraSettingsService implements ICameraSettingsService {

    private static final String TAG = "CameraSettingsService";

    public CameraSettingsService() {
        Log.d(TAG, "Constructing CameraSettingsService");
    }

    @Override
    public void loadSettingsFromJsonFile(ICameraSettings cameraSettings, String jsonFilePath) {

        Log.d(TAG, "Loading settings from: " + jsonFilePath);
        try {
            File file = new File(jsonFilePath);

            if (!file.exists() || !file.isFile()) {
                Log.e(TAG, "Settings file not found: " + jsonFilePath);
                throw new RuntimeException("Settings file not found: " + jsonFilePath);
            }

            String json = "";

            try (FileInputStream stream = new FileInputStream(file)) {
                FileChannel channel = stream.getChannel();
                // The whole file is memory-mapped read-only and decoded with the platform default
                // charset in one step.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                json = Charset.defaultCharset().decode(buffer).toString();
            }

            JSONObject settings = new JSONObject(json);
            // names() returns null for an empty object, hence the check.
            JSONArray settingNames = settings.names();
            if (settingNames != null) {
                for (int i = 0; i < settingNames.length(); i++) {
                    String settingName = settingNames.getString(i);
                    if (!settings.isNull(settingName)) {
                        // getString also gives the text form of numbers and booleans, so {"iso":
                        // 100} stores "100".
                        String settingValue = settings.getString(settingName);
                        Log.d(TAG, "Setting camera setting: " + settingName + "=" + settingValue);
                        cameraSettings.set(settingName, settingValue, true);
                    }
                }
            }
        } catch (Exception e) {
            // Missing files, bad JSON and values rejected by set all end here, and the new
            // exception carries only the path in its message.
            throw new RuntimeException("Failed to load camera settings from file: " + jsonFilePath);
        }
    }

    @Override
    public ICameraSettings createBlankSettings() {
        return new CameraSettings();
    }
}
