/*
 * Lists the states a network load can report: in progress, succeeded, failed, or failed because of
 * a network error.
 */
package com.selvaria.holopix.util

enum class NetworkState {
    LOADING,
    SUCCESS,
    ERROR,
    NETWORK_ERROR,
}
