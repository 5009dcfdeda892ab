/*
 * Stand-in for version 4 of the display firmware's lights service client (see LeiaLightsManager):
 * the same plain lightfield display.
 */
package com.selvaria.android.lights;

import android.content.Context;

public class LeiaLightsManagerV4 extends LeiaLightsManager {
    public LeiaLightsManagerV4(Context context) {
        super(context);
    }
}
