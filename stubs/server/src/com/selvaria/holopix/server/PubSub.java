/*
 * Part of the backend stand-in (see Main): the socket.io channel at /pubsub that
 * pubsub/SocketManager uses (socket.io-client 1.x: Engine.IO 3 over WebSocket, default namespace).
 * The handshake query carries userId and accesstoken; the client emits "message" with a JSON text
 * {messageId, type: subscribe|unsubscribe, topic, postId|userId}; the server emits "message" with
 * objects of type authenticate, subscribeAck, unsubscribeAck and event, fed by Store's changes.
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;

/**
 * Topic subscriptions, keyed "TOPIC:id" (post id, or user id for profiles and reactions).
 */
class PubSub {
    private static final Map<String, Set<Connection>> TOPICS = new ConcurrentHashMap<>();

    /** Sends an event message to everyone subscribed to topic for id. */
    static void publish(String topic, String id, Map<String, Object> message) {
        Set<Connection> connections = TOPICS.get(topic + ":" + id);
        if (connections == null) {
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>(message);
        event.put("type", "event");
        event.put("topic", topic);
        for (Connection connection : connections) {
            connection.emit(event);
        }
    }

    static class Connection implements WebSocketListener {
        private final Store mStore;
        private final String mUserId;
        private final boolean mAuthenticated;
        private Session mSession;

        Connection(Store store, Map<String, List<String>> query) {
            mStore = store;
            mUserId = first(query, "userId");
            Map<String, Object> claims = SignIn.decode(first(query, "accesstoken"), true);
            mAuthenticated = claims != null && mUserId != null && mUserId.equals(mStore.uidOfLeiaId((String) claims.get("sub")));
        }

        @Override
        public void onWebSocketConnect(Session session) {
            mSession = session;
            // The advertised pingInterval and pingTimeout are not enforced. An Engine.IO server
            // closes a socket whose client stops pinging within them; this one answers pings but
            // leaves a silent socket open until Jetty's idle timeout set in Main ends it.
            send("0" + Json.write(Map.of("sid", UUID.randomUUID().toString(), "upgrades", List.of(),
                    "pingInterval", 25000, "pingTimeout", 60000)));
            send("40");
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("type", "authenticate");
            auth.put("success", mAuthenticated);
            auth.put("userId", mUserId);
            emit(auth);
        }

        @Override
        public void onWebSocketText(String packet) {
            if (packet.startsWith("2")) {
                send("3" + packet.substring(1));
            } else if (packet.startsWith("41")) {
                unsubscribeAll();
            } else if (packet.startsWith("42")) {
                // 42["message","{...}"] or 42["message",{...}], possibly with an ack id after 42.
                List<?> args = (List<?>) Json.read(packet.substring(packet.indexOf('[')));
                if (args.size() > 1 && "message".equals(args.get(0))) {
                    Object body = args.get(1);
                    handle((Map<?, ?>) (body instanceof String ? Json.read((String) body) : body));
                }
            }
        }

        private void handle(Map<?, ?> message) {
            String type = String.valueOf(message.get("type"));
            String topic = String.valueOf(message.get("topic"));
            Object id = "POST_DETAIL_EVENT".equals(topic) || "COMMENT_FEED_EVENT".equals(topic)
                    ? message.get("postId") : message.get("userId");
            Map<String, Object> ack = new LinkedHashMap<>();
            ack.put("messageId", message.get("messageId"));
            ack.put("topic", topic);
            // Read by the app's pubsub.Acknowledge: result "success" or else a reason, and the subscribed id.
            ack.put("result", mAuthenticated ? "success" : "failure");
            if (!mAuthenticated) {
                ack.put("reason", "not authenticated");
            }
            ack.put("postId", message.get("postId"));
            ack.put("userId", message.get("userId"));
            if ("subscribe".equals(type)) {
                if (mAuthenticated) {
                    TOPICS.computeIfAbsent(topic + ":" + id, k -> ConcurrentHashMap.newKeySet()).add(this);
                }
                ack.put("type", "subscribeAck");
                emit(ack);
            } else if ("unsubscribe".equals(type)) {
                Set<Connection> connections = TOPICS.get(topic + ":" + id);
                if (connections != null) {
                    connections.remove(this);
                }
                ack.put("type", "unsubscribeAck");
                emit(ack);
            }
        }

        void emit(Map<String, Object> message) {
            send("42" + Json.write(List.of("message", message)));
        }

        private void send(String packet) {
            Session session = mSession;
            if (session == null || !session.isOpen()) {
                return;
            }
            synchronized (this) {
                try {
                    session.getRemote().sendString(packet);
                } catch (IOException e) {
                    unsubscribeAll();
                }
            }
        }

        private void unsubscribeAll() {
            TOPICS.values().forEach(connections -> connections.remove(this));
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            unsubscribeAll();
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            unsubscribeAll();
        }

        /**
         * Binary frames are dropped unread. A socket.io server reads them as the attachments of a
         * binary event packet, so events that carry binary data never reach handle here.
         */
        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
        }

        private static String first(Map<String, List<String>> query, String key) {
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }
}
