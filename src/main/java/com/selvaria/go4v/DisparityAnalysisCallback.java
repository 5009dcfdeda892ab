package com.selvaria.go4v;

/**
 * Told, after a frame is converted, the disparity measured between the views and the stereo gain
 * it suggests.
 */
public interface DisparityAnalysisCallback {
    void onDisparityAnalyzed(float disparity, float stereoGain);
}
