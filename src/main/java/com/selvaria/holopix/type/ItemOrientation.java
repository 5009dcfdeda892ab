/*
 * Pairs each orientation constant with the raw string it is sent and received as. $UNKNOWN covers
 * values outside the known set.
 */
package com.selvaria.holopix.type;

public enum ItemOrientation {
    LANDSCAPE("LANDSCAPE"),
    PORTRAIT("PORTRAIT"),
    /**
     * Auto generated constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    ItemOrientation(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Scans values() in declaration order. Null or unmatched input returns $UNKNOWN rather than
     * throwing.
     */
    public static ItemOrientation safeValueOf(String rawValue) {
        for (ItemOrientation e : values()) {
            if (e.rawValue.equals(rawValue)) {
                return e;
            }
        }
        return $UNKNOWN;
    }
}
