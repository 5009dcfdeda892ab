/*
 * Stand-in for version 7 of the display firmware's lights service client (see LeiaLightsManager):
 * the same plain lightfield display.
 */
package com.selvaria.android.lights;

import android.content.Context;

public class LeiaLightsManagerV7 extends LeiaLightsManager {
    public LeiaLightsManagerV7(Context context) {
        super(context);
    }
}
