/*
 * Adapts the LeiaDisplayManager interface onto a LeiaLightsManagerV4, mapping this class's
 * BacklightMode and Orientation values onto the manager's enums much like a plain forwarding
 * layer. Each setter and requestBacklightMode first calls ForegroundTester.checkAppIsInForeground
 * and silently returns when it is false, while restoreDefaults and the getters skip that check.
 * Several reads replace service values with fixed defaults: null backlight ratios, null ACT pairs,
 * one specific landscape ACT pair, and a system disparity of -1. getBacklightMode folds the
 * manager's MODE_TRANSITION state into MODE_3D, which in turn shapes the same-mode short-circuit
 * in requestBacklightMode.
 */
package com.selvaria.android.lights;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LeiaDisplayManagerV4Impl implements LeiaDisplayManager {
    /**
     * Local orientation values used by getOffset and getACT, each mapped onto the matching
     * LeiaLightsManagerV4.Orientation.
     */
    enum Orientation {LANDSCAPE,PORTRAIT};
    /**
     * Holds resolution and view counts copied from the manager in its own x/y order;
     * getDisplayConfig swaps them.
     */
    static class ViewConfig {
        static class NumberOfViews {
            int x = 0 ;
            int y = 0 ;
            NumberOfViews(int x, int y) {
                this.x = x ;
                this.y = y ;
            }
            @Override @NonNull
            public String toString() {
                return "NumberOfViews{" +
                        "x=" + x +
                        ", y=" + y +
                        '}';
            }
        }
        static class Resolution {
            int x = 0 ;
            int y = 0 ;
            Resolution(int x, int y) {
                this.x = x ;
                this.y = y ;
            }
            @Override @NonNull
            public String toString() {
                return "Resolution{" +
                        "x=" + x +
                        ", y=" + y +
                        '}';
            }
        }
        Resolution resolution = null ;
        NumberOfViews numberOfViews = null ;
        ViewConfig(int resX, int resY, int numberOfViewsX, int numberOfViewsY){
            resolution = new Resolution(resX, resY);
            numberOfViews = new NumberOfViews(numberOfViewsX, numberOfViewsY);
        }
        @Override @NonNull
        public String toString() {
            return "ViewConfig{" +
                    "resolution=" + resolution +
                    ", numberOfViews=" + numberOfViews +
                    '}';
        }
    }
    // ------
    @NonNull private LeiaLightsManagerV4 mLeiaLightsManager ;
    /**
     * As a HashSet, a listener registered twice is stored and notified once, in unspecified order;
     * listeners must not change the set while being notified or the loop in requestBacklightMode
     * throws ConcurrentModificationException.
     */
    @NonNull private Set<BacklightEventListener> mBacklightEventListeners = new HashSet<>();

    LeiaDisplayManagerV4Impl(@NonNull LeiaLightsManagerV4 leiaLightsManager)
    {         mLeiaLightsManager = leiaLightsManager; }
    // Interface implementation -----------------------
    public void restoreDefaults() { mLeiaLightsManager.factoryReset(); }
    public void setBrightnessLevel(int brightness) {

        // When the app is not in the foreground the call returns with no error, so the caller
        // cannot tell the brightness was not applied.
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        mLeiaLightsManager.setBrightnessLevel(brightness);
    }
    public void setAlignmentOffset(float xOff, float yOff) {
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        // xOff goes to the PORTRAIT offset and yOff to LANDSCAPE, each truncated toward zero by
        // the int cast (3.8f becomes 3).
        mLeiaLightsManager.setOffset(LeiaLightsManagerV4.Orientation.PORTRAIT, (int)xOff); mLeiaLightsManager.setOffset(LeiaLightsManagerV4.Orientation.LANDSCAPE, (int)yOff); }

    public void setViewSharpeningCoefficients(float xPositive, float xNegative, float yPositive, float yNegative) {
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        // The x pair is written as the PORTRAIT ACT and the y pair as the LANDSCAPE ACT, the same
        // order getDisplayConfig reads them back in.
        mLeiaLightsManager.setACT(LeiaLightsManagerV4.Orientation.PORTRAIT, xPositive, xNegative); mLeiaLightsManager.setACT(LeiaLightsManagerV4.Orientation.LANDSCAPE, yPositive, yNegative); }
    public void setSystemDisparity(int systemDisparity) {

        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        mLeiaLightsManager.setSystemDisparity(systemDisparity);  }

    public void setBacklightTransition(float duration, float table){
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        // Duration and table are forwarded unchanged to the manager.
        mLeiaLightsManager.setBacklightTransition(duration, table);
    }

    /**
     * No foreground check, so ratios can be read while backgrounded; an unmapped mode throws
     * before the manager is queried.
     */
    public float[] getBacklightRatios(BacklightMode backlightMode){
        LeiaLightsManagerV4.BacklightMode mode ;
        switch (backlightMode) {
            case MODE_2D:
                mode = LeiaLightsManagerV4.BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                mode = LeiaLightsManagerV4.BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException() ;
        }
        float[] res = mLeiaLightsManager.getBacklightRatios(mode);

        // Fall back to default ratios when the service reports none
        if ( res == null){
            // The inner switch needs no default because the first switch already threw for any
            // other mode. A fresh array is built on each call: MODE_2D yields {1f, 0.1f} and
            // MODE_3D yields {0f, 1f}.
            switch (backlightMode) {
                case MODE_2D:
                    return new float[]{1f,0.1f};
                case MODE_3D:
                    return new float[]{0f,1f};
            }
        }
        return res ;

    }

    public void setBacklightRatios(BacklightMode backlightMode, float backlightRatio, float backlightDecay) {

        // The foreground check runs before mode validation, so a backgrounded call with an
        // unmapped mode returns quietly instead of throwing.
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }

        LeiaLightsManagerV4.BacklightMode mode ;
        switch (backlightMode) {
            case MODE_2D:
                mode = LeiaLightsManagerV4.BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                mode = LeiaLightsManagerV4.BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException() ;
        }
        mLeiaLightsManager.setBacklightRatios(mode, backlightRatio, backlightDecay);

    }

    public void setColorProfile(BacklightMode mode, ColorProfile colorProfile, Context context) {

        // Only this foreground gate differs from a direct ColorProfileUtil call; the lights
        // manager is not touched.
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        ColorProfileUtil.setColorProfile(mode, colorProfile, context) ; }


    @Override @NonNull
    public String getPlatformVersion() {
        // Version reported by the lights service.
        return LeiaLightsManagerV4.getVersion();
    }
     // ------- DisplayConfig
    // returns the display configuration used by the service.
    @Override
    public DisplayConfig getDisplayConfig() {
        // Every service value is read before any fallback is applied or any field of res is set.
        DisplayConfig res = new DisplayConfig();
        ViewConfig viewConfig = getViewConfig();
        int systemDisparity = getSystemDisparity();
        int portraitOffset = getOffset(Orientation.PORTRAIT);
        int landscapeOffset = getOffset(Orientation.LANDSCAPE);
        float[] portraitACT = getACT(Orientation.PORTRAIT);
        float[] landscapeACT = getACT(Orientation.LANDSCAPE);

        // A null portrait ACT is replaced by a new two-element default; the landscape default that
        // follows differs in both values.
        if (portraitACT == null){
            portraitACT = new float[2];
            portraitACT[0] = 0.09f;
            portraitACT[1] = 0.035f;
        }

        if (landscapeACT == null){
            landscapeACT = new float[2];
            landscapeACT[0] = 0.08f;
            landscapeACT[1] = 0.03f;
        }

        // Exact float equality against those two literals: a service pair of {0.002f, 0.003f} is
        // rewritten in place to {0.08f, 0.03f}, while {0.002f, 0.0031f} is kept. Only the
        // landscape pair gets this check.
        if (landscapeACT[0] == 0.002f && landscapeACT[1] == 0.003f){
            landscapeACT[0] = 0.08f;
            landscapeACT[1] = 0.03f;
        }

        // The first argument takes resolution.y and the second resolution.x, so manager x=1440,
        // y=2560 yields XyPair(2560, 1440).
        res.mPanelResolution = new DisplayConfig.XyPair<Integer>(viewConfig.resolution.y, viewConfig.resolution.x);
        // Portrait comes first and landscape second, matching setAlignmentOffset, which sends xOff
        // to PORTRAIT.
        res.mAlignmentOffset = new DisplayConfig.XyPair<Float>((float)portraitOffset, (float)landscapeOffset);
        res.mViewSharpeningCoefficients = new DisplayConfig.XyPair<List<Float>>( Arrays.asList(portraitACT[0], portraitACT[1]), Arrays.asList(landscapeACT[0], landscapeACT[1]));
        res.mSystemDisparity = systemDisparity;
        // View counts get the same swap as the resolution: manager x=4, y=1 yields XyPair(1, 4).
        res.mNumViews = new DisplayConfig.XyPair<>(viewConfig.numberOfViews.y, viewConfig.numberOfViews.x);
        res.mDotPitchInMm = new DisplayConfig.XyPair<>( 3.55F / 72.F,  3.54375F / 72.F ); // fixed dot pitch in mm
        return res ;
    }


    @Override
    public void registerBacklightEventListener(@NonNull final BacklightEventListener listener) {
        mBacklightEventListeners.add(listener) ;
    }

    @Override
    public void deregisterBacklightEventListener(@NonNull final BacklightEventListener listener) {
        mBacklightEventListeners.remove(listener) ;
    }

    /**
     * Lifecycle callbacks do nothing in this implementation.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onWindowFocusedChanged(boolean focus) {

    }

    @Override
    public void requestBacklightMode(@NonNull final BacklightMode backlightMode) {
        // Checked before the same-mode test, so a backgrounded app neither notifies listeners nor
        // changes the mode.
        if (!ForegroundTester.checkAppIsInForeground()){
            return;
        }
        // Because getBacklightMode maps MODE_TRANSITION to MODE_3D, a MODE_3D request made
        // mid-transition returns here, and a MODE_2D request goes through.
        if(getBacklightMode() == backlightMode){
            return ;

        }
        // Inform listeners of intent to change backlight mode
        for (BacklightEventListener listener : mBacklightEventListeners) {
            listener.onBacklightModeChanged(backlightMode);
        }

        LeiaLightsManagerV4.BacklightMode mode ;
        switch (backlightMode) {
            case MODE_2D:
                mode = LeiaLightsManagerV4.BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                mode = LeiaLightsManagerV4.BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException() ;
        }
        mLeiaLightsManager.setBacklightMode(mode);
    }

    @Override
    public void setBacklightMode(@NonNull BacklightMode backlightMode) {
        // Delegating gives this entry point the foreground gate and listener notification as well.
        requestBacklightMode(backlightMode);
    }

    @Override
    @NonNull
    public BacklightMode getBacklightMode() {
        BacklightMode res ;
        LeiaLightsManagerV4.BacklightMode mode = mLeiaLightsManager.getBacklightMode() ;

        switch (mode) {
            case MODE_2D:
                res = BacklightMode.MODE_2D ;
                break ;
            // The transition state falls through to MODE_3D, so callers only ever see MODE_2D or
            // MODE_3D.
            case MODE_TRANSITION:
            case MODE_3D:
                res = BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createUnexpectedBacklightException(mode.name());
        }
        return res ;
    }

    // --- Internal methods
    private @NonNull
    ViewConfig getViewConfig() {
        LeiaLightsManagerV4.ViewConfig viewConfig = mLeiaLightsManager.getViewConfig();
        // Copies the manager's values without swapping; a null view config or sub-object from the
        // manager would throw here.
        return new ViewConfig(viewConfig.resolution.x, viewConfig.resolution.y, viewConfig.numberOfViews.x, viewConfig.numberOfViews.y);
    }

    private int getOffset( @NonNull final Orientation orientation) {
        switch (orientation) {
            case PORTRAIT: return mLeiaLightsManager.getOffset(LeiaLightsManagerV4.Orientation.PORTRAIT) ;
            case LANDSCAPE: return mLeiaLightsManager.getOffset(LeiaLightsManagerV4.Orientation.LANDSCAPE) ;
            // Reached only for an orientation outside PORTRAIT and LANDSCAPE; ExceptionUtils
            // builds the exception.
            default: throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private float[] getACT( @NonNull final Orientation orientation) {
        float[] res ;
        switch (orientation) {
            case PORTRAIT:
                res = mLeiaLightsManager.getACT(LeiaLightsManagerV4.Orientation.PORTRAIT);
                break;
            case LANDSCAPE:
                res = mLeiaLightsManager.getACT(LeiaLightsManagerV4.Orientation.LANDSCAPE);
                break;
            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
        // May return null; getDisplayConfig substitutes defaults in that case.
        return res ;
    }

    /**
     * returns the system disparity, or 8 when the service reports -1.
     * */
    private int  getSystemDisparity() { int systemDisparity = mLeiaLightsManager.getSystemDisparity(); return systemDisparity==-1? 8: systemDisparity;}

}
