package com.selvaria.holopix.type;

/**
 * Provides the context within which the notification/activity took place.  This
 * determines what the operation means.
 */
public enum EventType {
  CREATE("CREATE"),

  UPDATE("UPDATE"),

  DELETE("DELETE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  EventType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Matches on rawValue. An unmatched or null string returns $UNKNOWN rather than throwing, as
   * valueOf would.
   */
  public static EventType safeValueOf(String rawValue) {
    for (EventType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
