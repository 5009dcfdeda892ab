/*
 * Stand-in for the display firmware's lights service client (shipped in the device image, not
 * served by any registry). The device is not rebuilt: this is a plain lightfield display that
 * keeps what the app sets (backlight mode, offsets, sharpening, system disparity, backlight
 * ratios) and reports it back; its panel is the screen's resolution with four
 * views side by side. The state is the device's, shared by every client. The members are those the
 * app's display managers call; LeiaLightsManagerV4..V7 share them.
 */
package com.selvaria.android.lights;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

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

    /** The device's state, shared by all clients as the firmware's service is. */
    private static BacklightMode sBacklightMode = BacklightMode.MODE_2D;
    private static final Map<Orientation, Integer> sOffsets = new EnumMap<>(Orientation.class);
    private static final Map<Orientation, float[]> sActs = new EnumMap<>(Orientation.class);
    private static final Map<BacklightMode, float[]> sBacklightRatios = new EnumMap<>(BacklightMode.class);
    private static int sSystemDisparity = -1;

    private final ViewConfig mViewConfig = new ViewConfig();

    public LeiaLightsManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mViewConfig.resolution.x = metrics.widthPixels;
        mViewConfig.resolution.y = metrics.heightPixels;
        mViewConfig.numberOfViews.x = 4;
        mViewConfig.numberOfViews.y = 1;
    }

    /** The platform version: the newest the app knows. */
    public static String getVersion() {
        return "7.0";
    }

    public BacklightMode getBacklightMode() {
        return sBacklightMode;
    }

    public void setBacklightMode(BacklightMode backlightMode) {
        Log.i("LeiaLightsManager", "backlight " + backlightMode);
        sBacklightMode = backlightMode;
    }

    public ViewConfig getViewConfig() {
        return mViewConfig;
    }

    public int getOffset(Orientation orientation) {
        return sOffsets.getOrDefault(orientation, 0);
    }

    public void setOffset(Orientation orientation, int offset) {
        sOffsets.put(orientation, offset);
    }

    /** Null until set: the app then uses its own defaults. */
    public float[] getACT(Orientation orientation) {
        return sActs.get(orientation);
    }

    public void setACT(Orientation orientation, float first, float second) {
        sActs.put(orientation, new float[]{first, second});
    }

    /** -1 until set: the app then uses its own default. */
    public int getSystemDisparity() {
        return sSystemDisparity;
    }

    public void setSystemDisparity(int disparity) {
        sSystemDisparity = disparity;
    }

    public float[] getBacklightRatios(BacklightMode backlightMode) {
        return sBacklightRatios.get(backlightMode);
    }

    public void setBacklightRatios(BacklightMode backlightMode, float first, float second) {
        sBacklightRatios.put(backlightMode, new float[]{first, second});
    }

    public void setBacklightTransition(float first, float second) {
    }

    public void setBrightnessLevel(int brightness) {
    }

    public void setColorProfile(BacklightMode backlightMode, ColorProfile colorProfile) {
        Log.i("LeiaLightsManager", "colour profile " + colorProfile + " for " + backlightMode);
    }

    /** No interlacing table is kept: the panel takes the views side by side. */
    public float[] getInterlacingConfig(ClockwiseOrientation orientation) {
        return null;
    }

    /** Back to the state the device ships in. */
    public void factoryReset() {
        sBacklightMode = BacklightMode.MODE_2D;
        sOffsets.clear();
        sActs.clear();
        sBacklightRatios.clear();
        sSystemDisparity = -1;
    }
}
