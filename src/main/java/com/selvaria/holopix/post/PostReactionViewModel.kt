/*
 * Runs post actions against the server and reports their outcome through two live events. Each
 * action method builds an ApolloService callback with getPostCallback, tagged with the post, a
 * PostOption naming the action and an optional extra, and then calls the matching ApolloService
 * operation. Success, error and disconnect each post a different ApolloPostOptionResult to
 * postOptionResult, so observers tell the actions apart by their PostOption. Share links take a
 * separate path and end up in deepLinkResult.
 */
package com.selvaria.holopix.post

import android.app.Application
import android.os.Bundle
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.type.PostCensorType
import com.selvaria.holopix.type.PostReportType
import com.selvaria.holopix.util.SingleLiveEvent
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel

class PostReactionViewModel(private val application: Application, bundle: Bundle?) :
    BundledAndroidViewModel(application, bundle) {

    val postOptionResult = SingleLiveEvent<ApolloPostOptionResult>()
    val deepLinkResult: SingleLiveEvent<DeepLinkResult> = SingleLiveEvent()

    fun likePost(post: Post) {
        val callback: ApolloService.Callback = getPostCallback(post, PostOption.LIKE)
        ApolloService.toggleLikePost(application, post, callback)
    }

    fun bookmarkPost(post: Post) {
        val callback: ApolloService.Callback = getPostCallback(post, PostOption.BOOKMARK)
        ApolloService.togglePostBookmark(application, post, callback)
    }

    fun reportPost(post: Post, postReportType: PostReportType) {
        val callback: ApolloService.Callback = getPostCallback(post, PostOption.REPORT)
        ApolloService.reportPost(application, post.id, postReportType, callback)
    }

    fun blockUser(blocking: Boolean, post: Post) {
        // The blocking flag is not sent to the service, which receives only the author's uid. It
        // travels as the result's extra, so the observer can read back which state was requested.
        val callback: ApolloService.Callback =
            getPostCallback(post, PostOption.BLOCK_USER, blocking)
        ApolloService.toggleUserBlock(application, post.postInfo.author.uid, callback)
    }

    fun boostPost(post: Post) {
        val callback: ApolloService.Callback = getPostCallback(post, PostOption.BOOST)
        ApolloService.togglePostBoost(application, post.id, callback)
    }

    fun deletePost(post: Post) {
        val callback: ApolloService.Callback = getPostCallback(post, PostOption.DELETE)
        ApolloService.deletePost(application, post.id, callback)
    }

    fun togglePostCensor(post: Post) {
        val callback: ApolloService.Callback = getPostCallback(post, PostOption.CENSOR)
        ApolloService.toggleCensorPost(application, post, callback)
    }

    fun togglePostCensorWhitelist(post: Post, mediaObject: Any?) {
        // mediaObject is not passed to the service call. It returns unchanged as the extra of
        // whichever result the callback posts.
        val callback: ApolloService.Callback =
            getPostCallback(post, PostOption.CENSOR_WHITELIST, mediaObject)
        ApolloService.togglePostCensorUserWhitelist(application, post, callback)
    }

    fun togglePostCensorForType(post: Post, postCensorType: PostCensorType, create: Boolean) {
        // Maps the censor type to the PostOption reported back. BLOCKED_CHINA and BLOCKED_GLOBAL
        // have their own options, and every other type is reported as REMOVE_FROM_TRENDING.
        val postOption = when (postCensorType) {
            PostCensorType.BLOCKED_CHINA -> PostOption.FILTER_IN_CHINA
            PostCensorType.BLOCKED_GLOBAL -> PostOption.REMOVE_FROM_FEEDS
            else -> PostOption.REMOVE_FROM_TRENDING
        }
        val callback: ApolloService.Callback = getPostCallback(post, postOption)
        // The create flag only chooses between the create and delete calls. Both share one
        // callback with the same PostOption, so the result reports the same option either way.
        if (create) {
            ApolloService.createPostCensorForType(
                application,
                post.id,
                postCensorType,
                callback
            )
        } else {
            ApolloService.deletePostCensorForType(
                application,
                post.id,
                postCensorType,
                callback
            )
        }
    }

    fun getPostShareLink(post: Post) {

        // Both outcomes go to deepLinkResult, as DeepLinkSuccess holding the link or
        // DeepLinkException holding the error, and never to postOptionResult.
        val deepLinkCallback = object : ApolloService.DeepLinkCallback() {
            override fun onDeepLink(deepLink: String) {
                deepLinkResult.postValue(DeepLinkSuccess(deepLink))
            }

            override fun onFailure(ex: Exception) {
                deepLinkResult.postValue(DeepLinkException(ex))
            }
        }

        ApolloService.getSharePostDeepLink(getApplication(), post.id, deepLinkCallback)
    }

    /**
     * Each call returns a new callback that captures its own post, option and extra. Results from
     * overlapping actions therefore each carry the data of the action that started them. The extra
     * defaults to null for actions that need none.
     */
    private fun getPostCallback(
        post: Post,
        postOption: PostOption,
        extra: Any? = null
    ): ApolloService.Callback {
        return object : ApolloService.Callback() {
            override fun onApolloSuccess() {
                postOptionResult.postValue(ApolloPostOptionSuccess(post, postOption, extra))
            }

            override fun onApolloError(ex: Exception) {
                postOptionResult.postValue(ApolloPostOptionException(ex, post, postOption, extra))
            }

            override fun onNetworkDisconnected() {
                postOptionResult.postValue(NetworkDisconnected(post, postOption, extra))
            }
        }
    }

}
