/*
 * Lists the reasons a post can be reported, each carried by its raw string, with $UNKNOWN for
 * anything else.
 */
package com.selvaria.holopix.type;

public enum PostReportType {
    SPAM("SPAM"),
    INAPPROPRIATE("INAPPROPRIATE"),
    QUALITY("QUALITY"),
    BLACKLIST("BLACKLIST"),
    /**
     * Auto generated constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    PostReportType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * Returns the first constant whose raw string equals the argument exactly. Null and unknown
     * strings give $UNKNOWN instead of an exception.
     */
    public static PostReportType safeValueOf(String rawValue) {
        for (PostReportType e : values()) {
            if (e.rawValue.equals(rawValue)) {
                return e;
            }
        }
        return $UNKNOWN;
    }
}
