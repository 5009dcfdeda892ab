/*
 * Enum of item sizes whose raw strings differ in case from the constant names, so lookups must go
 * through the raw value.
 */
package com.selvaria.holopix.type;

public enum ItemSize {
    SIZE_16X9("SIZE_16x9"),
    SIZE_8X4POINT5("SIZE_8x4point5"),
    /**
     * Auto generated constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    ItemSize(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Example: "SIZE_16x9" returns SIZE_16X9, but "SIZE_16X9" matches no raw value and returns
     * $UNKNOWN.
     */
    public static ItemSize safeValueOf(String rawValue) {
        for (ItemSize e : values()) {
            if (e.rawValue.equals(rawValue)) {
                return e;
            }
        }
        return $UNKNOWN;
    }
}
