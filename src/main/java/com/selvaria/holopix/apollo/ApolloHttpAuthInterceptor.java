package com.selvaria.holopix.apollo;

import android.content.Context;

import com.selvaria.holopix.exception.ApolloHttpAuthException;
import com.selvaria.holopix.model.LeiaPixUser;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.EnvironmentHelperUtil;
import com.selvaria.holopix.util.LogUtil;
import com.selvaria.holopix.util.SharedPreferenceUtil;
import com.selvaria.leialoftloginlibrary.LeiaLoftLogin;
import com.selvaria.leialoftloginlibrary.Token;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides support for authenticated GraphQL requests to the server using the Apollo Graphql Client.
 *
 * After successful authentication, retrieved data is stored temporarily in a variable and then used in subsequent
 * Apollo Graphql queries and mutations.
 */
public class ApolloHttpAuthInterceptor implements Interceptor {

    private static final String HEADER_DEVICE_TYPE = "Device-Type";
    private static final String HEADER_APP_VERSION = "App-Version";
    private static final String HEADER_BUILD_TYPE = "App-Flavor";
    private static final String RES_HEADER_CHINESE_DEVICE = "Chinese-Device";
    private static final String RES_HEADER_INTERNATIONAL_DEVICE = "International-Device";

    private static final String NEW_AUTH_HEADER = "auth";
    private static final String NEW_AUTH_HEADER_KEY = "leialogin";
    private static final String AUTH_HEADER_ACCESS_TOKEN_KEY = "accesstoken";

    /**
     * One client shared by the whole process. It is volatile so that the double-checked creation
     * in getOkHttpClientInstance hands other threads a fully built client.
     */
    private static volatile OkHttpClient sOkHttpClient;
    /**
     * Held weakly so the interceptor does not keep the Context alive. Once the Context is
     * collected, requests pass through with no added headers and no token refresh.
     */
    private final WeakReference<Context> mContext;
    private final boolean mIsChineseDevice;
    /**
     * The token sent in the accesstoken header. It is replaced after a successful refresh so later
     * requests through this instance use the new token. It is also compared with the stored token
     * to detect a refresh made by another request.
     */
    private String mAccessToken;

    public String tag() {
        return ApolloHttpAuthInterceptor.class.getSimpleName();
    }

    /**
     * Creates the client lazily. The check outside the lock skips locking once the client exists.
     * The check inside the lock stops two threads that both saw null from each building a client.
     */
    public static OkHttpClient getOkHttpClientInstance() {
        if (sOkHttpClient == null) {
            synchronized (ApolloHttpAuthInterceptor.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient();
                }
            }
        }
        return  sOkHttpClient;
    }

    /**
     * The next getOkHttpClientInstance call builds a new client. Callers that already hold the old
     * instance keep using it.
     */
    public static void clear() {
        sOkHttpClient = null;
    }


    ApolloHttpAuthInterceptor(Context context, String accessToken) {
        mContext = new WeakReference<>(context);
        mIsChineseDevice = ApolloApp.isChineseDevice(context);
        this.mAccessToken = accessToken;
    }


    /**
     * Every request is made as usual, except there is an additional AUTH_HEADER and
     * using the access token obtained from a successful login.
     *
     * The response is then parsed for authentication error ie. 401 errors. If no error,
     * an intercept is returned as normal. If there is an authentication error, then there is a
     * synchronous request to get a new access token from LeiaLogin. The access token is then
     * persisted into device storage. A new request is then made to get an intercept for the
     * original request with the new access token.
     *
     * NOTE: This method cannot be called from the Main Thread. It must be called from a background thread.
     */
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Context context = mContext.get();
        Request request = chain.request();
        // With the Context gone, the request is sent unchanged.
        if (context == null) return chain.proceed(request);
        return handleAuthorization(chain, request, context);
    }


    /**
     * Adds the auth, device type, access token, flavor and version headers to the request and, if the
     * server reports an expired access token, retries the request with a refreshed one.
     */
    private Response handleAuthorization(Chain chain, Request request, Context context) throws IOException {
        // addHeader appends rather than replaces, so a request that already carries one of these
        // headers sends it twice.
        Request.Builder originalAuthRequest = request.newBuilder().method(request.method(), request.body());

        // Add the auth headers to the request. All requests should have these headers.
        originalAuthRequest.addHeader(NEW_AUTH_HEADER, NEW_AUTH_HEADER_KEY);
        if (mIsChineseDevice) {
            originalAuthRequest.addHeader(HEADER_DEVICE_TYPE, RES_HEADER_CHINESE_DEVICE);
        } else {
            originalAuthRequest.addHeader(HEADER_DEVICE_TYPE, RES_HEADER_INTERNATIONAL_DEVICE);
        }

        originalAuthRequest.addHeader(AUTH_HEADER_ACCESS_TOKEN_KEY, mAccessToken);
        originalAuthRequest.addHeader(HEADER_BUILD_TYPE, getAppFlavor());
        originalAuthRequest.addHeader(HEADER_APP_VERSION, "2.6.22613");

        Response response = chain.proceed(originalAuthRequest.build());

        // Only 401 responses are inspected. Every other status is returned as received.
        if (response.code() == 401) {
            // The body can only be read once, so it is kept for the error log below.
            String responseBodyString = null;
            try {
                ResponseBody responseBody = response.body();
                // Without a body the cause of the 401 cannot be read, so the response is returned
                // as is.
                if (responseBody == null) return response;

                // Response code 401 is returned by the server for multiple reasons.
                // One of them is an expired access token. This checks to see if the response specifically
                // returned an expired access token.
                responseBodyString = responseBody.string();
                response = response.newBuilder()
                        .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                        .build();
                // A body that is not JSON, or has no extensions.code, throws JSONException. That
                // is logged below and the 401 response is returned.
                JSONObject responseJson = new JSONObject(responseBodyString);

                String responseCode = responseJson.getJSONObject("extensions")
                        .getString("code");
                // Any other code is only logged, and the caller still gets the 401.
                if (responseCode.equals("ERROR_VERIFY_ACCESS_TOKEN")) {
                    // The lock is on the class, so refreshes are serialized across all interceptor
                    // instances, not just this one.
                    synchronized (ApolloHttpAuthInterceptor.class) {
                        // When multiple requests encounter an expired token, only one of them needs to request a new one.
                        // Otherwise, all the requests will flood the backend with useless requests. This is the sequence of events that occur
                        // when a token is expired.
                        //
                        // 1.) Multiple threads send a HTTP request with an expired access token.
                        // 2.) Server responds to both threads with a 401 error.
                        // 3.) Both threads attempt to get a new access token.
                        // 4.) One thread gets a new token first. This thread updates the user in device storage.
                        // 5.) The other thread's request is now synchronized. This means that it can only continue when the other request
                        // is done getting a new access token.
                        // 6.) After the thread is free, it checks if the user in device storage has a new access token. If it does, it reuses that one and avoids needlessly requesting a new token.

                        // Grab the current user stored securely on the device and get the current access token.
                        if (ApolloApp.getCurrentUser(context) != null) {
                            String currentStoredAccessToken = ApolloApp.getCurrentUser(context).getAccessToken();
                            // If the stored token differs from the one this request used, another request already refreshed it.
                            if (currentStoredAccessToken != null && mAccessToken != null && !mAccessToken.equals(currentStoredAccessToken)) {
                                // Set the stored token in the header and retry without requesting or saving a new access token.
                                mAccessToken = currentStoredAccessToken;
                                originalAuthRequest.header(AUTH_HEADER_ACCESS_TOKEN_KEY, currentStoredAccessToken);
                                // The retried response is returned directly, so a second 401 is
                                // not handled again.
                                return chain.proceed(originalAuthRequest.build());
                            }
                        }

                        // Request a new access token.
                        String accessToken = requestAccessToken();
                        // A null or empty token counts as a failed refresh.
                        if (accessToken != null && !accessToken.isEmpty()) {
                            // On success, store the new token in secure storage, then re-make the request for the data.
                            if (ApolloApp.getCurrentUser(context) != null) {
                                // The token is written to secure storage before the lock is
                                // released. Requests waiting on the lock then find the new stored
                                // token and skip their own refresh.
                                LeiaPixUser currentUser = ApolloApp.getCurrentUser(context);
                                currentUser.setAccessToken(accessToken);
                                mAccessToken = accessToken;
                                SharedPreferenceUtil.storeLeiaPixSecureUser(context, currentUser);
                                originalAuthRequest.header(AUTH_HEADER_ACCESS_TOKEN_KEY, accessToken);
                                return chain.proceed(originalAuthRequest.build());
                            }
                        } else {
                            // Nothing is retried, and the caller still receives the 401.
                            SessionTimeoutBroadcastReceiver.sendSessionTimedOutBroadcast(context);
                        }
                    }
                } else {
                    Exception exception = new ApolloHttpAuthException(
                            "Error: Unexpected auth exception "+ "\n Response code = : " + response.code());
                    LogUtil.logException(tag(), exception);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Exception exception = new ApolloHttpAuthException("Unexpected error while parsing JSON. " + "Response body " + responseBodyString);
                LogUtil.logException(tag(), exception);
            }
        }

        // Reached for non-401 responses and for any 401 that was not retried.
        return response;
    }

    /**
     * Makes a synchronous request for a new access token from Leialoft Doorman.
     * @return String with the new access token
     */
    private String requestAccessToken() {
        Context context = mContext.get();
        // Returns null when the Context is gone or the login library has no tokens.
        if (context == null) return null;
        LeiaLoftLogin loginInstance = LeiaLoftLogin.Companion.getInstance(context, EnvironmentHelperUtil.getLeiaLoftEnvironment());
        Token tokens = loginInstance.getTokens();
        if (tokens != null) {
            return tokens.getAccessToken();
        } else return null;

    }

    /**
     * Returns "dev" for dev builds, "release" for nightly or QA builds, and an empty string
     * otherwise. Dev wins when several flags are set.
     */
    private String getAppFlavor() {
        StringBuilder flavor = new StringBuilder();
        if (Constants.BUILD_TYPE_DEV) flavor.append("dev");
        else if (Constants.BUILD_TYPE_NIGHTLY || Constants.BUILD_TYPE_QA) flavor.append("release");
        return flavor.toString();
    }
}
