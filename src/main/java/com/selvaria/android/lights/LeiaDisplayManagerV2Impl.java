package com.selvaria.android.lights;

import androidx.annotation.NonNull;

/**
 * Platform 2.0 offers the same lights service as 3.0 and differs only by its version.
 */
class LeiaDisplayManagerV2Impl extends LeiaDisplayManagerV3Impl {
    LeiaDisplayManagerV2Impl(@NonNull LeiaLightsManager leiaLightsManager) {
        super(leiaLightsManager);
    }

    @Override
    public String getPlatformVersion() {
        return "2.0";
    }
}
