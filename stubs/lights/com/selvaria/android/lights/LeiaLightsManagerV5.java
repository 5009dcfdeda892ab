/*
 * Stand-in for version 5 of the display firmware's lights service client (see LeiaLightsManager):
 * the same plain lightfield display.
 */
package com.selvaria.android.lights;

import android.content.Context;

public class LeiaLightsManagerV5 extends LeiaLightsManager {
    public LeiaLightsManagerV5(Context context) {
        super(context);
    }
}
