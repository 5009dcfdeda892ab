package com.selvaria.android.lights;

/**
 * A colour profile of the panel; mSystemCode is the index of the lights service's own profile.
 */
public enum ColorProfile {
    STANDARD(0),
    VIVID(1);

    final int mSystemCode;

    ColorProfile(int systemCode) {
        mSystemCode = systemCode;
    }
}
