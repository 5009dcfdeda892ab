/*
 * Wraps the app's calls to its GraphQL server through Apollo, plus one plain OkHttp lookup for the
 * user's country. Each static method builds a query or mutation and picks a client from ApolloApp:
 * an auth client built from an access token for the sign-in and account flows, the shared client
 * for everything else. It then enqueues the request with an anonymous callback that turns the
 * Apollo response into a call on one of the small callback classes declared at the bottom. Methods
 * marked WorkerThread instead complete a CompletableFuture from the callback and join it before
 * returning, so they block and hand back a future that is already done. After many successful
 * mutations the offline store is updated through OfflineCrudUtils, and RefetchQueryUtils lists
 * reload the affected cached queries.
 */
package com.selvaria.holopix.apollo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.cache.http.HttpCachePolicy;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.selvaria.holopix.MainApp;
import com.selvaria.holopix.R;
import com.selvaria.holopix.deeplink.CreatePostDeepLinkMutation;
import com.selvaria.holopix.deeplink.CreateProfileDeepLinkMutation;
import com.selvaria.holopix.exception.ApolloResponseErrorsException;
import com.selvaria.holopix.exception.AuthenticationError;
import com.selvaria.holopix.exception.AuthenticationException;
import com.selvaria.holopix.exception.MissingTrackedEventsDataException;
import com.selvaria.holopix.fragment.AuthLeiaLoginFragment;
import com.selvaria.holopix.fragment.CommentFragment;
import com.selvaria.holopix.fragment.LeiaLoginAuthFragment;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.model.Person;
import com.selvaria.holopix.model.PersonInfo;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.model.UserMention;
import com.selvaria.holopix.notification.RegisterPushyNotificationsTask;
import com.selvaria.holopix.offline.OfflineCrudUtils;
import com.selvaria.holopix.onboarding.CheckLeiaLoginUserQuery;
import com.selvaria.holopix.onboarding.EditUserMutation;
import com.selvaria.holopix.onboarding.SignInUserLeiaLoginMutation;
import com.selvaria.holopix.onboarding.SignUpUserLeiaLoginMutation;
import com.selvaria.holopix.onboarding.UpdateUserMutation;
import com.selvaria.holopix.onboarding.UpdateUserProfileMutation;
import com.selvaria.holopix.onboarding.UserSyncQuery;
import com.selvaria.holopix.onboarding.UserTrackedEventMutation;
import com.selvaria.holopix.onboarding.UserTrackedEventsQuery;
import com.selvaria.holopix.post.BoostPostMutation;
import com.selvaria.holopix.post.CensorPostMutation;
import com.selvaria.holopix.post.CreatePostCensorMutation;
import com.selvaria.holopix.post.CreatePostMutation;
import com.selvaria.holopix.post.CreatePostReportMutation;
import com.selvaria.holopix.post.DeletePostCensorMutation;
import com.selvaria.holopix.post.DeletePostMutation;
import com.selvaria.holopix.post.GetH4VQuery;
import com.selvaria.holopix.post.TogglePostBookmarkMutation;
import com.selvaria.holopix.post.TogglePostCensorUserWhitelistMutation;
import com.selvaria.holopix.post.TogglePostLikeMutation;
import com.selvaria.holopix.post.UpdatePostMutation;
import com.selvaria.holopix.post.UserSeenMutation;
import com.selvaria.holopix.print.CustomerObjectResponse;
import com.selvaria.holopix.print.PrintsAddress;
import com.selvaria.holopix.print.PrintsModel;
import com.selvaria.holopix.prints.AddShippingAddressMutation;
import com.selvaria.holopix.prints.CreateEphemeralKeyMutation;
import com.selvaria.holopix.prints.CreatePaymentIntentMutation;
import com.selvaria.holopix.prints.CreateSetupIntentMutation;
import com.selvaria.holopix.prints.DeleteShippingAddressMutation;
import com.selvaria.holopix.prints.DetachPaymentMethodMutation;
import com.selvaria.holopix.prints.GetCustomerObjectQuery;
import com.selvaria.holopix.prints.SetDefaultPaymentMethodMutation;
import com.selvaria.holopix.prints.UpdateShippingAddressMutation;
import com.selvaria.holopix.profile.ToggleUserBetaMutation;
import com.selvaria.holopix.profile.ToggleUserBlockMutation;
import com.selvaria.holopix.profile.ToggleUserFollowMutation;
import com.selvaria.holopix.reactions.CreatePostCommentMutation;
import com.selvaria.holopix.reactions.DeletePostCommentMutation;
import com.selvaria.holopix.reactions.UpdatePostCommentMutation;
import com.selvaria.holopix.search.SuggestionQuery;
import com.selvaria.holopix.search.entity.SearchSuggestion;
import com.selvaria.holopix.storage.UploadPostOriginalImageMutation;
import com.selvaria.holopix.type.CommentInput;
import com.selvaria.holopix.type.CoverPhotoInput;
import com.selvaria.holopix.type.GcsStorageInput;
import com.selvaria.holopix.type.GcsStorageType;
import com.selvaria.holopix.type.MentionDataInput;
import com.selvaria.holopix.type.PaymentMethodInput;
import com.selvaria.holopix.type.PostAddInput;
import com.selvaria.holopix.type.PostCensorType;
import com.selvaria.holopix.type.PostEditInput;
import com.selvaria.holopix.type.PostReportType;
import com.selvaria.holopix.type.PostUploadOriginalImageInput;
import com.selvaria.holopix.type.PrintItemInput;
import com.selvaria.holopix.type.ProfilePhotoInput;
import com.selvaria.holopix.type.UserCreateInput;
import com.selvaria.holopix.type.UserEditInput;
import com.selvaria.holopix.type.UserUpdateInput;
import com.selvaria.holopix.type.ViewMode;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.NetworkUtil;
import com.selvaria.holopix.util.NotificationUtil;
import com.selvaria.holopix.util.RefetchQueryUtils;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The service that handles all interactions with the Holopix Apollo Server
 */
public class ApolloService
{
    /**
     * Prefix for log entries from this class; checkLeiaLoginUser combines it with the method name
     * when it logs a null-data response.
     */
    private static final String TAG = "ApolloService";


    /**
     * Signs an existing Leia Login user in and blocks until the server answers. The auth client is
     * built from the user's access token, and the mutation is keyed by getUid. A failed request
     * and a response without data both end in complete(null). This code never completes the future
     * exceptionally, so callers must read a null value as a failed sign-in.
     */
    @WorkerThread
    @NonNull
    static CompletableFuture<LeiaLoginAuthFragment> loginUser(Activity context, LeiaPixUser leiaPixUser)
    {
        CompletableFuture<LeiaLoginAuthFragment> authFragment = new CompletableFuture<>();

        ApolloClient client = ApolloApp.getApolloAuthClientInstance(context, leiaPixUser.getAccessToken());

        SignInUserLeiaLoginMutation leiaLoginMutation = SignInUserLeiaLoginMutation.builder()
                .userId(leiaPixUser.getUid())
                .build();


        // The callback is the only thing that completes authFragment, so the join at the end waits
        // for one of its two branches.
        client.mutate(leiaLoginMutation).enqueue(new ApolloBackgroundCallback<SignInUserLeiaLoginMutation.Data>()
        {
            @Override
            public String tag()
            {
                return SignInUserLeiaLoginMutation.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NonNull Response<SignInUserLeiaLoginMutation.Data> response)
            {
                // A response that arrived but carries no data is routed into the failure branch.
                // That branch resolves the future with null, so join returns instead of waiting.
                if (response.getData() == null)
                {
                    onResponseFailure(new ApolloResponseErrorsException("Unexpected Null Response data", null));
                    return;
                }

                // Only the auth fragment nested under signInUserLeiaLogin is handed back; the rest
                // of the payload is dropped.
                LeiaLoginAuthFragment userLeiaLoginAuthFragment = response.getData().signInUserLeiaLogin().fragments().leiaLoginAuthFragment();
                authFragment.complete(userLeiaLoginAuthFragment);
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e)
            {
                authFragment.complete(null);
            }
        });

        // Blocks the calling thread until a callback branch completes the future. Called on the
        // main thread, this would hold the UI for the whole network round trip, which is why the
        // method is marked WorkerThread.
        authFragment.join();
        return authFragment;
    }

    /**
     * Called when a user logs back in and we need to sync cached data
     *
     * @param context    The Context (activity) bound to the cache copy which we are syncing
     * @param leiaPixUser The object holding the data of the user who's being synced
     */
    @WorkerThread
    @NonNull
    static CompletableFuture<LeiaPixUser> syncUserCachedData(Activity context, LeiaPixUser leiaPixUser)
    {
        // Refreshes the signed-in user's profile, admin flag and tracked events from the server.
        // It writes them to the offline store, to shared preferences and to the LeiaPixUser passed
        // in, then blocks until done. The future resolves with that same LeiaPixUser instance on
        // success and with null on any failure.
        CompletableFuture<LeiaPixUser> graphQLQueryFuture = new CompletableFuture<>();
        UserSyncQuery userSyncQuery = UserSyncQuery.builder()
                .userId(leiaPixUser.getUid())
                .build();

        ApolloBackgroundCallback<UserSyncQuery.Data> apolloCallback = new ApolloBackgroundCallback<UserSyncQuery.Data>()
        {
            @Override
            public String tag()
            {
                return UserSyncQuery.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(Response<UserSyncQuery.Data> response)
            {
                // A missing payload and a person that ApolloParser cannot build both resolve to
                // null before anything local is written. In those cases the offline store,
                // preferences and LeiaPixUser stay exactly as they were.
                UserSyncQuery.Data data = response.getData();

                if (data == null)
                {
                    graphQLQueryFuture.complete(null);
                    return;
                }

                Person person = ApolloParser.getPersonInfoFromUserSyncQuery(response.getData());
                if (person == null)
                {
                    graphQLQueryFuture.complete(null);
                    return;
                }

                //Updating the runtime db:
                OfflineCrudUtils.insertUserProfile(context, person);

                List<String> userTrackedEvents = data.getUserTrackedEvents();
                // The PersonInfo saved to preferences is derived from the freshly parsed Person,
                // so preferences end up matching what was just inserted into the offline store.
                PersonInfo localUser = Person.getUserDataFromPerson(person.getId(), person);
                // The admin flag is nullable in the response, and null counts as not admin. The
                // same value goes onto both the PersonInfo bound for shared preferences and the
                // in-memory LeiaPixUser, so the two copies agree.
                boolean isAdmin = data.getUserAdmin() != null ? data.getUserAdmin() : false;

                localUser.setIsAdmin(isAdmin);

                //Updating cached "leiaPixUser" obj with new data:
                leiaPixUser.setAdmin(isAdmin);
                // Tracked events are copied onto the LeiaPixUser exactly as returned, including a
                // null list.
                leiaPixUser.setUserTrackedEvents(userTrackedEvents);

                //Updating cached local copy of the user from shared prefs:
                SharedPreferenceUtil.saveCurrentUserData(context, localUser);

                // Resolves with the caller's own LeiaPixUser object, now updated in place, rather
                // than a new instance. Code that holds that reference sees the refreshed fields
                // even without reading the future.
                graphQLQueryFuture.complete(leiaPixUser);
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e)
            {
                graphQLQueryFuture.complete(null);
            }
        };

        // The auth client is built from the user's access token, so the sync runs as that user
        // even before the regular client is set up.
        ApolloClient client = ApolloApp.getApolloAuthClientInstance(context, leiaPixUser.getAccessToken());
        if (client != null)
        {
            // NETWORK_ONLY skips the HTTP cache, so the sync reads server state rather than an
            // earlier cached response.
            client.query(userSyncQuery).httpCachePolicy(HttpCachePolicy.NETWORK_ONLY).enqueue(apolloCallback);
        }
        else
        {
            // Without a client the future is completed at once with null, so the join below
            // returns immediately instead of waiting for a callback that will never come.
            graphQLQueryFuture.complete(null);
        }
        graphQLQueryFuture.join();
        return  graphQLQueryFuture;
    }

    /**
     * Turns the callback-based FCM token request into a blocking call. The token, or null when
     * NotificationUtil reports a failure, becomes the value of an already-completed future. The
     * caller must be on a worker thread, because join waits for NotificationUtil to answer.
     */
    @WorkerThread
    @NonNull
    static CompletableFuture<String> getFcmToken(Activity context) {
        CompletableFuture<String> tokenCompletable = new CompletableFuture<>();

        NotificationUtil.requestFcmToken(context, new NotificationUtil.FcmTokenCallback() {
            @Override
            public void onFcmToken(String token) {
                tokenCompletable.complete(token);
            }

            @Override
            public void onFailure(Exception e) {
                tokenCompletable.complete(null);
            }
        });
        tokenCompletable.join();
        return tokenCompletable;
    }

    @WorkerThread
    @NonNull
    static CompletableFuture<String> getPushyRegistrationToken(Activity context) {
        // Registers the device through RegisterPushyNotificationsTask and blocks for the resulting
        // token. A registration failure resolves to null rather than an exceptional future, the
        // same convention getFcmToken uses.
        CompletableFuture<String> tokenCompletable = new CompletableFuture<>();

        // Register this device for Pushy notifications and get the token
        RegisterPushyNotificationsTask registerPushyTask = new RegisterPushyNotificationsTask();

        // The callback is attached before execute, so the task has a listener to report to however
        // quickly it finishes.
        registerPushyTask.setCallback(new RegisterPushyNotificationsTask.Callbacks() {
            @Override
            public void onDeviceRegistered(String token) {
                tokenCompletable.complete(token);
            }

            @Override
            public void onRegistrationFailed(Exception e) {
                tokenCompletable.complete(null);
            }
        });
        registerPushyTask.execute(context);
        tokenCompletable.join();
        return tokenCompletable;
    }

    /**
     * Called when a user is created for the first time
     *
     * @param context Where we are coming from
     * @param token The Device Token
     * @param leiaPixUser The Object holding the information of the user
     */
    @WorkerThread
    @NonNull
    static CompletableFuture<LeiaLoginAuthFragment> createNewUser(Activity context, String token, LeiaPixUser leiaPixUser)
    {
        // Signs a new user up and blocks for the resulting auth fragment. getCreateUserMutation is
        // called with usePushyTokens false, so the given token goes into deviceTokens. The
        // mutation is keyed by getLeiaLoginUserId, whereas loginUser keys its mutation by getUid.
        // As in loginUser, any failure resolves with null.
        CompletableFuture<LeiaLoginAuthFragment> userDataFuture = new CompletableFuture<>();

        UserCreateInput createUserInput = getCreateUserMutation(token, leiaPixUser, false);

        ApolloClient client = ApolloApp.getApolloAuthClientInstance(context, leiaPixUser.getAccessToken());
        client.mutate(SignUpUserLeiaLoginMutation.builder()
                .userCreateInput(createUserInput)
                .userId(leiaPixUser.getLeiaLoginUserId())
                .build()).enqueue(new ApolloBackgroundCallback<SignUpUserLeiaLoginMutation.Data>() {
            @Override
            public String tag()
            {
                return SignUpUserLeiaLoginMutation.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NonNull Response<SignUpUserLeiaLoginMutation.Data> response)
            {
                if (response.getData() == null)
                {
                    onFailure(new ApolloResponseErrorsException("Unexpected null Response data", null));
                    return;
                }

                // Only the auth fragment under signUpUserLeiaLogin is kept, giving sign-up and
                // sign-in the same LeiaLoginAuthFragment result type for the caller.
                LeiaLoginAuthFragment userLeiaLogin = response.getData().signUpUserLeiaLogin().fragments().leiaLoginAuthFragment();
                userDataFuture.complete(userLeiaLogin);
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e)
            {
                userDataFuture.complete(null);
            }
        });

        // Blocks until the sign-up callback resolves the future, so the method returns only after
        // the server has answered or the request has failed.
        userDataFuture.join();
        return userDataFuture;
    }

    /**
     * Builds the UserCreateInput GraphQL object
     *
     * @param token - The FCM or Pushy token
     * @param leiaPixUser - The object holding the information of the user
     * @param usePushyTokens - True to put the token into "tokens", false to put it into "deviceTokens"
     * @return The object to use when communicating with the holopix server
     */
    private static UserCreateInput getCreateUserMutation(String token, LeiaPixUser leiaPixUser, boolean usePushyTokens)
    {
        String deviceName;
        String androidVersion;
        String ipAddress;

        // Every sign-up sends the device model, the SDK level as a decimal string and the address
        // reported by NetworkUtil. For example, an SDK_INT of 30 is sent as the string "30".
        deviceName = Build.MODEL;

        androidVersion = String.valueOf(Build.VERSION.SDK_INT);

        ipAddress = NetworkUtil.getIPAddress();

        // The single-element list is built before the null check. With a null token it would hold
        // one null, but the check further down keeps that list from ever being attached.
        List<String> tokenList = new ArrayList<>();
        tokenList.add(token);

        // The public display name falls back to "Anonymous" and the photo to a fixed default
        // image. secureFullName below still receives the raw display name, so it can be null while
        // displayName is not.
        String displayName = leiaPixUser.getDisplayName() != null ? leiaPixUser.getDisplayName() : "Anonymous";
        String profilePhoto = leiaPixUser.getProfilePhoto() != null ? leiaPixUser.getProfilePhoto()
                : "https://media.example/v0/b/media-bucket.example/o/public%2Fanonymous.png?alt=media&token=YOUR_MEDIA_TOKEN";
        // The photo, whether the user's own or the default, is tagged GcsStorageType.FALLBACK in
        // every case.
        GcsStorageInput profilePhotoObj = GcsStorageInput.builder()
                .url(profilePhoto)
                .type(GcsStorageType.FALLBACK)
                .build();

        UserCreateInput.Builder builder = UserCreateInput.builder()
                .leiaId(leiaPixUser.getLeiaLoginUserId())
                .displayName(displayName)
                .profilePhoto(profilePhotoObj)
                .secureEmail(leiaPixUser.getEmail())
                .secureFullName(leiaPixUser.getDisplayName())
                .android_device_name(deviceName)
                .android_version(androidVersion)
                .ip_address(ipAddress);
        // A null token leaves both token fields unset. Otherwise usePushyTokens chooses the field:
        // tokens when true, deviceTokens when false.
        if (token != null)
        {
            if (usePushyTokens)
            {
                builder.tokens(tokenList);
            }
            else
            {
                builder.deviceTokens(tokenList);
            }
        }
        // Empty phone numbers are skipped as well as null ones, so an empty string is never sent
        // as securePhoneNumber.
        if (leiaPixUser.getPhoneNumber() != null && leiaPixUser.getPhoneNumber().length() > 0)
        {
            builder.securePhoneNumber(leiaPixUser.getPhoneNumber());
        }

        return  builder.build();
    }

    /**
     * Check if the current Leia Login User is in the apollo
     * server DB
     *
     * @param queryListenerThread - the query is run on a background
     *                              thread and you can get notified when the query has executed.
     */
    public static void checkLeiaLoginUser(@NonNull Context context, @NonNull String accessToken, AuthLeiaLoginCallback queryListenerThread)
    {
        // The listener is called straight from the Apollo callback, with no hop to the main
        // looper, so any UI work it triggers must be posted by the listener itself.
        ApolloBackgroundCallback<CheckLeiaLoginUserQuery.Data> apolloQuery = new ApolloBackgroundCallback<CheckLeiaLoginUserQuery.Data>()
        {
            @Override
            public void onResponseSuccess(@NonNull Response<CheckLeiaLoginUserQuery.Data> response)
            {
                if (response.getData() != null)
                {
                    final CheckLeiaLoginUserQuery.CheckLeiaLoginUser checkLeiaLoginUser = response.getData().checkLeiaLoginUser();
                    if (checkLeiaLoginUser != null)
                    {
                        // Only the authLeiaLoginFragment of the result is passed on, so the
                        // listener receives the same fragment type whether the lookup ran here or
                        // elsewhere.
                        queryListenerThread.onAuthSuccess(checkLeiaLoginUser.fragments().authLeiaLoginFragment());
                    }
                }
                else
                {
                    // A null-data answer and a failed query carry different AuthenticationError
                    // codes, so the listener can tell an empty answer from a failed request. Only
                    // the null-data case is also sent to LogUtil.
                    AuthenticationException authenticationException = new AuthenticationException("Data returned null", AuthenticationError.LOGIN_ERROR_CHECK_LEIA_LOGIN_USER_QUERY_NULL_DATA);
                    LogUtil.logException(TAG + ":checkLeiaLoginUser() query", authenticationException);
                    queryListenerThread.onFailure(authenticationException);
                }
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e)
            {
                AuthenticationException authenticationException = new AuthenticationException("Failed checkLeiaLoginUser() query", AuthenticationError.LOGIN_ERROR_CHECK_LEIA_LOGIN_USER_QUERY_FAILED);
                queryListenerThread.onFailure(authenticationException);
            }

            @Override
            public String tag()
            {
                return CheckLeiaLoginUserQuery.OPERATION_NAME.name();
            }
        };

        ApolloClient client = ApolloApp.getApolloAuthClientInstance(context, accessToken);
        // The access token is used twice: once to build the auth client and once as the query's
        // own accessToken variable.
        client.query(CheckLeiaLoginUserQuery.builder().accessToken(accessToken).build()).enqueue(apolloQuery);
    }

    /**
     * Update a user name, cover and profile pic
     *
     * @param personInfo       The current User information, that has been modified
     * @param coverPhotoInput  New Cover Photo details
     * @param profilePhotoInput New Profile Photo details
     */
    public static void updateUser(@NonNull ApolloClient apolloClient, @NonNull PersonInfo personInfo,
                                  CoverPhotoInput coverPhotoInput, ProfilePhotoInput profilePhotoInput,
                                  UserCallback userCallback)
    {
        // Only first name, last name, display name and bio go into UserUpdateInput. The cover and
        // profile photo inputs are passed to the mutation separately, exactly as the caller gave
        // them.
        UserUpdateInput userUpdateInput = UserUpdateInput.builder()
                .firstName(personInfo.getFirstName())
                .lastName(personInfo.getLastName())
                .displayName(personInfo.getDisplayName())
                .bio(personInfo.getBio())
                .build();

        // refetchQueries reloads the cached user queries that RefetchQueryUtils lists for this
        // uid, so other screens pick up the edited profile after the mutation.
        apolloClient.mutate(UpdateUserMutation.builder()
                .userUpdateInput(userUpdateInput)
                .coverPhotoInput(coverPhotoInput)
                .profilePhotoInput(profilePhotoInput)
                .build())
                .refetchQueries(RefetchQueryUtils.getUserMutationRefetchList(personInfo.getUid()))
                .enqueue(new ApolloQueryCallback<PersonInfo, UpdateUserMutation.Data>()
                {
                    @Override
                    public String tag()
                    {
                        return EditUserMutation.OPERATION_NAME.name();
                    }

                    @Override
                    protected PersonInfo parse(Response<UpdateUserMutation.Data> response)
                    {
                        // The response is not parsed. The callback gets back the same PersonInfo
                        // that was sent, so on success the caller sees its own edited object, not
                        // the server's copy.
                        return personInfo;
                    }

                    @Override
                    protected void onModelLoaded(PersonInfo personInfo)
                    {
                        if (userCallback != null)
                        {
                            userCallback.onUser(personInfo);
                        }
                    }

                    @Override
                    protected void onLoadFailed(Exception e)
                    {
                        if (userCallback != null)
                        {
                            userCallback.onFailure(e);
                        }
                    }

                    // Network failures and other load failures both reach userCallback.onFailure,
                    // so UserCallback cannot tell them apart.
                    @Override
                    protected void onNetworkFailure(Exception e)
                    {
                        if (userCallback != null)
                        {
                            userCallback.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Update the token so the user gets the push notification
     */
    public static void updateUserProfile(@NonNull ApolloClient apolloClient, String token, Callback callback)
    {
        // Sends only the device token to the server. Success and failure are forwarded without
        // data to the optional Callback. This method has no connectivity check, so
        // onNetworkDisconnected is never called from here.
        apolloClient.mutate(UpdateUserProfileMutation.builder().token(token).build()).enqueue(new ApolloBackgroundCallback<UpdateUserProfileMutation.Data>()
        {
            @Override
            public String tag()
            {
                return UpdateUserProfileMutation.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NonNull Response<UpdateUserProfileMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        });
    }

    public static void setTrackedEvent(Context context, String event, boolean value, Callback callback)
    {
        // When offline, the disconnect notice is posted to the main looper rather than called
        // inline, so the callback runs on the UI thread as it would for a server reply.
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        // The tracked-events query is built here only to serve as the refetch target for the
        // mutation below.
        UserTrackedEventsQuery userTrackedEventsQuery = UserTrackedEventsQuery.builder().build();

        // A missing client ends the call with no callback method run at all.
        if (apolloClient == null)
        {
            return;
        }

        // Refetching UserTrackedEventsQuery after setting a flag refreshes the cached result of
        // the same query that getTrackedEvents issues, so the new value shows up there.
        apolloClient.mutate(UserTrackedEventMutation.builder().event(event).value(value).build())
                .refetchQueries(userTrackedEventsQuery)
                .enqueue(new ApolloUIThreadCallback<UserTrackedEventMutation.Data>()
                {
                    @Override
                    public String tag()
                    {
                        return UserTrackedEventMutation.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<UserTrackedEventMutation.Data> response)
                    {
                        if (callback != null)
                        {
                            callback.onApolloSuccess();
                        }
                    }

                    @Override
                    public void onApolloFailure(ApolloException e)
                    {
                        if (callback != null)
                        {
                            callback.onApolloError(e);
                        }
                    }
                });
    }

    /**
     * Reads the signed-in user's tracked event names through the shared client and delivers them
     * through UserTrackedEventsCallback.
     */
    public static void getTrackedEvents(Context context, UserTrackedEventsCallback callback)
    {
        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        apolloClient.query(UserTrackedEventsQuery.builder().build())
                .enqueue(new ApolloUIThreadCallback<UserTrackedEventsQuery.Data>()
                {
                    @Override
                    public String tag()
                    {
                        return UserTrackedEventsQuery.OPERATION_NAME.name();
                    }

                    @Override
                    public void onApolloSuccess(Response<UserTrackedEventsQuery.Data> response)
                    {
                        // A response without data is turned into a
                        // MissingTrackedEventsDataException. onFailure therefore receives either
                        // that exception or an ApolloException, and onTrackedEvents is only
                        // reached when data exists.
                        if (response.getData() == null)
                        {
                            if (callback != null)
                            {
                                callback.onFailure(new MissingTrackedEventsDataException("User tracked events query returns null data"));
                            }
                            return;
                        }
                        List<String> events = response.getData().getUserTrackedEvents();
                        if (callback != null)
                        {
                            callback.onTrackedEvents(events);
                        }
                    }

                    @Override
                    public void onApolloFailure(ApolloException e)
                    {
                        if (callback != null)
                        {
                            callback.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Creates a post
     *
     * @param context   The Application Context
     * @param postInput The data of the post
     */
    public static void createPost(Context context, PostAddInput postInput, CreatePostCallback callback)
    {
        // This client is requested with an extra argument of 300, whereas every other
        // shared-client call in this class uses the one-argument form.
        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context, 300);

        if (apolloClient == null)
        {
            return;
        }

        CreatePostMutation mutation = CreatePostMutation.builder().postAddInput(postInput).build();
        apolloClient.mutate(mutation).enqueue(new ApolloBackgroundCallback<CreatePostMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CreatePostMutation.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NotNull Response<CreatePostMutation.Data> response)
            {
                // A null payload and a null addPost are each turned into an ApolloException and
                // sent down the failure path. As a result, onCreatePost only ever receives a
                // parsed post.
                if (response.getData() == null)
                {
                    onFailure(new ApolloException("Apollo response data is null"));
                    return;
                }

                CreatePostMutation.AddPost postFromApolloServer = response.getData().addPost();
                if (postFromApolloServer == null)
                {
                    onFailure(new ApolloException("Apollo response AddPost data is null"));
                    return;
                }

                Post newPost = new Post();

                // The updated-post fragment fills a fresh Post. Its server time is then stamped
                // from the device clock in epoch milliseconds, so the new post carries a timestamp
                // before any refetch supplies the server's own.
                newPost = ApolloParser.populatePostObjectFromUpdatedPostFragment(postFromApolloServer.fragments().updatedPostFragment(), newPost);
                newPost.getPostInfo().setServerTime(new BigDecimal(Calendar.getInstance().getTimeInMillis()));

                if (callback != null)
                {
                    callback.onCreatePost(newPost);
                }
            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Uploads the original image
     */
    public static void uploadPostOriginalImage(Context context, String id, PostUploadOriginalImageInput imageUploadInput, Callback callback)
    {
        // Unlike most methods below, the disconnect notice here is called on the caller's thread
        // rather than posted to the main looper.
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                callback.onNetworkDisconnected();
                return;
            }
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        UploadPostOriginalImageMutation mutation = UploadPostOriginalImageMutation.builder()
                .postId(id)
                .postUploadOriginalImageInput(imageUploadInput).build();

        apolloClient.mutate(mutation).enqueue(new ApolloBackgroundCallback<UploadPostOriginalImageMutation.Data>()
        {
            @Override
            public String tag()
            {
                return UploadPostOriginalImageMutation.OPERATION_NAME.name();
            }

            // Success passes no data to the caller, only the fact that the upload mutation
            // completed.
            @Override
            public void onResponseSuccess(@NotNull Response<UploadPostOriginalImageMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        });
    }

    /**
     * Editing a post text and/or contents
     */
    public static void editPost(Context context, String id, String text, ArrayList<UserMention> userMentions, boolean is3d, Post post, Callback callback)
    {
        // Like uploadPostOriginalImage, this reports onNetworkDisconnected inline on the caller's
        // thread.
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                callback.onNetworkDisconnected();
                return;
            }
        }

        // The caller's Post is changed before the request goes out. The in-memory object therefore
        // shows the new text, mentions and view mode even if the mutation later fails; only the
        // offline write waits for success.
        post.getPostInfo().setText(text);
        post.getPostInfo().setMentions(userMentions);
        // is3d maps to the model string "stereo" and to ViewMode.STEREO on the server; otherwise
        // the values are "lightfield" and LIGHTFIELD.
        post.setViewMode(is3d ? "stereo" : "lightfield");

        List<MentionDataInput> mentionDataInputList = ApolloParser.getMentionDataInputListFromUserMentionsList(userMentions);

        PostEditInput.Builder builder = PostEditInput.builder()
                .text(text)
                .viewMode(is3d ? ViewMode.STEREO : ViewMode.LIGHTFIELD);
        // A null mention list is left out of the input entirely rather than sent as an empty list.
        if (mentionDataInputList != null)
        {
            builder.mentions(mentionDataInputList);
        }

        ApolloBackgroundCallback<UpdatePostMutation.Data> apolloClientCallback = new ApolloBackgroundCallback<UpdatePostMutation.Data>()
        {
            @Override
            public String tag()
            {
                return UpdatePostMutation.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NotNull Response<UpdatePostMutation.Data> response)
            {
                // The offline write uses the application context from MainApp, not the caller's
                // context. If that context is null, the write is skipped but the callback still
                // runs.
                if (MainApp.Companion.getAppContext() != null)
                {
                    OfflineCrudUtils.updatePost(MainApp.Companion.getAppContext(), post);
                }

                if (callback != null)
                {
                    // Both outcomes are posted to the main looper, so Callback methods run on the
                    // UI thread even though this is an ApolloBackgroundCallback.
                    new Handler(Looper.getMainLooper()).post(callback::onApolloSuccess);
                }

            }

            @Override
            public void onResponseFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onApolloError(e));
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        UpdatePostMutation updatePostMutation = UpdatePostMutation.builder()
                .postEditInput(builder.build())
                .postId(id)
                .build();
        // With a null client no request is made, and neither callback method ever runs.
        if (apolloClient != null)
        {
            // The post refetch list for this id reloads the cached queries that show the edited
            // post.
            apolloClient.mutate(updatePostMutation)
                    .refetchQueries(RefetchQueryUtils.getPostMutationRefetchList(context, id))
                    .enqueue(apolloClientCallback);
        }
    }

    /**
     * Delete a post
     */
    public static void deletePost(Context context, String postId, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                callback.onNetworkDisconnected();
                return;
            }
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        ApolloUIThreadCallback<DeletePostMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<DeletePostMutation.Data>()
        {
            @Override
            public String tag()
            {
                return DeletePostMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<DeletePostMutation.Data> response)
            {
                // The post is removed from the offline store before the callback. A screen that
                // reloads from the store inside onApolloSuccess therefore no longer finds it.
                OfflineCrudUtils.deletePost(context, postId);

                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        if (apolloClient != null)
        {
            apolloClient.mutate(DeletePostMutation.builder().postId(postId).build())
                    .refetchQueries(RefetchQueryUtils.getPostMutationRefetchList(context, postId))
                    .enqueue(apolloUiThreadCallback);
        }
    }

    /**
     * add a comment
     */
    public static void addComment(Context context, String postId, String text, ArrayList<UserMention> userMentions, CommentCallback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        // Mentions go through the same ApolloParser conversion that editPost uses. A null result
        // means there is nothing to send, and the mentions field is left unset.
        List<MentionDataInput> mentionDataInputList = ApolloParser.getMentionDataInputListFromUserMentionsList(userMentions);

        CommentInput.Builder builder = CommentInput.builder()
                .text(text);
        if (mentionDataInputList != null)
        {
            builder.mentions(mentionDataInputList);
        }

        ApolloUIThreadCallback<CreatePostCommentMutation.Data> apolloUIThreadCallback = new ApolloUIThreadCallback<CreatePostCommentMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CreatePostCommentMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(@NotNull Response<CreatePostCommentMutation.Data> response)
            {
                // The comment fragment is read from createComment; the timestamp comes from its
                // nested comment data fragment and is passed to the parser as a separate argument.
                CommentFragment commentFragment = response.getData().createComment().fragments().commentFragment();

                Object timestamp = commentFragment.data().fragments().commentDataFragment().timestamp();

                Comment comment = ApolloParser.getCommentFromCommentFragment(postId, timestamp, commentFragment);
                // The returned Comment carries the caller's original mention objects, not mentions
                // rebuilt from the response.
                comment.setUserMentions(userMentions);

                if (callback != null)
                {
                    callback.onComment(comment);
                }
            }

            @Override
            public void onApolloFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        if (apolloClient != null)
        {
            // The comment refetch list for the post is also used by editComment and deleteComment,
            // so all three refresh the same cached comment queries.
            apolloClient.mutate(CreatePostCommentMutation.builder().commentInput(builder.build()).postId(postId).build())
                    .refetchQueries(RefetchQueryUtils.getCommentMutationRefetchList(postId))
                    .enqueue(apolloUIThreadCallback);
        }
    }

    /**
     * update a comment
     */
    public static void editComment(Context context, String postId, String commentId, String text, ArrayList<UserMention> userMentions, CommentCallback callback)
    {
        // Comment methods post onNetworkDisconnected to the main looper, using CommentCallback's
        // own version of that method.
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        List<MentionDataInput> mentionDataInputList = ApolloParser.getMentionDataInputListFromUserMentionsList(userMentions);

        CommentInput.Builder builder = CommentInput.builder()
                .text(text);
        if (mentionDataInputList != null)
        {
            builder.mentions(mentionDataInputList);
        }

        ApolloUIThreadCallback<UpdatePostCommentMutation.Data> apolloUIThreadCallback = new ApolloUIThreadCallback<UpdatePostCommentMutation.Data>()
        {
            @Override
            public String tag()
            {
                return UpdatePostCommentMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(@NotNull Response<UpdatePostCommentMutation.Data> response)
            {
                CommentFragment commentFragment = response.getData().updateComment().fragments().commentFragment();

                Object timestamp = commentFragment.data().fragments().commentDataFragment().timestamp();

                // Unlike addComment, setUserMentions is not called here, so the userMentions
                // argument only shapes the request.
                Comment comment = ApolloParser.getCommentFromCommentFragment(postId, timestamp, commentFragment);

                if (callback != null)
                {
                    callback.onComment(comment);
                }
            }

            @Override
            public void onApolloFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        if (apolloClient != null)
        {
            apolloClient.mutate(UpdatePostCommentMutation.builder().commentInput(builder.build()).commentId(commentId).postId(postId).build())
                    .refetchQueries(RefetchQueryUtils.getCommentMutationRefetchList(postId))
                    .enqueue(apolloUIThreadCallback);
        }
    }

    /**
     * delete a comment
     */
    public static void deleteComment(Context context, String commentId, String postId, CommentCallback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<DeletePostCommentMutation.Data> apolloUIThreadCallback = new ApolloUIThreadCallback<DeletePostCommentMutation.Data>()
        {
            @Override
            public String tag()
            {
                return DeletePostCommentMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<DeletePostCommentMutation.Data> response) {
                if (callback != null)
                {
                    // The response is parsed only when a callback exists. A null timestamp is
                    // passed because only the fragment is used for a deleted comment.
                    CommentFragment commentFragment = response.getData().deletePostComment().fragments().commentFragment();
                    Comment comment = ApolloParser.getCommentFromCommentFragment(postId, null, commentFragment);
                    callback.onComment(comment);
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        if (apolloClient != null)
        {
            apolloClient.mutate(DeletePostCommentMutation.builder().postId(postId).commentId(commentId).build())
                    .refetchQueries(RefetchQueryUtils.getCommentMutationRefetchList(postId))
                    .enqueue(apolloUIThreadCallback);
        }
    }

    /**
     * Toggles a post's censor state on the server, then writes the caller's Post to the offline
     * store as given. The response is not read, so the stored post matches the server only if the
     * toggled state is already on that object.
     */
    public static void toggleCensorPost(Context context, Post post, Callback callback) {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<CensorPostMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<CensorPostMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CensorPostMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(@NotNull Response<CensorPostMutation.Data> response)
            {
                // The offline write happens before the callback, the reverse of toggleLikePost and
                // togglePostBookmark.
                if (MainApp.Companion.getAppContext() != null)
                {
                    OfflineCrudUtils.updatePost(MainApp.Companion.getAppContext(), post);
                }

                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(CensorPostMutation.builder().postId(post.getId()).build())
                .refetchQueries(RefetchQueryUtils.getPostMutationRefetchList(context, post.getId()))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Adds a censor entry of the given type to a post and refreshes the post refetch list. Unlike
     * toggleCensorPost, nothing is written to the offline store.
     */
    public static void createPostCensorForType(Context context, String postId, PostCensorType censorType, Callback callback) {

        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<CreatePostCensorMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<CreatePostCensorMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CreatePostCensorMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(@NotNull Response<CreatePostCensorMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(CreatePostCensorMutation.builder().postId(postId).censorType(censorType).build())
                .refetchQueries(RefetchQueryUtils.getPostMutationRefetchList(context, postId))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Removes the censor entry of the given type. It mirrors createPostCensorForType, with the
     * same refetch list and no offline write.
     */
    public static void deletePostCensorForType(Context context, String postId, PostCensorType censorType, Callback callback) {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<DeletePostCensorMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<DeletePostCensorMutation.Data>()
        {
            @Override
            public String tag()
            {
                return DeletePostCensorMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(@NotNull Response<DeletePostCensorMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(@NotNull ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(DeletePostCensorMutation.builder().postId(postId).censorType(censorType).build())
                .refetchQueries(RefetchQueryUtils.getPostMutationRefetchList(context, postId))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * boost a post
     */
    public static void togglePostBoost(Context context, String postId, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<BoostPostMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<BoostPostMutation.Data>()
        {
            @Override
            public String tag()
            {
                return BoostPostMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<BoostPostMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        // Boosting passes no refetch list, so cached post queries are not reloaded afterwards.
        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(BoostPostMutation.builder().postId(postId).build())
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Toggles the whitelist entry for a censored post. Like toggleCensorPost, it stores the
     * caller's Post offline as given and reloads the post refetch list.
     */
    public static void togglePostCensorUserWhitelist(Context context, Post post, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<TogglePostCensorUserWhitelistMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<TogglePostCensorUserWhitelistMutation.Data>()
        {
            @Override
            public String tag()
            {
                return TogglePostCensorUserWhitelistMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<TogglePostCensorUserWhitelistMutation.Data> response)
            {
                if (MainApp.Companion.getAppContext() != null)
                {
                    OfflineCrudUtils.updatePost(MainApp.Companion.getAppContext(), post);
                }

                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(TogglePostCensorUserWhitelistMutation.builder().postId(post.getId()).build())
                .refetchQueries(RefetchQueryUtils.getPostMutationRefetchList(context, post.getId()))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * report a post
     */
    public static void reportPost(Context context, String postId, PostReportType type, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<CreatePostReportMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<CreatePostReportMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CreatePostReportMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<CreatePostReportMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        // A report carries only the post id and the report type; nothing is refetched or stored
        // offline.
        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(CreatePostReportMutation.builder().reportType(type).postId(postId).build())
                .enqueue(apolloUiThreadCallback);

    }

    /**
     * Like a post
     */
    public static void toggleLikePost(Context context, Post post, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<TogglePostLikeMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<TogglePostLikeMutation.Data>()
        {
            @Override
            public String tag()
            {
                return TogglePostLikeMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<TogglePostLikeMutation.Data> response)
            {
                // The callback runs before the offline write begins, and the Post written is the
                // caller's object, so it must already reflect the new like state.
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }

                if (MainApp.Companion.getAppContext() != null)
                {
                    OfflineCrudUtils.updatePost(MainApp.Companion.getAppContext(), post);
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        // The reactions refetch list is used instead of the full post list; togglePostBookmark
        // uses the same list.
        apolloClient.mutate(TogglePostLikeMutation.builder().postId(post.getId()).build())
                .refetchQueries(RefetchQueryUtils.getPostReactionsMutationRefetchList(post.getId()))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Takes its client from the caller instead of looking one up, and runs no connectivity check.
     */
    public static void getSearchSuggestions(ApolloClient apolloClient, String searchText, SearchSuggestionCallback callback)
    {
        ApolloUIThreadCallback<SuggestionQuery.Data> apolloUIThreadCallback = new ApolloUIThreadCallback<SuggestionQuery.Data>()
        {
            @Override
            public void onApolloSuccess(Response<SuggestionQuery.Data> response)
            {
                // When the response has no data, neither callback method runs.
                SuggestionQuery.Data data = response.getData();
                if (data != null)
                {
                    List<SearchSuggestion> suggestions = new ArrayList<>();

                    // The parser fills the list, and the sort then puts the largest
                    // followers-plus-posts total first. For A with 10 followers and 5 posts (15)
                    // and B with 3 and 2 (5), the comparator returns 5 - 15 = -10, so A comes
                    // before B.
                    ApolloParser.populateSuggestionsList(suggestions, data);

                    // Show the bigger values first
                    suggestions.sort((first, second) -> second.getNumFollowers() + second.getNumPosts() - (first.getNumFollowers() + first.getNumPosts()));

                    if (callback != null)
                    {
                        callback.onSearchSuggestion((suggestions));
                    }
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }

            @Override
            public String tag()
            {
                return SuggestionQuery.OPERATION_NAME.name();
            }
        };

        // Sends the raw search text with 15 as the size argument.
        apolloClient.query(SuggestionQuery.builder().size(15).query(searchText).build())
                .enqueue(apolloUIThreadCallback);
    }

    /**
     * Bookmark a post
     */
    public static void togglePostBookmark(Context context, Post post, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<TogglePostBookmarkMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<TogglePostBookmarkMutation.Data>()
        {
            @Override
            public String tag()
            {
                return TogglePostBookmarkMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<TogglePostBookmarkMutation.Data> response)
            {
                // The callback and the offline post update run first. The bookmark list is
                // adjusted afterwards from the server's saved flag, not from the local Post.
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }

                if (MainApp.Companion.getAppContext() != null)
                {
                    OfflineCrudUtils.updatePost(MainApp.Companion.getAppContext(), post);
                }

                // In builds that are none of dev, nightly or QA, each step of the response is
                // null-checked. A missing piece is logged under this callback's tag and stops the
                // bookmark-list update.
                if (!Constants.BUILD_TYPE_DEV && !Constants.BUILD_TYPE_NIGHTLY && !Constants.BUILD_TYPE_QA)
                {
                    TogglePostBookmarkMutation.Data data = response.getData();
                    if (data == null)
                    {
                        LogUtil.log(Log.ERROR, tag(), "Response<TogglePostBookmarkMutation.Data> is null");
                        return;
                    }

                    TogglePostBookmarkMutation.TogglePostBookmarkV2 togglePostBookmarkV2 = data.togglePostBookmarkV2();
                    if (togglePostBookmarkV2 == null)
                    {
                        LogUtil.log(Log.ERROR, tag(), "TogglePostBookmarkMutation.TogglePostBookmarkV2 is null");
                        return;
                    }

                    Boolean saved = togglePostBookmarkV2.fragments().postSavedResultFragment().saved();

                    // A null saved flag counts as saved, so the post is added to the bookmark
                    // list; only an explicit false removes it by id.
                    if (saved == null || saved)
                    {
                        OfflineCrudUtils.addBookmarkedPost(context, post);
                    }
                    else
                    {
                        OfflineCrudUtils.removeBookmarkedPost(context, post.getId());
                    }
                }
                else
                {
                    // Dev, nightly and QA builds read the saved flag straight through the response
                    // chain, with the same outcome: false removes the bookmark and true adds it.
                    if (!response.getData().togglePostBookmarkV2().fragments().postSavedResultFragment().saved())
                    {
                        OfflineCrudUtils.removeBookmarkedPost(context, post.getId());
                    }
                    else
                    {
                        OfflineCrudUtils.addBookmarkedPost(context, post);
                    }
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(TogglePostBookmarkMutation.builder().postId(post.getId()).build())
                .refetchQueries(RefetchQueryUtils.getPostReactionsMutationRefetchList(post.getId()))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Follow a user
     */
    public static void toggleUserFollow(Context context, String userId, boolean isFollow, int totalFollowers, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<ToggleUserFollowMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<ToggleUserFollowMutation.Data>()
        {
            @Override
            public String tag()
            {
                return ToggleUserFollowMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<ToggleUserFollowMutation.Data> response)
            {
                // The callback runs first. The offline store then records the isFollow and
                // totalFollowers values the caller supplied, because the response is not read, so
                // the stored follow state is whatever the caller computed.
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }

                //Update the db
                OfflineCrudUtils.updateFollowUser(context, userId, isFollow, totalFollowers);
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        // Reloads the cached queries that RefetchQueryUtils lists for a follow change on this
        // user.
        apolloClient.mutate(ToggleUserFollowMutation.builder().userId(userId).build())
                .refetchQueries(RefetchQueryUtils.getToggleFollowMutationRefetchList(userId))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Toggles the beta flag of the signed-in user. The mutation takes no arguments, and nothing is
     * refetched or stored offline.
     */
    public static void toggleUserBeta(Context context, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                new Handler(Looper.getMainLooper()).post(callback::onNetworkDisconnected);
                return;
            }
        }

        ApolloUIThreadCallback<ToggleUserBetaMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<ToggleUserBetaMutation.Data>()
        {
            @Override
            public String tag()
            {
                return ToggleUserBetaMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<ToggleUserBetaMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(ToggleUserBetaMutation.builder().build())
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Block a user
     */
    public static void toggleUserBlock(Context context, String userId, Callback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            if (callback != null)
            {
                // Blocking reports onNetworkDisconnected inline on the caller's thread, like the
                // post upload and edit methods.
                callback.onNetworkDisconnected();
                return;
            }
        }

        ApolloUIThreadCallback<ToggleUserBlockMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<ToggleUserBlockMutation.Data>()
        {
            @Override
            public String tag()
            {
                return ToggleUserFollowMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<ToggleUserBlockMutation.Data> response)
            {
                if (callback != null)
                {
                    callback.onApolloSuccess();
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onApolloError(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        // Blocking reuses the follow refetch list for the same user id.
        apolloClient.mutate(ToggleUserBlockMutation.builder().userId(userId).build())
                .refetchQueries(RefetchQueryUtils.getToggleFollowMutationRefetchList(userId))
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Asks the server to create a share link for a post and passes the returned string to
     * onDeepLink unchanged. There is no connectivity check here.
     */
    public static void getSharePostDeepLink(Context context, String postId, DeepLinkCallback callback)
    {
        ApolloUIThreadCallback<CreatePostDeepLinkMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<CreatePostDeepLinkMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CreatePostDeepLinkMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<CreatePostDeepLinkMutation.Data> response)
            {
                String deepLink = response.getData().createPostDeepLink();

                if (callback != null)
                {
                    callback.onDeepLink(deepLink);
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(CreatePostDeepLinkMutation.builder().postId(postId).build())
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Same flow as getSharePostDeepLink, keyed by user id, and the result comes from
     * createProfileDeepLink.
     */
    public static void getShareProfileDeepLink(Context context, String userId, DeepLinkCallback callback)
    {
        ApolloUIThreadCallback<CreateProfileDeepLinkMutation.Data> apolloUiThreadCallback = new ApolloUIThreadCallback<CreateProfileDeepLinkMutation.Data>()
        {
            @Override
            public String tag()
            {
                return CreateProfileDeepLinkMutation.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<CreateProfileDeepLinkMutation.Data> response)
            {
                String deepLink = response.getData().createProfileDeepLink();

                if (callback != null)
                {
                    callback.onDeepLink(deepLink);
                }
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                if (callback != null)
                {
                    callback.onFailure(e);
                }
            }
        };

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);
        apolloClient.mutate(CreateProfileDeepLinkMutation.builder().userId(userId).build())
                .enqueue(apolloUiThreadCallback);
    }

    /**
     * Used for updating a user's Security information
     *
     * @param context        - The Context used to get the Apollo client
     * @param token          - The current device token of the user
     * @param leiaPixUser    - The object holding user data
     * @param usePushyTokens - True to put the token into "tokens", false to put it into "deviceTokens"
     * @return Future describing whether the mutation was successful or not
     */
    @WorkerThread
    @NonNull
    public static CompletableFuture<Boolean> updateSecureInformation(Context context, String token, LeiaPixUser leiaPixUser, boolean usePushyTokens)
    {
        // Resolves to true when the edit mutation succeeds and to false otherwise. This code never
        // completes the future exceptionally.
        CompletableFuture<Boolean> completableFuture = new CompletableFuture<>();

        ApolloClient apolloAuthClientInstance = ApolloApp.getApolloAuthClientInstance(context, leiaPixUser.getAccessToken());

        // Phone, full name and email are copied from the LeiaPixUser as they are. Unlike
        // getCreateUserMutation, an empty phone number is not filtered out.
        UserEditInput.Builder userEditInputBuilder = UserEditInput.builder()
                .securePhoneNumber(leiaPixUser.getPhoneNumber())
                .secureFullName(leiaPixUser.getDisplayName())
                .secureEmail(leiaPixUser.getEmail());

        if (token != null)
        {
            List<String> tokenList = new ArrayList<>();
            tokenList.add(token);
            // As at user creation: with usePushyTokens true the token goes into tokens, and with
            // false into deviceTokens. A null token leaves both unset.
            if (usePushyTokens)
            {
                userEditInputBuilder.tokens(tokenList);
            }
            else
            {
                userEditInputBuilder.deviceTokens(tokenList);
            }
        }
        UserEditInput userEditInput = userEditInputBuilder.build();

        ApolloBackgroundCallback<EditUserMutation.Data> apolloBackgroundCallback = new ApolloBackgroundCallback<EditUserMutation.Data>()
        {
            @Override
            public String tag()
            {
                return EditUserMutation.OPERATION_NAME.name();
            }

            @Override
            public void onResponseSuccess(@NonNull Response<EditUserMutation.Data> response)
            {
                // Success is logged through Timber before the future completes, so the log entry
                // is written before the blocked caller resumes.
                Timber.i("User secure information updated");
                completableFuture.complete(true);
            }

            @Override
            public void onResponseFailure(@NonNull ApolloException e)
            {
                completableFuture.complete(false);
            }
        };
        if (apolloAuthClientInstance != null)
        {
            apolloAuthClientInstance.mutate(EditUserMutation.builder()
                    .userEditInput(userEditInput)
                    .build())
                    .enqueue(apolloBackgroundCallback);
        }
        else
        {
            // Without an auth client the result is false at once, so join does not block.
            completableFuture.complete(false);
        }
        completableFuture.join();
        return completableFuture;
    }

    /**
     * This is called to indicate to the server that this particular post
     * has been seen by the user
     */
    public static void userSeen(String postId, Context context)
    {
        // Being offline drops the call without notice, and a failed mutation is ignored, so
        // callers get no signal either way.
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            return;
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient != null)
        {
            apolloClient.mutate(UserSeenMutation.builder().postId(postId).build())
                    .enqueue(new ApolloBackgroundCallback<UserSeenMutation.Data>()
                    {
                        @Override
                        public String tag()
                        {
                            return UserSeenMutation.OPERATION_NAME.name();
                        }

                        @Override
                        public void onResponseSuccess(@NonNull Response<UserSeenMutation.Data> response)
                        {
                            // Success is only logged, with the operation name as the tag and the
                            // post id in the message.
                            LogUtil.log(Log.INFO, UserSeenMutation.OPERATION_NAME.name(), postId + " marked as seen");
                        }

                        @Override
                        public void onResponseFailure(@NonNull ApolloException e)
                        {
                        }
                    });
        }
    }

    // Convert a 2D image to H4V format
    public static void twodToH4V(Context context, Uri sourceImageUri, TwodToH4VCallback callback) throws IOException
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new ApolloNetworkException("No Internet")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // ApolloParser turns the image at the Uri into an upload for the query. An IOException
        // while doing so reaches the caller before any request is made.
        GetH4VQuery getH4VQuery = new GetH4VQuery(ApolloParser.getFileUpload(context, sourceImageUri));
        ApolloUIThreadCallback<GetH4VQuery.Data> apolloUIThreadCallback = new ApolloUIThreadCallback<GetH4VQuery.Data>()
        {
            @Override
            public String tag()
            {
                return GetH4VQuery.OPERATION_NAME.name();
            }

            @Override
            public void onApolloSuccess(Response<GetH4VQuery.Data> response)
            {
                // The H4V image string from the response goes to onH4VImageUrl as is. callback is
                // used here without a null check, so a callback is required.
                String h4vImage = response.getData().getH4VImage();
                callback.onH4VImageUrl(h4vImage);
            }

            @Override
            public void onApolloFailure(ApolloException e)
            {
                callback.onFailure(e);
            }
        };

        apolloClient.query(getH4VQuery)
                .enqueue(apolloUIThreadCallback);
    }

    public static void getCustomerData(Context context, PrintsCustomerDataCallback callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(callback::onNetworkError);
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        GetCustomerObjectQuery query = new GetCustomerObjectQuery();
        // ApolloQueryCallback splits the work: parse builds a CustomerObjectResponse through
        // ApolloParserKotlin, and onModelLoaded hands it to the caller. Network failures are kept
        // apart from other load failures and surface as onNetworkError.
        ApolloQueryCallback<CustomerObjectResponse, GetCustomerObjectQuery.Data> apolloQueryCallback = new ApolloQueryCallback<CustomerObjectResponse, GetCustomerObjectQuery.Data>()
        {

            @Override
            public String tag()
            {
                return GetCustomerObjectQuery.OPERATION_NAME.name();
            }

            @Override
            protected CustomerObjectResponse parse(Response<GetCustomerObjectQuery.Data> response)
            {
                return ApolloParserKotlin.parseGetCustomerObject(response);
            }

            @Override
            protected void onModelLoaded(CustomerObjectResponse model)
            {
                callback.onLoadCustomerData(model);
            }

            @Override
            protected void onLoadFailed(Exception e)
            {
                callback.onFailure(e);
            }

            @Override
            protected void onNetworkFailure(Exception e)
            {
                callback.onNetworkError();
            }
        };

        apolloClient.query(query)
                .enqueue(apolloQueryCallback);
    }

    /**
     * The prints methods from here on take the raw ApolloUIThreadCallback, so callers read the
     * mutation data themselves. Being offline is reported as an ApolloNetworkException with an
     * empty message, posted to the main looper.
     */
    public static void addShippingAddress(Context context, PrintsAddress address, ApolloUIThreadCallback<AddShippingAddressMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // The address is converted with getShippingAddressInput; adding sends no id.
        AddShippingAddressMutation addShippingAddressMutation = new AddShippingAddressMutation(address.getShippingAddressInput());
        apolloClient.mutate(addShippingAddressMutation)
                .enqueue(callback);
    }

    public static void updateShippingAddress(@NotNull Context context, @NotNull PrintsAddress address, @NotNull String id, @NotNull ApolloUIThreadCallback<UpdateShippingAddressMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // Updating sends the same converted input together with the id of the stored address to
        // change.
        UpdateShippingAddressMutation updateShippingAddressMutation = new UpdateShippingAddressMutation(address.getShippingAddressInput(), id);
        apolloClient.mutate(updateShippingAddressMutation)
                .enqueue(callback);
    }

    public static void deleteShippingAddress(@NonNull Context context, @NotNull String id, @NotNull ApolloUIThreadCallback<DeleteShippingAddressMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // Deleting needs only the address id; the data returned by the server goes straight to the
        // caller's callback.
        DeleteShippingAddressMutation deleteShippingAddressMutation = new DeleteShippingAddressMutation(id);
        apolloClient.mutate(deleteShippingAddressMutation)
                .enqueue(callback);
    }

    public static void createPaymentIntent(@NotNull Context context,
                                           @NotNull Map<String, PrintsModel> printsModelMap,
                                           @NonNull PrintsAddress shippingAddress,
                                           @NotNull ApolloUIThreadCallback<CreatePaymentIntentMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // One PrintItemInput is built per map value. The keys are not used, and items follow the
        // map's iteration order. An empty map sends an empty item list.
        List<PrintItemInput> printItemInputList = new ArrayList<>();
        for (PrintsModel printsModel : printsModelMap.values())
        {
            // Each item takes its post id and both thumbnail URLs from the model's Post, plus the
            // quantity, size and orientation in the server's form.
            printItemInputList.add(PrintItemInput.builder()
                    .postId(printsModel.getPost().getId())
                    .imageThumbUrl(printsModel.getPost().getThumb_url())
                    .imageThumbQuadUrl(printsModel.getPost().getThumb_quad_url())
                    .quantity(printsModel.getQuantity())
                    .size(printsModel.getServerPrintSize())
                    .orientation(printsModel.getServerOrientation())
                    .build());
        }

        // Both the saved address id and the full address input are sent alongside the items.
        CreatePaymentIntentMutation createPaymentIntentMutation = new CreatePaymentIntentMutation(printItemInputList, shippingAddress.getId(), shippingAddress.getShippingAddressInput());
        apolloClient.mutate(createPaymentIntentMutation)
                .enqueue(callback);
    }

    public static void createSetupIntent(@NotNull Context context, @NotNull ApolloUIThreadCallback<CreateSetupIntentMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // The setup-intent mutation takes no arguments; its data goes straight to the caller's
        // callback.
        CreateSetupIntentMutation createSetupIntentMutation = new CreateSetupIntentMutation();
        apolloClient.mutate(createSetupIntentMutation)
                .enqueue(callback);
    }

    public static void setDefaultPaymentMethod(@NotNull Context context, @NotNull PaymentMethodInput paymentMethodInput, @NotNull ApolloUIThreadCallback<SetDefaultPaymentMethodMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // The payment method input is passed through unchanged, with the same offline handling as
        // the other prints calls.
        SetDefaultPaymentMethodMutation setDefaultPaymentMethodMutation = new SetDefaultPaymentMethodMutation(paymentMethodInput);
        apolloClient.mutate(setDefaultPaymentMethodMutation)
                .enqueue(callback);
    }

    public static void detachPaymentMethod(@NotNull Context context, @NotNull String paymentMethodId, @NotNull ApolloUIThreadCallback<DetachPaymentMethodMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        // Detaching needs only the payment method id.
        DetachPaymentMethodMutation detachPaymentMethodMutation = new DetachPaymentMethodMutation(paymentMethodId);
        apolloClient.mutate(detachPaymentMethodMutation)
                .enqueue(callback);
    }

    /**
     * Marked deprecated. It still sends keyArguement to CreateEphemeralKeyMutation, with the same
     * offline and missing-client handling as the other prints calls.
     */
    @Deprecated
    public static void getEphemeralKey(@NotNull Context context, @NotNull String keyArguement, @NotNull ApolloUIThreadCallback<CreateEphemeralKeyMutation.Data> callback)
    {
        if (!NetworkUtil.isConnectedToNetwork(context))
        {
            new Handler(Looper.getMainLooper()).post(() -> callback.onApolloFailure(new ApolloNetworkException("")));
        }

        ApolloClient apolloClient = ApolloApp.getApolloClientInstance(context);

        if (apolloClient == null)
        {
            return;
        }

        CreateEphemeralKeyMutation ephemeralKeyMutation = new CreateEphemeralKeyMutation(keyArguement);
        apolloClient.mutate(ephemeralKeyMutation)
                .enqueue(callback);
    }

    /**
     * This is used to determine if the user is in the US or not
     *
     * @param callback The Callback given; told true when the lookup fails
     */
    public static void checkUserCountry(UserCountryCallback callback)
    {
        // A copy of the shared OkHttp client from ApolloHttpAuthInterceptor, with 3-second
        // connect, write and read limits, so a slow lookup falls back within seconds.
        OkHttpClient client = ApolloHttpAuthInterceptor.getOkHttpClientInstance().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();

        // The lookup address comes from the geo_ip_url string resource, read through MainApp's
        // application context.
        Request request = new Request.Builder()
                .url(MainApp.Companion.getAppContext().getString(R.string.geo_ip_url))
                .build();

        // FirebasePerfOkHttpClient.enqueue records the call with Firebase Performance Monitoring.
        // The callbacks run on OkHttp's worker threads, not the main thread.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
        {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e)
            {
                if (callback != null)
                {
                    // Every failure path reports true, so a failed lookup treats the user as being
                    // in the US.
                    callback.onUserCountry(true);
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull okhttp3.Response response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    try
                    {
                        // string() reads the whole body and closes it. Bad JSON or a missing
                        // country_code key throws, lands in the catch below and also reports true.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String abbreviation = jsonObject.getString("country_code");
                        if (callback != null)
                        {
                            // Uses contains rather than equals: "US" gives true and "DE" gives
                            // false.
                            callback.onUserCountry(abbreviation.contains("US"));
                        }
                    }
                    catch (Exception e)
                    {
                        if (callback != null)
                        {
                            callback.onUserCountry(true);
                        }
                    }
                }
                else
                {
                    // The unsuccessful response is closed here because its body is never read.
                    response.close();
                    if (callback != null)
                    {
                        callback.onUserCountry(true);
                    }
                }
            }

        });
    }

    /**
     * Package-private base for callbacks that can be told the network is missing; in this class
     * only Callback extends it.
     */
    abstract static class NetworkConnectivityCallback
    {
        abstract void onNetworkDisconnected();
    }

    /**
     * Default callback for mutations without a payload. Every method is an empty no-op, so callers
     * override only the ones they need.
     */
    public static class Callback extends NetworkConnectivityCallback
    {
        public void onApolloSuccess() {}

        public void onApolloError(Exception error) {}

        @Override
        public void onNetworkDisconnected() {}
    }

    /**
     * Receives the server-made share link or the failure from the two deep-link methods.
     */
    public static class DeepLinkCallback
    {
        public void onDeepLink(String deepLink) {}

        public void onFailure(Exception exception) {}
    }

    /**
     * isUs is true for any country code containing "US" and for every failed or unreadable lookup.
     */
    public static class UserCountryCallback
    {
        public void onUserCountry(boolean isUs) {}
    }

    /**
     * onFailure receives either an ApolloException or a MissingTrackedEventsDataException from
     * getTrackedEvents.
     */
    public static class UserTrackedEventsCallback
    {
        public void onTrackedEvents(List<String> events) {}

        public void onFailure(Exception exception) {}
    }

    /**
     * onCreatePost receives a Post built from the server's fragment and stamped with the device's
     * current time.
     */
    public static class CreatePostCallback
    {
        public void onCreatePost(Post post) {}

        public void onFailure(Exception exception) {}
    }

    /**
     * Does not extend NetworkConnectivityCallback but has its own onNetworkDisconnected, which the
     * comment methods post to the main looper.
     */
    public static class CommentCallback
    {
        public void onComment(Comment comment) {}

        public void onFailure(Exception exception) {}

        public void onNetworkDisconnected() {}
    }

    /**
     * onUser receives the PersonInfo the caller passed to updateUser, not one parsed from the
     * server.
     */
    public static class UserCallback
    {
        public void onUser(PersonInfo model) {}

        public void onFailure(Exception exception) {}
    }

    /**
     * onSearchSuggestion receives the list already sorted by followers plus posts, largest first.
     */
    public static class SearchSuggestionCallback
    {
        public void onSearchSuggestion(List<SearchSuggestion> suggestions) {}

        public void onFailure(Exception exception) {}
    }

    /**
     * onFailure gets either the ApolloNetworkException built for the offline check or the Apollo
     * failure.
     */
    public static class TwodToH4VCallback
    {
        public void onH4VImageUrl(String h4vImageUrl) {}

        public void onFailure(Exception exception) {}
    }

    /**
     * onNetworkError takes no exception; it serves both the offline check and network failures
     * reported through ApolloQueryCallback.
     */
    public static class PrintsCustomerDataCallback
    {
        public void onLoadCustomerData(CustomerObjectResponse customerObjectResponse) {}

        public void onNetworkError() {}

        public void onFailure(Exception exception) {}
    }

    /**
     * Called directly from the Apollo callback by checkLeiaLoginUser. onFailure carries an
     * AuthenticationException whose error code tells a null-data answer from a failed query.
     */
    public static class AuthLeiaLoginCallback {
        public void onAuthSuccess(AuthLeiaLoginFragment authLeiaLoginFragment) {}

        public void onFailure(AuthenticationException authenticationException) {}
    }
}
