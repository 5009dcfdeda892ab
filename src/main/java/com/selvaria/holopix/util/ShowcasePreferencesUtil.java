/*
 * Keeps one done or not-done flag per in-app tutorial in the default SharedPreferences file, each
 * under its own string-resource key. Every setter writes its flag with apply() and, when
 * triggerApollo is true, also passes a fixed event name and the new value to
 * ApolloService.setTrackedEvent. Getters read the flag with false as the default, so a tutorial
 * that was never marked reads as not done. resetAllPreferences calls the setters in sequence to
 * mark all twelve tutorials not done at once. Because these keys are in the default file,
 * SharedPreferenceUtil.clearSavedUserData wipes them too.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloService;

/**
 * All members are static and keep no state; each call fetches the preferences from the given
 * Context.
 */
public class ShowcasePreferencesUtil {

    public static void setHomePageTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is written before the tracking call, so it stays stored even if setTrackedEvent
        // throws.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_home_page_tutorial), value).apply();

        // With triggerApollo false, only the local flag changes and no event is sent.
        if (triggerApollo){
            // Every tracking call in this class passes null as its last argument.
            ApolloService.setTrackedEvent(context, "home_page_tutorial", value, null);
        }
    }

    public static boolean getHomePageTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setHomePageTutorialDone has stored true.
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_home_page_tutorial), false);
    }

    /**
     * Same write-then-track order as the home page setter, on the main theater mode key with event
     * name theater_mode_main_tutorial.
     */
    public static void setTheaterModeMainTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_theater_mode_main_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "theater_mode_main_tutorial", value, null);
        }
    }

    public static boolean getTheaterModeMainTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This key is separate from the theater mode tutorial flag in SharedPreferenceUtil, so the
        // two can differ.
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_theater_mode_main_tutorial), false);
    }

    /**
     * Stores the rotation flag and, if asked, reports it as rotation_tutorial with the new value.
     */
    public static void setRotationTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_rotation_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "rotation_tutorial", value, null);
        }
    }

    public static boolean getRotationTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setRotationTutorialDone has stored true.
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_rotation_tutorial), false);
    }

    public static void setHideOrShowUITutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_show_hide_ui_tutorial), value).apply();

        if (triggerApollo){
            // Reported as landscape_mode_tutorial; every other setter here uses an event name that
            // matches its method name.
            ApolloService.setTrackedEvent(context, "landscape_mode_tutorial", value, null);
        }
    }

    public static boolean getHideOrShowUITutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the show/hide UI key written by setHideOrShowUITutorialDone.
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_show_hide_ui_tutorial), false);
    }

    public static void setBackArrowTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the back arrow flag before reporting back_arrow_tutorial.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_back_arrow_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "back_arrow_tutorial", value, null);
        }
    }

    public static boolean getBackArrowTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_back_arrow_tutorial), false);
    }

    public static void setAllSetTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the all set flag; the event name all_set_tutorial is passed only when
        // triggerApollo is true.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_all_set_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "all_set_tutorial", value, null);
        }
    }

    public static boolean getAllSetTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_all_set_tutorial), false);
    }

    public static void setPostUploadTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the post upload flag before reporting post_upload_tutorial.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_post_upload_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "post_upload_tutorial", value, null);
        }
    }

    public static boolean getPostUploadTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_post_upload_tutorial), false);
    }

    public static void setDiscoverTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the discover flag; with triggerApollo false this is only a local write.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_discover_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "discover_tutorial", value, null);
        }
    }

    public static boolean getDiscoverTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_discover_tutorial), false);
    }

    public static void setNotificationTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the notification flag before reporting notification_tutorial.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_notification_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "notification_tutorial", value, null);
        }
    }

    public static boolean getNotificationTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_notification_tutorial), false);
    }

    public static void setMyProfileTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the my profile flag before reporting my_profile_tutorial.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_my_profile_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "my_profile_tutorial", value, null);
        }
    }

    public static boolean getMyProfileTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_my_profile_tutorial), false);
    }

    public static void setLinearFeedTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the linear feed tutorial flag, which is separate from the linear feed mode
        // setting in SharedPreferenceUtil.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_linear_feed_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "linear_feed_tutorial", value, null);
        }
    }

    public static boolean getLinearFeedTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_linear_feed_tutorial), false);
    }

    public static void setPrintsTutorialDone(Context context, boolean value, boolean triggerApollo) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores the prints flag before reporting prints_tutorial.
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_prints_tutorial), value).apply();

        if (triggerApollo){
            ApolloService.setTrackedEvent(context, "prints_tutorial", value, null);
        }
    }

    public static boolean getPrintsTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setPrintsTutorialDone has stored true.
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_prints_tutorial), false);
    }

    /**
     * Calls the twelve setters with false in a fixed order; with triggerApollo true this sends
     * twelve events, each carrying false. It does not reset the theater mode tutorial flag in
     * SharedPreferenceUtil, which uses a different key.
     */
    public static void resetAllPreferences(Context context, boolean triggerApollo) {
        ShowcasePreferencesUtil.setHomePageTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setTheaterModeMainTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setRotationTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setHideOrShowUITutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setBackArrowTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setAllSetTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setPostUploadTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setDiscoverTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setNotificationTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setMyProfileTutorialDone(context, false, triggerApollo);
        ShowcasePreferencesUtil.setLinearFeedTutorialDone(context, false, triggerApollo);
        // Each setter applies its own editor, so if one call throws, the flags before it are
        // already reset and the ones after it are not.
        ShowcasePreferencesUtil.setPrintsTutorialDone(context, false, triggerApollo);
    }
}
