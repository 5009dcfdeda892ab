/*
 * Open failure branch of ApolloPostOptionResult, extended here by ApolloPostOptionException.
 */
package com.selvaria.holopix.post

import com.selvaria.holopix.model.Post

open class ApolloPostErrorResult(
    post: Post,
    postOption: PostOption,
    extra: Any?
) : ApolloPostOptionResult(post, postOption, extra)
