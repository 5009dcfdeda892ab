package com.selvaria.android.lights;

import android.content.Context;

/**
 * The backlight state machine on display platform 6.0.
 */
class BacklightModeStateMachineV6 extends BacklightModeStateMachine {
    BacklightModeStateMachineV6(Context context, LeiaLightsManagerV6 leiaLightsManager) {
        super(context, leiaLightsManager);
    }
}
