/*
 * Stand-in for the Pushy push-notification SDK (me.pushy:sdk, not served by the registries here).
 * It reaches no push service: register() hands out this device's token (made once, then kept in
 * the app's preferences) and listen() has no connection to start.
 */
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Pushy {
    private static final String PREFS = "me.pushy.sdk";
    private static final String KEY_TOKEN = "deviceToken";

    /**
     * Would keep the background connection to the push service running; the stand-in has none.
     */
    public static void listen(Context context) {
    }

    /**
     * Returns the device token that the app's server uses to address this device.
     */
    public static String register(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
