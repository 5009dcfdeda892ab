/*
 * States of a network request, with network errors and empty successes kept separate.
 */
package com.selvaria.holopix.apollo;

public enum RequestState {
    RUNNING,
    SUCCEEDED,
    SUCCEEDED_ZERO_POSTS,
    FAILED,
    NETWORK_ERROR
}
