/*
 * Part of the backend stand-in (see Main): GraphQL subscriptions over WebSocket in the graphql-ws
 * protocol that Apollo 2's WebSocketSubscriptionTransport speaks (connection_init/ack, start,
 * data, error, complete, stop, connection_terminate), executed by graphql-java.
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import graphql.ExecutionResult;

/**
 * One connection; each started operation is a reactive subscription to Api's event stream.
 */
class Subscriptions {
    static class Connection implements WebSocketListener {
        private final Api mApi;
        private final String mAccessToken;
        private final Map<String, Subscription> mRunning = new ConcurrentHashMap<>();
        private Session mSession;

        Connection(Api api, String accessToken) {
            mApi = api;
            mAccessToken = accessToken;
        }

        @Override
        public void onWebSocketConnect(Session session) {
            mSession = session;
        }

        @Override
        public void onWebSocketText(String text) {
            Map<?, ?> message = (Map<?, ?>) Json.read(text);
            String id = (String) message.get("id");
            switch (String.valueOf(message.get("type"))) {
                case "connection_init":
                    send(Map.of("type", "connection_ack"));
                    break;
                case "start":
                    start(id, (Map<?, ?>) message.get("payload"));
                    break;
                case "stop":
                    Subscription running = mRunning.remove(id);
                    if (running != null) {
                        running.cancel();
                    }
                    send(Map.of("type", "complete", "id", id));
                    break;
                case "connection_terminate":
                    mSession.close();
                    break;
                // Unknown message types are dropped here without a reply, whereas the
                // subscriptions-transport-ws server answers each with an error message.
                default:
                    break;
            }
        }

        @SuppressWarnings("unchecked")
        private void start(String id, Map<?, ?> payload) {
            ExecutionResult result = mApi.execute((String) payload.get("query"), (String) payload.get("operationName"),
                    (Map<String, Object>) payload.get("variables"), mAccessToken);
            if (!(result.getData() instanceof Publisher)) {
                // A query or mutation sent here, or a failed subscription: one answer, then done.
                send(message("data", id, result.toSpecification()));
                send(Map.of("type", "complete", "id", id));
                return;
            }
            Publisher<ExecutionResult> events = result.getData();
            events.subscribe(new Subscriber<ExecutionResult>() {
                @Override
                public void onSubscribe(Subscription subscription) {
                    mRunning.put(id, subscription);
                    subscription.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(ExecutionResult event) {
                    send(message("data", id, event.toSpecification()));
                }

                @Override
                public void onError(Throwable error) {
                    send(message("error", id, Map.of("message", String.valueOf(error.getMessage()))));
                }

                @Override
                public void onComplete() {
                    mRunning.remove(id);
                    send(Map.of("type", "complete", "id", id));
                }
            });
        }

        private static Map<String, Object> message(String type, String id, Object payload) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("type", type);
            message.put("id", id);
            message.put("payload", payload);
            return message;
        }

        private void send(Map<String, ?> message) {
            Session session = mSession;
            if (session == null || !session.isOpen()) {
                return;
            }
            synchronized (this) {
                try {
                    session.getRemote().sendString(Json.write(message));
                } catch (IOException e) {
                    stopAll();
                }
            }
        }

        private void stopAll() {
            mRunning.values().forEach(Subscription::cancel);
            mRunning.clear();
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            stopAll();
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            stopAll();
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
        }
    }
}
