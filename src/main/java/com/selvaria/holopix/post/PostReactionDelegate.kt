/*
 * Declares the actions a post view reports to its host: taps on the author, like, comments and
 * bookmark, option menu picks and results, censor whitelisting and back presses. Only onPostClick
 * has a default body, which is empty.
 */
package com.selvaria.holopix.post

import android.view.MenuItem
import com.selvaria.holopix.model.Post

interface PostReactionDelegate {
    fun onPostUserIconClick(post: Post?): Unit

    fun onPostLikeIconClick(post: Post?)

    fun onPostCommentsIconClick(post: Post?, isPostAuthorBlocked: Boolean)

    fun onPostBookmarkIconClick(post: Post?)

    fun onPostClick(post: Post?) {}

    fun onPostOptionSelected(post: Post?, item: MenuItem)

    fun onPostOptionResult(result: ApolloPostOptionResult)

    fun onPostCensorWhitelist(post: Post?, mediaObject: Any?)

    fun onPostBackButtonPressed()
}
