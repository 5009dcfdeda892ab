/*
 * Stand-in for the Pushy push-notification SDK (me.pushy:sdk, not served by the registries here).
 * register() hands out this device's token (made once, then kept in the app's preferences); the app
 * sends it to its backend, which plays the push service here. listen() keeps a background
 * connection to that backend (the app's own apollo_base_url setting, path push/TOKEN, long-polled)
 * and hands each push to the app as the SDK does: a "pushy.me" broadcast to the app's receivers
 * whose extras are the push's data fields.
 */
package me.pushy.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

public class Pushy {
    private static final String PREFS = "me.pushy.sdk";
    private static final String KEY_TOKEN = "deviceToken";
    private static final String ACTION = "pushy.me";
    private static Thread sListener;
    private static Context sListening;

    /**
     * Keeps the background connection to the push service running (started once per app).
     */
    public static synchronized void listen(Context context) {
        Context app = context.getApplicationContext();
        if (sListener != null && sListener.isAlive() && sListening == app) {
            return;
        }
        sListening = app;
        sListener = new Thread(() -> receive(app), "Pushy");
        sListener.setDaemon(true);
        sListener.start();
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

    /** Polls the service for this device's pushes while this listener is the current one. */
    private static void receive(Context app) {
        int id = app.getResources().getIdentifier("apollo_base_url", "string", app.getPackageName());
        String base = app.getString(id).endsWith("/") ? app.getString(id) : app.getString(id) + "/";
        while (Thread.currentThread() == sListener) {
            try {
                String token = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
                if (token == null) {
                    Thread.sleep(1000);
                    continue;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(base + "push/" + token).openConnection();
                connection.setReadTimeout(60000);
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONArray pushes = new JSONArray(body);
                for (int i = 0; i < pushes.length(); i++) {
                    deliver(app, pushes.getJSONObject(i));
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                Log.w("Pushy", "Push connection failed, retrying: " + e);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static void deliver(Context app, JSONObject data) throws Exception {
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }
}
