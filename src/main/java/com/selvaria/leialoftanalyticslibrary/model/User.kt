package com.selvaria.leialoftanalyticslibrary.model

/**
 * The model for a user.
 */
data class User(
    val id: String?,
    val name: String?
)
