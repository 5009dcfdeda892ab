package com.selvaria.holopix.apollo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkManager;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.cache.http.HttpCachePolicy;
import com.apollographql.apollo.cache.http.ApolloHttpCache;
import com.apollographql.apollo.subscription.WebSocketSubscriptionTransport;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.R;
import com.selvaria.holopix.exception.AuthenticationError;
import com.selvaria.holopix.exception.AuthenticationException;
import com.selvaria.holopix.fragment.LeiaLoginAuthFragment;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.model.PersonInfo;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.offline.OfflineDownloadService;
import com.selvaria.holopix.type.CustomType;
import com.selvaria.holopix.util.AnalyticsUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NotificationUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.holopix.util.ShowcasePreferencesUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Interface to hold static methods needed for communication with default server.
 * <p>
 * This can handle:
 * <ul>
 * <li>Creating a client instance for making API calls.</li>
 * <li>Retrieving information about the current user associated with this client instance.</li>
 * <li>And 'attaching' or 'detaching' an active user to the application. Which includes:
 * signing in for GQL authentication, retrieving and updating push token,
 * retrieving and caching relevant user level information.</li>
 * </ul>
 */
public class ApolloApp {
    public static final String TRACKED_EVENT_UPDATED_TERMS_1 = "updatedTerms1";
    // Posting thread used by Apollo to dispatch GraphQL callbacks.
    // The default is the `Thread` that performed the network request, but as it is a separate thread from our main thread,
    // It needs to be overridden in order to perform any network requests.
    private static final Executor APOLLO_EXECUTOR = Executors.newFixedThreadPool(5);
    /**
     * Both models are matched against Build.MODEL by exact, case-sensitive comparison. Both count
     * as a LumePad; only LPD-11W counts as having no rear camera.
     */
    private static final String LUMEPAD_MODEL_REGULAR = "LPD-10W";
    private static final String LUMEPAD_MODEL_NO_REAR_CAM = "LPD-11W";

    /**
     * attachApolloUser posts attached and failed results to the main thread. detach calls
     * onApolloAppDetached on its own calling thread, and only when a current user id exists.
     */
    public interface ApolloUserAttachCallback {
        void onApolloAppAttached(LeiaPixUser leiaPixUser, boolean isNewUser);

        void onApolloAppAttachFailed(AuthenticationException exception);

        void onApolloAppDetached();
    }

    /**
     * Loaded lazily from shared preferences on first read and reset to null only in detach.
     */
    private static LeiaPixUser mLeiaPixUser;
    /**
     * Volatile so the double-checked locking in getSingletonApolloClientInstance never publishes a
     * half-built client.
     */
    private static volatile ApolloClient sApolloClient;

    /**
     * Tag of class used in logs.
     *
     * @return tag of class
     */
    public static String tag() {
        return ApolloApp.class.getSimpleName();
    }

    /**
     * To be called off of the main thread during all users Apollo calls. It will attach the
     * authorization header passed through the current user's secure information saved through
     * Shared Preference Utilities. In effort to conserve resources, this will build upon a singular
     * instance of an Apollo Client to pass an hydrated cache mechanism.
     *
     * @param context used to indicate how to build the Apollo Client instance. And necessary to
     *                extract the user's access token for the header.
     * @return Active Apollo Client with an attached auth header
     * @see #isAdmin(Context)
     * @see #getCurrentUser(Context)
     * @see SharedPreferenceUtil#getLeiaPixSecureUser(Context)
     */
    public static ApolloClient getApolloClientInstance(Context context) {
        // A timeout of 0 keeps the shared OkHttp client's own timeouts. Returns null when no user
        // is signed in, so callers must check.
        return buildApolloClientInstance(context, 0, null);
    }

    /**
     * To be called off of the main thread during Apollo calls that need to have a
     * timeout parameter.
     *
     * The Timeout value is in seconds and will be set as the connect, write, and read timeout value of the apollo requests
     */
    public static ApolloClient getApolloClientInstance(Context context, int timeoutInSeconds) {
        return buildApolloClientInstance(context, timeoutInSeconds, null);
    }

    /**
     * Used only for authenticating a previously unattached user. Will attach the provided access token
     * to the header. Can not guarantee the accuracy of this access token at this point intime and
     * will get this out of memory as quickly as possible.
     *
     * @param context     used to build instance
     * @param accessToken token retrieved as the result of user authentication
     * @return ApolloClient instance with auth header attached with the auth header.
     */
    public static ApolloClient getApolloAuthClientInstance(Context context, String accessToken) {
        return buildApolloClientInstance(context, 0, accessToken);
    }

    /**
     * Retrieves the secure user from shared preferences. Looks into memory cache as primary source,
     * and database thereafter if not found.
     *
     * @param context used to access the shared preferences
     * @return unencrypted secure user information once decoded from the database and stored into
     * memory cache.
     * @see SharedPreferenceUtil#getLeiaPixSecureUser(Context)
     */
    @Nullable
    public static LeiaPixUser getCurrentUser(Context context) {
        // When preferences hold no user, the field stays null and preferences are read again on
        // every call.
        if (mLeiaPixUser == null) {
            mLeiaPixUser = SharedPreferenceUtil.getLeiaPixSecureUser(context);
        }
        return mLeiaPixUser;
    }

    /**
     * The signed-in user's profile as last synced, or null when none is stored.
     */
    @Nullable
    public static PersonInfo getCurrentUserData(Context context) {
        return SharedPreferenceUtil.getSavedCurrentUserData(context);
    }

    public static String getCurrentUserId(@NonNull Context context) {
        LeiaPixUser leiaPixUser = getCurrentUser(context);
        // Null when no user is signed in.
        return leiaPixUser != null ? leiaPixUser.getUid() : null;
    }

    /**
     * True if the device is a Chinese device. The criteria is as follows:
     * <ul>
     *  <li>Device doesn't have google play services available</li>
     *  <li>Or Leia login has been forced</li>
     * </ul>
     */
    public static boolean isChineseDevice(Context context) {
        // True on any device without Play Services, even if forced Leia login is off.
        return !isGooglePlayServicesAvailable(context) || (SharedPreferenceUtil.isForcedLeiaLogin(context));
    }

    /**
     * Used to determine whether current user has admin privileges.
     *
     * @param context used to retrieve user from shared preferences.
     * @return true if user's @{@link LeiaPixUser#isAdmin()} is true.
     */
    public static boolean isAdmin(@NonNull Context context) {
        LeiaPixUser user = getCurrentUser(context);
        if (user == null) {
            return false;
        }
        return user.isAdmin();
    }


    /**
     * Checks and returns if device has Google Play Services installed or not. This is used to differentiate between chinese and international devices and toggle Leia Login.
     */
     static boolean isGooglePlayServicesAvailable(Context context) {
        // Only SUCCESS counts; any other status, such as missing, outdated or disabled, is treated
        // as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns true if this is a LumePad, false otherwise..
     * @return true if this build is running on a LumePad
     */
    public static boolean isLumePadDevice() {
        String model = Build.MODEL;
        return model.equals(LUMEPAD_MODEL_NO_REAR_CAM) || model.equals(LUMEPAD_MODEL_REGULAR);
    }

    /**
     * Returns true if this is a no rear camera LumePad, false otherwise.
     * @return true if this build is running on a no rear camera LumePad
     */
    public static boolean isNoRearCamLumepad(){
        return Build.MODEL.equals(LUMEPAD_MODEL_NO_REAR_CAM);
    }

    /**
     * Contains the steps necessary to attach a user during the login process: fetching the
     * notification token, registering or logging in the user, updating secure information,
     * syncing the cached user data from the server and storing it in Shared Preferences.
     * The result of this process is reported to the callback on the UI thread.
     *
     * @param context      used to access shared prefs.
     * @param leiaPixUser    user just recently authenticated.
     * @param userCallback user callback will be notified of the result of this process.
     * @see ApolloService#createNewUser
     * @see ApolloService#loginUser
     * @see ApolloService#updateSecureInformation
     * @see ApolloService#syncUserCachedData
     * @see SharedPreferenceUtil#storeLeiaPixSecureUser
     */
    public static void attachApolloUser(@SuppressLint("UnknownNullness") Activity context,
                                        @NonNull final LeiaPixUser leiaPixUser, @NonNull final ApolloUserAttachCallback userCallback) {

        //All call backs are made on ui thread for convenience
        APOLLO_EXECUTOR.execute(() -> {
            // Devices that take this branch use a Pushy token; all others use an FCM token.
            final boolean shouldReqRegistrationToken = isChineseDevice(context);
            final boolean isNewUser = leiaPixUser.isNewUser();
            // Request the registration token (FCMToken or PushyToken) based on device type.
            // The token is needed before making the register call to the servers
            final String token = (shouldReqRegistrationToken ? ApolloService.getPushyRegistrationToken(context) : ApolloService.getFcmToken(context)).getNow(null);
            // A null token stops the attach before any server call. The error code names the token
            // provider that was asked.
            if (token == null) {
                final AuthenticationError authError = shouldReqRegistrationToken ? AuthenticationError.LOGIN_ERROR_PUSHY_TOKEN_FAIL : AuthenticationError.LOGIN_ERROR_FCM_TOKEN_FAIL;
                runOnUiThread(() -> userCallback.onApolloAppAttachFailed(new AuthenticationException("Error occurred while fetching notification token", authError)));
                return;
            }

            // Only checked for null below; the fragment's contents are not otherwise used.
            LeiaLoginAuthFragment loginResult;
            if (isNewUser) {
                //Register a new user
                loginResult = ApolloService.createNewUser(context, token, leiaPixUser).getNow(null);
            } else {
                //Log in a returning user
                loginResult = ApolloService.loginUser(context, leiaPixUser).getNow(null);
            }
            if (loginResult == null) {
                signInError(isNewUser, userCallback);
                return;
            }

            // New users get a sign-up analytics event. Returning users get a secure-info update
            // instead, because registration already sent the full user.
            if (isNewUser) {
                AnalyticsUtil.trackEvent(context, "NewUserSignUp", AnalyticsUtil.getUserLoginParamsMap(leiaPixUser.getUid(), leiaPixUser.getEmail()));
            } else {
                // Need to check and update secure user info on login (only - not on register).
                // This will catch changes to email address, user name, Pushy/FCM tokens etc.
                // Registration flow already includes entire secure user object and update call here is duplicated work.
                final boolean success = ApolloService.updateSecureInformation(context, token, leiaPixUser, shouldReqRegistrationToken).getNow(false);
                // On failure, returns before the sync, so nothing is written to preferences.
                if (!success) {
                    runOnUiThread(() -> userCallback.onApolloAppAttachFailed(new AuthenticationException("Error occurred while updating user data on the server.", AuthenticationError.LOGIN_ERROR_USER_SYNC_FAIL)));
                    return;
                }
            }

            // The static cache mLeiaPixUser is not assigned here.
            LeiaPixUser syncedUser = ApolloService.syncUserCachedData(context, leiaPixUser).getNow(null);
            if (syncedUser == null) {
                runOnUiThread(() -> userCallback.onApolloAppAttachFailed(new AuthenticationException("Error occurred while syncing user data", AuthenticationError.LOGIN_ERROR_USER_SYNC_FAIL)));
                return;
            }

            // Persisted on the executor thread before the success callback is posted.
            SharedPreferenceUtil.storeLeiaPixSecureUser(context, syncedUser);
            runOnUiThread(() -> userCallback.onApolloAppAttached(syncedUser, isNewUser));
        });
    }

    /**
     * Boxed parameter, so a null would throw on unboxing.
     */
    private static void signInError(Boolean isNewUser, ApolloUserAttachCallback userCallback) {
        final AuthenticationError authError = isNewUser ? AuthenticationError.LOGIN_ERROR_CREATE_USER_API_FAILED : AuthenticationError.LOGIN_ERROR_LOGIN_USER_API_FAILED;
        runOnUiThread(() -> userCallback.onApolloAppAttachFailed(new AuthenticationException("Error occurred while logging in user", authError)));
    }

    private static void runOnUiThread(Runnable r) {
        // A new main-looper Handler per call. The runnable always runs later, even when called
        // from the main thread.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Logged in user data will be wiped from the client through this method.
     *
     * @param callback interface which will handle the callback result when storage is properly
     *                 detached.
     * @see SharedPreferenceUtil#clearSavedUserData(Context)
     */
    public static void detach(final ApolloUserAttachCallback callback) {
        // The callback must be non-null and must also be a Context, because of the cast below.
        if (callback == null) {
            throw new RuntimeException("ApolloUserAttachCallback cannot be null");
        }
        // Throws ClassCastException if the callback is not a Context, such as an activity.
        Context context = (Context) callback;
        //Clean up apollo cache.
        ApolloClient apolloClient = getApolloClientInstance(context);
        if (apolloClient != null) {
            // new Handler() binds to the calling thread's Looper, so detach must run on a thread
            // that has one. The cache clear runs after detach returns.
            new Handler().post(apolloClient::clearNormalizedCache);
        }
        // With no user id, only the cache clear above happens. Preferences, notifications, offline
        // data and work are left untouched, and onApolloAppDetached is never called.
        if (getCurrentUserId(context) == null) {
            LogUtil.logException(tag(), new RuntimeException("Current user Id null on sign out detach."));
        } else {
            // Clear saved key value user attributes
            SharedPreferenceUtil.clearSavedUserData(context);
            //Clear all active and displayed notifications.
            NotificationUtil.clearAllNotifications(context);
            //Clear all offline data.
            OfflineCrudUtils.deleteAll(context);
            OfflineDownloadService.deleteDownloadedOfflinePosts(context);
            //Clear all work manger tasks
            //Prevents having uploads being run while not logged in.
            //Prevents having uploads continuing to run for previously logged out user.
            WorkManager.getInstance(context).cancelAllWork();
            //Clear Features we've shown to user before
            MaterialShowcaseView.resetAll(context);
            ShowcasePreferencesUtil.resetAllPreferences(context, false);
            //Tell the attached fragment that the attachedUser is detached.
            callback.onApolloAppDetached();
            // Cleared after the callback, so the callback still sees the old user. Nulling the
            // singleton forces it to be rebuilt on next use.
            mLeiaPixUser = null;
            sApolloClient = null;
            ApolloHttpAuthInterceptor.clear();
            FirebaseCrashlytics.getInstance().setUserId("");
        }
    }

    /**
     * A base client with no auth, cache or timeouts, built once and reused as the template for
     * every per-call client.
     */
    @SuppressLint("UnknownNullness")
    static ApolloClient getSingletonApolloClientInstance(Context context) {
        // Read on every call, but only used the first time the singleton is built.
        final String baseUrl = context.getString(R.string.apollo_base_url);
        if (sApolloClient == null) {
            synchronized (ApolloApp.class) {
                if (sApolloClient == null) {
                    sApolloClient = ApolloClient.builder().serverUrl(baseUrl)
                            .addCustomTypeAdapter(CustomType.TIMESTAMP, new GraphqlTimestampTypeAdapter())
                            .addCustomTypeAdapter(CustomType.JSONOBJECT, new GraphqlJsonObjectTypeAdapter())
                            .build();
                }
            }
        }
        return sApolloClient;
    }

    private static ApolloClient buildApolloClientInstance(Context context, int timeoutInSeconds, String backupAuthKey) {
        final String baseUrl = context.getString(R.string.apollo_base_url);
        final String baseWsUrl = context.getString(R.string.apollo_ws_url);
        final ApolloCacheManager cacheManager = MainApp.Companion.getCacheManager();
        // An explicit backupAuthKey wins over the stored user's token; otherwise the signed-in
        // user's token is used.
        String accessToken = backupAuthKey == null ? getCurrentUser(context) == null ? null : getCurrentUser(context).getAccessToken() : backupAuthKey;
        if (accessToken == null) {
            //If you aren't logged in, you shouldn't make queries/mutations that require it. This helps limit those.
            return null;
        }

        // newBuilder copies the singleton's setup, so each call builds a fresh client without
        // rebuilding from scratch.
        ApolloClient singletonApolloClient = getSingletonApolloClientInstance(context);
        ApolloClient.Builder apolloClientBuilder =
                // Since this is a big object, we use the same ApolloClient instance for all queries
                // And just set the auth token
                singletonApolloClient.newBuilder()
                        .serverUrl(baseUrl)
                        .addCustomTypeAdapter(CustomType.TIMESTAMP, new GraphqlTimestampTypeAdapter())
                        .addCustomTypeAdapter(CustomType.JSONOBJECT, new GraphqlJsonObjectTypeAdapter());

        // The token is fixed per built client. A client built before a token change keeps sending
        // the old one.
        ApolloHttpAuthInterceptor authInterceptor = new ApolloHttpAuthInterceptor(context, accessToken);
        OkHttpClient okResponseClient = ApolloHttpAuthInterceptor.getOkHttpClientInstance()
                .newBuilder()
                .addInterceptor(authInterceptor)
                .build();
        // 0 means no override. For example, 30 sets connect, write and read to 30 seconds each;
        // OkHttp rejects negative values.
        if (timeoutInSeconds != 0) {
            okResponseClient = okResponseClient.newBuilder().connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                    .build();
        }

        // Network is tried first, with the disk HTTP cache from MainApp's cache manager as the
        // store. The websocket transport reuses the same OkHttp client and timeouts, and callbacks
        // run on APOLLO_EXECUTOR.
        apolloClientBuilder.httpCache(new ApolloHttpCache(cacheManager.getHttpCacheStore()))
                .defaultHttpCachePolicy(
                        HttpCachePolicy.NETWORK_FIRST)
                .okHttpClient(okResponseClient)
                // Passing Apollo Client's threads to dispatch subscriptions.
                // This prevents the default occurrence of using subscription transport thread.
                .subscriptionTransportFactory(new WebSocketSubscriptionTransport.Factory(baseWsUrl, okResponseClient))
                .dispatcher(APOLLO_EXECUTOR);

        return apolloClientBuilder.build();
    }
}
