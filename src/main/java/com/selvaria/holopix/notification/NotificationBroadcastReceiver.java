/*
 * Forwards every broadcast it receives to the Callback given at construction, passing the context
 * and intent unchanged and filtering nothing, so registration alone decides which intents arrive.
 */
package com.selvaria.holopix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public interface Callback {
        void onNotificationBroadcastReceived(Context context, Intent intent);
    }

    private final Callback mCallback;

    public NotificationBroadcastReceiver(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mCallback.onNotificationBroadcastReceived(context, intent);
    }
}
