package com.selvaria.leialoftloginlibrary

import java.io.Serializable

/**
 * The signed-in LeiaLoft account as the ID token describes it, with the tokens of the session.
 * Returned to the caller under USER_EXTRA; a claim the token lacks is null.
 */
data class User(
    val id: String?,
    val username: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val idToken: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val idp: String?,
    val picture: String?,
) : Serializable
