/*
 * Stand-in for version 6 of the display firmware's lights service client (see LeiaLightsManager):
 * the same plain lightfield display.
 */
package com.selvaria.android.lights;

import android.content.Context;

public class LeiaLightsManagerV6 extends LeiaLightsManager {
    public LeiaLightsManagerV6(Context context) {
        super(context);
    }
}
