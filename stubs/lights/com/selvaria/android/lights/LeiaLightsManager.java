/*
 * Stand-in for the display firmware's lights service client (shipped in the device image, not
 * served by any registry). The device is not rebuilt: there is no lightfield backlight here, so
 * the constructor fails the way it does on other devices and the app stays in 2D. The members are
 * those the app's display managers call; LeiaLightsManagerV4..V7 share them.
 */
package com.selvaria.android.lights;

import android.content.Context;

public class LeiaLightsManager {
    public enum BacklightMode {
        MODE_2D, MODE_3D, MODE_TRANSITION
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    public enum ColorProfile {
        STANDARD, VIVID
    }

    public enum ClockwiseOrientation {
        CLOCKWISE_0, CLOCKWISE_90, CLOCKWISE_180, CLOCKWISE_270
    }

    public static class ViewConfig {
        public static class XY {
            public int x;
            public int y;
        }

        public final XY resolution = new XY();
        public final XY numberOfViews = new XY();
    }

    public LeiaLightsManager(Context context) {
        throw new UnsupportedOperationException("No lightfield display on this device");
    }

    /** The platform version; none is installed here. */
    public static String getVersion() {
        return "0.0";
    }

    public BacklightMode getBacklightMode() {
        return BacklightMode.MODE_2D;
    }

    public void setBacklightMode(BacklightMode backlightMode) {
    }

    public ViewConfig getViewConfig() {
        return new ViewConfig();
    }

    public int getOffset(Orientation orientation) {
        return 0;
    }

    public void setOffset(Orientation orientation, int offset) {
    }

    public float[] getACT(Orientation orientation) {
        return null;
    }

    public void setACT(Orientation orientation, float first, float second) {
    }

    public int getSystemDisparity() {
        return -1;
    }

    public void setSystemDisparity(int disparity) {
    }

    public float[] getBacklightRatios(BacklightMode backlightMode) {
        return null;
    }

    public void setBacklightRatios(BacklightMode backlightMode, float first, float second) {
    }

    public void setBacklightTransition(float first, float second) {
    }

    public void setBrightnessLevel(int brightness) {
    }

    public void setColorProfile(BacklightMode backlightMode, ColorProfile colorProfile) {
    }

    public float[] getInterlacingConfig(ClockwiseOrientation orientation) {
        return null;
    }

    public void factoryReset() {
    }
}
