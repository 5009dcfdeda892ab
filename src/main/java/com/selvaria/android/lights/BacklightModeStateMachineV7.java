package com.selvaria.android.lights;

import android.content.Context;

/**
 * The backlight state machine on display platform 7.0.
 */
class BacklightModeStateMachineV7 extends BacklightModeStateMachine {
    BacklightModeStateMachineV7(Context context, LeiaLightsManagerV7 leiaLightsManager) {
        super(context, leiaLightsManager);
    }
}
