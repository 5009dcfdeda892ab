/*
 * Reads and writes the app's saved settings and user records as key-value pairs, almost all in the
 * default SharedPreferences file with keys taken from string resources. User objects are turned
 * into JSON strings by Gson and parsed back on read, so a user getter returns null when nothing
 * has been saved. Each setter opens its own editor and calls apply(), which updates the in-memory
 * map at once and writes to disk in the background, so a getter called right after sees the new
 * value. The two forced-login methods use a separate named developer preferences file, which
 * clearSavedUserData does not touch.
 */
package com.selvaria.holopix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.selvaria.holopix.BuildConfig;
import com.selvaria.holopix.R;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.model.PersonInfo;
import com.selvaria.holopix.model.PersonSecure;

import java.util.Calendar;
import java.util.Date;

/**
 * All members are static and keep no state of their own; every call looks up the preferences from
 * the Context it is given.
 */
public class SharedPreferenceUtil {

    /**
     * Gson.fromJson returns null for empty input, so when the key is absent and the default is
     * used, this returns null rather than an empty PersonInfo.
     */
    public static PersonInfo getSavedCurrentUserData(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String result = sharedPreferences.getString(context.getString(R.string.shared_pref_current_user_data), "");
        Gson gson = new Gson();
        return gson.fromJson(result, PersonInfo.class);
    }

    /**
     * Serializes the whole object and replaces any earlier JSON under the same key; Gson writes a
     * null personInfo as the JSON text null, which reads back as null.
     */
    public static void saveCurrentUserData(Context context, PersonInfo personInfo) {
        Gson gson = new Gson();
        String jsonizedPersonInfo = gson.toJson(personInfo);
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putString(context.getString(R.string.shared_pref_current_user_data), jsonizedPersonInfo).apply();
    }

    /**
     * Reads the same key that storeLeiaPixSecureUser writes, so whatever JSON is stored there is
     * mapped onto PersonSecure fields; Gson skips JSON members that have no matching field.
     */
    public static PersonSecure getSavedCurrentUserSecureData(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String result = sharedPreferences.getString(context.getString(R.string.shared_pref_current_user_secure_data), "");
        Gson gson = new Gson();
        return gson.fromJson(result, PersonSecure.class);
    }

    /**
     * Removes the three named keys and then clears the whole default file, so every key there
     * goes, including BETA_OPT_IN, the sync times, the stored version code and all
     * ShowcasePreferencesUtil tutorial flags.
     */
    public static void clearSavedUserData(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().remove(context.getString(R.string.shared_pref_current_user_secure_data)).apply();
        defaultPreferences.edit().remove(context.getString(R.string.shared_pref_current_user_data)).apply();
        defaultPreferences.edit().remove(context.getString(R.string.pref_admin_flag)).apply();
        // Each step uses its own editor and the steps are applied in order, so the put below lands
        // after the clear; isLeakCanaryEnabled also defaults to false, and the put leaves the key
        // present with that value.
        defaultPreferences.edit().clear().apply();
        // After clearing, explicitly store leak canary as disabled.
        defaultPreferences.edit().putBoolean(context.getString(R.string.pref_leak_canary), false).apply();
    }

    /**
     * Flips the saved beta flag by reading the stored user, inverting the flag and saving the full
     * PersonInfo back; for example, a stored false becomes true. User data must already be saved,
     * because with nothing stored the read gives null.
     */
    public static void toggleBetaOpt(Context context) {
        PersonInfo personInfo = getSavedCurrentUserData(context);
        personInfo.setInBeta(!personInfo.isInBeta());
        saveCurrentUserData(context, personInfo);
    }

    /**
     * Use this to obtain a boolean representing whether the user has opted into the beta or not.
     */
    public static boolean getBetaOpt(Context context) {
        PersonInfo personInfo = getSavedCurrentUserData(context);
        // The null check covers the case where no user is saved, for example after
        // clearSavedUserData, and reports false.
        return (personInfo == null) ? false : personInfo.isInBeta();
    }

    /**
     * Use this to obtain a boolean representing whether the user has previously opted into the beta or not.
     * Returns false if no value has been stored.
     */
    public static boolean getFormerBetaOpt(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is a literal string, not a resource like the other keys, and nothing in this
        // class writes it; the clear() in clearSavedUserData still removes it.
        return sharedPreferences.getBoolean("BETA_OPT_IN", false);
    }

    /**
     * Sets / saves the Holopix Offline configuration (Offline / Online Mode)
     */
    public static void setOfflineModeConfiguration(Context context, boolean newOfflineMode) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(R.string.shared_pref_offline_mode), newOfflineMode).apply();
    }

    /**
     * Sets / saves the Holopix poor connection (On / Off) configuration for Holopix Offline.
     */
    public static void setPoorConnectionConfiguration(Context context, boolean newPoorConnection) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(R.string.shared_pref_poor_connection), newPoorConnection).apply();
    }

    /**
     * Gets the Holopix Offline configuration (Offline / Online Mode)
     */
    public static boolean getOfflineModeConfiguration(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false when the key has never been written or after the default file is cleared.
        return defaultPreferences.getBoolean(context.getString(R.string.shared_pref_offline_mode), false);
    }

    /**
     * Gets the Holopix Offline Poor Connection (On / Off) configuration.
     */
    public static boolean getPoorConnectionConfiguration(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(R.string.shared_pref_poor_connection), false);
    }

    /**
     * Sets the Holopix Offline Session Time.
     */
    public static void setOfflineModeSessionTime(Context context, long newOfflineModeSessionTime) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The value is stored as given, with no unit conversion; getOfflineModeSessionTime returns
        // it unchanged.
        defaultPreferences.edit().putLong(context.getString(
                R.string.shared_pref_offline_mode_session_time), newOfflineModeSessionTime).apply();
    }

    /**
     * Gets the Holopix Offline Session Time, or 0 if none is stored.
     */
    public static long getOfflineModeSessionTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getLong(context.getString(
                R.string.shared_pref_offline_mode_session_time), 0);
    }

    /**
     * Increases the Holopix Offline Session Count by one.
     */
    public static void increaseOfflineModeSessionCount(Context context) {
        // Reads the current count with 0 as the default and stores count + 1. On a fresh install
        // the first call stores 1, and a stored 4 becomes 5.
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int offlineSessionCount = defaultPreferences.getInt(context.getString(
                R.string.shared_pref_offline_mode_session_count), 0);
        // Plain int addition, so a stored Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        defaultPreferences.edit().putInt(context.getString(
                R.string.shared_pref_offline_mode_session_count), offlineSessionCount + 1).apply();
    }

    /**
     * Sets the Holopix Offline Session Count
     */
    public static void setOfflineModeSessionCount(Context context, int newSessionCount) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Overwrites the count outright; for example, passing 0 makes the next
        // increaseOfflineModeSessionCount store 1.
        defaultPreferences.edit().putInt(context.getString(
                R.string.shared_pref_offline_mode_session_count), newSessionCount).apply();
    }

    /**
     * Gets the Holopix Offline Session Count
     */
    public static int getOfflineModeSessionCount(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getInt(context.getString(
                R.string.shared_pref_offline_mode_session_count), 0);
    }

    /**
     * Stores the string as given; getSimCardState returns it unchanged, or an empty string when
     * nothing was stored.
     */
    public static void storeSimCardState(Context context, String simCardState) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putString(context.getString(R.string.shared_pref_sim_card_state), simCardState).apply();
    }

    public static String getSimCardState(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getString(context.getString(R.string.shared_pref_sim_card_state), "");
    }

    /**
     * Gets the Show All Sensitive Content preference; false if it has not been set.
     */
    public static boolean getShowAllSensitiveContentPref(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(R.string.pref_show_sensitive_content_key), false);
    }

    /**
     * Stores the given {@link LeiaPixUser}
     * under the secure user data key.
     */
    public static void storeLeiaPixSecureUser(Context context, LeiaPixUser leiaPixUser) {
        // Writes the LeiaPixUser JSON over the key that also backs getSavedCurrentUserSecureData,
        // replacing any PersonSecure saved there.
        Gson gson = new Gson();
        String jsonizedLeiaPixUser = gson.toJson(leiaPixUser);
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putString(context.getString(
                R.string.shared_pref_current_user_secure_data), jsonizedLeiaPixUser).apply();
    }

    /**
     * Gets the {@link LeiaPixUser} stored under the secure user data key.
     */
    public static LeiaPixUser getLeiaPixSecureUser(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String result = sharedPreferences.getString(context.getString(
                R.string.shared_pref_current_user_secure_data), "");
        Gson gson = new Gson();
        // Returns null when the key holds nothing; JSON written from another type is parsed field
        // by field into LeiaPixUser.
        return gson.fromJson(result, LeiaPixUser.class);
    }

    /**
     * Returns a boxed Boolean, but it is never null here because getBoolean yields a primitive
     * with a default of false.
     */
    public static Boolean isNewLeiaPixUser(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_is_new_user), false);
    }

    /**
     * putBoolean takes a primitive, so isNewUser is unboxed and passing null throws
     * NullPointerException.
     */
    public static void setNewLeiaPixUser(Context context, Boolean isNewUser) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_is_new_user), isNewUser).apply();
    }

    /**
     * Returns -1 when no version code is stored, for example before storeCurrentVersionCode has
     * run or after clearSavedUserData; callers can compare it with BuildConfig.VERSION_CODE.
     */
    public static int getStoredVersionCode(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getInt(context.getString(
                R.string.shared_pref_app_version_code), -1);
    }

    /**
     * The stored value is BuildConfig's VERSION_CODE, fixed at compile time, not read from the
     * package at runtime.
     */
    public static void storeCurrentVersionCode(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putInt(context.getString(
                R.string.shared_pref_app_version_code), BuildConfig.VERSION_CODE).apply();
    }

    /**
     * Reads false when the key is absent; nothing in this class writes it.
     */
    public static boolean isNightlyZendeskEnabled(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(R.string.pref_enable_helpdesk), false);
    }

    public static boolean isForcedLeiaLogin(Context context) {
        // Uses a named private preferences file instead of the default one, so the clear() in
        // clearSavedUserData leaves this flag in place.
        SharedPreferences developerPreferences = context.getSharedPreferences(context.getString(R.string.pref_file_developer_preferences), Context.MODE_PRIVATE);
        return developerPreferences.getBoolean(context.getString(R.string.pref_force_leia_login), false);
    }

    public static void setForceLeiaLogin(Context context, boolean forced) {
        SharedPreferences developerPreferences = context.getSharedPreferences(context.getString(R.string.pref_file_developer_preferences), Context.MODE_PRIVATE);
        // Writes to the same named file that isForcedLeiaLogin reads; apply() makes the new value
        // visible to it at once.
        developerPreferences.edit().putBoolean(context.getString(R.string.pref_force_leia_login), forced).apply();
    }

    public static boolean isPostRetryServiceRunning(Context context) {
        // A plain stored flag: true stays until setPostRetryServiceRunning(false) runs or the
        // default file is cleared, even across process restarts.
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_post_retry_service_running_key), false);
    }

    public static void setPostRetryServiceRunning(Context context, boolean value) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_post_retry_service_running_key), value).apply();
    }

    /**
     * Returns 0 when no sync has been recorded; read as epoch milliseconds, now minus 0 is the
     * full epoch time, so any age check treats the data as old.
     */
    public static long getLastOfflineProfilePostsSyncTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getLong(context.getString(
                R.string.shared_pref_last_profile_posts_sync_time), 0);
    }

    public static void setLastOfflineProfilePostsSyncTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Calendar.getInstance().getTime().getTime() gives the current time in milliseconds since
        // the epoch, the same value as System.currentTimeMillis().
        Date now = Calendar.getInstance().getTime();
        defaultPreferences.edit().putLong(context.getString(
                R.string.shared_pref_last_profile_posts_sync_time), now.getTime()).apply();
    }

    /**
     * Same scheme as the profile posts sync time, on its own key: 0 until set.
     */
    public static long getLastOfflineBookmarkedPostsSyncTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getLong(context.getString(
                R.string.shared_pref_last_bookmarked_posts_sync_time), 0);
    }

    public static void setLastOfflineBookmarkedPostsSyncTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Records the current epoch milliseconds and overwrites any earlier value.
        Date now = Calendar.getInstance().getTime();
        defaultPreferences.edit().putLong(context.getString(
                R.string.shared_pref_last_bookmarked_posts_sync_time), now.getTime()).apply();
    }

    /**
     * Returns 0 until setLastOfflineReactionsSyncTime has run.
     */
    public static long getLastOfflineReactionsSyncTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getLong(context.getString(
                R.string.shared_pref_last_reactions_sync_time), 0);
    }

    public static void setLastOfflineReactionsSyncTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Date now = Calendar.getInstance().getTime();
        defaultPreferences.edit().putLong(context.getString(
                R.string.shared_pref_last_reactions_sync_time), now.getTime()).apply();
    }

    /**
     * Takes the time from the caller, unlike the sync-time setters, which read the clock
     * themselves.
     */
    public static void setOfflineModeDialogLastPromptedTime(Context context, long time) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putLong(context.getString(
                R.string.shared_pref_offline_mode_dialog_last_prompted_time), time).apply();
    }

    /**
     * Returns 0 when no prompt time has been stored.
     */
    public static long getOfflineModeDialogLastPromptedTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getLong(context.getString(
                R.string.shared_pref_offline_mode_dialog_last_prompted_time), 0);
    }

    /**
     * Uses a different key from setTheaterModeMainTutorialDone in ShowcasePreferencesUtil, and
     * resetAllPreferences does not reset it.
     */
    public static void setTheaterModeTutorialDone(Context context, boolean value) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(
                R.string.shared_pref_theater_mode_tutorial), value).apply();
    }

    public static boolean getTheaterModeTutorialDone(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(
                R.string.shared_pref_theater_mode_tutorial), false);
    }

    public static void setLinearFeedModeConfiguration(Context context, boolean linearFeedMode) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().putBoolean(context.getString(R.string.shared_pref_linear_feed_mode), linearFeedMode).apply();
    }

    /**
     * Reads false when the key has never been written.
     */
    public static boolean getLinearFeedModeConfiguration(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(context.getString(R.string.shared_pref_linear_feed_mode), false);
    }

    /**
     * Falls back to the current time rather than 0. With nothing stored, a caller that subtracts
     * this from now gets about zero elapsed time: for example, a now of 1,000,000 minus a default
     * of 1,000,000 gives 0.
     */
    public static long getBackgroundedTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Date now = Calendar.getInstance().getTime();
        return defaultPreferences.getLong(context.getString(R.string.shared_pref_background_time), now.getTime());
    }

    public static void setBackgroundedTime(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Date now = Calendar.getInstance().getTime();
        // Overwritten on each call, so only the latest backgrounding time is kept.
        defaultPreferences.edit().putLong(context.getString(R.string.shared_pref_background_time), now.getTime()).apply();
    }

    /**
     * Reads false when the key is absent; clearSavedUserData also writes false explicitly after
     * its clear().
     */
    public static boolean isLeakCanaryEnabled(final Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPreferences.getBoolean(
                context.getString(R.string.pref_leak_canary),
                false);
    }
}
