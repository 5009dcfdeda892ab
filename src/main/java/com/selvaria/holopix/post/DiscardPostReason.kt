/*
 * Reasons a post gets discarded, split between new-post steps and edit-post steps.
 */
package com.selvaria.holopix.post

enum class DiscardPostReason {
    UPLOAD_FAIL,
    PREPARE_FAIL,
    POST_CANCEL,
    PREPARE_EDIT_POST_FAIL,
    EDIT_POST_FAIL
}
