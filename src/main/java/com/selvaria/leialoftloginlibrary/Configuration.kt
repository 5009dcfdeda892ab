package com.selvaria.leialoftloginlibrary

import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder

/**
 * Request codes 770 to 778 and result codes 787 and 789 are all distinct, so no flow or outcome
 * shares a number, and a new code should avoid these values. ENVIRONMENT is the only mutable
 * member. Because it is a var on a singleton, one process-wide value is shared, and it stays
 * DEVELOPMENT until assigned.
 */
internal object Configuration {

    /**
     * The key for the feature branch
     */
    const val FEATURE_BRANCH = "com.selvaria.leialoftloginlibrary.FEATURE_BRANCH"

    /**
     * The scopes to request when authorizing:
     * - identifying the user
     */
    const val SCOPE = "openid email profile"

    /**
     * The result code to return if an error occurred
     */
    const val AUTH_ERROR_RESULT_CODE = 789

    /**
     * The key for the user data
     */
    const val USER_EXTRA = "com.selvaria.leialoftloginlibrary.USER_EXTRA"

    /**
     * The result code used to return the user
     */
    const val USER_RESULT_CODE = 787

    /**
     * The key for the possible error in the case of a login failure.
     */
    const val AUTH_ERROR_EXTRA = "com.selvaria.leialoftloginlibrary.AUTH_ERROR_EXTRA"

    /**
     * The key for the account selection extra.
     */
    const val SELECT_ACCOUNT_EXTRA = "com.selvaria.leialoftloginlibrary.SELECT_ACCOUNT_EXTRA"

    /**
     * The request code for an authorization request
     */
    const val AUTHORIZATION_REQUEST_CODE = 770

    /**
     * The request code for an authorization canceled
     */
    const val AUTHORIZATION_CANCELLATION_CODE = 771

    /**
     * The request code for an end session request
     */
    const val END_SESSION_REQUEST_CODE = 772

    /**
     * The request code for an end session cancelled
     */
    const val END_SESSION_CANCELLATION_CODE = 773

    /**
     * The request code for a login request
     */
    const val LOGIN_REQUEST_CODE = 774

    /**
     * The request code for a logout request
     */
    const val LOGOUT_REQUEST_CODE = 775

    /**
     * The request code for a refresh request
     */
    const val REFRESH_REQUEST_CODE = 776

    /**
     * The request code for a switch accounts logout request
     */
    const val SWITCH_ACCOUNTS_LOGOUT_REQUEST_CODE = 777

    /**
     * The request code for the follow up login request in a switch accounts transition
     */
    const val SWITCH_ACCOUNTS_LOGIN_REQUEST_CODE = 778

    /**
     * Default environment used by this library
     */
    var ENVIRONMENT: Environment = Environment.DEVELOPMENT

    /**
     * How the library reaches the provider: https, or plain http to a provider on this machine
     * (loopback) only. Tokens can therefore come over http from this machine alone, which is why
     * the https check of the ID token's issuer may be skipped.
     */
    val CONNECTION_BUILDER = ConnectionBuilder { uri ->
        require(uri.scheme == "https" || uri.host == "localhost" || uri.host == "127.0.0.1") {
            "only https connections are permitted"
        }
        (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15000
            readTimeout = 10000
            instanceFollowRedirects = false
        }
    }

    val APP_AUTH_CONFIGURATION: AppAuthConfiguration = AppAuthConfiguration.Builder()
        .setConnectionBuilder(CONNECTION_BUILDER)
        .setSkipIssuerHttpsCheck(true)
        .build()

}
