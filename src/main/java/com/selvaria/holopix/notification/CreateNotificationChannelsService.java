/*
 * Registers the app's six notification channels on a background worker.
 * createNotificationChannels(Context) only enqueues a job. onHandleWork then builds each channel
 * from string resources and hands it to the system notification manager. Channels exist only from
 * Android O, so on older devices the job does nothing.
 */
package com.selvaria.holopix.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import com.selvaria.holopix.R;

public class CreateNotificationChannelsService extends JobIntentService {

    /**
     * JobIntentService uses this id to identify the work, so every enqueueWork call for this class
     * must pass the same value.
     */
    private static final int JOB_ID = 120121;

    public static void createNotificationChannels(Context context) {
        // A null context queues nothing and returns silently.
        if (context == null) {
            return;
        }

        enqueueWork(
                context,
                CreateNotificationChannelsService.class,
                JOB_ID,
                new Intent(context, CreateNotificationChannelsService.class)
        );
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // NotificationChannel only exists from API 26 (O), so this check keeps older devices from
        // loading it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
    }

    /**
     * Likes, follows, uploads and other notifications get low importance, which makes no sound.
     * Comments and mentions get high importance, which can sound and peek on screen. Each call
     * passes the name resource as the description as well.
     */
    private void createNotificationChannels() {
        // create like notification channel
        createChannel(
                R.string.like_notification_channel_id,
                R.string.like_notification_channel_name,
                R.string.like_notification_channel_name,
                NotificationManager.IMPORTANCE_LOW
        );

        // create comment notification channel
        createChannel(
                R.string.comment_notification_channel_id,
                R.string.comments_notification_channel_name,
                R.string.comments_notification_channel_name,
                NotificationManager.IMPORTANCE_HIGH
        );

        // create mentions notification channel
        createChannel(
                R.string.mentions_notification_channel_id,
                R.string.mentions_notification_channel_name,
                R.string.mentions_notification_channel_name,
                NotificationManager.IMPORTANCE_HIGH
        );

        // create follow notification channel
        createChannel(
                R.string.follow_notification_channel_id,
                R.string.follow_notification_channel_name,
                R.string.follow_notification_channel_name,
                NotificationManager.IMPORTANCE_LOW
        );

        // create upload notification channel
        createChannel(
                R.string.upload_notification_channel_id,
                R.string.upload_notification_channel_name,
                R.string.upload_notification_channel_name,
                NotificationManager.IMPORTANCE_LOW
        );

        // create other notification channel
        createChannel(
                R.string.other_notification_channel_id,
                R.string.other_notification_channel_name,
                R.string.other_notification_channel_name,
                NotificationManager.IMPORTANCE_LOW
        );
    }

    /**
     * Resolves the three resources to strings and registers the channel. Because every caller
     * passes the name twice, the description always equals the name. Creating a channel whose id
     * already exists updates its name and description, but the system keeps the importance set
     * when the channel was first created or changed by the user.
     */
    private void createChannel(@StringRes int channelIdRes, @StringRes int channelNameRes, @StringRes int channelDescriptionRes, int importance) {
        String channelId = getString(channelIdRes);
        String channelName = getString(channelNameRes);
        String channelDescription = getString(channelDescriptionRes);

        NotificationChannel channel = new NotificationChannel(
                channelId,
                channelName,
                importance
        );

        channel.setDescription(channelDescription);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.createNotificationChannel(channel);
    }

}
