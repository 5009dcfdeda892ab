package com.selvaria.leialoftloginlibrary

import android.content.Context
import android.content.SharedPreferences
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Keeps the AppAuth state of the login (configuration, tokens, last responses) in memory and in
 * the app's private preferences, so a session survives a restart of the process. One instance per
 * process.
 */
class AuthStateManager private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    private val lock = ReentrantLock()
    private var currentState: AuthState? = null

    /**
     * The state in use; read from the preferences once, an empty state when none is stored.
     */
    val current: AuthState
        get() = lock.withLock {
            currentState ?: readState().also { currentState = it }
        }

    /**
     * Makes [state] the current state and stores it.
     */
    fun replace(state: AuthState): AuthState = lock.withLock {
        writeState(state)
        currentState = state
        state
    }

    fun updateAfterAuthorization(response: AuthorizationResponse?, ex: AuthorizationException?): AuthState {
        val state = current
        state.update(response, ex)
        return replace(state)
    }

    fun updateAfterTokenResponse(response: TokenResponse?, ex: AuthorizationException?): AuthState {
        val state = current
        state.update(response, ex)
        return replace(state)
    }

    private fun readState(): AuthState {
        val json = prefs.getString(KEY_STATE, null) ?: return AuthState()
        return try {
            AuthState.jsonDeserialize(json)
        } catch (ex: JSONException) {
            AuthState()
        }
    }

    private fun writeState(state: AuthState) {
        prefs.edit().putString(KEY_STATE, state.jsonSerializeString()).commit()
    }

    companion object {
        private const val STORE_NAME = "com.selvaria.leialoftloginlibrary.AuthState"
        private const val KEY_STATE = "state"

        @Volatile
        private var instance: AuthStateManager? = null

        @JvmStatic
        fun getInstance(context: Context): AuthStateManager =
            instance ?: synchronized(this) {
                instance ?: AuthStateManager(context).also { instance = it }
            }
    }
}
