package com.selvaria.android.lights;

import android.content.Context;

/**
 * The backlight state machine on display platform 5.0.
 */
class BacklightModeStateMachineV5 extends BacklightModeStateMachine {
    BacklightModeStateMachineV5(Context context, LeiaLightsManagerV5 leiaLightsManager) {
        super(context, leiaLightsManager);
    }
}
