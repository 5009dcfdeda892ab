/*
 * Stand-in for the ShotWatch screenshot-observer library (not served by the registries here): a
 * screenshot that was just saved.
 */
package com.landelia.shotwatch;

public class ScreenshotData {
    private final String mPath;

    public ScreenshotData(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
