/*
 * Gives a static front end to the SDK: it checks initialization arguments and hands them to the
 * NeumobContext singleton, reads that singleton's flags, builds OkHttp and Retrofit clients
 * through factory classes, and gets or sets the shared level in Logger.logState. The class keeps
 * no state of its own, so every query reflects whatever NeumobContext and Logger currently hold.
 */
package com.mireto.api;

import android.content.Context;

import com.mireto.app.NeumobContext;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;

import unnamed.HttpClientFactory;
import unnamed.LegacyHttpClientFactory;
import unnamed.Logger;
import unnamed.RequestStatsDispatcher;
import unnamed.RetrofitFactory;

public class CFMobile {
    /**
     * getLogLevel reports any stored level as one of these four values.
     */
    public static final int LOG_DETAIL = 2;
    public static final int LOG_ERROR = 5;
    public static final int LOG_NONE = 15;
    public static final int LOG_WARNING = 3;
    public static final String PUBLIC_TAG = "Initialization";
    public static final String TAG = "CFMobile";
    public static final String VERSION = "3.0.0-beta7";

    public static boolean isAuthenticated() {
        return NeumobContext.getInstance().authenticated;
    }

    public static boolean isInternal() {
        return false;
    }

    public static OkHttpClient createOkHttp3Client(OkHttpClient.Builder baseBuilder) {
        return HttpClientFactory.create(baseBuilder);
    }

    public static OkHttpClient createOkHttp3Client() {
        return HttpClientFactory.create();
    }

    public static com.squareup.okhttp.OkHttpClient createOkHttpClient() {
        return LegacyHttpClientFactory.create();
    }

    public static Retrofit createRetrofit(Retrofit.Builder baseBuilder) {
        return RetrofitFactory.create(baseBuilder);
    }

    public static Retrofit createRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        return RetrofitFactory.create(builder.baseUrl(baseUrl));
    }

    public static void reportKPIMetrics(String name, String value) {
        // When no session manager is set, the metric is silently dropped rather than queued or
        // rejected.
        RequestStatsDispatcher sessionManager = NeumobContext.getInstance().sessionManager;
        if (sessionManager != null) {
            sessionManager.reportKpi(name, value);
        }
    }

    /**
     * Forwards to setProxyFlags with the second argument always fixed to true.
     */
    public static void setAcceleration(boolean enabled) {
        NeumobContext.getInstance().setProxyFlags(enabled, true);
    }

    public static boolean isAccelerated() {
        return NeumobContext.getInstance().isAccelerated();
    }

    public static boolean isInitialized() {
        return NeumobContext.getInstance().initialized;
    }

    /**
     * Stores the value unchecked, so any int is kept; only getLogLevel snaps it to a constant.
     */
    public static void setLogLevel(int logLevel) {
        Logger.logState.level = logLevel;
    }

    // Rounds the current level up to the nearest public LOG_ constant.
    public static int getLogLevel() {
        // Example: a stored level of 4 passes the checks against 2 and 3 but not 5, so LOG_ERROR
        // is returned. A level of 0 or below gives LOG_DETAIL, and 16 gives LOG_NONE.
        if (Logger.logState.level > LOG_DETAIL) {
            if (Logger.logState.level > LOG_WARNING) {
                if (Logger.logState.level > LOG_ERROR) {
                    return LOG_NONE;
                }
                return LOG_ERROR;
            }
            return LOG_WARNING;
        }
        return LOG_DETAIL;
    }

    /**
     * These overloads fill the missing appConfig or callback with null and route everything to the
     * four-argument version.
     */
    public static void initialize(Context context, String key) {
        initialize(context, key, null, null);
    }

    public static void initialize(Context context, String key, Runnable completionCallback) {
        initialize(context, key, null, completionCallback);
    }

    public static void initialize(Context context, String key, JSONObject appConfig) {
        initialize(context, key, appConfig, null);
    }

    public static void initialize(Context context, String key, JSONObject appConfig, Runnable completionCallback) {
        Logger.info(PUBLIC_TAG, "Initializing CFMobile SDK v3.0.0-beta7");
        // A null key is always rejected. A key of any length is accepted when appConfig is
        // non-null; otherwise it must be exactly 16 characters. For example, a 12-character key
        // throws with a null config but passes with one. The key is checked before the context, so
        // a bad key together with a null context reports the key message.
        if (key == null || (key.length() != 16 && appConfig == null)) {
            String msg = "Please call initialize with a valid client key";
            Logger.warning(PUBLIC_TAG, msg);
            throw new IllegalArgumentException(msg);
        } else if (context == null) {
            String msg = "Invalid context object for CFMobile";
            Logger.warning(PUBLIC_TAG, msg);
            throw new IllegalArgumentException(msg);
        } else {
            NeumobContext.getInstance().initialize(context, key, appConfig, completionCallback);
        }
    }

    /**
     * Uses the same validation as initialize, and also passes configUpdateCallback on to
     * NeumobContext.
     */
    public static void initializeInternal(Context context, String key, JSONObject appConfig, Runnable completionCallback, NeumobContext.ConfigUpdateCallback configUpdateCallback) {
        Logger.info(PUBLIC_TAG, "<INTERNAL> Initializing CFMobile SDK v3.0.0-beta7");
        if (key == null || (key.length() != 16 && appConfig == null)) {
            String msg = "Please call initialize with a valid client key";
            Logger.warning(PUBLIC_TAG, msg);
            throw new IllegalArgumentException(msg);
        } else if (context == null) {
            String msg = "Invalid context object for CFMobile";
            Logger.warning(PUBLIC_TAG, msg);
            throw new IllegalArgumentException(msg);
        } else {
            NeumobContext.getInstance().initialize(context, key, appConfig, completionCallback, configUpdateCallback);
        }
    }
}
