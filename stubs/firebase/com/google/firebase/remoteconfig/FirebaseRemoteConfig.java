/*
 * Stand-in for Firebase Remote Config (not served by the registries here), a service that hands
 * out values set on a console. Nothing is ever fetched, so every key has the library's static
 * default: "" for strings, false for booleans, 0 for numbers.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public double getDouble(String key) {
        return 0d;
    }
}
