package com.selvaria.android.lights;

/**
 * The exceptions the display managers throw on values the lights service should never give or
 * take.
 */
class ExceptionUtils {
    private ExceptionUtils() {}

    static IllegalStateException createUnexpectedBacklightException(String backlightMode) {
        return new IllegalStateException("Unexpected backlight mode: " + backlightMode);
    }

    static IllegalArgumentException createIllegalOrientationException() {
        return new IllegalArgumentException("Illegal orientation");
    }

    static IllegalArgumentException createIllegalBacklightArgumentException() {
        return new IllegalArgumentException("Illegal backlight mode");
    }
}
