/*
 * Stand-in for the display part of the vendor SDK (com.welterex.androidsdk, not served by the
 * registries here): the 3D backlight of the device's lightfield display. Only the members the app
 * calls; on a device without that display no implementation exists and the app stays in 2D.
 */
package com.welterex.androidsdk.display;

public interface LeiaDisplayManager {
    enum BacklightMode {
        MODE_2D, MODE_3D
    }

    BacklightMode getBacklightMode();

    void requestBacklightMode(BacklightMode backlightMode);

    void onResume();

    void onPause();

    void onWindowFocusedChanged(boolean hasFocus);
}
