/*
 * Enumerates post censor kinds by raw string. Any string outside the three known values maps to
 * $UNKNOWN.
 */
package com.selvaria.holopix.type;

public enum PostCensorType {
    BLOCKED_TRENDING("BLOCKED_TRENDING"),
    BLOCKED_GLOBAL("BLOCKED_GLOBAL"),
    BLOCKED_CHINA("BLOCKED_CHINA"),
    /**
     * Auto generated constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    PostCensorType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Example: "BLOCKED_GLOBAL" returns BLOCKED_GLOBAL. "blocked_global" or null returns $UNKNOWN,
     * since the comparison is exact.
     */
    public static PostCensorType safeValueOf(String rawValue) {
        for (PostCensorType e : values()) {
            if (e.rawValue.equals(rawValue)) {
                return e;
            }
        }
        return $UNKNOWN;
    }
}
