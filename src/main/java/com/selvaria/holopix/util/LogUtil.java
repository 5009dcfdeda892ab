package com.selvaria.holopix.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Use this class to log.
 */
public class LogUtil {

    /**
     * @see Log#isLoggable The order in which logs appear is based on this
     * 2  - Log.VERBOSE = v
     * 3  - Log.DEBUG = d
     * 4  - Log.INFO = i
     * 5  - Log.WARN = w
     * 6  - Log.ERROR = e
     */
    public static void log(int priority, String tag, @NonNull String message) {
        // Unknown priorities are logged as errors through Timber only and never reach Crashlytics.
        switch (priority) {
            case Log.VERBOSE:
                Timber.tag(tag).v(message);
                break;
            case Log.DEBUG:
                Timber.tag(tag).d(message);
                break;
            case Log.INFO:
                Timber.tag(tag).i(message);
                break;
            case Log.WARN:
                Timber.tag(tag).w(message);
                break;
            case Log.ERROR:
                Timber.tag(tag).e(message);
                // Only log the firebase if there is available storage
                if(!StorageUtils.lowAvailableDeviceStorage()) {
                    FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();
                    firebase.log("E/" + tag + ": " + message);
                    // Every ERROR log becomes a non-fatal Crashlytics report. Its stack trace
                    // points here, not to the caller.
                    firebase.recordException(new RuntimeException(message));
                }
                break;
            default:
                Timber.tag(tag).e(message);
                break;
        }


    }

    /**
     * Goes only to Crashlytics, never to Timber or logcat, and is dropped entirely when device
     * storage is low.
     */
    public static void logException(String tag, @NonNull Exception e) {
        // Only log the firebase if there is available storage
        if(!StorageUtils.lowAvailableDeviceStorage()) {
            FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();
            firebase.log("E/" + tag + ": " + e.getMessage());
            firebase.recordException(e);
        }
    }

    /**
     * Same as logException but for Errors: Crashlytics only, skipped on low storage.
     */
    public static void logError(String tag, @NonNull Error e) {
        if(!StorageUtils.lowAvailableDeviceStorage()) {
            FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();
            firebase.log("E/" + tag + ": " + e.getMessage());
            firebase.recordException(e);
        }
    }
}
