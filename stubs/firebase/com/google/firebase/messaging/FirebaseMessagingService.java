/*
 * Part of the Firebase Cloud Messaging stand-in (see com.google.firebase.iid.FirebaseInstanceId): the
 * service the app extends. Started by the stand-in with a push's data as extras (or a new token),
 * it hands each to the app's override on a background thread, as the SDK does, then stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    /** The action the app's service is declared with; what the stand-in resolves. */
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** A push's delivery. */
    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** A new registration token, in the "token" extra. */
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /** Called for each push, off the main thread. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when this device's registration token is made. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mExecutor.execute(() -> {
            if (NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }
}
