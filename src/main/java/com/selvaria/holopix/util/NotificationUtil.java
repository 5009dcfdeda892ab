/*
 * Tracks, shows and clears the app's system notifications. Per-user records live in the default
 * SharedPreferences as Gson JSON. A map is stored under the user id, and any entry in it drives
 * newNotificationsExist and clearNotifications. A set of profile notification ids is stored under
 * the user id plus a fixed suffix, and clearProfileNotifications cancels those ids one by one.
 * Reaction notifications are posted into four named groups, each with a summary at a fixed id, and
 * clearEmptyGroupNotifications removes a summary once its group has at most one active
 * notification left. The Firebase messaging token is fetched asynchronously and handed to a
 * callback.
 */
package com.selvaria.holopix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";

    /**
     * Fixed ids for the group summaries that displayReactionNotification posts and
     * clearEmptyGroupNotifications cancels; a child notification posted with one of these ids
     * would replace that summary.
     */
    public static final int COMMENT_GROUP_NOTIFICATION_ID = 2666;
    public static final int LIKE_GROUP_NOTIFICATION_ID = 4543;
    public static final int FOLLOW_GROUP_NOTIFICATION_ID = 3655;
    public static final int MENTIONS_GROUP_NOTIFICATION_ID = 6368;
    /**
     * Appended to the user id to form the profile-set key, so user "u1" has its map under "u1" and
     * its profile set under "u1-profile-notifications".
     */
    private static final String PROFILE_NOTIFICATION_KEY = "-profile-notifications";

    //------------------------------------------------------------------------------------------------
    // HashMap to store notifications thru SharedPreferences
    //------------------------------------------------------------------------------------------------
    public static HashMap<String, Integer> getNotificationMap(Context context, String keyId) {
        // Reads the JSON stored under keyId and deserializes it as a map; every caller in this
        // class treats a null result as having no notifications.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonMap = settings.getString(keyId, "");
        Type type = new TypeToken<HashMap<String, Integer>>(){}.getType();
        return new Gson().fromJson(jsonMap, type);
    }

    /**
     * Uses the same storage scheme as getNotificationMap, but for a set of ids under the suffixed
     * key; the result may be null, and callers check for it.
     */
    private static HashSet<Integer> getProfileNotificationSet(Context context, String keyId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonMap = settings.getString(keyId+PROFILE_NOTIFICATION_KEY, "");
        Type type = new TypeToken<HashSet<Integer>>(){}.getType();
        return new Gson().fromJson(jsonMap, type);
    }

    /**
     * Overwrites the whole map at keyId. apply updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    public static void storeNotificationMap(Context context, HashMap<String,Integer> notificationMap, String keyId) {
        String jsonMap = new Gson().toJson(notificationMap);
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putString(keyId, jsonMap);
        settings.apply();
    }

    private static void storeProfileNotificationSet(Context context, HashSet<Integer> notificationSet, String keyId) {
        String jsonMap = new Gson().toJson(notificationSet);
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putString(keyId + PROFILE_NOTIFICATION_KEY, jsonMap);
        settings.apply();
    }

    /**
     * Reads, modifies and writes back the current user's whole profile set; adding an id that is
     * already present leaves the set unchanged.
     */
    public static void addToProfileNotificationSet(Context context, int notificationId) {
        String userId = ApolloApp.getCurrentUserId(context);
        HashSet<Integer> notificationSet = getProfileNotificationSet(context, userId);
        // initialize notification set if null
        if (notificationSet == null || notificationSet.isEmpty())
            notificationSet = new HashSet<>();

        notificationSet.add(notificationId);
        storeProfileNotificationSet(context, notificationSet, userId);
    }

    private static void clearNotificationMap(Context context, String keyId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(keyId).apply();
    }

    private static void clearProfileNotificationSet(Context context, String keyId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(keyId + PROFILE_NOTIFICATION_KEY).apply();
    }

    //------------------------------------------------------------------------------------------------
    // Popup notification flag stored thru SharedPreferences
    //------------------------------------------------------------------------------------------------
    public static void setPopupNotificationFlag(Context context) {
        // The flag is one boolean under a key from string resources and is not scoped to a user.
        // Setting it stores true; clearing removes the key, so popupNotificationFlagExists falls
        // back to false.
        String flagKey = context.getString(R.string.pref_popup_notification_flag);
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putBoolean(flagKey, true);
        settings.apply();
    }

    public static boolean popupNotificationFlagExists(Context context) {
        String flagKey = context.getString(R.string.pref_popup_notification_flag);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(flagKey, false);
    }

    public static void clearPopupNotificationFlag(Context context) {
        String flagKey = context.getString(R.string.pref_popup_notification_flag);
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(flagKey).apply();
    }

    /**
     * Clear the stored notification map and all shown notifications if the map has entries
     * @param context
     */
    public static void clearNotifications(Context context, String userId) {
        HashMap<String, Integer> notificationMap = getNotificationMap(context, userId);
        if (notificationMap != null &&
                !notificationMap.isEmpty()) {

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null)
                return;

            // The stored map is removed only after the manager is found; if the manager is
            // missing, the method returns and leaves the map in place.
            clearNotificationMap(context, userId);
            // cancelAll removes every notification this app has posted, including profile
            // notifications and group summaries, not only those recorded in the map.
            notificationManager.cancelAll();
        }
    }

    public static void clearProfileNotifications(Context context, String userId) {
        HashSet<Integer> notificationSet = getProfileNotificationSet(context, userId);
        if (notificationSet != null &&
                !notificationSet.isEmpty()) {

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null)
                return;

            // Cancels only the ids recorded in the set and leaves other notifications on screen,
            // then deletes the set.
            for (int notificationId : notificationSet) {
                notificationManager.cancel(notificationId);
            }
            clearProfileNotificationSet(context, userId);
        }
    }

    /**
     * Posts a single notification on the channel named by the other_notification_channel_id
     * resource; posting again with the same notificationId replaces the earlier one.
     */
    public static void displayMessageNotification(Context context, String message, int notificationId, PendingIntent pendingIntent, Bitmap userPic) {
        final String channelId = context.getString(R.string.other_notification_channel_id);
        final int priority = NotificationCompat.PRIORITY_DEFAULT;
        final boolean autoCancel = true;

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

        notificationBuilder
                .setContentTitle(message)
                .setSmallIcon(R.drawable.holopix_logo_icon)
                .setColor(ContextCompat.getColor(context, getNotificationColorRes()))
                .setAutoCancel(autoCancel)
                .setChannelId(channelId)
                .setPriority(priority);

        if (pendingIntent != null)
            notificationBuilder.setContentIntent(pendingIntent);

        // A picture is shown as the large icon while the notification is collapsed and as the big
        // picture when it is expanded. bigLargeIcon(null) removes the thumbnail in the expanded
        // view so the image is not shown twice.
        if (userPic != null) {
            notificationBuilder.setLargeIcon(userPic);
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(userPic)
                    .bigLargeIcon(null));
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Posts the reaction itself first. For the four known group keys it then posts a summary at
     * that group's fixed id; reposting with the same id updates the summary rather than adding
     * another.
     */
    public static void displayReactionNotification(Context context, String message, PendingIntent pendingIntent, Bitmap userPic, int notificationId, String channelId, String groupKey) {
        final boolean autoCancel = true;
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

        notificationBuilder
                .setSmallIcon(R.drawable.holopix_logo_icon)
                .setColor(ContextCompat.getColor(context, getNotificationColorRes()))
                .setContentText(message)
                .setGroup(groupKey)
                .setAutoCancel(autoCancel)
                .setChannelId(channelId)
                .setSound(soundUri);

        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }
        if (userPic != null) {
            notificationBuilder.setLargeIcon(userPic);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, notificationBuilder.build());

        // Unknown group keys get no summary notification
        int groupSummaryId;
        switch (groupKey) {
            case "com.selvaria.holopix.like.notification.group.key":
                groupSummaryId = LIKE_GROUP_NOTIFICATION_ID;
                break;
            case "com.selvaria.holopix.follow.notification.group.key":
                groupSummaryId = FOLLOW_GROUP_NOTIFICATION_ID;
                break;
            case "com.selvaria.holopix.comment.notification.group.key":
                groupSummaryId = COMMENT_GROUP_NOTIFICATION_ID;
                break;
            case "com.selvaria.holopix.mentions.notification.group.key":
                groupSummaryId = MENTIONS_GROUP_NOTIFICATION_ID;
                break;
            default:
                return;
        }
        // The summary's tap intent is built from the summary id, so each group's summary gets its
        // own intent.
        PendingIntent groupSummaryPendingIntent = PendingIntentUtils.getReactionsPagePendingIntent(context, groupSummaryId);

        // The summary has no text of its own. setGroupSummary ties it to the children that share
        // groupKey, and autoCancel dismisses it when tapped.
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, channelId)
                                            .setSmallIcon(R.drawable.holopix_logo_icon)
                                            .setColor(ContextCompat.getColor(context, getNotificationColorRes()))
                                            .setGroupSummary(true)
                                            .setAutoCancel(autoCancel)
                                            .setGroup(groupKey)
                                            .setContentIntent(groupSummaryPendingIntent);

        notificationManager.notify(groupSummaryId, summaryBuilder.build());
    }

    public static boolean newNotificationsExist(Context context) {
        if (context == null) return false;

        // True when the current user's stored map has at least one entry; false when the map is
        // missing or empty.
        String userId = ApolloApp.getCurrentUserId(context);
        HashMap<String, Integer> notificationMap = getNotificationMap(context, userId);
        int notificationCnt = (notificationMap != null) ? notificationMap.size() : 0;
        return (notificationCnt > 0);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Cancels every notification the app has posted but leaves the stored map and set alone,
        // so newNotificationsExist can still report true afterwards.
        notificationManager.cancelAll();
    }

    /**
     * ignoredNotificationId is left out of the counts, and a group whose remaining members,
     * summary included, number one or fewer loses its summary. Example: a like group holding
     * summary 4543 and child 10, called with 10, keeps only [4543], a count of 1, so 4543 is
     * cancelled. With children 10 and 11, the list is [4543, 11] and the summary stays.
     */
    public static void clearEmptyGroupNotifications(Context context, int ignoredNotificationId) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            HashMap<String, List<Integer>> groupedIds = new HashMap<>();
            for (StatusBarNotification sn : activeNotifications) {
                Notification notification = sn.getNotification();
                String group = notification.getGroup();
                if (group != null) {
                    int id = sn.getId();
                    // A list is put in the map only when an id is added, so a group whose only
                    // active notification is the ignored one never appears, and nothing is
                    // cancelled for it.
                    List<Integer> ids = groupedIds.getOrDefault(group, new ArrayList<>());
                    if (ids != null && id != ignoredNotificationId) {
                        ids.add(id);
                        groupedIds.put(group, ids);
                    }
                }
            }
            for (String group: groupedIds.keySet()) {
                List<Integer> ids = groupedIds.get(group);
                if (ids != null) {
                    int count = ids.size();
                    if (count <= 1) {
                        int notificationId;
                        switch (group) {
                            case "com.selvaria.holopix.like.notification.group.key":
                                notificationId = LIKE_GROUP_NOTIFICATION_ID;
                                break;
                            case "com.selvaria.holopix.follow.notification.group.key":
                                notificationId = FOLLOW_GROUP_NOTIFICATION_ID;
                                break;
                            case "com.selvaria.holopix.comment.notification.group.key":
                                notificationId = COMMENT_GROUP_NOTIFICATION_ID;
                                break;
                            case "com.selvaria.holopix.mentions.notification.group.key":
                                notificationId = MENTIONS_GROUP_NOTIFICATION_ID;
                                break;
                            default:
                                // Groups other than the four reaction keys get -1 and are left
                                // alone.
                                notificationId = -1;
                        }
                        if (notificationId != -1) {
                            notificationManager.cancel(notificationId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at once; later one of the callback's methods runs, with the token on success, or
     * with the exception after logging it on failure. A null callback is accepted.
     */
    public static void requestFcmToken(Context context, FcmTokenCallback callback) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String fcmToken = instanceIdResult.getToken();
                    if (callback != null) {
                        callback.onFcmToken(fcmToken);
                    }
                }).addOnFailureListener(e -> {
                    LogUtil.logException(TAG, e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
        });
    }

    private static int getNotificationColorRes() {
        return R.color.indigo_blue;
    }

    /**
     * Both methods do nothing by default, so callers override only the outcome they need.
     */
    public static class FcmTokenCallback {
        public void onFcmToken(String token) {}
        public void onFailure(Exception e) {}
    }
}
