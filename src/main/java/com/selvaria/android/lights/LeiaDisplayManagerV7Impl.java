/*
 * Adapts a LeiaLightsManagerV7 to the LeiaDisplayManager interface by translating between the
 * interface's enums and the V7 manager's own BacklightMode, Orientation and ClockwiseOrientation
 * enums. getDisplayConfig gathers view counts, resolution, offsets, ACT coefficients, disparity
 * and interlacing configs from the lights manager. It substitutes fixed values when the manager
 * returns null or a known bad value, then packs them into one DisplayConfig. Each setter shown,
 * except restoreDefaults, first checks ForegroundTester and returns silently when the app is not
 * in the foreground; getters have no such gate. Mode requests, listeners and focus or resume
 * events go to a BacklightModeStateMachineV7 built over the same lights manager.
 */
package com.selvaria.android.lights;

import android.content.Context;

import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.config.ClockwiseOrientation;

import java.util.Arrays;
import java.util.HashMap;

class LeiaDisplayManagerV7Impl implements LeiaDisplayManager {
    private LeiaLightsManagerV7 mLeiaLightsManager;
    private BacklightModeStateMachineV7 mBacklightModeStateMachine;

    LeiaDisplayManagerV7Impl(Context context, LeiaLightsManagerV7 leiaLightsManager) {
        mLeiaLightsManager = leiaLightsManager;
        // The state machine gets the same lights manager, so modes read by getBacklightMode and
        // modes requested through the state machine act on one backend.
        mBacklightModeStateMachine = new BacklightModeStateMachineV7(context, mLeiaLightsManager);
    }

    @Override
    public BacklightMode getBacklightMode() {
        LeiaLightsManagerV7.BacklightMode v7Mode = mLeiaLightsManager.getBacklightMode();
        // A null mode throws NullPointerException from the switch; any constant other than the
        // three handled falls out of the switch to the throw below.
        switch (v7Mode) {
            case MODE_2D:
                return BacklightMode.MODE_2D;
            case MODE_TRANSITION:
                // We report transition mode as 3D mode
            case MODE_3D:
                return BacklightMode.MODE_3D;
        }
        throw ExceptionUtils.createUnexpectedBacklightException(v7Mode.name());
    }

    /**
     * Holds plain int copies of the manager's view configuration, so getDisplayConfig reads local
     * objects rather than the manager's own.
     */
    static class ViewConfig {
        static class NumberOfViews {
            int x, y;

            NumberOfViews(int x, int y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "NumberOfViews{" +
                            "x=" + x +
                            ", y=" + y +
                            '}';
            }
        }
        static class Resolution {
            int x, y;

            Resolution(int x, int y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "Resolution{" +
                            "x=" + x +
                            ", y=" + y +
                            '}';
            }
        }
        Resolution resolution;
        NumberOfViews numberOfViews;

        ViewConfig(int resolutionX, int resolutionY, int numViewsX, int numViewsY) {
            this.resolution = new Resolution(resolutionX, resolutionY);
            this.numberOfViews = new NumberOfViews(numViewsX, numViewsY);
        }

        @Override
        public String toString() {
            return "ViewConfig{" +
                        "resolution=" + resolution +
                        ", numberOfViews=" + numberOfViews +
                        '}';
        }
    }

    enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    /**
     * Copies the four ints field by field; a null config or a null nested resolution or
     * numberOfViews throws NullPointerException here.
     */
    private ViewConfig getViewConfig() {
        final LeiaLightsManagerV7.ViewConfig viewConfig = mLeiaLightsManager.getViewConfig();
        return new ViewConfig(viewConfig.resolution.x,
                viewConfig.resolution.y,
                viewConfig.numberOfViews.x,
                viewConfig.numberOfViews.y);
    }

    /**
     * Both constants are covered, so the default branch runs only if Orientation gains a constant;
     * a null argument throws from the switch before reaching it.
     */
    private int getOffset(Orientation orientation) {
        switch (orientation) {
            case PORTRAIT:
                return mLeiaLightsManager.getOffset(LeiaLightsManagerV7.Orientation.PORTRAIT);

            case LANDSCAPE:
                return mLeiaLightsManager.getOffset(LeiaLightsManagerV7.Orientation.LANDSCAPE);

            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private float[] getACT(Orientation orientation) {
        switch (orientation) {
            case PORTRAIT:
                return mLeiaLightsManager.getACT(LeiaLightsManagerV7.Orientation.PORTRAIT);

            case LANDSCAPE:
                return mLeiaLightsManager.getACT(LeiaLightsManagerV7.Orientation.LANDSCAPE);

            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    /**
     * Replaces only -1 with 8; for example a manager value of -1 gives 8 and 5 gives 5, while
     * other negative values pass through unchanged.
     */
    private int getSystemDisparity() {
        int disparity = mLeiaLightsManager.getSystemDisparity();
        if (disparity == -1) {
            disparity = 8;
        }
        return disparity;
    }

    @Override
    public DisplayConfig getDisplayConfig() {
        DisplayConfig displayConfig = new DisplayConfig();

        ViewConfig viewConfig = getViewConfig();
        int systemDisparity = getSystemDisparity();
        int portOffset = getOffset(Orientation.PORTRAIT);
        int landOffset = getOffset(Orientation.LANDSCAPE);
        float[] portAct = getACT(Orientation.PORTRAIT);
        float[] landAct = getACT(Orientation.LANDSCAPE);

        // Null ACT pairs get separate portrait and landscape fallbacks; only indexes 0 and 1 are
        // read later, so a shorter array throws ArrayIndexOutOfBoundsException.
        if (portAct == null) {
            portAct = new float[]{0.09f, 0.035f};
        }
        if (landAct == null) {
            landAct = new float[]{0.08f, 0.03f};
        }

        // Example of an invalid ACT from Lights API
        if (landAct[0] == 0.002f && landAct[1] == 0.003f) {
            // The exact float comparison matches only those two literal values, and the
            // replacement writes into the returned array the same landscape fallback used for
            // null.
            landAct[0] = 0.08f;
            landAct[1] = 0.03f;
        }

        // The pair is built as (y, x), so a manager resolution of x=2560, y=1600 yields
        // mPanelResolution (1600, 2560).
        displayConfig.mPanelResolution = new DisplayConfig.XyPair<>(viewConfig.resolution.y, viewConfig.resolution.x);
        // Integer offsets are widened to float; the first slot is portrait and the second
        // landscape, matching the order setAlignmentOffset writes them.
        displayConfig.mAlignmentOffset = new DisplayConfig.XyPair<>((float)portOffset, (float)landOffset);
        // Autoboxes the two coefficients of each orientation into List<Float>, portrait first and
        // landscape second.
        displayConfig.mViewSharpeningCoefficients = new DisplayConfig.XyPair<>(Arrays.asList(portAct[0], portAct[1]), Arrays.asList(landAct[0], landAct[1]));
        displayConfig.mSystemDisparity = systemDisparity;
        // Uses the same (y, x) swap as the panel resolution.
        displayConfig.mNumViews = new DisplayConfig.XyPair<>(viewConfig.numberOfViews.y, viewConfig.numberOfViews.x);
        // Sized for the four rotations; each rotation is queried separately, and whatever the
        // manager returns, including null, is stored.
        displayConfig.mInterlacingConfigs = new HashMap<>(4);
        displayConfig.mInterlacingConfigs.put(ClockwiseOrientation.CLOCKWISE_0, mLeiaLightsManager.getInterlacingConfig(LeiaLightsManagerV7.ClockwiseOrientation.CLOCKWISE_0));
        displayConfig.mInterlacingConfigs.put(ClockwiseOrientation.CLOCKWISE_90, mLeiaLightsManager.getInterlacingConfig(LeiaLightsManagerV7.ClockwiseOrientation.CLOCKWISE_90));
        displayConfig.mInterlacingConfigs.put(ClockwiseOrientation.CLOCKWISE_180, mLeiaLightsManager.getInterlacingConfig(LeiaLightsManagerV7.ClockwiseOrientation.CLOCKWISE_180));
        displayConfig.mInterlacingConfigs.put(ClockwiseOrientation.CLOCKWISE_270, mLeiaLightsManager.getInterlacingConfig(LeiaLightsManagerV7.ClockwiseOrientation.CLOCKWISE_270));
        // Fixed constants, not read from the lights manager.
        displayConfig.mDotPitchInMm = new DisplayConfig.XyPair<>(0.049305554f, 0.04921875f);
        return displayConfig;
    }

    @Override
    public void registerBacklightEventListener(BacklightEventListener backlightEventListener) {
        mBacklightModeStateMachine.registerBacklightEventListener(backlightEventListener);
    }

    @Override
    public void deregisterBacklightEventListener(BacklightEventListener backlightEventListener) {
        mBacklightModeStateMachine.deregisterBacklightEventListener(backlightEventListener);
    }

    /**
     * Calls factoryReset without the foreground check that the setters below apply.
     */
    public void restoreDefaults() {
        mLeiaLightsManager.factoryReset();
    }

    public void setBrightnessLevel(int brightness) {
        // When the app is in the background the call is dropped and the caller gets no indication.
        if (!ForegroundTester.checkAppIsInForeground()) return;
        mLeiaLightsManager.setBrightnessLevel(brightness);
    }

    public void setAlignmentOffset(float portraitOffset, float landscapeOffset) {
        if (!ForegroundTester.checkAppIsInForeground()) return;
        // The float to int cast truncates toward zero, for example 3.9f becomes 3 and -3.9f
        // becomes -3; portrait is written before landscape.
        mLeiaLightsManager.setOffset(LeiaLightsManagerV7.Orientation.PORTRAIT, (int)portraitOffset);
        mLeiaLightsManager.setOffset(LeiaLightsManagerV7.Orientation.LANDSCAPE, (int)landscapeOffset);
    }

    public void setViewSharpeningCoefficients(float portrait0, float portrait1, float landscape0, float landscape1) {
        if (!ForegroundTester.checkAppIsInForeground()) return;
        mLeiaLightsManager.setACT(LeiaLightsManagerV7.Orientation.PORTRAIT, portrait0, portrait1);
        mLeiaLightsManager.setACT(LeiaLightsManagerV7.Orientation.LANDSCAPE, landscape0, landscape1);
    }

    public void setSystemDisparity(int systemDisparity) {
        if (!ForegroundTester.checkAppIsInForeground()) return;
        mLeiaLightsManager.setSystemDisparity(systemDisparity);
    }

    public void setBacklightTransition(float firstGain, float secondGain) {
        if (!ForegroundTester.checkAppIsInForeground()) return;
        mLeiaLightsManager.setBacklightTransition(firstGain, secondGain);
    }

    /**
     * Has no foreground check; a null backlightMode throws NullPointerException from the switch.
     */
    public float[] getBacklightRatios(BacklightMode backlightMode) {
        LeiaLightsManagerV7.BacklightMode lightsManagerBacklightMode;
        float[] ratios;

        switch (backlightMode) {
            case MODE_2D:
                lightsManagerBacklightMode = LeiaLightsManagerV7.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                lightsManagerBacklightMode = LeiaLightsManagerV7.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }

        // Only MODE_2D and MODE_3D can reach this point because the switch above throws for
        // anything else, so the fallback always assigns a per-mode default when the manager
        // returns null.
        if ((ratios = mLeiaLightsManager.getBacklightRatios(lightsManagerBacklightMode)) == null) {
            switch (backlightMode) {
                case MODE_2D:
                    ratios = new float[]{1.0f, 0.1f};
                    break;
                case MODE_3D:
                    ratios = new float[]{0.0f, 1.0f};
                    break;
            }
        }
        return ratios;
    }

    /**
     * Applies the same mode mapping as getBacklightRatios but behind the foreground gate, and does
     * not check the gains.
     */
    public void setBacklightRatios(LeiaDisplayManager.BacklightMode backlightMode, float firstGain, float secondGain) {
        if (!ForegroundTester.checkAppIsInForeground()) return;

        LeiaLightsManagerV7.BacklightMode lightsManagerBacklightMode;

        switch (backlightMode) {
            case MODE_2D:
                lightsManagerBacklightMode = LeiaLightsManagerV7.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                lightsManagerBacklightMode = LeiaLightsManagerV7.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }

        mLeiaLightsManager.setBacklightRatios(lightsManagerBacklightMode, firstGain, secondGain);
    }

    public void setColorProfile(LeiaDisplayManager.BacklightMode backlightMode, ColorProfile colorProfile, Context context) {
        if (!ForegroundTester.checkAppIsInForeground()) return;

        LeiaLightsManagerV7.BacklightMode lightsManagerBacklightMode;

        switch (backlightMode) {
            case MODE_2D:
                lightsManagerBacklightMode = LeiaLightsManagerV7.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                lightsManagerBacklightMode = LeiaLightsManagerV7.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }

        // Uses mSystemCode as an index into the V7 ColorProfile declaration order, so the mapping
        // depends on constant order; an index outside 0 to length minus 1 throws
        // ArrayIndexOutOfBoundsException.
        LeiaLightsManagerV7.ColorProfile profile = LeiaLightsManagerV7.ColorProfile.values()[colorProfile.mSystemCode];
        mLeiaLightsManager.setColorProfile(lightsManagerBacklightMode, profile);
    }

    @Override
    public void setBacklightMode(BacklightMode backlightMode) {
        // Delegates so both entry points share the foreground gate and the state machine path.
        requestBacklightMode(backlightMode);
    }

    @Override
    public void requestBacklightMode(BacklightMode backlightMode) {
        if (!ForegroundTester.checkAppIsInForeground()) return;
        mBacklightModeStateMachine.requestBacklightMode(backlightMode);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Forwarded without a foreground check, unlike mode requests.
        mBacklightModeStateMachine.onResume();
    }

    @Override
    public void onWindowFocusedChanged(boolean hasFocus) {
        mBacklightModeStateMachine.onWindowFocusedChanged(hasFocus);
    }

    @Override
    public String getPlatformVersion() {
        // Fixed string; sanityCheckApis logs it when this implementation is probed.
        return "7.0";
    }
}
