package com.selvaria.holopix.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class to get remote configs. Should be used to parse out the config strings
 *
 * Currently supports comma-delimited strings only
 */
public class RemoteConfigUtils {

    private static final String TAG = "RemoteConfigUtils";

    /**
     * Gets the comma-delimited config value as a list of trimmed entries.
     *
     * @param key remote config key
     * @return list of entries, empty on error
     */
    public static List<String> getRemoteConfigStringArray(String key) {
        List<String> result;
        try {
            // The split happens before the trim, so " a , b" gives [a, b]. An empty value gives
            // [""], not an empty list. Trailing empty entries are dropped, so "a,b," gives [a, b],
            // but "a,,b" keeps the middle "".
            result = Arrays.stream(FirebaseRemoteConfig.getInstance().getString(key).split(","))
                .map(String::trim).collect(Collectors.toList());
        } catch (RuntimeException e) {
            LogUtil.logException(TAG, e);
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Get whats new string from remote config
     *
     * @param key remote config key
     * @return the string
     */
    public static String getRemoteConfigWhatsNew(String key) {
        // Returns the raw value without catching exceptions, unlike getRemoteConfigStringArray.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

}
