/*
 * Failure result for a post option that also carries the exception raised.
 */
package com.selvaria.holopix.post

import com.selvaria.holopix.model.Post

class ApolloPostOptionException(
    val ex: Exception,
    post: Post,
    postOption: PostOption,
    extra: Any?
) : ApolloPostErrorResult(post, postOption, extra)
