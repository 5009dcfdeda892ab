/*
 * Stand-in for Firebase Cloud Messaging on the device (the served firebase-iid and firebase-messaging
 * run on Firebase's core, its installations service and Play services' messaging channel, none of
 * which can be had here). getInstanceId() hands out this device's registration token (made once, then
 * kept in the app's preferences); the app sends it to its backend, which plays the push service here.
 * While a token is registered, a background connection to that backend (the app's own apollo_base_url
 * setting, path fcm/TOKEN, long-polled) brings the pushes sent to it, and each is handed to the app as
 * the SDK does: the app's service declared for com.google.firebase.MESSAGING_EVENT is started with
 * the push's data fields, for its onMessageReceived; a token just made goes to its onNewToken. The
 * app's context comes at process start, from FirebaseInitProvider.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId sInstance;
    private static Thread sListener;
    private final Context mApp;

    private FirebaseInstanceId(Context app) {
        mApp = app;
    }

    /** At process start: the app's instance; a token kept from before is listened for at once. */
    public static synchronized void initialize(Context context) {
        sInstance = new FirebaseInstanceId(context.getApplicationContext());
        sListener = null;
        String token = sInstance.prefs().getString(KEY_TOKEN, null);
        if (token != null) {
            sInstance.listen(token);
        }
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Firebase is not initialized in this process");
        }
        return sInstance;
    }

    /** This device's id and registration token. */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_ID, null);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).apply();
            deliver(new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", token));
        }
        listen(token);
        String instanceId = id;
        String registration = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return instanceId;
            }

            @Override
            public String getToken() {
                return registration;
            }
        });
    }

    private SharedPreferences prefs() {
        return mApp.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the background connection for the token running (one per process). */
    private void listen(String token) {
        synchronized (FirebaseInstanceId.class) {
            if (sListener != null && sListener.isAlive()) {
                return;
            }
            sListener = new Thread(() -> receive(token), "FirebaseMessaging");
            sListener.setDaemon(true);
            sListener.start();
        }
    }

    /** Polls the push service for the token's pushes while this listener is the current one. */
    private void receive(String token) {
        int id = mApp.getResources().getIdentifier("apollo_base_url", "string", mApp.getPackageName());
        String base = mApp.getString(id).endsWith("/") ? mApp.getString(id) : mApp.getString(id) + "/";
        while (Thread.currentThread() == sListener) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(base + "fcm/" + token).openConnection();
                connection.setReadTimeout(60000);
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONArray pushes = new JSONArray(body);
                for (int i = 0; i < pushes.length(); i++) {
                    Intent push = new Intent(FirebaseMessagingService.RECEIVE);
                    JSONObject data = pushes.getJSONObject(i);
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        push.putExtra(key, data.getString(key));
                    }
                    deliver(push);
                }
            } catch (Exception e) {
                Log.w("FirebaseMessaging", "Push connection failed, retrying: " + e);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    /** Starts the app's messaging service with the event, found by its declared action. */
    private void deliver(Intent event) {
        Intent find = new Intent(FirebaseMessagingService.MESSAGING_EVENT).setPackage(mApp.getPackageName());
        ResolveInfo service = mApp.getPackageManager().resolveService(find, 0);
        if (service == null) {
            Log.w("FirebaseMessaging", "No service for " + FirebaseMessagingService.MESSAGING_EVENT);
            return;
        }
        event.setClassName(mApp.getPackageName(), service.serviceInfo.name);
        new Handler(Looper.getMainLooper()).post(() -> mApp.startService(event));
    }
}
