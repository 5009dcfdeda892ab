/*
 * Sealed result of running a post option: a success or an error branch, holding the post, the
 * option and any extra data.
 */
package com.selvaria.holopix.post

import com.selvaria.holopix.model.Post

sealed class ApolloPostOptionResult(
    val post: Post,
    val postOption: PostOption,
    val extra: Any? = null
)
