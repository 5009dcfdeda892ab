/*
 * Runs OpenID Connect sign-in, sign-out, token refresh and account switching through the AppAuth
 * library, picking the flow from the launching intent's action string and returning the outcome to
 * the caller as an activity result. setState dispatches each action. Login and logout first
 * resolve the service configuration in a coroutine, then launch a browser-based authorization or
 * end-session intent with startActivityForResult, whose reply comes back through onActivityResult
 * to the completion methods. Token and configuration state is read and replaced through the shared
 * AuthStateManager. The AuthorizationService is created lazily and disposed in onStop and
 * onDestroy, so each use re-creates it first.
 */
package com.selvaria.leialoftloginlibrary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.auth0.android.jwt.JWT
import com.selvaria.holopix.R
import com.selvaria.leialoftanalyticslibrary.LeiaAnalytics

import java.io.Serializable

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest

/**
 * No content view is set; the activity only routes requests and their replies, and finish is the
 * common way out.
 */
class LeiaLoftLoginActivity : android.app.Activity() {
    /**
     * Nullable because onStop and onDestroy dispose it and clear it; callers go through
     * initAuthorizationService first and use safe calls.
     */
    private var authorizationService: AuthorizationService? = null
    /**
     * Assigned in onCreate and again in every setState, so it must be set before any action or
     * AppAuth callback reads current.
     */
    internal lateinit var authStateManager: AuthStateManager
    /**
     * Built once by setExceptionHandler; any uncaught failure in a launched coroutine, such as a
     * failed configuration fetch, ends the activity through finishWithError.
     */
    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LeiaAnalytics.i("LeiaLoftLoginActivity created with action: ${intent?.action}")
        // Order matters: the service and the handler must exist before setState, because setState
        // may launch a coroutine that needs coroutineExceptionHandler at once.
        initAuthorizationService()
        authStateManager = AuthStateManager.getInstance(this)
        setExceptionHandler()
        setState(intent)
    }

    /**
     * Handles a new request sent to an existing instance; a null intent has nothing to dispatch,
     * so the activity just finishes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LeiaAnalytics.i("LeiaLoftLoginActivity.onNewIntent with action: ${intent?.action}")

        if (intent != null) {
            // Re-created here because onStop may have disposed the service while the activity was
            // in the background.
            initAuthorizationService()
            setExceptionHandler()
            setState(intent)

        }else {
            finish()
        }
    }

    /**
     * Receives the replies to the authorization and end-session intents; any result other than
     * RESULT_OK finishes without setting a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, responseData: Intent?) {
        super.onActivityResult(requestCode, resultCode, responseData)
        LeiaAnalytics.i("onActivityResult requestCode: $requestCode")
        if (resultCode == Activity.RESULT_OK) {
            // 770: authorization, 772: end session, 778: end session before account selection
            when (requestCode) {
                Configuration.AUTHORIZATION_REQUEST_CODE -> {
                    // The reply intent carries the authorization code that
                    // completeAuthorizationRequest exchanges for tokens.
                    completeAuthorizationRequest(responseData!!)
                }
                Configuration.END_SESSION_REQUEST_CODE -> {
                    // Sign-out reports a null user under the same result code a successful sign-in
                    // uses, so the caller tells them apart by whether the extra is null.
                    setResult(Configuration.USER_RESULT_CODE, Intent().apply {
                        putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", null as Serializable?)
                    })
                    // Local tokens are dropped only after the provider has returned from the
                    // end-session page.
                    clearAuthState()
                    finish()
                }
                Configuration.SWITCH_ACCOUNTS_LOGIN_REQUEST_CODE -> {
                    // Once the old session has ended, a fresh login with the prompt forced lets
                    // the user sign in as another account.
                    login(true)
                }
                else -> {
                    LeiaAnalytics.e("unrecognized requestCode: $requestCode")
                }
            }
        } else {
            LeiaAnalytics.i("onActivityResult User cancelled")
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        LeiaAnalytics.i("LeiaLoftLoginActivity.onStart")
        // Re-creates the service that onStop disposed, once the activity is visible again.
        initAuthorizationService()
    }

    override fun onStop() {
        super.onStop()
        LeiaAnalytics.i("LeiaLoftLoginActivity.onStop")
        // The field is nulled so initAuthorizationService builds a new service on the next use.
        authorizationService?.dispose()
        authorizationService = null
    }

    override fun onDestroy() {
        super.onDestroy()
        LeiaAnalytics.i("LeiaLoftLoginActivity.onDestroy")
        // Also covers a finish from onCreate, where onStop never runs; after a prior onStop the
        // field is already null and the safe call does nothing.
        authorizationService?.dispose()
        authorizationService = null
    }

    /**
     * Idempotent: it creates a service only when none exists, so calling it before every use is
     * cheap.
     */
    private fun initAuthorizationService() {
        if (authorizationService == null) {
            authorizationService = AuthorizationService(this, Configuration.APP_AUTH_CONFIGURATION)
        }
    }

    /**
     * Builds a fresh AuthState holding only the service configuration and the last registration
     * response, so tokens are dropped while the endpoints stay cached. Requires a stored
     * configuration; with none, the !! throws a NullPointerException.
     */
    private fun clearAuthState() {
        val currentState = authStateManager.current
        val clearedState =  net.openid.appauth.AuthState(currentState.authorizationServiceConfiguration!!)
        if (currentState.lastRegistrationResponse != null) {
            clearedState.update(currentState.lastRegistrationResponse)
        }
        authStateManager.replace(clearedState)
    }

    private fun setExceptionHandler()  {
        // Guard so repeated calls from onNewIntent reuse the one handler instead of replacing it.
        if (!::coroutineExceptionHandler.isInitialized) {
            // A context element keyed by CoroutineExceptionHandler; adding it to a scope routes
            // uncaught exceptions from launched coroutines to handleException.
            coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    LeiaAnalytics.e(exception, "Coroutine exception")
                    exception.printStackTrace()
                    // Reports the exception's message to the caller with the error result code and
                    // closes the activity.
                    finishWithError(exception.message)
                }
            }
        }
    }

    private fun setState(intent: Intent) {
        LeiaAnalytics.i("LeiaLoftLoginActivity.setState with action: ${intent.action}")
        authStateManager = AuthStateManager.getInstance(this@LeiaLoftLoginActivity)
        // actions are numeric codes sent by the library's callers
        when (intent.action) {
            "770" -> completeAuthorizationRequest(intent)
            "771" -> finish()
            "772" -> completeEndSessionRequest()
            "773" -> finish()
            "774" -> {
                // The extra defaults to false, so a caller that omits it gets a normal login
                // without a forced prompt.
                login(intent.getBooleanExtra("com.selvaria.leialoftloginlibrary.SELECT_ACCOUNT_EXTRA", false))
            }
            "775" -> {
                logout()
            }
            "776" -> {
                refresh()
            }
            "777" -> {
                switchAccounts()
            }
            else -> {
                // An unknown action is logged and then handled as a logout request.
                LeiaAnalytics.e("Unrecognized action: ${intent.action}")
                logout()
            }
        }
    }

    //<editor-fold desc="main actions">
    private fun login(selectAccount: Boolean) {
        LeiaAnalytics.i("LeiaLoftLoginActivity.login Login started")
        // Without a network connection the activity finishes with no result set, so the caller
        // sees the default cancelled result.
        if (isNetworkConnected(this)) {
            // Runs off the main thread because the configuration may have to be fetched from the
            // issuer; a failed fetch reaches coroutineExceptionHandler.
            CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                val serviceConfiguration = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                    getServiceConfiguration()
                }
                buildAuthorizationRequest(serviceConfiguration, selectAccount)
            }
        }else {
            LeiaAnalytics.i("LeiaLoftLoginActivity.login network is not available. can't start login.")
            finish()
        }
    }

    private fun logout() {
        LeiaAnalytics.i("LeiaLoftLoginActivity.logout logout started")
        // Ends the provider session when an ID token is stored; otherwise buildEndSessionRequest
        // clears local state directly.
        CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            val serviceConfiguration = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                getServiceConfiguration()
            }
            buildEndSessionRequest(serviceConfiguration)
        }
    }

    private fun switchAccounts() {
        LeiaAnalytics.i("LeiaLoftLoginActivity.switchAccounts switch accounted started")
        // Ends the current session under the switch-accounts request code, so onActivityResult
        // follows it with login(true); with no ID token, buildEndSessionRequest goes straight to
        // login(true).
        CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            val serviceConfiguration = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                getServiceConfiguration()
            }
            buildEndSessionRequest(serviceConfiguration, Configuration.SWITCH_ACCOUNTS_LOGIN_REQUEST_CODE)
        }
    }

    private fun refresh() {
        LeiaAnalytics.i("LeiaLoftLoginActivity.refresh refreshing tokens")
        // Exchanges the stored refresh token for new tokens; with no network, no stored
        // configuration or no refresh token, it finishes without setting a result.
        if (!isNetworkConnected(this)) {
            LeiaAnalytics.i("LeiaLoftLoginActivity.refresh network is not available")
            finish()
        }else if (authStateManager.current.authorizationServiceConfiguration == null || authStateManager.current.refreshToken == null) {
            finish()
        }else {
            // The client ID is the package name, the same one the authorization request uses.
            val tokenRequest = TokenRequest.Builder(authStateManager.current.authorizationServiceConfiguration!!, packageName).run {
                setRefreshToken(authStateManager.current.refreshToken)
                setScope("openid email profile")
                setGrantType("refresh_token")
                build()
            }

            initAuthorizationService()
            // The response or error is recorded in the state first; on failure the session is
            // ended through logout, and on success setResult returns the refreshed user.
            authorizationService?.performTokenRequest(tokenRequest) { tokenResponse, tokenExchangeException ->
                authStateManager.updateAfterTokenResponse(tokenResponse, tokenExchangeException)
                if (tokenExchangeException != null) {
                    LeiaAnalytics.e(tokenExchangeException, "LeiaLoftLoginActivity.refresh tokenExchangeException")
                    logout()
                }else {
                    LeiaAnalytics.i("LeiaLoftLoginActivity.refresh Tokens successfully exchanged")
                    setResult()
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="AppAuth change">
    internal suspend fun getServiceConfiguration() = suspendCoroutine<AuthorizationServiceConfiguration> { continuation ->
        LeiaAnalytics.i("LeiaLoftLogin.getServiceConfiguration fetching service configuration")
        // Turns callback-based discovery into a suspend call: a cached configuration resumes at
        // once, otherwise fetchFromIssuer loads the discovery document and resumes from its
        // callback. Each branch resumes the continuation exactly once.
        if (authStateManager.current.authorizationServiceConfiguration != null) {
            continuation.resume(authStateManager.current.authorizationServiceConfiguration!!)
        } else {
            AuthorizationServiceConfiguration.fetchFromIssuer(getServiceConfigurationUrl(),
                object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                    override fun onFetchConfigurationCompleted(
                        serviceConfiguration: AuthorizationServiceConfiguration?,
                        ex: AuthorizationException?
                    ) {
                        LeiaAnalytics.i("AuthorizationServiceConfiguration.fetchFromIssuer returned")
                        if (ex != null) {
                            LeiaAnalytics.e(ex,"LeiaLoftLogin.getServiceConfiguration exception")
                            continuation.resumeWithException(ex)
                        } else {
                            LeiaAnalytics.i("LeiaLoftLogin.getServiceConfiguratio no exception")
                            if (serviceConfiguration != null) {
                                LeiaAnalytics.i("LeiaLoftLogin.getServiceConfiguration replacing configuration")
                                // This branch runs only when no configuration was stored; the new
                                // AuthState holds just the fetched configuration, with no tokens.
                                authStateManager.replace(AuthState(serviceConfiguration))
                                if (authStateManager.current.authorizationServiceConfiguration != null) {
                                    // Resumes with the value read back from the manager rather
                                    // than the callback argument, so the caller gets what the
                                    // manager now holds.
                                    continuation.resume(authStateManager.current.authorizationServiceConfiguration!!)
                                }else {
                                    LeiaAnalytics.e("LeiaLoftLogin.getServiceConfiguration serviceConfiguration is null")
                                    val exception = Exception("serviceConfiguration is null")
                                    LeiaAnalytics.e(exception,"LeiaLoftLogin.getServiceConfiguration exception")
                                    continuation.resumeWithException(exception)
                                }
                            } else {
                                LeiaAnalytics.e("LeiaLoftLogin.getServiceConfiguration serviceConfiguration is null")
                                // The two different messages show which of the two null checks
                                // failed.
                                val exception = Exception("serviceConfiguration is null2")
                                LeiaAnalytics.e(exception,"LeiaLoftLogin.getServiceConfiguration exception")
                                continuation.resumeWithException(exception)
                            }
                        }
                    }
                }, Configuration.CONNECTION_BUILDER)
        }
    }

    /**
     * Picks the issuer: a non-empty string resource wins; otherwise the FEATURE_BRANCH extra, if
     * present, selects a branch host, else the environment's default host is used.
     */
    private fun getServiceConfigurationUrl() : Uri {
        // The provider named by the app's settings wins over the environment's (e.g. one on this
        // machine).
        val issuer = getString(R.string.leialoft_issuer_url)
        if (issuer.isNotEmpty()) {
            return Uri.parse(issuer)
        }
        val featureBranch = intent.getStringExtra("com.selvaria.leialoftloginlibrary.FEATURE_BRANCH")
        return if (featureBranch != null) {
            // Only letters, digits, '-' and '.' pass, so characters such as '/', '@' or ':' cannot
            // change the host. For example "feat-1" passes, while "a/b" throws
            // IllegalArgumentException, which inside the coroutine goes to the exception handler.
            require(featureBranch.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '.' }) {
                "Invalid feature branch name"
            }
            // The branch name becomes the first part of the auth host label; for example "feat-1"
            // gives a host starting with "feat-1-auth.".
            Uri.parse("https://$featureBranch-auth.${Configuration.ENVIRONMENT.label}.example/auth/realms/sample/")
        }else {
            Uri.parse("https://auth.${Configuration.ENVIRONMENT.label}.example/auth/realms/sample/")
        }
    }
    //</editor-fold>

    //<editor-fold desc="AuthRequest">
    private fun buildAuthorizationRequest(serviceConfiguration: AuthorizationServiceConfiguration, selectAccount: Boolean) {
        LeiaAnalytics.i("LeiaLoftLoginActivity.buildAuthorizationRequest building authorization request")
        // An authorization-code request whose redirect URI uses the package name as its scheme,
        // which the app must be able to receive for the reply to arrive.
        val authRequestBuilder =
            AuthorizationRequest.Builder(
                serviceConfiguration, // the authorization service configuration
                packageName, // the client ID
                ResponseTypeValues.CODE, // the response_type value: we want a code
                Uri.parse("$packageName:/oauth2redirect")
            ) // the redirect URI to which the auth response is sent
                .setScope("openid email profile")
                .apply {
                    if (selectAccount) {
                        // prompt=login makes the provider show its sign-in page even when a
                        // session exists, which lets account switching reach a different account.
                        setPrompt("login")
                    }
                }

        val authoirzationRequest = authRequestBuilder.build()
        initAuthorizationService()
        // The intent opens the browser flow; its reply returns through onActivityResult under the
        // authorization request code, and NO_ANIMATION suppresses the transition.
        val authorizationIntent = authorizationService?.getAuthorizationRequestIntent(authoirzationRequest)
        authorizationIntent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivityForResult(authorizationIntent, Configuration.AUTHORIZATION_REQUEST_CODE)
    }
    //</editor-fold>

    //<editor-fold desc="EndSessionRequest">
    private fun buildEndSessionRequest(serviceConfiguration: AuthorizationServiceConfiguration, requestCode: Int = Configuration.END_SESSION_REQUEST_CODE) {
        // The request code defaults to a plain logout; switchAccounts passes its own code so
        // onActivityResult can tell the two flows apart.
        LeiaAnalytics.i("LeiaLoftLoginActivity.buildEndSessionRequest building end session request: ${authStateManager.current.idToken != null}")
        // The end-session request carries the ID token as its hint, so it is only built when a
        // token is stored.
        if (authStateManager.current.idToken != null) {
            val endSessionRequest = EndSessionRequest.Builder(
                serviceConfiguration
            ).setPostLogoutRedirectUri(Uri.parse("$packageName:/oauth2redirect"))
                .setIdTokenHint(authStateManager.current.idToken)
                .build()

            initAuthorizationService()
            val endSessionIntent = authorizationService?.getEndSessionRequestIntent(endSessionRequest)
            endSessionIntent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivityForResult(endSessionIntent, requestCode)
        }else if (requestCode == Configuration.SWITCH_ACCOUNTS_LOGIN_REQUEST_CODE) {
            login(true)
        }else{
            LeiaAnalytics.i("LeiaLoftLoginActivity.buildEndSessionRequest idToken is null")
            // A plain logout without an ID token just clears local tokens and reports a null user.
            completeEndSessionRequest()
        }
    }
    //</editor-fold>

    //<editor-fold desc="Completes requests">
    private fun completeAuthorizationRequest(data : Intent) {
        // AppAuth puts either a response or an exception in the intent; both are read so a missing
        // response can be logged with its cause.
        val authorizationResponse = AuthorizationResponse.fromIntent(data)
        val authorizationException = AuthorizationException.fromIntent(data)
        LeiaAnalytics.i("LeiaLoftLoginActivity.performTokenRequest ${authStateManager.current.isAuthorized}")
        if (authorizationResponse != null) {
            // The authorization response is stored before the code exchange, so the later token
            // response is merged into the same state.
            authStateManager.updateAfterAuthorization(authorizationResponse, null)
            initAuthorizationService()
            // createTokenExchangeRequest carries the code and the PKCE verifier of the original
            // request; AppAuth runs the callback with either a response or an exception.
            authorizationService?.performTokenRequest(authorizationResponse.createTokenExchangeRequest()) { tokenResponse, tokenExchangeException ->
                if (tokenResponse != null) {
                    authStateManager.updateAfterTokenResponse(tokenResponse, tokenExchangeException)
                    LeiaAnalytics.i("LeiaLoftLoginActivity.performTokenRequest Tokens successfully exchanged")
                    setResult()
                }else {
                    LeiaAnalytics.e(tokenExchangeException,"LeiaLoftLoginActivity.performTokenRequest exception")
                    // A failed exchange goes through logout, which ends any provider session and
                    // reports a null user.
                    logout()
                }
            }
        }else {
            if (authorizationException != null) {
                LeiaAnalytics.e(authorizationException,"LeiaLoftLoginActivity.performTokenRequest exception")
            }else {
                LeiaAnalytics.e("LeiaLoftLoginActivity.performTokenRequest authorizationResponse is null")
            }
            // No result is set here, so the caller receives the default cancelled result.
            finish()
        }
    }

    /**
     * Clears tokens the way clearAuthState does, but skips that step when no configuration is
     * stored; in either case the caller gets a null user.
     */
    private fun completeEndSessionRequest() {
        LeiaAnalytics.i("LeiaLoftLoginActivity.completeEndSessionRequest completing logout.")
        if (authStateManager.current.authorizationServiceConfiguration != null) {
            val clearedState = AuthState(authStateManager.current.authorizationServiceConfiguration!!)
            if (authStateManager.current.lastRegistrationResponse != null) {
                clearedState.update(authStateManager.current.lastRegistrationResponse)
            }
            authStateManager.replace(clearedState)
        }

        val output = Intent().apply {
            putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", null as Serializable?)
        }

        setResult(Configuration.USER_RESULT_CODE, output)
        LeiaAnalytics.i("LeiaLoftLoginActivity.completeEndSessionRequest logout is finished")
        finish()
    }

    private fun setResult() {
        LeiaAnalytics.i("LeiaLoftLoginActivity.setResult setResult started")
        // Decodes the ID token's claims locally and packs them, together with the ID, access and
        // refresh tokens, into a User.
        if (authStateManager.current.idToken != null) {
            val jwt = JWT(authStateManager.current.idToken!!)

            LeiaAnalytics.i("LeiaLoftLoginActivity.setResult setting user result")

            val output = Intent().apply {
                // asString gives null for a missing claim; for example, a token with no
                // phone_number claim yields a User whose phone field is null.
                putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", User(jwt.getClaim("sub").asString(),
                    jwt.getClaim("preferred_username").asString(),
                    jwt.getClaim("given_name").asString(),
                    jwt.getClaim("family_name").asString(),
                    jwt.getClaim("email").asString(),
                    jwt.getClaim("phone_number").asString(),
                    authStateManager.current.idToken,
                    authStateManager.current.accessToken,
                    authStateManager.current.refreshToken,
                    jwt.getClaim("idp").asString(),
                    jwt.getClaim("picture").asString()))
            }
            setResult(Configuration.USER_RESULT_CODE, output)
        }else {
            LeiaAnalytics.e("LeiaLoftLoginActivity.setResult idToken is null")
            val output = Intent().apply {
                putExtra("com.selvaria.leialoftloginlibrary.USER_EXTRA", null as Serializable?)
            }
            // A state without an ID token is reported like a logout: the same result code and a
            // null user.
            setResult(Configuration.USER_RESULT_CODE, output)
        }

        LeiaAnalytics.i("LeiaLoftLoginActivity.performTokenRequest finished")
        finish()
    }
    //</editor-fold>

    //<editor-fold desc="cleanup">
    final override fun finish() {
        super.finish()
        LeiaAnalytics.i("LeiaLoftLoginActivity.finish()")
        overridePendingTransition(0, 0)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent().apply {
            action = "ACTION_LOGIN_STATUS_UPDATE"
            putExtra("IS_LOGGING_IN", false)
        })
    }

    /**
     * Called from the coroutine exception handler; the message is null when the exception has
     * none.
     */
    internal fun finishWithError(errorMessage: String?) {
        setResult(Configuration.AUTH_ERROR_RESULT_CODE, Intent().apply {
            putExtra("com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA", errorMessage)
        })
        finish()
    }
    //</editor-fold>
}
