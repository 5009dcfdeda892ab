/*
 * Success branch of ApolloPostOptionResult, passing the post, option and extra through unchanged.
 */
package com.selvaria.holopix.post

import com.selvaria.holopix.model.Post

class ApolloPostOptionSuccess(
    post: Post,
    postOption: PostOption,
    extra: Any?
) : ApolloPostOptionResult(post, postOption, extra)
