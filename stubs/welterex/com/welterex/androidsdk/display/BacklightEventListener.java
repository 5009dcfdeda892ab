/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): told
 * when the 3D backlight changes mode or can't be switched on.
 */
package com.welterex.androidsdk.display;

import java.util.Set;

public interface BacklightEventListener {
    void onBacklightModeChanged(LeiaDisplayManager.BacklightMode backlightMode);

    void onBacklightDisableReasonChanged(Set<BacklightDisableReason> disableReasons);
}
