/*
 * Adapts the LeiaDisplayManager interface onto a LeiaLightsManager by translating this class's
 * BacklightMode and Orientation values into the manager's own enums and forwarding each call.
 * getDisplayConfig reads the view config, system disparity and per-orientation offsets and ACT
 * pairs through private helpers, then packs them into a DisplayConfig with x and y swapped.
 * Backlight mode changes all go through requestBacklightMode, which compares against the current
 * mode, notifies registered listeners and only then asks the manager to switch. The listener set
 * and the manager reference are the only state held here.
 */
package com.selvaria.android.lights;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.welterex.androidsdk.display.BacklightEventListener;
import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class LeiaDisplayManagerV3Impl implements LeiaDisplayManager {
    private static final String TAG = "DisplayManagerV3Impl";
    /**
     * Local orientation values used by the private getters; getOffset and getACT map each one onto
     * the matching LeiaLightsManager.Orientation.
     */
    enum Orientation {LANDSCAPE,PORTRAIT}
    /**
     * Holds resolution and view counts copied from the lights manager in the manager's own x/y
     * order; getDisplayConfig performs the swap when building the result.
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
    @NonNull private LeiaLightsManager mLeiaLightsManager ;
    /**
     * As a HashSet, registering the same listener twice keeps one entry, so it is notified once,
     * and notification order is unspecified; a listener must not register or deregister from
     * inside onBacklightModeChanged, since the loop in requestBacklightMode would then throw
     * ConcurrentModificationException.
     */
    @NonNull private Set<BacklightEventListener> mBacklightEventListeners = new HashSet<>();

    LeiaDisplayManagerV3Impl(@NonNull LeiaLightsManager leiaLightsManager)
    {         mLeiaLightsManager = leiaLightsManager; }
    // Interface implementation -----------------------
    public void restoreDefaults() { mLeiaLightsManager.factoryReset(); }
    public void setBrightnessLevel(int brightness) { mLeiaLightsManager.setBrightnessLevel(brightness); }
    /**
     * xOff goes to the PORTRAIT offset and yOff to LANDSCAPE, each cast to int, which truncates
     * toward zero: 2.9f becomes 2 and -1.7f becomes -1.
     */
    public void setAlignmentOffset(float xOff, float yOff) { mLeiaLightsManager.setOffset(LeiaLightsManager.Orientation.PORTRAIT, (int)xOff); mLeiaLightsManager.setOffset(LeiaLightsManager.Orientation.LANDSCAPE, (int)yOff); }

    /**
     * The x pair is written as the PORTRAIT ACT and the y pair as the LANDSCAPE ACT.
     */
    public void setViewSharpeningCoefficients(float xPositive, float xNegative, float yPositive, float yNegative) { mLeiaLightsManager.setACT(LeiaLightsManager.Orientation.PORTRAIT, xPositive, xNegative); mLeiaLightsManager.setACT(LeiaLightsManager.Orientation.LANDSCAPE, yPositive, yNegative); }
    public void setSystemDisparity(int systemDisparity) { mLeiaLightsManager.setSystemDisparity(systemDisparity); }

    public void setBacklightTransition(float duration, float table){ Log.w(TAG, "setBacklightTransition() unimplemented on this platform."); }

    /**
     * The returned array comes straight from the manager with no null check or default.
     */
    public float[] getBacklightRatios(BacklightMode backlightMode){
        LeiaLightsManager.BacklightMode mode ;
        switch (backlightMode) {
            case MODE_2D:
                mode = LeiaLightsManager.BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                mode = LeiaLightsManager.BacklightMode.MODE_3D ;
                break ;
            default:
                // Reached only for a mode value other than MODE_2D or MODE_3D; the exception is
                // built by ExceptionUtils and the manager is never called.
                throw ExceptionUtils.createIllegalBacklightArgumentException() ;
        }
        return mLeiaLightsManager.getBacklightRatios(mode);
    }

    public void setBacklightRatios(BacklightMode backlightMode, float backlightRatio, float backlightDecay) {
        LeiaLightsManager.BacklightMode mode ;
        switch (backlightMode) {
            case MODE_2D:
                mode = LeiaLightsManager.BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                mode = LeiaLightsManager.BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException() ;
        }
        // Ratio and decay are forwarded unchanged; no range check happens here.
        mLeiaLightsManager.setBacklightRatios(mode, backlightRatio, backlightDecay);
    }

    /**
     * Handled entirely by ColorProfileUtil; the lights manager is not involved.
     */
    public void setColorProfile(BacklightMode mode, ColorProfile colorProfile, Context context) { ColorProfileUtil.setColorProfile(mode, colorProfile, context) ; }


    @Override @NonNull
    public String getPlatformVersion() {
        // Version reported by the lights service.
        return LeiaLightsManager.getVersion();
    }
     // ------- DisplayConfig
    // returns the display configuration used by the service.
    @Override
    public DisplayConfig getDisplayConfig() {
        // All service values are read up front, so any failing getter aborts before a partly
        // filled DisplayConfig is returned.
        DisplayConfig res = new DisplayConfig();
        ViewConfig viewConfig = getViewConfig();
        int systemDisparity = getSystemDisparity();
        int portraitOffset = getOffset(Orientation.PORTRAIT);
        int landscapeOffset = getOffset(Orientation.LANDSCAPE);
        float[] portraitACT = getACT(Orientation.PORTRAIT);
        float[] landscapeACT = getACT(Orientation.LANDSCAPE);
        // The first argument takes resolution.y and the second resolution.x, so a manager
        // resolution of x=1440, y=2560 yields XyPair(2560, 1440).
        res.mPanelResolution = new DisplayConfig.XyPair<Integer>(viewConfig.resolution.y, viewConfig.resolution.x);
        // The landscape offset is placed first and the portrait offset second.
        res.mAlignmentOffset = new DisplayConfig.XyPair<Float>((float)landscapeOffset, (float)portraitOffset);
        // Only the first two elements of each ACT array are read, so each array must be non-null
        // with at least two entries or this throws.
        res.mViewSharpeningCoefficients = new DisplayConfig.XyPair<List<Float>>( Arrays.asList(landscapeACT[0], landscapeACT[1]), Arrays.asList(portraitACT[0], portraitACT[1]));
        res.mSystemDisparity = systemDisparity;
        // View counts get the same swap as the resolution: manager x=4, y=1 yields XyPair(1, 4).
        res.mNumViews = new DisplayConfig.XyPair<>(viewConfig.numberOfViews.y, viewConfig.numberOfViews.x);
        res.mDotPitchInMm = new DisplayConfig.XyPair<>( 3.55F / 72.F,  3.54375F / 72.F ); // fixed dot pitch in mm
        return res ;
    }

    @Override
    public void setBacklightMode(@NonNull final BacklightMode backlightMode) {
        // Delegating means both entry points share the same-mode short-circuit and the listener
        // notification.
        requestBacklightMode(backlightMode);
    }

    @Override
    public void requestBacklightMode(@NonNull final BacklightMode backlightMode) {
        // Returning early keeps listeners from hearing about a non-change and skips the manager
        // call; getBacklightMode itself throws if the manager reports an unmapped mode.
        if(getBacklightMode() == backlightMode){
            return ;
        }
        // Inform listeners of intent to change backlight mode
        for (BacklightEventListener listener : mBacklightEventListeners) {
            listener.onBacklightModeChanged(backlightMode);
        }

        LeiaLightsManager.BacklightMode mode ;
        switch (backlightMode) {
            case MODE_2D:
                mode = LeiaLightsManager.BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                mode = LeiaLightsManager.BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createIllegalBacklightArgumentException() ;
        }
        mLeiaLightsManager.setBacklightMode(mode);
    }

    @Override
    @NonNull
    public BacklightMode getBacklightMode() {
        BacklightMode res ;
        LeiaLightsManager.BacklightMode mode = mLeiaLightsManager.getBacklightMode() ;
        // Any manager mode other than MODE_2D or MODE_3D throws, with its name in the exception.
        switch (mode) {
            case MODE_2D:
                res = BacklightMode.MODE_2D ;
                break ;
            case MODE_3D:
                res = BacklightMode.MODE_3D ;
                break ;
            default:
                throw ExceptionUtils.createUnexpectedBacklightException(mode.name());
        }
        return res ;
    }

    @Override
    public void registerBacklightEventListener(@NonNull final BacklightEventListener listener) {
        mBacklightEventListeners.add(listener) ;
    }

    @Override
    public void deregisterBacklightEventListener(@NonNull final BacklightEventListener listener) {
        // Removing a listener that was never registered leaves the set unchanged.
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
    // --- Internal methods
    private @NonNull ViewConfig getViewConfig() {
        // Copies the manager's values field by field without swapping; a null view config or
        // sub-object from the manager would throw here.
        LeiaLightsManager.ViewConfig viewConfig = mLeiaLightsManager.getViewConfig();
        return new ViewConfig(viewConfig.resolution.x, viewConfig.resolution.y, viewConfig.numberOfViews.x, viewConfig.numberOfViews.y);
    }

    private int getOffset( @NonNull final Orientation orientation) {
        switch (orientation) {
            case PORTRAIT: return mLeiaLightsManager.getOffset(LeiaLightsManager.Orientation.PORTRAIT) ;
            case LANDSCAPE: return mLeiaLightsManager.getOffset(LeiaLightsManager.Orientation.LANDSCAPE) ;
            default: throw ExceptionUtils.createIllegalOrientationException();
        }
    }

    private float[] getACT( @NonNull final Orientation orientation) {
        float[] res ;
        switch (orientation) {
            case PORTRAIT:
                res = mLeiaLightsManager.getACT(LeiaLightsManager.Orientation.PORTRAIT);
                break;
            case LANDSCAPE:
                res = mLeiaLightsManager.getACT(LeiaLightsManager.Orientation.LANDSCAPE);
                break;
            default:
                throw ExceptionUtils.createIllegalOrientationException();
        }
        return res ;
    }

    /**
     * Returned exactly as the manager reports it, with no substitution.
     */
    private int  getSystemDisparity() { return mLeiaLightsManager.getSystemDisparity();}

}
