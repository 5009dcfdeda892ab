package com.selvaria.holopix.type;

/**
 * Types of reactions
 */
public enum ReactionType {
  /**
   * replies to a post
   */
  COMMENT("COMMENT"),
  /**
   * likes a post
   */
  LIKE("LIKE"),
  /**
   * follows a user
   */
  FOLLOW("FOLLOW"),
  /**
   * saves a post
   */
  SAVED_POST("SAVED_POST"),
  /**
   * tagged in post
   */
  POST_MENTION("POST_MENTION"),
  /**
   * tagged in a reply
   */
  COMMENT_MENTION("COMMENT_MENTION"),
  /**
   * Fallback for unknown raw values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ReactionType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Maps a raw server string to a constant without throwing. Unknown strings and null both give
   * $UNKNOWN, unlike valueOf.
   */
  public static ReactionType safeValueOf(String rawValue) {
    for (ReactionType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
