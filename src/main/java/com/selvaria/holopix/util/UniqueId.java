package com.selvaria.holopix.util;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids that do not repeat: random strings for file names and increasing integers for notifications.
 */
public class UniqueId {
    /**
     * Seeded from the clock so ids of an earlier run of the app are not handed out again.
     */
    private static final AtomicInteger sIntegerId =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000L));

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    public static int generateUniqueIntegerId() {
        return sIntegerId.incrementAndGet();
    }
}
