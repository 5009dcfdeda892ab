/*
 * Maps the raw strings CREATE, UPDATE and DELETE to enum constants. Any other string falls back to
 * $UNKNOWN.
 */
package com.selvaria.holopix.type;

public enum InputOpType {
    CREATE("CREATE"),
    UPDATE("UPDATE"),
    DELETE("DELETE"),
    /**
     * Auto generated constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    InputOpType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Matching is exact and case-sensitive. A null argument matches no raw value, so it yields
     * $UNKNOWN rather than throwing.
     */
    public static InputOpType safeValueOf(String rawValue) {
        for (InputOpType e : values()) {
            if (e.rawValue.equals(rawValue)) {
                return e;
            }
        }
        return $UNKNOWN;
    }
}
