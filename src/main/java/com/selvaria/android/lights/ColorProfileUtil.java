package com.selvaria.android.lights;

import android.content.Context;

import com.welterex.androidsdk.display.LeiaDisplayManager;

/**
 * Colour profiles for the platforms whose lights service can't set them (V3, V4).
 */
class ColorProfileUtil {
    private ColorProfileUtil() {}

    static void setColorProfile(LeiaDisplayManager.BacklightMode mode, ColorProfile profile, Context context) {
        throw new UnsupportedOperationException("Colour profiles need display platform 5.0 or later");
    }
}
