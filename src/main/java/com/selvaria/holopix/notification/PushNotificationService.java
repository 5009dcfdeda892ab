package com.selvaria.holopix.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.apollo.ApolloParser;
import com.selvaria.holopix.apollo.ApolloQueryCallback;
import com.selvaria.holopix.exception.MissingTop2UsersException;
import com.selvaria.holopix.local.entities.BatchNotification;
import com.selvaria.holopix.local.repo.BatchNotificationRepository;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.model.Top2Users;
import com.selvaria.holopix.post.PostDetailQuery;
import com.selvaria.holopix.type.ReactionType;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NotificationUtil;
import com.selvaria.holopix.util.PendingIntentUtils;
import com.selvaria.holopix.util.UniqueId;

import java.util.Calendar;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Background entry point for reaction push events. LIKE, COMMENT and FOLLOW events are merged into
 * one BatchNotification record per object and type. Other types are shown or removed one by one. A
 * per-user notification map links each push key to the system notification id.
 */
public class PushNotificationService extends JobIntentService {

    public static final String BROADCAST_NOTIFICATION_EVENT_CREATE = "com.selvaria.holopix.notification.create";
    public static final String BROADCAST_NOTIFICATION_EVENT_DELETE = "com.selvaria.holopix.notification.delete";
    /**
     * JobIntentService expects every enqueueWork call for this service class to use this same job
     * id.
     */
    private static final int JOB_ID = 1201;

    public static final String LIKE_NOTIFICATIONS_GROUP_KEY = "com.selvaria.holopix.like.notification.group.key";
    public static final String COMMENT_NOTIFICATIONS_GROUP_KEY = "com.selvaria.holopix.comment.notification.group.key";
    public static final String MESSAGE_NOTIFICATIONS_GROUP_KEY = "com.selvaria.holopix.message.notification.group.key";
    public static final String FOLLOW_NOTIFICATIONS_GROUP_KEY = "com.selvaria.holopix.follow.notification.group.key";
    public static final String MENTIONS_NOTIFICATIONS_GROUP_KEY = "com.selvaria.holopix.mentions.notification.group.key";

    public static final String CUSTOM_KEY_REACTION = "custom.key.reaction";
    public static final String CUSTOM_KEY_TIMESTAMP = "custom.key.timestamp";
    private static final String TAG = PushNotificationService.class.getSimpleName();

    private BatchNotificationRepository mBatchNotificationRepo;

    public enum ReactionEventType {
        CREATE, UPDATE, DELETE
    }

    /**
     * sends the reaction event to this service to be handled
     *
     * @param context      current context
     * @param id           the notification key of the reaction event
     * @param reactionJSON Reaction JSON
     * @param eventAction  the reaction event type
     */
    public static void sendNotification(Context context, String id, String reactionJSON, String eventAction) {
        // With no context the event is dropped silently.
        if (context == null) {
            return;
        }
        // These extra names must match the ones read in onHandleWork.
        Intent serviceIntent = new Intent(context, PushNotificationService.class);
        serviceIntent.putExtra("reactionObject", reactionJSON);
        serviceIntent.putExtra("id", id);
        serviceIntent.putExtra("action", eventAction);
        enqueueWork(context, PushNotificationService.class, JOB_ID, serviceIntent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final Gson gson = new Gson();
        String reactionJson = intent.getStringExtra("reactionObject");
        Reaction reaction = gson.fromJson(reactionJson, Reaction.class);
        String action = intent.getStringExtra("action");
        String key = intent.getStringExtra("id");

        // The repository is fetched here because the handlers below read the field, not a local.
        mBatchNotificationRepo = BatchNotificationRepository.getInstance(getApplication());
        handleReactionEvent(reaction, action, key);
    }

    /**
     * This is the main notification logic that handles reaction CREATE and DELETE
     *
     * @param reaction        Reaction object from the push message
     * @param reactionActions the reaction event type CREATE, UPDATE, OR DELETE
     */
    private void handleReactionEvent(Reaction reaction, String reactionActions, String key) {
        final String objectOwnerId = reaction.getObjectOwner().getUid();
        // Follow reactions carry no object id, so their batch is keyed by the owner's uid.
        final String reactionObjId = reaction.getObject() != null ? reaction.getObject() : objectOwnerId; // follow reaction doesnt set the object id

        // The lookup is by object id plus raw type value. It may return null when no batch exists
        // yet, and both batch handlers accept that.
        BatchNotification batchNotification = mBatchNotificationRepo.getCurrentBatchNotification(reactionObjId, reaction.getType().rawValue());

        // The action string is compared with enum names. UPDATE and any unknown action fall
        // through both branches and do nothing.
        if (reactionActions.equals(ReactionEventType.CREATE.name())) {
            if (reaction.getType() == ReactionType.COMMENT || reaction.getType() == ReactionType.LIKE || reaction.getType() == ReactionType.FOLLOW) {
                handleBatchNotificationCreate(reaction, batchNotification, key);
            } else {
                handleReactionCreate(reaction, key);
            }
        } else if (reactionActions.equals(ReactionEventType.DELETE.name())) {
            if (reaction.getType() == ReactionType.COMMENT || reaction.getType() == ReactionType.LIKE || reaction.getType() == ReactionType.FOLLOW) {
                handleBatchNotificationDelete(reaction, batchNotification, key);
            } else {
                handleReactionDelete(reaction, key);
            }
        }
    }

    /**
     * This will update the {@link BatchNotification} record or delete it depending on the batch size and
     * the existence of the top 2 users.
     */
    private void handleBatchNotificationDelete(Reaction reaction, BatchNotification batchNotification, String key) {
        // With no stored batch there is nothing to decrement or remove.
        if (batchNotification == null) {
            return;
        }

        Top2Users top2Users = reaction.getTop2Users();
        // With more than one reaction left, the batch is kept and its authors are refreshed from
        // the server's top 2. With one left or no top 2 data, the whole batch and its notification
        // go.
        if (batchNotification.getCount() > 1 && top2Users != null) {
            // Defaults are empty strings, so a missing author clears the stored name instead of
            // keeping the old one.
            String topAuthor1 = "";
            String topAuthor1Picture = "";
            String topAuthor2 = "";
            String topAuthor1Uid = "";
            Author author1 = top2Users.getAuthor1();
            Author author2 = top2Users.getAuthor2();
            if (author1 == null && author2 == null) {
                removeFromNotificationMap(this, reaction.getObjectOwner().getUid(), key);
                mBatchNotificationRepo.delete(batchNotification);
            }
            if (author1 != null) {
                topAuthor1 = author1.getFull_name();
                topAuthor1Picture = author1.getProfile_picture();
                topAuthor1Uid = author1.getUid();
            }
            if (author2 != null) {
                topAuthor2 = author2.getFull_name();
            }

            // One reaction removed lowers the count by one, for example 3 becomes 2.
            batchNotification.setCount(batchNotification.getCount() - 1);
            batchNotification.setTopAuthor1(topAuthor1);
            batchNotification.setTopAuthor1Uid(topAuthor1Uid);
            batchNotification.setTopAuthor1Picture(topAuthor1Picture);
            batchNotification.setTopAuthor2(topAuthor2);

            mBatchNotificationRepo.update(batchNotification);
        } else {
            // This drops the map entry and, for the logged-in owner, the tray notification before
            // the record itself is deleted.
            removeFromNotificationMap(this, reaction.getObjectOwner().getUid(), key);
            mBatchNotificationRepo.delete(batchNotification);
        }

    }

    /**
     * Create notification logic for the notification batching use case. Will both create a new
     * {@link BatchNotification} record if one with the reaction type and object id does not exist
     * or will update {@link BatchNotification#getTopAuthor1()} and or {@link BatchNotification#getTopAuthor2()}
     * if a batch notification record already exists.
     *
     * @param batchNotification batch notification record
     */
    private void handleBatchNotificationCreate(Reaction reaction, @Nullable BatchNotification batchNotification, String id) {
        final String objectOwnerId = reaction.getObjectOwner().getUid();
        final String loggedInUserId = ApolloApp.getCurrentUserId(this);

        // Batches are only recorded on the device of the object's owner.
        if (loggedInUserId == null || !loggedInUserId.equals(objectOwnerId)) { // if the logged in user is null or not equal to the person who owns the like image then exit early
            return;
        }
        // Author 1 is required to build the message. The reaction and the local time go into
        // Crashlytics custom keys before the exception is logged, and the event is then dropped.
        if (reaction.getTop2Users() == null || reaction.getTop2Users().getAuthor1() == null) {
            String timeStamp = Calendar.getInstance().getTime().toString();
            String reactionString = reaction.toString();
            FirebaseCrashlytics.getInstance().setCustomKey(CUSTOM_KEY_REACTION, reactionString);
            FirebaseCrashlytics.getInstance().setCustomKey(CUSTOM_KEY_TIMESTAMP, timeStamp);
            LogUtil.logException(TAG, new MissingTop2UsersException("Top2Users object is null on Notification Create"));
            return;
        }

        final String reactionObjId = reaction.getObject() == null ? objectOwnerId : reaction.getObject(); // follow reaction doesnt set the object id, so set to current user id
        final String reactionType = reaction.getType().rawValue();

        final Author topAuthor1 = reaction.getTop2Users().getAuthor1();
        final Author topAuthor2 = reaction.getTop2Users().getAuthor2();
        String topAuthor1Name = topAuthor1.getFull_name();
        final String topAuthor1Uid = topAuthor1.getUid();
        // The picture comes from the reaction's author, while the name and uid come from top
        // author 1.
        String topAuthor1Picture = reaction.getAuthor().getProfile_picture();
        String topAuthor2Name = topAuthor2 != null ? reaction.getTop2Users().getAuthor2().getFull_name() : "";

        if (batchNotification == null) { // insert into table
            // A new notification id is only created on insert. Later updates keep the first
            // event's key, so the batch keeps one notification id across its lifetime.
            int generatedID = UniqueId.generateUniqueIntegerId();
            addToNotificationMap(objectOwnerId, id, generatedID);
            BatchNotification batchNotificationRec = new BatchNotification(reactionObjId, reactionType,
                    topAuthor1Name, topAuthor1Picture, topAuthor1Uid, topAuthor2Name, id);
            // On a full database the failure is logged and the event is lost, but the map entry
            // written above stays.
            try {
                mBatchNotificationRepo.insert(batchNotificationRec);
            } catch (SQLiteFullException e) {
                LogUtil.logException(TAG, e);
            }
        } else { // update record already existing
            // Each new reaction on an existing batch adds one to the count.
            batchNotification.setCount(batchNotification.getCount() + 1);
            batchNotification.setTopAuthor1(topAuthor1Name);
            batchNotification.setTopAuthor1Picture(topAuthor1Picture);
            batchNotification.setTopAuthor1Uid(topAuthor1Uid);
            batchNotification.setTopAuthor2(topAuthor2Name);
            batchNotification.setSeen(false); // set seen to false so we can notify user about the new update on the batch
            try {
                mBatchNotificationRepo.update(batchNotification);
            } catch (SQLiteFullException e) {
                LogUtil.logException(TAG, e);
            }

        }
    }

    /**
     * Displays the notification box on the notification system bar when a new reaction event is received
     */
    private void handleReactionCreate(Reaction reaction, String key) {
        final String loggedInUserId = ApolloApp.getCurrentUserId(this);
        final String userId = reaction.getObjectOwner().getUid();
        // The id is stored in the map before the checks below. Every event therefore gets an
        // entry, even when no notification is shown.
        int generatedID = UniqueId.generateUniqueIntegerId();
        addToNotificationMap(userId, key, generatedID);
        // A notification is shown only to the object's owner, and never for their own reactions or
        // for reactions already marked seen.
        if (loggedInUserId == null || !loggedInUserId.equals(userId) || loggedInUserId.equals(reaction.getAuthor().getUid()) || reaction.getSeen()) {
            // if the logged in user is null or not equal to the person who owns the like image then exit early
            // also dont show a notification if the author of the reaction is also the currently logged in user
            return;
        }

        //Send broadcast for reaction event change
        sendBroadcast(this, ReactionEventType.CREATE);
        // The popup flag is set even when the app is visible. A visible app gets only the
        // broadcast and no system notification.
        NotificationUtil.setPopupNotificationFlag(this);
        if (MainApp.Companion.isActivityVisible()) {
            //Chop of other logic if the app is active and focused
            return;
        }

        sendNotification(reaction, generatedID);

    }

    /**
     * Non-batched deletes only clear the map entry and, for the logged-in owner, the tray
     * notification.
     */
    private void handleReactionDelete(Reaction reaction, String key) {
        removeFromNotificationMap(this, reaction.getObjectOwner().getUid(), key);
    }

    /**
     * An event with no matching case, such as UPDATE, is broadcast with an empty action string.
     */
    public static void sendBroadcast(Context context, ReactionEventType event) {
        String action = "";

        Intent intent = new Intent();
        switch (event) {
            case CREATE:
                action = BROADCAST_NOTIFICATION_EVENT_CREATE;
                break;
            case DELETE:
                action = BROADCAST_NOTIFICATION_EVENT_DELETE;
                break;
        }
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Handle sending the notification with the image on the system bar.
     * <p>
     * This method will use the image of the associated post if the reaction has an object id,
     * otherwise the picture of the reaction author.
     *
     * @param reaction the {@link Reaction} to notify about
     */
    private void sendNotification(Reaction reaction, int generatedID) {
        // Each local below is assigned exactly once per switch branch. That keeps them effectively
        // final, which the callback and lambda below require in order to capture them.
        final String reactionAuthor = reaction.getAuthor().getFull_name();
        String message;
        PendingIntent pendingIntent;
        String groupKey;
        String channelId;

        // Get the relevant pieces of information from the switch statement
        switch (reaction.getType()) {
            case POST_MENTION:
                message = getString(R.string.notification_post_mention_msg, reactionAuthor);
                pendingIntent = PendingIntentUtils.getOpenPostPendingIntent(this, reaction.getObject(), "SystemNotificationTapMention", generatedID);
                channelId = getString(R.string.mentions_notification_channel_id);
                groupKey = MENTIONS_NOTIFICATIONS_GROUP_KEY;
                break;
            case COMMENT_MENTION:
                message = getString(R.string.notification_comment_mention_msg, reactionAuthor);
                pendingIntent = PendingIntentUtils.getOpenPostCommentPendingIntent(this, reaction.getObject(), "SystemNotificationTapMention", generatedID);
                channelId = getString(R.string.mentions_notification_channel_id);
                groupKey = MENTIONS_NOTIFICATIONS_GROUP_KEY;
                break;
            default: // catch all for other reaction types
                message = getString(R.string.notification_default_msg);
                pendingIntent = PendingIntentUtils.getSignInIntent(this, generatedID);
                channelId = getString(R.string.other_notification_channel_id);
                groupKey = MESSAGE_NOTIFICATIONS_GROUP_KEY;
                break;
        }

        // With an object id the post image is used. Otherwise the author's profile picture is
        // used.
        if (reaction.getObject() != null) {
            // the reaction object has a post id, so pull the post data so we can get model
            ApolloClient apolloClient = ApolloApp.getApolloClientInstance(this);

            // Without a client no notification is shown at all.
            if (apolloClient == null) {
                return;
            }

            apolloClient.query(PostDetailQuery.builder().postId(reaction.getObject()).build()).enqueue(new ApolloQueryCallback<Post, PostDetailQuery.Data>() {
                @Override
                public String tag() {
                    return PostDetailQuery.OPERATION_NAME.name();
                }

                @Override
                protected Post parse(Response<PostDetailQuery.Data> response) {
                    return ApolloParser.getPostModelFromPostDetailQuery(response.getData());
                }

                @Override
                protected void onModelLoaded(Post model) {
                    // once we have the post model image url, then we can load the notification
                    String imageUrl = model.getFullImageUrl();
                    getNotificationImage(PushNotificationService.this, channelId, message, pendingIntent, imageUrl, generatedID, groupKey);
                }

                // On a network failure no notification is shown.
                @Override
                protected void onNetworkFailure(Exception e) {
                    // no op
                }

                @Override
                protected void onLoadFailed(Exception e) { // couldnt load the post so just place the basic notification on the system bar
                    // The fallback has no image and always uses the message group key, whatever
                    // group the reaction type chose.
                    NotificationUtil.displayReactionNotification(PushNotificationService.this, message, pendingIntent, null, generatedID, channelId, MESSAGE_NOTIFICATIONS_GROUP_KEY);
                }
            });

        } else {
            // Glide's into(Target) must run on the main thread, while this method runs on the
            // service's worker thread.
            new Handler(Looper.getMainLooper()).post(() -> getNotificationImage(this, channelId, message, pendingIntent, reaction.getAuthor().getProfile_picture(), generatedID, groupKey));
        }
    }

    /**
     * Builds and posts the system notification for a stored batch. The notification id is looked
     * up in the logged-in user's map under the batch's key, and is -1 when no entry exists.
     */
    public static void sendBatchNotification(Context context, BatchNotification batchNotification) {

        final String reactionAuthor1 = batchNotification.getTopAuthor1();
        final String imageUrl = batchNotification.getTopAuthor1Picture();
        final String reactionAuthor2 = batchNotification.getTopAuthor2();
        final int batchCount = batchNotification.getCount();
        final String objectId = batchNotification.getObjectId();

        String message;
        PendingIntent pendingIntent;
        String groupKey;
        String channelId;

        // Types other than COMMENT, LIKE and FOLLOW take the default branch with the generic
        // message and the sign-in intent.
        ReactionType type = ReactionType.safeValueOf(batchNotification.getType());

        final String loggedInUserId = ApolloApp.getCurrentUserId(context);
        // The map is read for the logged-in user, while entries were written under the object
        // owner's uid. These match only because batch creation requires the two to be equal.
        final int generatedID = getFromNotificationMap(context, loggedInUserId, batchNotification.getKey());
        // Get the relevant pieces of information from the switch statement depending on the reaction type
        switch (type) {
            case COMMENT:
                // Name text by count: with 1 or no second name it is "A". With 2 it is "A and B".
                // With 5 it is "A and 4 others", since only the first author is named.
                if (reactionAuthor2 != null && !reactionAuthor2.isEmpty() && batchCount > 1) {
                    if (batchCount == 2) {
                        String name = reactionAuthor1 + " and " + reactionAuthor2;
                        message = context.getString(R.string.notification_comment_msg, name);
                    } else {
                        String name = reactionAuthor1 + " and " + (batchCount - 1) + " others";
                        message = context.getString(R.string.notification_comment_msg, name);
                    }
                } else { // only name1 is set so no need to concat the second name
                    message = context.getString(R.string.notification_comment_msg, reactionAuthor1);
                }
                pendingIntent = PendingIntentUtils.getOpenPostCommentPendingIntent(context, objectId, "SystemNotificationTapComment", generatedID);
                channelId = context.getString(R.string.comment_notification_channel_id);
                groupKey = COMMENT_NOTIFICATIONS_GROUP_KEY;
                break;
            case LIKE:
                if (reactionAuthor2 != null && !reactionAuthor2.isEmpty() && batchCount > 1) {
                    if (batchCount == 2) {
                        String name = reactionAuthor1 + " and " + reactionAuthor2;
                        message = context.getString(R.string.notification_like_msg, name);
                    } else {
                        String name = reactionAuthor1 + " and " + (batchCount - 1) + " others";
                        message = context.getString(R.string.notification_like_msg, name);
                    }
                } else { // only name1 is set so no need to concat the second name
                    message = context.getString(R.string.notification_like_msg, reactionAuthor1);
                }
                pendingIntent = PendingIntentUtils.getOpenPostPendingIntent(context, objectId, "SystemNotificationTapLike", generatedID);
                channelId = context.getString(R.string.like_notification_channel_id);
                groupKey = LIKE_NOTIFICATIONS_GROUP_KEY;
                break;
            case FOLLOW:
                if (reactionAuthor2 != null && !reactionAuthor2.isEmpty() && batchCount > 1) {
                    if (batchCount == 2) {
                        String name = reactionAuthor1 + " and " + reactionAuthor2;
                        message = context.getString(R.string.notification_follow_msg, name);
                    } else {
                        String name = reactionAuthor1 + " and " + (batchCount - 1) + " others";
                        message = context.getString(R.string.notification_follow_msg, name);
                    }
                } else { // only name1 is set so no need to concat the second name
                    message = context.getString(R.string.notification_follow_msg, reactionAuthor1);
                }
                pendingIntent = PendingIntentUtils.getUserFollowReactionPendingIntent(context, objectId, "SystemNotificationTapFollowing", generatedID);
                channelId = context.getString(R.string.follow_notification_channel_id);
                groupKey = FOLLOW_NOTIFICATIONS_GROUP_KEY;
                break;
            default: // catch all for other reaction types
                message = context.getString(R.string.notification_default_msg);
                pendingIntent = PendingIntentUtils.getSignInIntent(context, generatedID);
                channelId = context.getString(R.string.other_notification_channel_id);
                groupKey = MESSAGE_NOTIFICATIONS_GROUP_KEY;
                break;
        }
        getNotificationImageAndSend(context, generatedID, type, imageUrl, message, objectId, pendingIntent, channelId, groupKey);
    }

    /**
     * Handle the chance of there being an associated post with a comment or like. If so, this
     * method will grab the post's full image url, otherwise it will just send the provided
     * profile picture with the reaction event.
     */
    private static void getNotificationImageAndSend(Context context, int generatedID, ReactionType type, String imageUrl,
                                                    String message, String objectId, PendingIntent pendingIntent, String channelId, String groupKey) {
        // For LIKE and COMMENT the object id is a post id, so the post image is fetched. FOLLOW
        // uses the stored author picture.
        if (type == ReactionType.LIKE || type == ReactionType.COMMENT) {
            ApolloClient apolloClientInstance = ApolloApp.getApolloClientInstance(context);

            // the reaction object has a post id, so pull the post data so we can get model
            apolloClientInstance.query(PostDetailQuery.builder().postId(objectId).build()).enqueue(new ApolloQueryCallback<Post, PostDetailQuery.Data>() {
                @Override
                public String tag() {
                    return PostDetailQuery.OPERATION_NAME.name();
                }

                @Override
                protected Post parse(Response<PostDetailQuery.Data> response) {
                    return ApolloParser.getPostModelFromPostDetailQuery(response.getData());
                }

                @Override
                protected void onModelLoaded(Post model) {
                    // once we have the post model image url, then we can load the notification
                    String imageUrl = model.getFullImageUrl();
                    getNotificationImage(context, channelId, message, pendingIntent, imageUrl, generatedID, groupKey);
                }

                @Override
                protected void onNetworkFailure(Exception e) {
                    // no op
                }

                @Override
                protected void onLoadFailed(Exception e) { // couldnt load the post so just place the basic notification on the system bar
                    NotificationUtil.displayReactionNotification(context, message, pendingIntent, null, generatedID, channelId, MESSAGE_NOTIFICATIONS_GROUP_KEY);
                }
            });

        } else {
            // Glide must be started on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> getNotificationImage(context, channelId, message, pendingIntent, imageUrl, generatedID, groupKey));
        }
    }

    private static void getNotificationImage(Context context, String channelId, String finalMessage, PendingIntent finalPendingIntent,
                                             String imageUrl, int generatedID, String notificationGroupKey) {

        // The target asks for SIZE_ORIGINAL, so the bitmap is loaded at its full size. The request
        // is stored because Glide reads it back through getRequest to track and clear the load.
        Target target = new Target() {
            private Request mRequest;

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed image load still posts a text-only notification. It uses the "other"
                // channel and the message group, not the caller's channel and group.
                NotificationUtil.displayReactionNotification(context, finalMessage, finalPendingIntent, null, generatedID, context.getString(R.string.other_notification_channel_id), MESSAGE_NOTIFICATIONS_GROUP_KEY);
            }

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // The resource is a Bitmap because the request is built with asBitmap().
                NotificationUtil.displayReactionNotification(context, finalMessage, finalPendingIntent, (Bitmap) resource, generatedID, channelId, notificationGroupKey);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {

            }

            @Override
            public void setRequest(@Nullable Request request) {
                mRequest = request;
            }

            @Nullable
            @Override
            public Request getRequest() {
                return mRequest;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(target);
    }

    /**
     * The map is stored per user through NotificationUtil. A key that is already present gets the
     * new id, replacing the old one.
     */
    private void addToNotificationMap(String userId, String key, int id) {
        HashMap<String, Integer> notificationMap = NotificationUtil.getNotificationMap(this, userId);
        if (notificationMap == null || notificationMap.isEmpty()) {
            notificationMap = new HashMap<>();
        }
        //Remove the notification id if it already exists and update it with the new id
        notificationMap.remove(key);
        notificationMap.put(key, id);
        NotificationUtil.storeNotificationMap(this, notificationMap, userId);
    }

    /**
     * The map entry is removed for any user. The broadcast and tray cancel happen only when that
     * user is the one logged in.
     */
    public static void removeFromNotificationMap(Context context, String userId, String key) {
        final String currentUserId = ApolloApp.getCurrentUserId(context);
        HashMap<String, Integer> notificationMap = NotificationUtil.getNotificationMap(context, userId);
        int id;
        if (notificationMap != null && notificationMap.containsKey(key)) {
            // The stored id is needed after removal to cancel the tray notification and check its
            // group.
            id = notificationMap.get(key);
            Timber.d("Delete key is %s", key);
            notificationMap.remove(key);
            NotificationUtil.storeNotificationMap(context, notificationMap, userId);
            if (currentUserId != null && currentUserId.equals(userId)) {
                sendBroadcast(context, ReactionEventType.DELETE);
                //Remove the notification from the system tray only if its the current logged in user
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(id);
                //When the number of notification items in a groupKey go down to 1, Android fails to auto dismiss the grouped notification.
                //So if the number of items in a group notification is 0 we will do it manually from our end
                NotificationUtil.clearEmptyGroupNotifications(context, id);
            }
        }
    }

    /**
     * Returns -1 when the user has no map or the key is absent.
     */
    public static int getFromNotificationMap(Context context, String userId, String key) {
        HashMap<String, Integer> notificationMap = NotificationUtil.getNotificationMap(context, userId);
        if (notificationMap != null && notificationMap.containsKey(key)) {
            return notificationMap.get(key);
        }
        return -1;
    }
}
