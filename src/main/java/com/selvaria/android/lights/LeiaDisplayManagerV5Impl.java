/*
 * Adapts a lights manager to the LeiaDisplayManager interface by translating between the
 * interface's enums and the lights manager's own enums and filling in fallback values where reads
 * come back null or -1. Most setters first check that the app is in the foreground and return
 * silently otherwise; the exception is restoreDefaults, which has no such check. getDisplayConfig
 * gathers several reads into one freshly built DisplayConfig. Backlight mode requests, listener
 * registration, resume and focus changes all go to a state machine built in the constructor around
 * the same lights manager that the getters and setters here use.
 */
package com.selvaria.android.lights;

import android.content.Context;

import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.Arrays;

class LeiaDisplayManagerV5Impl implements LeiaDisplayManager {
    /**
     * Shared with the state machine created in the constructor, so values set here and mode
     * changes made by the state machine act on one object.
     */
    private LeiaLightsManagerV5 mLeiaLightsManager;
    private BacklightModeStateMachineV5 mBacklightModeStateMachine;

    /**
     * Used only by the private getters getOffset and getACT, each mapping a constant one-to-one
     * onto the lights manager's orientation.
     */
    enum Orientation {
        LANDSCAPE,
        PORTRAIT
    }

    /**
     * Holds the four ints copied out of the lights manager's view config; getDisplayConfig reads
     * it once per call.
     */
    static class ViewConfig {
        Resolution resolution;
        NumberOfViews numberOfViews;

        ViewConfig(int xResolution, int yResolution, int xNumberOfViews, int yNumberOfViews) {
            this.resolution = new Resolution(xResolution, yResolution);
            this.numberOfViews = new NumberOfViews(xNumberOfViews, yNumberOfViews);
        }

        @Override
        public String toString() {
            return "ViewConfig{" +
                    "resolution=" + resolution +
                    ", numberOfViews=" + numberOfViews +
                    '}';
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
                return "NumberOfViews{" +
                        "x=" + x +
                        ", y=" + y +
                        '}';
            }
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
                return "Resolution{" +
                        "x=" + x +
                        ", y=" + y +
                        '}';
            }
        }

    }

    LeiaDisplayManagerV5Impl(Context applicationContext, LeiaLightsManagerV5 leiaLightsManager) {
        this.mLeiaLightsManager = leiaLightsManager;

        mBacklightModeStateMachine = new BacklightModeStateMachineV5(applicationContext, leiaLightsManager);
    }

    @Override
    public BacklightMode getBacklightMode() {
        LeiaLightsManagerV5.BacklightMode backlightMode = mLeiaLightsManager.getBacklightMode();
        // MODE_TRANSITION is reported as MODE_3D, so callers only ever see two modes; any other
        // value throws with the mode's name in the exception.
        switch (backlightMode) {
            case MODE_2D:
                return BacklightMode.MODE_2D;
            case MODE_TRANSITION:
            case MODE_3D:
                return BacklightMode.MODE_3D;
            default:
                throw ExceptionUtils.createUnexpectedBacklightException(backlightMode.name());
        }
    }

    @Override
    public void onPause() {
        // Intentionally left blank
    }

    @Override
    public String getPlatformVersion() {
        return "5.0";
    }

    /**
     * The new object holds its own int fields, so changing it later does not alter what the lights
     * manager returned.
     */
    private ViewConfig getViewConfig() {
        LeiaLightsManagerV5.ViewConfig voViewConfig = mLeiaLightsManager.getViewConfig();
        return new ViewConfig(
                voViewConfig.resolution.x,
                voViewConfig.resolution.y,
                voViewConfig.numberOfViews.x,
                voViewConfig.numberOfViews.y
        );
    }

    private int getOffset(Orientation orientation) {
        switch (orientation) {
            case PORTRAIT:
                return mLeiaLightsManager.getOffset(LeiaLightsManagerV5.Orientation.PORTRAIT);
            case LANDSCAPE:
                return mLeiaLightsManager.getOffset(LeiaLightsManagerV5.Orientation.LANDSCAPE);
            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private float[] getACT(Orientation orientation) {
        switch (orientation) {
            case PORTRAIT:
                return mLeiaLightsManager.getACT(LeiaLightsManagerV5.Orientation.PORTRAIT);
            case LANDSCAPE:
                return mLeiaLightsManager.getACT(LeiaLightsManagerV5.Orientation.LANDSCAPE);
            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private int getSystemDisparity() {
        int systemDisparity = mLeiaLightsManager.getSystemDisparity();
        // Only -1 is replaced by 8; 0 and other negative values pass through unchanged.
        if (systemDisparity == -1) {
            systemDisparity = 8;
        }
        return systemDisparity;
    }

    @Override
    public DisplayConfig getDisplayConfig() {
        // Built fresh on each call from six reads of the lights manager, so two calls can differ
        // if settings change in between.
        DisplayConfig displayConfig = new DisplayConfig();

        ViewConfig viewConfig = getViewConfig();
        int systemDisparity = getSystemDisparity();
        int portraitOffset = getOffset(Orientation.PORTRAIT);
        int landscapeOffset = getOffset(Orientation.LANDSCAPE);
        float[] actPortrait = getACT(Orientation.PORTRAIT);
        float[] actLandscape = getACT(Orientation.LANDSCAPE);

        // A null array gets a per-orientation fallback pair; only elements 0 and 1 are read below,
        // so a non-null array with fewer than two elements would throw
        // ArrayIndexOutOfBoundsException.
        if (actPortrait == null) {
            actPortrait = new float[] { 0.09f, 0.035f };
        }
        if (actLandscape == null) {
            actLandscape = new float[] { 0.08f, 0.03f };
        }
        // Only an exact float match on both landscape values is replaced by the landscape
        // fallback, and the replacement is written into that array in place.
        if (actLandscape[0] == 0.002f && actLandscape[1] == 0.003f) {
            actLandscape[0] = 0.08f;
            actLandscape[1] = 0.03f;
        }

        // The pair is built with y first: a view config resolution of x=100, y=50 becomes
        // XyPair(50, 100); the view count on the mNumViews line is swapped the same way.
        displayConfig.mPanelResolution = new DisplayConfig.XyPair<>(viewConfig.resolution.y, viewConfig.resolution.x);
        // The portrait offset takes the first slot and the landscape offset the second, widened
        // from int to float.
        displayConfig.mAlignmentOffset = new DisplayConfig.XyPair<>((float)portraitOffset, (float)landscapeOffset);
        // The floats are autoboxed into Float arrays, and Arrays.asList returns fixed-size lists
        // backed by them, with portrait first as in the offset pair.
        displayConfig.mViewSharpeningCoefficients = new DisplayConfig.XyPair<>(
                Arrays.asList(new Float[] { actPortrait[0], actPortrait[1] }),
                Arrays.asList(new Float[] { actLandscape[0], actLandscape[1] })
        );
        displayConfig.mSystemDisparity = systemDisparity;
        displayConfig.mNumViews = new DisplayConfig.XyPair<>(viewConfig.numberOfViews.y, viewConfig.numberOfViews.x);

        // A fixed constant pair that is not read from the lights manager.
        displayConfig.mDotPitchInMm = new DisplayConfig.XyPair<>(0.049305554f, 0.049218750f);

        return displayConfig;
    }

    @Override
    public void registerBacklightEventListener(BacklightEventListener backlightEventListener) {
        // The state machine holds the listeners, so events reach them only through it.
        mBacklightModeStateMachine.registerBacklightEventListener(backlightEventListener);
    }

    @Override
    public void deregisterBacklightEventListener(BacklightEventListener backlightEventListener) {
        mBacklightModeStateMachine.deregisterBacklightEventListener(backlightEventListener);
    }

    public void restoreDefaults() {
        // Has no foreground check, so it runs even when the other setters would return early.
        mLeiaLightsManager.factoryReset();
    }

    public void setBrightnessLevel(int brightnessLevel) {
        // When the app is not in the foreground the setter returns without an exception or result,
        // so callers cannot tell that the write was skipped.
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        mLeiaLightsManager.setBrightnessLevel(brightnessLevel);
    }

    public void setAlignmentOffset(float portraitAlignmentOffset, float landscapeAlignmentOffset) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        // The casts truncate toward zero, so 3.7 is stored as 3 and -2.9 as -2.
        mLeiaLightsManager.setOffset(LeiaLightsManagerV5.Orientation.PORTRAIT, (int)portraitAlignmentOffset);
        mLeiaLightsManager.setOffset(LeiaLightsManagerV5.Orientation.LANDSCAPE, (int)landscapeAlignmentOffset);
    }

    public void setViewSharpeningCoefficients(float portrait0, float portrait1, float landscape0, float landscape1) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        // The portrait pair comes first and the landscape pair second, matching the pair order in
        // getDisplayConfig.
        mLeiaLightsManager.setACT(LeiaLightsManagerV5.Orientation.PORTRAIT, portrait0, portrait1);
        mLeiaLightsManager.setACT(LeiaLightsManagerV5.Orientation.LANDSCAPE, landscape0, landscape1);
    }

    public void setSystemDisparity(int disparity) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        mLeiaLightsManager.setSystemDisparity(disparity);
    }

    public void setBacklightTransition(float backlightTransitionStart, float backlightTransitionEnd) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        mLeiaLightsManager.setBacklightTransition(backlightTransitionStart, backlightTransitionEnd);
    }

    /**
     * Has no foreground check; the switch translates the mode, and any value other than MODE_2D or
     * MODE_3D throws before the lights manager is asked.
     */
    public float[] getBacklightRatios(BacklightMode backlightMode) {
        LeiaLightsManagerV5.BacklightMode voBacklightMode;
        switch (backlightMode) {
            case MODE_2D:
                voBacklightMode = LeiaLightsManagerV5.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                voBacklightMode = LeiaLightsManagerV5.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }
        float[] backlightRatios = mLeiaLightsManager.getBacklightRatios(voBacklightMode);
        // Only a null result is replaced by the fallback pair for the requested mode; a non-null
        // array is returned as it came back.
        if (backlightRatios == null) {
            switch (backlightMode) {
                case MODE_2D:
                    backlightRatios = new float[] { 1.0f, 0.1f };
                    break;
                case MODE_3D:
                    backlightRatios = new float[] { 0.0f, 1.0f };
                    break;
            }
        }
        return backlightRatios;
    }

    public void setBacklightRatios(BacklightMode backlightMode, float floatRatio1, float floatRatio2) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        LeiaLightsManagerV5.BacklightMode voBacklightMode;
        // Same translation as in getBacklightRatios, but it runs only after the foreground check
        // has passed.
        switch (backlightMode) {
            case MODE_2D:
                voBacklightMode = LeiaLightsManagerV5.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                voBacklightMode = LeiaLightsManagerV5.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }

        mLeiaLightsManager.setBacklightRatios(voBacklightMode, floatRatio1, floatRatio2);
    }

    public void setColorProfile(BacklightMode backlightMode, ColorProfile colorProfile, Context context) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        LeiaLightsManagerV5.BacklightMode voBacklightMode;
        switch (backlightMode) {
            case MODE_2D:
                voBacklightMode = LeiaLightsManagerV5.BacklightMode.MODE_2D;
                break;
            case MODE_3D:
                voBacklightMode = LeiaLightsManagerV5.BacklightMode.MODE_3D;
                break;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException();
        }

        // mSystemCode is used as an index into the lights manager's constant order, so code 0
        // picks the first constant, and a code outside that range throws
        // ArrayIndexOutOfBoundsException.
        LeiaLightsManagerV5.ColorProfile voColorProfile = LeiaLightsManagerV5.ColorProfile.values()[colorProfile.mSystemCode];
        mLeiaLightsManager.setColorProfile(voBacklightMode, voColorProfile);
    }

    @Override
    public void setBacklightMode(BacklightMode backlightMode) {
        // Delegates fully, so the foreground check in requestBacklightMode applies here too.
        requestBacklightMode(backlightMode);
    }

    @Override
    public void requestBacklightMode(BacklightMode backlightMode) {
        if (!ForegroundTester.checkAppIsInForeground()) {
            return;
        }
        // The state machine, not this class, decides how and when the requested mode is applied.
        mBacklightModeStateMachine.requestBacklightMode(backlightMode);
    }

    @Override
    public void onResume() {
        // Resume and focus changes are forwarded to the state machine, while onPause does nothing
        // here.
        mBacklightModeStateMachine.onResume();
    }

    @Override
    public void onWindowFocusedChanged(boolean hasFocus) {
        mBacklightModeStateMachine.onWindowFocusedChanged(hasFocus);
    }
}
