/*
 * Twelve plain constants naming actions on a post, with no data or behavior attached.
 */
package com.selvaria.holopix.post

enum class PostOption() {
    BLOCK_USER, BOOST,
    BLACKLIST, REPORT,
    CENSOR, CENSOR_WHITELIST, FILTER_IN_CHINA,
    REMOVE_FROM_FEEDS, REMOVE_FROM_TRENDING,
    LIKE, BOOKMARK, DELETE
}
