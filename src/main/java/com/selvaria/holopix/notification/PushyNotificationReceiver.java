/*
 * Reads a JSON string from the broadcast's "message" extra, takes its id, action and
 * reactionObject fields, and passes them to PushNotificationService.sendNotification, which queues
 * the reaction for background handling.
 */
package com.selvaria.holopix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PushyNotificationReceiver extends BroadcastReceiver {
    private static final String PUSHY_MESSAGE_PAYLOAD_KEY = "message";

    @Override
    public void onReceive(Context context, Intent intent) {

        // first check whether a message was sent by the pushy service
        if (intent.getStringExtra(PUSHY_MESSAGE_PAYLOAD_KEY) != null) {
            // read the payload info
            String message = intent.getStringExtra(PUSHY_MESSAGE_PAYLOAD_KEY);
            // If the text is not a JSON object or lacks any of the three keys, a JSONException is
            // thrown and only logged, so nothing is queued.
            try {
                JSONObject jsonTokens = new JSONObject(message);
                String id = jsonTokens.getString("id");
                String action = jsonTokens.getString("action");
                String reactionJSON = jsonTokens.getString("reactionObject");
                PushNotificationService.sendNotification(context, id, reactionJSON, action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
