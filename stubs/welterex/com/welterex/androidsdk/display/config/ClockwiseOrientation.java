/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): the
 * display's rotation from its natural orientation.
 */
package com.welterex.androidsdk.display.config;

public enum ClockwiseOrientation {
    CLOCKWISE_0, CLOCKWISE_90, CLOCKWISE_180, CLOCKWISE_270
}
