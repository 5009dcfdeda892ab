/*
 * Backs a full-screen post screen with two LiveData streams. The full post from PostDetailQuery
 * goes to postLiveData, and socket count pushes go to postCountsLiveData. Query success and
 * failure both arrive through PostDetailQueryCallback, and socket events arrive through the
 * PostDetailListener methods.
 */
package com.selvaria.holopix.post

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.selvaria.holopix.apollo.ApolloApp
import com.selvaria.holopix.model.Post
import com.selvaria.holopix.pubsub.Acknowledge
import com.selvaria.holopix.pubsub.SocketManager
import com.selvaria.holopix.util.LogUtil
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel
import timber.log.Timber

/**
 * Loads one post, keyed by "post_key" from the input bundle, as soon as it is created, and follows
 * its like and comment counts on the socket until it is cleared.
 */
class PostFullScreenViewModel(application: Application, inputBundle: Bundle) : BundledAndroidViewModel(application, inputBundle), PostDetailQueryCallback.Callbacks,
    SocketManager.PostDetailListener {

    /**
     * Both a network failure and a load failure post null here, so observers cannot tell the two
     * apart.
     */
    val postLiveData = MutableLiveData<Post?>()
    // Socket pushes carry only the post's id and counts.
    val postCountsLiveData = MutableLiveData<Post>()
    private val mPostKey: String

    /**
     * Set from each loaded post. togglePostAuthorBlocked flips it only locally, without a request,
     * and the next load overwrites it.
     */
    var isPostAuthorBlocked = false
        private set

    /**
     * The JvmName makes Java callers use refreshPost() instead of getRefreshPost(). Nothing in
     * this class reads the value.
     */
    @get:JvmName("refreshPost")
    var refreshPost = false

    /**
     * The query runs asynchronously, and its result comes back through the callbacks below,
     * because PostDetailQueryCallback wraps this.
     */
    private fun queryPost(postId: String) {
        ApolloApp.getApolloClientInstance(getApplication<Application>().applicationContext)
            .query(PostDetailQuery.builder().postId(postId).build())
            .enqueue(PostDetailQueryCallback(this))
    }

    fun requeryPost() {
        queryPost(mPostKey)
    }

    fun togglePostAuthorBlocked() {
        isPostAuthorBlocked = !isPostAuthorBlocked
    }

    override fun onPostLoaded(post: Post?) {
        // A null post, or a post without postInfo, counts as not blocked.
        isPostAuthorBlocked  = post?.postInfo?.isPostOwnerBlocked() == true
        // postValue works from any thread. If several values are posted before the main thread
        // runs, observers may see only the last one.
        postLiveData.postValue(post)
    }

    override fun onNetworkFailure(e: Exception?) {
        postLiveData.postValue(null)
    }

    override fun onPostLoadFailed(e: Exception?) {
        postLiveData.postValue(null)
    }

    override fun updatePost(post: Post) {
        postCountsLiveData.postValue(post)
    }

    override fun subscribeAck(acknowledge: Acknowledge) {
        // Any result other than the exact string "success" is logged as an exception that carries
        // the acknowledgement's reason.
        if (acknowledge.result == "success") {
            Timber.d("Successfully subscribed for %s", acknowledge.postId)
        } else {
            LogUtil.logException(TAG, Exception(acknowledge.reason))
        }
    }

    override fun unsubscribeAck(acknowledge: Acknowledge) {
        if (acknowledge.result == "success") {
            Timber.d("Successfully unsubscribed for %s", acknowledge.postId)
        } else {
            LogUtil.logException(TAG, Exception(acknowledge.reason))
        }
    }

    override fun onCleared() {
        super.onCleared()
        SocketManager.getSocketManager(getApplication()).unsubscribePost(mPostKey)
    }

    init {
        // The bundle must carry "post_key", because a missing key throws here and the view model
        // is not created.
        mPostKey = inputBundle.getString("post_key")!!
        queryPost(mPostKey)
        // Socket pushes for this post arrive through updatePost. onCleared unsubscribes the same id.
        SocketManager.getSocketManager(getApplication()).subscribePost(mPostKey, this)
    }

    companion object {
        private const val TAG = "PostFullScreenViewModel"
    }
}
