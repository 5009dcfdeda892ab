/*
 * Sends named analytics events to App Center and Firebase Analytics from one call, and builds the
 * small String-to-String maps that carry each event's parameters. Each builder creates a new
 * HashMap holding a user id under PARAM_USER_ID plus the given values. Every builder except
 * getUserLoginParamsMap reads that id from ApolloApp at the moment it runs. trackEvent takes such
 * a map with an event name, checks device storage first, then forwards the map as is to App Center
 * and copies it into a Bundle for Firebase, so both services get the same name and keys. The class
 * keeps no state of its own.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvaria.holopix.apollo.ApolloApp;
import com.selvaria.holopix.model.FeaturedContent;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.selvaria.holopix.util.AnalyticConstants.PARAM_CLICKED_USER_ID;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_CLICK_SOURCE;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_COMMENT_ID;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_COUNTRY_CODE;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_EMAIL_ID;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_FEATURED_CONTENT_TYPE;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_FEED_SWITCH;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_HASHTAG;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_OFFLINE_MODE_NUMBER_OF_SESSION;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_OFFLINE_MODE_SESSION_TIME;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_POST_ID;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_SEARCH_TEXT;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_SYSTEM_LANGUAGE;
import static com.selvaria.holopix.util.AnalyticConstants.PARAM_USER_ID;

/**
 * Provides helper functions for analytics tracing.
 */
public class AnalyticsUtil {

    /**
     * @param context Application context
     * @param eventName Name of the event
     * @param params optional dictionary or parameters associated with the event
     */
    public static void trackEvent(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, String> params){
        // Prevent tracking if device storage is low
        if(StorageUtils.lowAvailableDeviceStorage()){
            // When StorageUtils reports low storage the method returns before either service is
            // called, so the event is dropped from both rather than sent to one, and params is not
            // read.
            return;
        }

        // App Center receives the caller's map exactly as given, null included.
        Analytics.trackEvent(eventName, params);

        // Same event names and params also for Firebase Analytics
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A null map leaves the Bundle null, so Firebase logs the event with no parameters instead
        // of an empty Bundle.
        Bundle params_bundle = null;
        if(params != null){
            params_bundle = new Bundle();
            // The iterator is raw, so keys and values are cast back to String before putString.
            // For example {userId=u1, postId=p9} yields a Bundle with the two string entries
            // userId and postId; HashMap order is unspecified and does not matter here.
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                params_bundle.putString((String) pair.getKey(), (String) pair.getValue());
            }
        }
        // Firebase gets the same eventName string as App Center, so one constant names the event
        // in both.
        firebaseAnalytics.logEvent(eventName, params_bundle);
    }



    /**
     * Each builder returns a fresh mutable HashMap, so a caller may add keys before calling
     * trackEvent without affecting other events.
     */
    public static Map<String, String> getUserIdParamsMap(Context context) {
        final Map<String, String> params = new HashMap<>();
        // The id is read when the map is built, so a map kept across a sign-in or sign-out still
        // holds the id that was current then.
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        return params;
    }

    /**
     * The only builder that takes the user id from its caller, the only one that needs no Context,
     * and the only one that sets PARAM_EMAIL_ID.
     */
    public static Map<String, String> getUserLoginParamsMap(String userId , String emailId) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, userId);
        params.put(PARAM_EMAIL_ID, emailId);
        return params;
    }

    /**
     * Pairs the current user's id with clickedUserId under separate keys, so both ids arrive with
     * the event.
     */
    public static Map<String, String> getClickedUserParamsMap(Context context , String clickedUserId) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_CLICKED_USER_ID, clickedUserId);
        return params;
    }

    public static Map<String, String> getUserClickedSourceParamsMap(Context context, String clickedSource) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_CLICK_SOURCE, clickedSource);
        return params;
    }

    public static Map<String, String> getUserPostIdParamsMap(Context context, String postId) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_POST_ID, postId);
        return params;
    }

    /**
     * The three keys are distinct, so no value overwrites another.
     */
    public static Map<String, String> getUserPostClickedSourceParamsMap(Context context, String postId, String clickedSource) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_POST_ID, postId);
        params.put(PARAM_CLICK_SOURCE, clickedSource);
        return params;
    }

    public static Map<String, String> getUserHashtagIdParamsMap(Context context, String hashtagId) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_HASHTAG, hashtagId);
        return params;
    }

    /**
     * Arguments come as hashtagId then postId. Both are plain Strings, so passing them swapped
     * would store each id under the other key without any error.
     */
    public static Map<String, String> getUserPostAndHashtagIdParamsMap(Context context, String hashtagId, String postId) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_HASHTAG, hashtagId);
        params.put(PARAM_POST_ID, postId);
        return params;
    }

    public static Map<String, String> getUserSearchTextParamsMap(Context context, String searchText) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_SEARCH_TEXT, searchText);
        return params;
    }

    /**
     * The comment id is stored beside its post id, so the event carries both.
     */
    public static Map<String, String> getUserCommentIdParamsMap(Context context, String postId, String commentId) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_POST_ID, postId);
        params.put(PARAM_COMMENT_ID, commentId);
        return params;
    }

    /**
     * Values are stored exactly as passed, with no formatting or validation of the country code or
     * language.
     */
    public static Map<String, String> getUserLocaleParamsMap(Context context, String postId, String countryCode, String systemLanguage) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_POST_ID, postId);
        params.put(PARAM_COUNTRY_CODE, countryCode);
        params.put(PARAM_SYSTEM_LANGUAGE, systemLanguage);
        return params;
    }

    /**
     * The session time arrives as a String, so any number must be formatted by the caller before
     * it is stored.
     */
    public static Map<String, String> getUserOfflineModeSessionTimeParamsMap(Context context, String offlineModeSessionTime) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_OFFLINE_MODE_SESSION_TIME, offlineModeSessionTime);
        return params;
    }

    /**
     * Like the session-time builder, the session count is stored as the caller's string.
     */
    public static Map<String, String> getUserOfflineModeSessionNumberParamsMap(Context context, String numberOfSession) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_OFFLINE_MODE_NUMBER_OF_SESSION, numberOfSession);
        return params;
    }

    public static Map<String, String> getFeedSwitcherParamsMap(Context context, String feedSwitch) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_FEED_SWITCH, feedSwitch);
        return params;
    }

    /**
     * The enum is stored as its toString() result; a null featuredContentType throws
     * NullPointerException before the map is returned.
     */
    public static Map<String, String> getFeaturedContentTypeParamsMap(Context context,
                                                                      FeaturedContent.FeaturedContentType featuredContentType) {
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_USER_ID, ApolloApp.getCurrentUserId(context));
        params.put(PARAM_FEATURED_CONTENT_TYPE, featuredContentType.toString());
        return params;
    }
}
