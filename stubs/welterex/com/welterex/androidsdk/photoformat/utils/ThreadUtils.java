/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): guards
 * the decoders and encoders, which do blocking work, against the main thread.
 */
package com.welterex.androidsdk.photoformat.utils;

import android.os.Looper;

public class ThreadUtils {
    public static void assertBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }
}
