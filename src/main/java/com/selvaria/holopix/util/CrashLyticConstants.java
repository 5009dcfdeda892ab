/*
 * Holds two string constants used as custom key names, one for a timestamp and one for a reaction.
 */
package com.selvaria.holopix.util;

public class CrashLyticConstants {
    public static final String CUSTOM_KEY_TIMESTAMP = "custom.key.timestamp";
    public static final String CUSTOM_KEY_REACTION = "custom.key.reaction";
}
