/*
 * Stand-in for the Zendesk SDK's string helpers (not served by the registries here).
 */
package com.zendesk.util;

public class StringUtils {
    /**
     * The text with its first character upper-cased; null and "" are returned as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
