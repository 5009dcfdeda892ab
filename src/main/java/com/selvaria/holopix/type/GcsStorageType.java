package com.selvaria.holopix.type;

/**
 * List of storage types that we use -- mostly these are not unique, so
 * use a combination of the storageType and the uri for unique collections
 */
public enum GcsStorageType {
  /**
   * Each rawValue is spelled the same as its constant name. That is what lets safeValueOf map a
   * rawValue() result back to its constant.
   */
  FULL("FULL"),

  FULL_QUAD("FULL_QUAD"),

  THUMB("THUMB"),

  THUMB_QUAD("THUMB_QUAD"),

  FALLBACK("FALLBACK"),

  LDI("LDI"),

  ORIGINAL("ORIGINAL"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  GcsStorageType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Unmatched or null strings return $UNKNOWN instead of throwing.
   */
  public static GcsStorageType safeValueOf(String rawValue) {
    for (GcsStorageType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
