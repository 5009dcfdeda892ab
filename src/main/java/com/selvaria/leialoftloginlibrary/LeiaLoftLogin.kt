/*
 * Wraps an AppAuth-based login for Android apps. login, switchAccounts, logout and refresh each
 * launch LeiaLoftLoginActivity with a distinct action string and request code. Token reads go
 * through the shared AuthStateManager: getTokens returns cached tokens, or, when a refresh is due
 * or forced, waits on refreshToken's direct POST to the token endpoint, which writes its outcome
 * back into the manager's current AuthState. profileUrl prefers the app's configured issuer, then
 * a feature-branch host, then the environment's host. The companion keeps one process-wide
 * instance, and constructing any instance sets the global Configuration.ENVIRONMENT.
 */
package com.selvaria.leialoftloginlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleObserver
import com.selvaria.holopix.R
import com.selvaria.leialoftanalyticslibrary.LeiaAnalytics
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.internal.UriUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * LeiaLoft Login helper for Android.
 *
 * authStateManger Supply this if you need multiple Logins from the same app
 */
class LeiaLoftLogin constructor(
        context: Context,
        private val environment: Environment = Environment.DEVELOPMENT,
        private val featureBranch: String? = null,
        private val authStateManager: AuthStateManager = AuthStateManager.getInstance(context)) : LifecycleObserver {

    /** The provider named by the app's settings, which wins over the environment's (as in LeiaLoftLoginActivity). */
    private val issuer = context.getString(R.string.leialoft_issuer_url)

    init {
        LeiaAnalytics.i("[LeiaLogin] LeiaLoftLogin initiated for: ${context.packageName}")
        // Configuration is shared static state, so each new LeiaLoftLogin overwrites the
        // environment seen by every other user of Configuration.
        Configuration.ENVIRONMENT = environment
    }

    /**
     * starts login activity for results
     */
    @JvmOverloads
    fun login(
            activity: Activity,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            selectAccount: Boolean = false,
        ) {
        LeiaAnalytics.i("[LeiaLogin] login requested. selectAccount:$selectAccount")
        // Only the action value, the SELECT_ACCOUNT extra and the request code set this launch
        // apart from switchAccounts, logout and refresh, which otherwise build the same intent.
        val intent = Intent(activity, LeiaLoftLoginActivity::class.java)
        intent.action = "774"
        intent.putExtra("com.selvaria.leialoftloginlibrary.SELECT_ACCOUNT_EXTRA", selectAccount)
        // featureBranch may be null, in which case the extra holds a null String.
        intent.putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        // Without a launcher, the result returns to the activity's onActivityResult tagged with
        // LOGIN_REQUEST_CODE; with one, the launcher's callback receives it and no request code is
        // involved.
        if (resultLauncher == null) {
            activity.startActivityForResult(intent, Configuration.LOGIN_REQUEST_CODE)
        } else {
            resultLauncher.launch(intent)
        }
    }

    /**
     * starts switch account activity for results
     */
    @JvmOverloads
    fun switchAccounts(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>? = null) {
        LeiaAnalytics.i("[LeiaLogin] switch account requested")
        val intent = Intent(activity, LeiaLoftLoginActivity::class.java)
        // No SELECT_ACCOUNT extra is sent here, only the feature branch.
        intent.action = "777"
        intent.putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        if (resultLauncher == null) {
            // This separate request code lets onActivityResult tell this flow apart from a plain
            // logout.
            activity.startActivityForResult(intent, Configuration.SWITCH_ACCOUNTS_LOGOUT_REQUEST_CODE)
        } else {
            resultLauncher.launch(intent)
        }
    }

    /**
     * starts logout activity for results
     */
    @JvmOverloads
    fun logout(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>? = null) {
        LeiaAnalytics.i("[LeiaLogin] logout requested")
        val intent = Intent(activity, LeiaLoftLoginActivity::class.java)
        intent.action = "775"
        intent.putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        if (resultLauncher == null) {
            // When no launcher is given, results arrive tagged with LOGOUT_REQUEST_CODE.
            activity.startActivityForResult(intent, Configuration.LOGOUT_REQUEST_CODE)
        } else {
            resultLauncher.launch(intent)
        }
    }

    /**
     * starts refresh token activity to open custom chrome tab
     */
    @JvmOverloads
    fun refresh(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>? = null) {
        LeiaAnalytics.i("[LeiaLogin] refresh with chrome custom tab")
        val intent = Intent(activity, LeiaLoftLoginActivity::class.java)
        // This refreshes through the activity's UI flow, unlike the direct HTTP call made by
        // refreshToken.
        intent.action = "776"
        intent.putExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH", featureBranch)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        if (resultLauncher == null) {
            activity.startActivityForResult(intent, Configuration.REFRESH_REQUEST_CODE)
        } else {
            resultLauncher.launch(intent)
        }
    }

    /**
     * Returns null when a refresh is needed but there is no refresh token or the refresh fails; it
     * may block the caller for a full network round trip.
     */
    @JvmOverloads
    fun getTokens(force: Boolean = false): Token? {
        //Force refresh if we need to
        return getFreshTokens(force)
    }

    /**
     * Link to user's profile
     */
    val profileUrl: String
        get() = if (issuer.isNotEmpty())
            "$issuer/account"
        else if (featureBranch != null)
            "https://$featureBranch-auth.${environment.label}.com/auth/realms/leialoft/account"
        else
            "https://auth.${environment.label}.com/auth/realms/leialoft/account"

    /**
     * Checks if the access token is present, and has not expired.
     */
    val isAccessTokenValid: Boolean
        get() {
            // A null expiry means no access-token expiry time is known, so the token counts as
            // invalid.
            val expiryTime = authStateManager.current.accessTokenExpirationTime

            if (expiryTime == null) {
                authStateManager.current.isAuthorized
                return false
            }

            // Both values are epoch milliseconds: an expiry 1000 ms after now gives true, and an
            // expiry equal to now gives false.
            return expiryTime > System.currentTimeMillis()
        }

    /**
     * Delegates to the shared manager, which produces the AuthState returned here.
     */
    fun updateAfterAuthorization(response: AuthorizationResponse?,
                                 ex: AuthorizationException?): AuthState {
        return authStateManager.updateAfterAuthorization(response, ex)
    }

    fun clearAuthState() {
        LeiaAnalytics.i("[LeiaLogin] clearAuthState requested")
        val currentState = authStateManager.current
        val config = currentState.authorizationServiceConfiguration
        // Without a service configuration the state is left untouched, tokens included.
        if (config != null) {
            // A new AuthState built from the same service configuration holds no tokens, so the
            // user is signed out locally while the endpoint configuration is kept.
            val clearedState = AuthState(config)
            // Copying the last registration response keeps the client registration across the
            // reset.
            if (currentState.lastRegistrationResponse != null) {
                clearedState.update(currentState.lastRegistrationResponse)
            }
            authStateManager.replace(clearedState)
        }
    }

    private fun getFreshTokens(force: Boolean): Token? {
        var token: Token? = null
        LeiaAnalytics.i("[LeiaLogin] getFreshTokens(force: $force)")
        //Force refresh if we need to
        if (!authStateManager.current.needsTokenRefresh &&
                !force) {
            LeiaAnalytics.i("[LeiaLogin] needTokenRefresh: ${authStateManager.current.needsTokenRefresh}")
            // Fast path with no network call: the tokens come straight from the current AuthState,
            // and either may be null if the user never authorized.
            return Token(authStateManager.current.accessToken, authStateManager.current.idToken)
        } else if (authStateManager.current.refreshToken == null) {
            LeiaAnalytics.i("[LeiaLogin] refresh token is null")
            return token
        }
        // Make sure we are getting our tokens from a background thread
        // runBlocking to wait for the coroutine to finish
        return runBlocking {
            // make a coroutine
            GlobalScope.async {
                // async runs refreshToken on GlobalScope's default dispatcher, off the caller's
                // thread, but runBlocking makes the caller wait for its result.
                refreshToken()
            }.await()
        }
    }

    /**
     * Performs the refresh-token grant by hand: it builds the request from the current AuthState,
     * POSTs it form-encoded to the token endpoint and records the outcome in that AuthState.
     * Tokens are returned only for a success response that carries an id token; every other path
     * returns null.
     */
    @Suppress("JoinDeclarationAndAssignment")
    internal fun refreshToken(): Token? {
        var tokenValue: Token? = null
        var openedConn: HttpURLConnection? = null
        try {
            val request: TokenRequest = authStateManager.current.createTokenRefreshRequest()
            // No client secret is sent; the client is identified only by the client_id parameter
            // this adds.
            val clientAuth: ClientAuthentication = NoClientAuthentication.INSTANCE

            val config: AppAuthConfiguration = Configuration.APP_AUTH_CONFIGURATION
            val conn = config.connectionBuilder.openConnection(
                    request.configuration.tokenEndpoint)
            // Keeping the connection in openedConn lets finally disconnect it even when a later
            // step throws.
            openedConn = conn

            run {
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Accept is set only when the connection builder has not already set one.
                if (TextUtils.isEmpty(conn.getRequestProperty("Accept"))) {
                    conn.setRequestProperty("Accept", "application/json")
                }
                conn.doOutput = true
                val requestParameters = request.requestParameters
                // Merges the client parameters into the grant parameters before they are
                // form-encoded.
                requestParameters.putAll(clientAuth.getRequestParameters(request.clientId))
                val queryData = UriUtil.formUrlEncode(requestParameters)
                conn.setRequestProperty("Content-Length", queryData.length.toString())

                // write the request body
                val wr = OutputStreamWriter(conn.outputStream)
                // Closing the writer finishes the upload before the response code is read.
                wr.write(queryData)
                wr.flush()
                wr.close()
            }

            // A status from 200 to 299 reads the normal body; any other status reads the error
            // stream, whose JSON is then checked for an error field.
            @Suppress("BlockingMethodInNonBlockingContext")
            val `is` = if (conn.responseCode in 200..299) conn.inputStream else conn.errorStream
            val response = Utils.readInputStream(`is`)
            // A body that is not JSON makes JSONObject throw JSONException, which the catch below
            // records as a deserialization error.
            @Suppress("BlockingMethodInNonBlockingContext")
            val json = JSONObject(response)

            // An error field marks an OAuth error whatever the HTTP status; it becomes an
            // AuthorizationException stored in the state, and the method returns null.
            if (json.has("error")) {
                var ex: AuthorizationException
                var error: String? = null
                try {
                    error = json.getString("error")
                    // byString picks the token-request error template that matches the error code,
                    // so callers can compare against AppAuth's known errors.
                    ex = AuthorizationException.fromOAuthTemplate(
                            AuthorizationException.TokenRequestErrors.byString(error),
                            error,
                            json.optString("error_description", null),
                            UriUtil.parseUriIfAvailable(json.optString("error_uri")))
                } catch (jsonEx: JSONException) {
                    LeiaAnalytics.e(jsonEx, "[LeiaLogin] Json Parsing error")
                    ex = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR, jsonEx)
                }

                // A null response together with the exception records the failure without
                // replacing the stored tokens.
                authStateManager.current.update(null as TokenResponse?, ex)
            } else {
                val tokenResponse = TokenResponse.Builder(request)
                        .fromResponseJson(json)
                        .build()
                // A success response without an id token is not applied, so the stored tokens stay
                // as before and null is returned.
                if (tokenResponse.idToken != null) {
                    authStateManager.current.update(tokenResponse, null)
                    // update stores the new tokens first, so the returned Token reads them back
                    // from the state.
                    return Token(authStateManager.current.accessToken, authStateManager.current.idToken)
                } else {
                    LeiaAnalytics.i("[LeiaLogin] idToken is null after getting response")
                }
            }

        } catch (ex: AuthorizationException) {
            LeiaAnalytics.e(ex, "[LeiaLogin] AuthorizationException")
            ex.printStackTrace()
            // Authorization and JSON failures are written into the state; the network failures
            // below are only logged and leave the state unchanged.
            authStateManager.current.update(null as TokenResponse?, ex)
        } catch (ex: JSONException) {
            LeiaAnalytics.e(ex, "[LeiaLogin] JSONException")
            ex.printStackTrace()
            val authEx = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR, ex)
            authStateManager.current.update(null as TokenResponse?, authEx)
        } catch (ex: UnknownHostException) {
            LeiaAnalytics.e(ex, "[LeiaLogin] UnknownHostException")
            ex.printStackTrace()
        } catch (ex: SocketTimeoutException) {
            LeiaAnalytics.e(ex, "[LeiaLogin] SocketTimeoutException")
            ex.printStackTrace()
        } catch (ex: Exception) {
            LeiaAnalytics.e(ex, "[LeiaLogin] Exception")
            ex.printStackTrace()
        } finally {
            // Runs on every path, including the successful return.
            openedConn?.disconnect()
        }
        LeiaAnalytics.i("[LeiaLogin] return null")
        return tokenValue
    }

    companion object {
        const val ACTION_LOGIN_STATUS_UPDATE = "ACTION_LOGIN_STATUS_UPDATE"
        const val EXTRA_IS_LOGGING_IN = "IS_LOGGING_IN"
        /**
         * Volatile so that a stored instance is visible to other threads.
         */
        @Volatile
        private var instance: LeiaLoftLogin? = null

        /**
         * Creates a new instance of leialogin
         * @param context the context
         * @param environment supply this to switch to staging or production
         * @param featureBranch supply a feature-branch url
         * @param authStateManager supply auth manager to have multiple logins for one app id
         * @return LeiaLogin instance
         */
        @JvmOverloads
        fun getInstance(
                context: Context,
                environment: Environment = Environment.DEVELOPMENT,
                featureBranch: String? = null,
                authStateManager: AuthStateManager = AuthStateManager.getInstance(context)
        )
                : LeiaLoftLogin {
            // The first call creates the instance; later calls return it and ignore their
            // arguments, including a different environment, feature branch or manager.
            if (instance == null)
                instance = LeiaLoftLogin(context,environment, featureBranch, authStateManager)
            return instance!!
        }
    }

}
