/*
 * Part of the backend stand-in (see Main): push delivery, in the place of the push service the app
 * registers its device token with. When a reaction for a user is made or taken back, a push goes
 * to each device token that user's app registered (sign-up's or editUser's tokens/deviceTokens).
 * Its fields are the notification key "id", "action" (CREATE or DELETE) and "reactionObject" (the
 * reaction as the app's model/Reaction reads it, with top2Users, the last two who reacted the same way).
 *   GET /push/TOKEN   waits up to 25 s for the pushes queued for that token; a JSON array of
 *                     their data objects (empty when none came), as Pushy sends them: those fields
 *                     as one JSON text, "message" (notification/PushyNotificationReceiver reads it).
 *                     The Pushy SDK's stand-in polls it.
 *   GET /fcm/TOKEN    the same as Firebase Cloud Messaging sends them: the fields themselves as the
 *                     data (notification/ReactionEventMessageService reads them). Its stand-in polls it.
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletResponse;

/**
 * Queues pushes per device token until the device fetches them.
 */
class Push {
    static final String PATH = "/push/";
    static final String FCM_PATH = "/fcm/";
    private static final Map<String, BlockingQueue<Map<String, Object>>> QUEUES = new ConcurrentHashMap<>();

    /** Sends the reaction, just made or (deleted) just taken back, to the owner's devices. */
    @SuppressWarnings("unchecked")
    static void reactionChanged(Store store, String ownerUid, Map<String, Object> reaction, boolean deleted) {
        Store.Account owner = store.accounts.get(ownerUid);
        if (owner == null || owner.deviceTokens.isEmpty()) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) reaction.get("data");
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", reaction.get("id"));
        model.put("author", store.author((String) data.get("authorUid")));
        model.put("type", data.get("type"));
        // A follow push names no object: the app batches follows per owner.
        boolean follow = "FOLLOW".equals(data.get("type"));
        model.put("object", follow ? null : data.get("object"));
        model.put("objectOwner", store.author(ownerUid));
        model.put("referenceId", data.get("referenceId"));
        model.put("timestamp", data.get("timestamp"));
        model.put("seen", data.get("seen"));
        // Who made the owner's reactions of this kind on this object (any follow), newest first.
        List<String> authors = new ArrayList<>();
        for (int i = owner.reactions.size() - 1; i >= 0; i--) {
            Map<?, ?> other = (Map<?, ?>) owner.reactions.get(i).get("data");
            if (data.get("type").equals(other.get("type"))
                    && (follow || String.valueOf(data.get("object")).equals(String.valueOf(other.get("object"))))
                    && !authors.contains(other.get("authorUid"))) {
                authors.add((String) other.get("authorUid"));
            }
        }
        Map<String, Object> top2 = new LinkedHashMap<>();
        top2.put("author1", authors.isEmpty() ? null : store.author(authors.get(0)));
        top2.put("author2", authors.size() < 2 ? null : store.author(authors.get(1)));
        model.put("top2Users", top2);
        model.put("count", authors.size());
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", reaction.get("id"));
        message.put("action", deleted ? "DELETE" : "CREATE");
        message.put("reactionObject", Json.write(model));
        for (String token : owner.deviceTokens) {
            queue(token).add(message);
        }
    }

    /** Answers GET /push/TOKEN or /fcm/TOKEN with what is queued for the token, waiting a while for the first. */
    static void poll(String token, boolean fcm, HttpServletResponse resp) throws IOException {
        BlockingQueue<Map<String, Object>> queue = queue(token);
        List<Map<String, Object>> pushes = new ArrayList<>();
        try {
            Map<String, Object> first = queue.poll(25, TimeUnit.SECONDS);
            if (first != null) {
                pushes.add(first);
                queue.drainTo(pushes);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!fcm) {
            pushes.replaceAll(message -> Map.of("message", Json.write(message)));
        }
        Main.send(resp, 200, "application/json", Json.write(pushes));
    }

    private static BlockingQueue<Map<String, Object>> queue(String token) {
        return QUEUES.computeIfAbsent(token, t -> new LinkedBlockingQueue<>());
    }
}
