package com.selvaria.holopix.type;

/**
 * The view modes a piece of content can have.
 */
public enum ViewMode {
  LIGHTFIELD("LIGHTFIELD"),
  STEREO("STEREO"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ViewMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Returns $UNKNOWN instead of throwing for an unrecognised or null raw value, unlike valueOf.
   */
  public static ViewMode safeValueOf(String rawValue) {
    for (ViewMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
