/*
 * Error result for a lost network, passing its arguments unchanged to ApolloPostErrorResult.
 */
package com.selvaria.holopix.post

import com.selvaria.holopix.model.Post

class NetworkDisconnected (post: Post, postOption: PostOption, extra: Any?) : ApolloPostErrorResult(post, postOption, extra)
