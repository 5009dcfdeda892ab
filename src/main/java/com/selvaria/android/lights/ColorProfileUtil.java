package com.selvaria.android.lights;

import android.content.Context;

import com.welterex.androidsdk.display.LeiaDisplayManager;

/**
 * Colour profiles for the platforms whose display managers hold no colour call of their own (V3,
 * V4): the profile goes to the lights service directly, by the service's own code for it.
 */
class ColorProfileUtil {
    private ColorProfileUtil() {}

    static void setColorProfile(LeiaDisplayManager.BacklightMode mode, ColorProfile profile, Context context) {
        LeiaLightsManager.BacklightMode lightsMode = mode == LeiaDisplayManager.BacklightMode.MODE_3D
                ? LeiaLightsManager.BacklightMode.MODE_3D : LeiaLightsManager.BacklightMode.MODE_2D;
        new LeiaLightsManager(context).setColorProfile(lightsMode,
                LeiaLightsManager.ColorProfile.values()[profile.mSystemCode]);
    }
}
