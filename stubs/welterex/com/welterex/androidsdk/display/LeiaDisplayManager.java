/*
 * Stand-in for the display part of the vendor SDK (com.welterex.androidsdk, not served by the
 * registries here): the 3D backlight of the device's lightfield display. Only the members the app
 * calls; on a device without that display no implementation exists and the app stays in 2D.
 */
package com.welterex.androidsdk.display;

import com.welterex.androidsdk.display.config.ClockwiseOrientation;

import java.util.List;
import java.util.Map;

public interface LeiaDisplayManager {
    enum BacklightMode {
        MODE_2D, MODE_3D
    }

    /** What the display reports about its panel and optics. */
    class DisplayConfig {
        public static class XyPair<T> {
            public final T x;
            public final T y;

            public XyPair(T x, T y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "(" + x + ", " + y + ")";
            }
        }

        public XyPair<Integer> mPanelResolution;
        public XyPair<Float> mAlignmentOffset;
        public XyPair<List<Float>> mViewSharpeningCoefficients;
        public int mSystemDisparity;
        public XyPair<Integer> mNumViews;
        public Map<ClockwiseOrientation, float[]> mInterlacingConfigs;
        public XyPair<Float> mDotPitchInMm;

        @Override
        public String toString() {
            return "DisplayConfig{panelResolution=" + mPanelResolution + ", numViews=" + mNumViews
                    + ", systemDisparity=" + mSystemDisparity + '}';
        }
    }

    BacklightMode getBacklightMode();

    void setBacklightMode(BacklightMode backlightMode);

    void requestBacklightMode(BacklightMode backlightMode);

    void registerBacklightEventListener(BacklightEventListener listener);

    void deregisterBacklightEventListener(BacklightEventListener listener);

    void onResume();

    void onPause();

    void onWindowFocusedChanged(boolean hasFocus);

    String getPlatformVersion();

    DisplayConfig getDisplayConfig();
}
