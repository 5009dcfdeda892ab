/*
 * Adapts a lights manager to the display manager interface. Reads go straight to the lights
 * manager and fill in fallback values wherever it returns null or a known sentinel. Every setter
 * except restoreDefaults runs only while the app is in the foreground and otherwise does nothing,
 * without error. Mode requests, listener registration and focus or resume events go through a
 * state machine built over the same lights manager. Each method converts between the interface's
 * enums and the lights manager's own enums with a switch.
 */
package com.selvaria.android.lights;

import android.content.Context;

import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.Arrays;

class LeiaDisplayManagerV6Impl implements LeiaDisplayManager {
    /**
     * Built once in the constructor and shared by mode requests, listener calls and lifecycle
     * callbacks.
     */
    private BacklightModeStateMachineV6 mBacklightModeStateMachine;
    private LeiaLightsManagerV6 mLeiaLightsManager;

    /**
     * Mirrors the lights manager's orientation; getOffset and getACT map each value to its
     * counterpart there.
     */
    enum Orientation {
        LANDSCAPE,
        PORTRAIT
    }

    /**
     * Holds a field-by-field copy of the lights manager's view config, as x and y pairs for pixel
     * resolution and view count.
     */
    static class ViewConfig {
        NumberOfViews numberOfViews;
        Resolution resolution;

        ViewConfig(int xResolution, int yResolution, int xNumViews, int yNumViews) {
            this.resolution = new Resolution(xResolution, yResolution);
            this.numberOfViews = new NumberOfViews(xNumViews, yNumViews);
        }

        @Override
        public String toString() {
            return "ViewConfig{resolution=" + this.resolution + ", numberOfViews=" + this.numberOfViews + '}';
        }

        static class Resolution {

            int x;

            int y;

            Resolution(int x, int y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "Resolution{x=" + this.x + ", y=" + this.y + '}';
            }
        }

        static class NumberOfViews {

            int x;

            int y;

            NumberOfViews(int x, int y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "NumberOfViews{x=" + this.x + ", y=" + this.y + '}';
            }
        }
    }

    /**
     * The state machine receives the same lights manager, so modes it sets are the modes
     * getBacklightMode later reads.
     */
    LeiaDisplayManagerV6Impl(Context context, LeiaLightsManagerV6 leiaLightsManager) {
        this.mLeiaLightsManager = leiaLightsManager;
        this.mBacklightModeStateMachine = new BacklightModeStateMachineV6(context, leiaLightsManager);
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public LeiaDisplayManager.BacklightMode getBacklightMode() {
        LeiaLightsManagerV6.BacklightMode mode = this.mLeiaLightsManager.getBacklightMode();
        // MODE_TRANSITION is reported as MODE_3D, so callers never see the transitional state; any
        // other unmapped value throws.
        switch (mode) {
            case MODE_2D:
                return LeiaDisplayManager.BacklightMode.MODE_2D;
            case MODE_3D:
            case MODE_TRANSITION:
                return LeiaDisplayManager.BacklightMode.MODE_3D;
            default:
                throw ExceptionUtils.createUnexpectedBacklightException(mode.name());
        }
    }

    private ViewConfig getViewConfig() {
        LeiaLightsManagerV6.ViewConfig viewConfig = this.mLeiaLightsManager.getViewConfig();
        // Copies the four ints into a new local object rather than keeping the lights manager's
        // instance.
        return new ViewConfig(viewConfig.resolution.x, viewConfig.resolution.y, viewConfig.numberOfViews.x, viewConfig.numberOfViews.y);
    }

    private int getOffset(Orientation orientation) {
        switch (orientation) {
            case PORTRAIT:
                return this.mLeiaLightsManager.getOffset(LeiaLightsManagerV6.Orientation.PORTRAIT);
            case LANDSCAPE:
                return this.mLeiaLightsManager.getOffset(LeiaLightsManagerV6.Orientation.LANDSCAPE);
            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private float[] getACT(Orientation orientation) {
        switch (orientation) {
            case PORTRAIT:
                return this.mLeiaLightsManager.getACT(LeiaLightsManagerV6.Orientation.PORTRAIT);
            case LANDSCAPE:
                return this.mLeiaLightsManager.getACT(LeiaLightsManagerV6.Orientation.LANDSCAPE);
            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private int getSystemDisparity() {
        int disparity = this.mLeiaLightsManager.getSystemDisparity();
        // -1 from the lights manager is treated as unset and replaced by 8; any other value,
        // including 0, is returned as is.
        return disparity == -1 ? 8 : disparity;
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public DisplayConfig getDisplayConfig() {
        DisplayConfig config = new DisplayConfig();
        ViewConfig viewConfig = getViewConfig();
        int systemDisparity = getSystemDisparity();
        // offsetX holds the portrait offset and offsetY the landscape one; they become the x and y
        // of mAlignmentOffset.
        int offsetX = getOffset(Orientation.PORTRAIT);
        int offsetY = getOffset(Orientation.LANDSCAPE);
        float[] pActs = getACT(Orientation.PORTRAIT);
        float[] lActs = getACT(Orientation.LANDSCAPE);
        // Each orientation gets its own default pair when the lights manager has no ACT values;
        // non-null arrays must have at least two entries or the indexing below throws.
        if (pActs == null) {
            pActs = new float[]{0.09f, 0.035f};
        }
        if (lActs == null) {
            lActs = new float[]{0.08f, 0.03f};
        }
        // Exact float comparison: only a landscape pair of exactly 0.002f and 0.003f is
        // overwritten with the landscape defaults, and the write goes into the array getACT
        // returned.
        if (lActs[0] == 0.002f && lActs[1] == 0.003f) {
            lActs[0] = 0.08f;
            lActs[1] = 0.03f;
        }
        // Swaps the axes: a resolution of x=2560, y=1600 is stored as panel x=1600, y=2560. The
        // view count further down is swapped the same way.
        config.mPanelResolution = new DisplayConfig.XyPair<>(Integer.valueOf(viewConfig.resolution.y), Integer.valueOf(viewConfig.resolution.x));
        // The int offsets are widened to Float for the pair.
        config.mAlignmentOffset = new DisplayConfig.XyPair<>(Float.valueOf(offsetX), Float.valueOf(offsetY));
        config.mViewSharpeningCoefficients = new DisplayConfig.XyPair<>(Arrays.asList(Float.valueOf(pActs[0]), Float.valueOf(pActs[1])), Arrays.asList(Float.valueOf(lActs[0]), Float.valueOf(lActs[1])));
        config.mSystemDisparity = systemDisparity;
        config.mNumViews = new DisplayConfig.XyPair<>(Integer.valueOf(viewConfig.numberOfViews.y), Integer.valueOf(viewConfig.numberOfViews.x));
        // Dot pitch is fixed here and is not read from the lights manager.
        config.mDotPitchInMm = new DisplayConfig.XyPair<>(Float.valueOf(0.049305554f), Float.valueOf(0.04921875f));
        return config;
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void registerBacklightEventListener(BacklightEventListener listener) {
        this.mBacklightModeStateMachine.registerBacklightEventListener(listener);
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void deregisterBacklightEventListener(BacklightEventListener listener) {
        this.mBacklightModeStateMachine.deregisterBacklightEventListener(listener);
    }

    /**
     * Unlike the other setters, this reset is not gated on the foreground check.
     */
    public void restoreDefaults() {
        this.mLeiaLightsManager.factoryReset();
    }

    public void setBrightnessLevel(int percentBrightness) {
        // Dropped silently when the app is not in the foreground.
        if (ForegroundTester.checkAppIsInForeground()) {
            this.mLeiaLightsManager.setBrightnessLevel(percentBrightness);
        }
    }

    public void setAlignmentOffset(float pOffset, float lOffset) {
        if (ForegroundTester.checkAppIsInForeground()) {
            // The float offsets are truncated toward zero by the cast, so 2.9f becomes 2 and -1.5f
            // becomes -1.
            this.mLeiaLightsManager.setOffset(LeiaLightsManagerV6.Orientation.PORTRAIT, (int) pOffset);
            this.mLeiaLightsManager.setOffset(LeiaLightsManagerV6.Orientation.LANDSCAPE, (int) lOffset);
        }
    }

    public void setViewSharpeningCoefficients(float pAct0, float pAct1, float lAct0, float lAct1) {
        if (ForegroundTester.checkAppIsInForeground()) {
            // Portrait is written before landscape. Both writes happen under the same foreground
            // check.
            this.mLeiaLightsManager.setACT(LeiaLightsManagerV6.Orientation.PORTRAIT, pAct0, pAct1);
            this.mLeiaLightsManager.setACT(LeiaLightsManagerV6.Orientation.LANDSCAPE, lAct0, lAct1);
        }
    }

    public void setSystemDisparity(int disparity) {
        if (ForegroundTester.checkAppIsInForeground()) {
            this.mLeiaLightsManager.setSystemDisparity(disparity);
        }
    }

    public void setBacklightTransition(float from, float to) {
        if (ForegroundTester.checkAppIsInForeground()) {
            this.mLeiaLightsManager.setBacklightTransition(from, to);
        }
    }

    public float[] getBacklightRatios(LeiaDisplayManager.BacklightMode mode) {
        LeiaLightsManagerV6.BacklightMode leiaLightsMode;
        // Only MODE_2D and MODE_3D are accepted; any other mode throws before the lights manager
        // is asked.
        switch (mode) {
            case MODE_2D:
                leiaLightsMode = LeiaLightsManagerV6.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                leiaLightsMode = LeiaLightsManagerV6.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }
        float[] ratios = this.mLeiaLightsManager.getBacklightRatios(leiaLightsMode);
        // With no stored ratios, each mode gets a default pair. The inner switch needs no default
        // branch because unmapped modes already threw above.
        if (ratios == null) {
            switch (mode) {
                case MODE_2D:
                    return new float[]{1.0f, 0.1f};
                case MODE_3D:
                    return new float[]{0.0f, 1.0f};
            }
        }
        return ratios;
    }

    public void setBacklightRatios(LeiaDisplayManager.BacklightMode mode, float uniformityFactor, float frameDelay) {
        // The mode check sits inside the foreground gate, so an invalid mode throws only when the
        // app is in the foreground.
        if (ForegroundTester.checkAppIsInForeground()) {
            LeiaLightsManagerV6.BacklightMode leiaLightsMode;
            switch (mode) {
                case MODE_2D:
                    leiaLightsMode = LeiaLightsManagerV6.BacklightMode.MODE_2D;
                    break;
                case MODE_3D:
                    leiaLightsMode = LeiaLightsManagerV6.BacklightMode.MODE_3D;
                    break;
                default:
                    throw ExceptionUtils.createIllegalBacklightArgumentException();
            }
            this.mLeiaLightsManager.setBacklightRatios(leiaLightsMode, uniformityFactor, frameDelay);
        }
    }

    public void setColorProfile(LeiaDisplayManager.BacklightMode mode, ColorProfile profile, Context context) {
        if (ForegroundTester.checkAppIsInForeground()) {
            LeiaLightsManagerV6.BacklightMode backlightMode;
            switch (mode) {
                case MODE_2D:
                    backlightMode = LeiaLightsManagerV6.BacklightMode.MODE_2D;
                    break;
                case MODE_3D:
                    backlightMode = LeiaLightsManagerV6.BacklightMode.MODE_3D;
                    break;
                default:
                    throw ExceptionUtils.createIllegalBacklightArgumentException();
            }
            // The profile's mSystemCode is used as an index into the lights manager's ColorProfile
            // values. A code outside that array's bounds throws ArrayIndexOutOfBoundsException.
            this.mLeiaLightsManager.setColorProfile(backlightMode, LeiaLightsManagerV6.ColorProfile.values()[profile.mSystemCode]);
        }
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void setBacklightMode(LeiaDisplayManager.BacklightMode mode) {
        // Same path as requestBacklightMode, including the foreground gate.
        requestBacklightMode(mode);
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void requestBacklightMode(LeiaDisplayManager.BacklightMode mode) {
        if (ForegroundTester.checkAppIsInForeground()) {
            // The state machine performs the actual mode change and notifies registered listeners.
            this.mBacklightModeStateMachine.requestBacklightMode(mode);
        }
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void onResume() {
        // Lets the state machine restore its state when the host resumes.
        this.mBacklightModeStateMachine.onResume();
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void onPause() {
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public void onWindowFocusedChanged(boolean hasFocus) {
        // The state machine receives each focus change, gained or lost.
        this.mBacklightModeStateMachine.onWindowFocusedChanged(hasFocus);
    }

    @Override // com.welterex.androidsdk.display.LeiaDisplayManager
    public String getPlatformVersion() {
        // A fixed string for this implementation; it is not read from the device.
        return "6.0";
    }
}
