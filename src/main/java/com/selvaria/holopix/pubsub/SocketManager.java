/*
 * Keeps one shared Socket.IO connection to the pub/sub server and routes its incoming messages to
 * screen listeners. Each subscribe call stores a weakly held listener under a message id (topic
 * name plus a post or user id), makes sure a socket is connected, and emits a JSON subscribe
 * request. Replies arrive through call, which sorts them by "type" into acks or events. Events are
 * parsed by SocketParseManager, and the result goes to whichever listener is stored under the
 * rebuilt message id. The socket can be replaced at any time, so every emit is guarded against a
 * null socket.
 */
package com.selvaria.holopix.pubsub;

import android.content.Context;

import com.google.gson.Gson;
import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.util.LogUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SocketManager implements Emitter.Listener {
    private static final String TAG = "SocketManager";
    /**
     * Volatile so the double-checked creation in getSocketManager publishes a fully built instance
     * to other threads.
     */
    private static volatile SocketManager INSTANCE;
    private static final String EVENT_SUBSCRIBE = "subscribe";
    private static final String EVENT_UNSUBSCRIBE = "unsubscribe";
    private static final String SOCKET_EVENT_NAME = "message";
    /**
     * Static and overwritten on every getSocketManager call; createNewSocket reads it, so
     * getSocketManager must run before any socket can be built.
     */
    private static WeakReference<Context> sContextWeakReference;
    /**
     * Keyed by message id; a synchronized map because subscribe calls and incoming socket messages
     * can touch it from different threads. Weak references let a screen be collected while still
     * registered, and a cleared reference is simply skipped on delivery.
     */
    private final Map<String, WeakReference<Listener>> mListeners;
    private Socket mSocket;

    SocketManager(Socket socket) {
        mSocket = socket;
        mListeners = Collections.synchronizedMap(new HashMap<String, WeakReference<Listener>>());
    }

    /**
     * The first socket is built here but not connected. The first connectSocket call finds it
     * disconnected and replaces it with a fresh one. If no user is signed in, the socket is null
     * until a later call builds one for a signed-in user.
     */
    public static SocketManager getSocketManager(Context context) {
        // The application context is stored, not the caller's, so a short-lived component passed
        // in is not what the reference points to.
        sContextWeakReference = new WeakReference<>(context.getApplicationContext());
        if (INSTANCE == null) {
            synchronized (SocketManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SocketManager(createNewSocket());
                }
            }
        }
        return INSTANCE;
    }

    public void subscribePost(String postId, PostDetailListener postDetailListener) {
        final EventType eventType = EventType.POST_DETAIL_EVENT; // For Post Detail Page message id will be like "POST_DETAIL_EVENT<post_id>"
        // With a post id of "42" the key becomes "POST_DETAIL_EVENT42", the same key parseEvent
        // rebuilds from the event's postId.
        String messageId = eventType.name() + postId;
        // The listener is stored before the request is sent, so an ack that comes back quickly
        // already finds it. A later subscribe for the same post replaces the earlier listener.
        mListeners.put(messageId, new WeakReference<Listener>(postDetailListener));
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_SUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("postId", postId);
            if (mSocket != null) {
                // Uses the literal "message", which equals SOCKET_EVENT_NAME used by the other
                // requests.
                mSocket.emit("message", object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void subscribeUser(String userId, UserProfileListener userProfileListener) {
        final EventType eventType = EventType.USER_PROFILE_EVENT;
        // A user id of "u7" gives "USER_PROFILE_EVENTu7"; parseEvent rebuilds this from the
        // event's top-level userId for both kinds of profile event.
        String messageId = eventType.name() + userId;
        mListeners.put(messageId, new WeakReference<Listener>(userProfileListener));
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_SUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("userId", userId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void subscribeComment(String postId, CommentFeedListener commentFeedListener) {
        final EventType eventType = EventType.COMMENT_FEED_EVENT;
        // Keyed by post id, matching parseEvent, which builds the key from the parsed comment's
        // postId.
        String messageId = eventType.name() + postId;
        mListeners.put(messageId, new WeakReference<Listener>(commentFeedListener));
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_SUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("postId", postId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the unsubscribe request only; the entry in mListeners stays, so its listener can still
     * receive the unsubscribe ack under the same message id.
     */
    public void unsubscribePost(String postId) {
        final EventType eventType = EventType.POST_DETAIL_EVENT;
        String messageId = eventType.name() + postId;
        // Connecting here means an unsubscribe can build and open a new socket if the old one has
        // dropped.
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_UNSUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("postId", postId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeUser(String userId) {
        final EventType eventType = EventType.USER_PROFILE_EVENT;
        String messageId = eventType.name() + userId;
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_UNSUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("userId", userId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeComment(String postId) {
        final EventType eventType = EventType.COMMENT_FEED_EVENT;
        String messageId = eventType.name() + postId;
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_UNSUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("postId", postId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void subscribeReaction(String userId, ReactionFeedListener reactionFeedListener) {
        final EventType eventType = EventType.REACTION_FEED_EVENT;
        // The key has no user id, so there is a single reaction listener slot: each new
        // reactionFeedListener replaces the previous one, whatever user it was for.
        String messageId = eventType.name();
        mListeners.put(messageId, new WeakReference<Listener>(reactionFeedListener));
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_SUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("userId", userId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeReaction(String userId) {
        final EventType eventType = EventType.REACTION_FEED_EVENT;
        // Same id-less key as subscribeReaction, so the ack reaches whichever reaction listener
        // was stored last.
        String messageId = eventType.name();
        connectSocket();
        JSONObject object = new JSONObject();
        try {
            object.put("messageId", messageId);
            object.put("type", EVENT_UNSUBSCRIBE);
            object.put("topic", eventType.name());
            object.put("userId", userId);
            if (mSocket != null) {
                mSocket.emit(SOCKET_EVENT_NAME, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This uses the same class lock as singleton creation. A connected socket is kept. Any other
     * socket is replaced by a new one (a missing one is built), which picks up the current user's
     * uid and token, and this object is registered for incoming messages.
     */
    private void connectSocket() {
        synchronized (SocketManager.class) {
            // A socket that is built but not yet connected also fails this check and is rebuilt,
            // which is why the first socket from getSocketManager is thrown away.
            if (mSocket != null && mSocket.connected()) {
                return;
            }
            mSocket = createNewSocket();
            if (mSocket != null) {
                mSocket.connect();
                // The listener is attached to each new socket, since a replaced socket's handlers
                // do not carry over.
                mSocket.on(SOCKET_EVENT_NAME, this);
            }
        }
    }

    private static Socket createNewSocket() {
        Context context = sContextWeakReference.get();
        // The context can be null if it was collected; this and a missing signed-in user both
        // yield a null socket, which callers must tolerate.
        if (context == null) {
            return null;
        }
        IO.Options options = new IO.Options();
        LeiaPixUser user = ApolloApp.getCurrentUser(context);
        if (user == null) {
            return null;
        }

        options.path = "/pubsub";
        // The uid and access token are read when the socket is built, so a changed user or token
        // only takes effect once the socket is replaced.
        options.query = "userId=" + user.getUid() + "&accesstoken=" + user.getAccessToken();
        // Only the websocket transport is allowed, so the client does not start on HTTP
        // long-polling.
        options.transports = new String[]{"websocket"};
        try {
            // The server base URL comes from a string resource, with "/pubsub" as the Socket.IO
            // path.
            return IO.socket(context.getString(R.string.apollo_base_url), options);
        } catch (URISyntaxException e) {
            LogUtil.logException(TAG, e);
        }
        return null;
    }

    @Override
    public void call(Object... args) {
        // The first argument of a "message" event is read as a JSONObject; a missing "type" key
        // throws JSONException, which is logged below.
        JSONObject jsonObject = (JSONObject) args[0];
        Timber.d("pubsub: raw data %s", jsonObject.toString());
        try {
            String pubSubEventType = jsonObject.getString("type");
            int eventType;
            // The string is mapped to a small code first, then dispatched. "authenticate" maps to
            // 0 and is accepted without action, and any other unknown type maps to -1 and is
            // logged.
            switch (pubSubEventType) {
                case "authenticate":
                    eventType = 0;
                    break;
                case "subscribeAck":
                    eventType = 1;
                    break;
                case "unsubscribeAck":
                    eventType = 2;
                    break;
                case "event":
                    eventType = 3;
                    break;
                default:
                    eventType = -1;
                    break;
            }
            switch (eventType) {
                case 0:
                    break;
                case 1:
                    parseSubscribeAck(jsonObject);
                    break;
                case 2:
                    parseUnsubscribeAck(jsonObject);
                    break;
                case 3:
                    parseEvent(jsonObject);
                    break;
                default:
                    LogUtil.logException(TAG, new Exception("Unknown PubSub Type"));
                    break;
            }
        } catch (JSONException e) {
            LogUtil.logException(TAG, e);
        }
    }

    private void parseEvent(JSONObject jsonObject) {
        Timber.d(jsonObject.toString());
        try {
            // The topic must equal an EventType constant's name exactly, since valueOf matches
            // names and throws IllegalArgumentException otherwise.
            EventType eventType = EventType.valueOf(jsonObject.getString("topic"));
            switch (eventType) {
                case POST_DETAIL_EVENT:
                    Post post = SocketParseManager.parsePostDetailEvent(jsonObject);
                    String postDetailMessageId = EventType.POST_DETAIL_EVENT.name() + post.getId();
                    WeakReference<Listener> weakReference = mListeners.get(postDetailMessageId);
                    // instanceof is false for a cleared reference as well as for a listener of the
                    // wrong kind, so both cases are skipped.
                    if (weakReference != null && weakReference.get() instanceof PostDetailListener) {
                        ((PostDetailListener) weakReference.get()).updatePost(post);
                    }
                    break;
                case REACTION_FEED_EVENT:
                    Reaction reaction = SocketParseManager.parseReactionEvent(jsonObject);
                    // Reaction events go to the single id-less reaction slot, whatever user they
                    // concern.
                    String reactionMessageId = EventType.REACTION_FEED_EVENT.name();
                    WeakReference<Listener> weakReferenceReaction = mListeners.get(reactionMessageId);
                    if (weakReferenceReaction != null && weakReferenceReaction.get() instanceof ReactionFeedListener) {
                        ((ReactionFeedListener) weakReferenceReaction.get()).updateReaction(reaction);
                    }
                    break;
                case USER_PROFILE_EVENT:
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    // The nested data.type decides between a gallery change and a profile change;
                    // both are routed by the top-level userId.
                    String type = jsonObjectData.getString("type");
                    String userProfileMessageId;
                    if ("UserPostFeed".equals(type)) {
                        // this will just tell us that we have a new post in a user's gallery
                        String userId = jsonObject.getString("userId");
                        userProfileMessageId = EventType.USER_PROFILE_EVENT.name() + userId;
                        WeakReference<Listener> weakReferenceUserFeed = mListeners.get(userProfileMessageId);
                        if (weakReferenceUserFeed != null && weakReferenceUserFeed.get() instanceof UserProfileListener) {
                            ((UserProfileListener) weakReferenceUserFeed.get()).onUpdatePostFeed();
                        }
                    } else {
                        // this will let us know that a user's profile information (e.g. name changed) has been updated
                        Person person = SocketParseManager.parseUserProfileEvent(jsonObject);
                        userProfileMessageId = EventType.USER_PROFILE_EVENT.name() + person.getId();
                        WeakReference<Listener> weakReferenceUserProfile = mListeners.get(userProfileMessageId);
                        if (weakReferenceUserProfile != null && weakReferenceUserProfile.get() instanceof UserProfileListener) {
                            ((UserProfileListener) weakReferenceUserProfile.get()).updateUser(person);
                        }
                    }
                    break;
                case COMMENT_FEED_EVENT:
                    Comment comment = SocketParseManager.parseCommentFeedEvent(jsonObject);
                    // The key uses the comment's postId, set from the event's top-level postId
                    // even when the comment body is missing.
                    String commentMessageId = EventType.COMMENT_FEED_EVENT.name() + comment.getPostId();
                    WeakReference<Listener> weakReferenceComment = mListeners.get(commentMessageId);
                    if (weakReferenceComment != null && weakReferenceComment.get() instanceof CommentFeedListener) {
                        ((CommentFeedListener) weakReferenceComment.get()).updateComment(comment);
                    }
                    break;
                default:
                    LogUtil.logException(TAG, new Exception("Unknown Event Topic"));
                    break;
            }
        } catch (JSONException e) {
            LogUtil.logException(TAG, e);
        }
    }

    private void parseSubscribeAck(JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        // Gson maps the reply JSON onto Acknowledge, and its message id is the key the subscribe
        // call stored; acks for unknown or collected listeners are dropped.
        Acknowledge acknowledge = new Gson().fromJson(jsonString, Acknowledge.class);
        WeakReference<Listener> weakReference = mListeners.get(acknowledge.getMessageId());
        if (weakReference != null) {
            Listener listener = weakReference.get();
            if (listener != null) {
                listener.subscribeAck(acknowledge);
            }
        }
    }

    private void parseUnsubscribeAck(JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        Acknowledge acknowledge = new Gson().fromJson(jsonString, Acknowledge.class);
        WeakReference<Listener> weakReference = mListeners.get(acknowledge.getMessageId());
        if (weakReference != null) {
            Listener listener = weakReference.get();
            if (listener != null) {
                listener.unsubscribeAck(acknowledge);
            }
        }
    }

    public void disconnect() {
        // The socket object is kept after disconnecting; the next subscribe or unsubscribe finds
        // it not connected and builds a fresh one.
        if (mSocket != null && mSocket.connected()) {
            mSocket.disconnect();
        }
    }

    /**
     * The constant names double as topic strings sent to the server and as message-id prefixes, so
     * renaming one changes what the server and parseEvent expect.
     */
    enum EventType {
        POST_DETAIL_EVENT, USER_PROFILE_EVENT, COMMENT_FEED_EVENT, REACTION_FEED_EVENT;
    }

    /**
     * Every listener receives subscribe and unsubscribe acks; the public sub-interfaces add the
     * update callback for their topic.
     */
    private interface Listener {
        void subscribeAck(Acknowledge acknowledge);

        void unsubscribeAck(Acknowledge acknowledge);
    }

    public interface PostDetailListener extends Listener {
        void updatePost(Post post);
    }

    public interface UserProfileListener extends Listener {
        void updateUser(Person person);

        // just tells us that there is a new post in a user's gallery
        void onUpdatePostFeed();
    }

    public interface CommentFeedListener extends Listener {
        void updateComment(Comment comment);
    }

    public interface ReactionFeedListener extends Listener {
        void updateReaction(Reaction reaction);
    }

}
