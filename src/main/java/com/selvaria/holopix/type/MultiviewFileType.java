package com.selvaria.holopix.type;

/**
 * Specifies the output file type for the multiview image
 */
public enum MultiviewFileType {
    /**
     * multiview output file should be 2:1 which is 2 frames wide by 1 frame tall
     */
    TWO_BY_ONE("TWO_BY_ONE"),
    /**
     * multiview output file should be 2:2 which is 2 frames wide by 2 frames tall
     */
    TWO_BY_TWO("TWO_BY_TWO"),
    /**
     * H4V type image file in XMP format
     */
    H4V_XMP("H4V_XMP"),
    /**
     * H4V type image file in binary format
     */
    H4V_BINARY("H4V_BINARY"),
    /**
     * H4V type image file generated from 2D image
     */
    H4V_FROM_2D("H4V_FROM_2D"),
    /**
     * H4V image of unidentified source
     */
    H4V_UNKNOWN("H4V_UNKNOWN"),
    /**
     * Auto generated constant for unknown enum values
     */
    $UNKNOWN("$UNKNOWN");

    private final String rawValue;

    MultiviewFileType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String rawValue() {
        return this.rawValue;
    }

    /**
     * H4V_UNKNOWN is a real schema value and maps to itself. $UNKNOWN is only the fallback for
     * unrecognised strings or null.
     */
    public static MultiviewFileType safeValueOf(String rawValue) {
        for (MultiviewFileType e : values()) {
            if (e.rawValue.equals(rawValue)) {
                return e;
            }
        }
        return $UNKNOWN;
    }
}
