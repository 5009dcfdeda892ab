/*
 * Picks one LeiaDisplayManager implementation for the device and caches it in a static field.
 * getDisplayManager tries the V7 through V2 factories in descending order and keeps the first one
 * that constructs without a RuntimeException. V2 and V3 are also gated on the version string from
 * getPlatformVersion. Each factory runs sanityCheckApis, which only logs and swallows its own
 * failures, so it never causes a candidate to be rejected. When all fail, it logs and returns
 * null; null is not cached, so the next call probes again.
 */
package com.selvaria.android.lights;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.welterex.androidsdk.display.LeiaDisplayManager;

import java.lang.reflect.Method;

/**
    This class initializes the display manager API
 */
public class LeiaSDKImpl {
    private static final String TAG = "LeiaSDK";

    protected LeiaSDKImpl() {}

    /**
     * Returns null without building anything unless the version is exactly "2.0"; a
     * RuntimeException during construction also yields null.
     */
    private static LeiaDisplayManager getV2DisplayManager(Context context) {
        LeiaDisplayManager ldm;

        try {
            if (!"2.0".equals(getPlatformVersion())) {
                return null;
            }

            final LeiaLightsManager leiaLightsManager = new LeiaLightsManager(context);
            ldm = new LeiaDisplayManagerV2Impl(leiaLightsManager);
            sanityCheckApis(ldm);
        } catch (RuntimeException runtimeException) {
            ldm = null;
            Log.i(TAG, " V2 platform APIs not available.");
        }

        return ldm;
    }

    private static LeiaDisplayManager getV3DisplayManager(Context context) {
        LeiaDisplayManager ldm;

        try {
            // Requires exactly "3.0"; since getPlatformVersion returns a single string, the V2 and
            // V3 gates never both pass in one call.
            if (!"3.0".equals(getPlatformVersion())) {
                return null;
            }

            final LeiaLightsManager leiaLightsManager = new LeiaLightsManager(context);
            ldm = new LeiaDisplayManagerV3Impl(leiaLightsManager);
            sanityCheckApis(ldm);
        } catch (RuntimeException runtimeException) {
            ldm = null;
            Log.i(TAG, "V3 platform APIs not available.");
        }

        return ldm;
    }

    /**
     * V4 to V7 have no version gate; a candidate is rejected only when the lights manager or
     * wrapper constructor throws a RuntimeException.
     */
    private static LeiaDisplayManager getV4DisplayManager(Context context) {
        LeiaDisplayManager ldm;

        try {
            final LeiaLightsManagerV4 leiaLightsManagerV4 = new LeiaLightsManagerV4(context);
            ldm = new LeiaDisplayManagerV4Impl(leiaLightsManagerV4);
            sanityCheckApis(ldm);
        } catch (RuntimeException runtimeException) {
            ldm = null;
            Log.i(TAG, "V4 platform APIs not available.");
        }

        return ldm;
    }

    private static LeiaDisplayManager getV5DisplayManager(Context context) {
        LeiaDisplayManager ldm;

        try {
            final LeiaLightsManagerV5 leiaLightsManagerV5 = new LeiaLightsManagerV5(context);
            ldm = new LeiaDisplayManagerV5Impl(context, leiaLightsManagerV5);
            sanityCheckApis(ldm);
        } catch (RuntimeException runtimeException) {
            ldm = null;
            Log.i(TAG, "V5 platform APIs not available.");
        }

        return ldm;
    }

    private static LeiaDisplayManager getV6DisplayManager(Context context) {
        LeiaDisplayManager ldm;

        try {
            final LeiaLightsManagerV6 leiaLightsManagerV6 = new LeiaLightsManagerV6(context);
            ldm = new LeiaDisplayManagerV6Impl(context, leiaLightsManagerV6);
            sanityCheckApis(ldm);
        } catch (RuntimeException runtimeException) {
            ldm = null;
            Log.i(TAG, "V6 platform APIs not available.");
        }

        return ldm;
    }

    private static LeiaDisplayManager getV7DisplayManager(Context context) {
        LeiaDisplayManager ldm;

        try {
            final LeiaLightsManagerV7 leiaLightsManagerV7 = new LeiaLightsManagerV7(context);
            ldm = new LeiaDisplayManagerV7Impl(context, leiaLightsManagerV7);
            sanityCheckApis(ldm);
        } catch (RuntimeException runtimeException) {
            ldm = null;
            Log.i(TAG, "V7 platform APIs not available.");
        }

        return ldm;
    }

    // Call service APIs just to make sure we are compatible with firmware.
    private static void sanityCheckApis(LeiaDisplayManager leiaDisplayManager) {
        // One try covers all three calls, so the first failure skips the later logs; the exception
        // is logged and not rethrown, so the factories' catch blocks never see it.
        try {
            Log.i(TAG, "Platform version " + leiaDisplayManager.getPlatformVersion());
            Log.i(TAG, "backlightMode " + leiaDisplayManager.getBacklightMode().name());
            Log.i(TAG, "displayConfig " + String.valueOf(leiaDisplayManager.getDisplayConfig()));
        } catch (RuntimeException runtimeException) {
            Log.w(TAG, "Sanity check failed. Backend is incompatible. v7.0.20", runtimeException);
        }
    }


    /**
     * @return The display manager for the platform.  Null if there's no compatible platform installed.
     */
    public static @Nullable LeiaDisplayManager getDisplayManager(Context context) {
        // A cached instance is returned for any later call regardless of the Context passed.
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        // Passes the application context down, so the statically cached manager keeps it rather
        // than the caller's Context.
        Context appContext = context.getApplicationContext();

        Log.i(TAG, "Display SDK 7.0.20");

        // Newest first; a device whose V7 constructor throws falls through to V6, and so on down
        // to V2.
        sLeiaDisplayManager = getV7DisplayManager(appContext);
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        sLeiaDisplayManager = getV6DisplayManager(appContext);
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        sLeiaDisplayManager = getV5DisplayManager(appContext);
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        sLeiaDisplayManager = getV4DisplayManager(appContext);
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        sLeiaDisplayManager = getV3DisplayManager(appContext);
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        sLeiaDisplayManager = getV2DisplayManager(appContext);
        if (sLeiaDisplayManager != null) {
            return sLeiaDisplayManager;
        }

        Log.i(TAG, "We were unable to load the Leia Platform. This error is normally caused by running on a non-Leia device, or running with old (EVT0) firmware. If you feel this message is in error, please contact Leia for support");
        return null;
    }

    /**
     * Assigned null while probing, and once non-null it is kept for the life of the process.
     */
    private static LeiaDisplayManager sLeiaDisplayManager;

    private static String getPlatformVersion() {
        // Remains "2.0" when LeiaLightsManager declares no method named getVersion; reflection
        // only tests for the name, and the version itself comes from a direct static call.
        String version = "2.0";

        final Method[] declaredMethods = LeiaLightsManager.class.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if ("getVersion".equals(method.getName())) {
                version = LeiaLightsManager.getVersion();
                break;
            }
        }

        return version;
    }
}
