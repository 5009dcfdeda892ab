package com.selvaria.holopix.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.worker.NotificationTokenSyncWorker;

import java.util.Map;

import timber.log.Timber;

/**
 * Firebase Cloud Messaging entry point. It forwards the data payload to PushNotificationService
 * and schedules a token sync for logged-in users.
 */
public class ReactionEventMessageService extends FirebaseMessagingService {

    /**
     * forwards the reaction event of the push message to {@link PushNotificationService}
     *
     * @param remoteMessage server push notification
     */
    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // the extra data will be the parts that really matter
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String reactionJSON = data.get("reactionObject");
            String eventType = data.get("action");
            // Missing keys come back as null and are passed on as they are.
            String id = data.get("id"); // notification id

            Timber.d("Event type is : %s", eventType);

            PushNotificationService.sendNotification(this, id, reactionJSON, eventType);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Timber.d("Refreshed token: %s", token);

        // if the user is logged in then we can send that token update through to the server
        Context baseContext = getApplicationContext();
        // Without a logged-in user the new token is not sent anywhere from here.
        if (ApolloApp.getCurrentUserId(baseContext) != null) {
            // token refreshed so we need to sync it with the server
            NotificationTokenSyncWorker.scheduleUpdateTokenOnServer(baseContext, token);
        }
    }
}
