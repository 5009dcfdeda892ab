/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): why the
 * display keeps its 3D backlight off.
 */
package com.welterex.androidsdk.display;

public enum BacklightDisableReason {
    LOW_BATTERY,
    HIGH_TEMPERATURE,
    APP_NOT_IN_FOREGROUND
}
