/*
 * Forwards every broadcast it receives to onTriggerRefresh, without reading the context or the
 * intent.
 */
package com.selvaria.holopix.feed.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FeedRefreshReceiver(private val receiverCallbacks: ReceiverCallbacks) : BroadcastReceiver() {

    companion object {
        /**
         * The action string is defined here; this class never checks it.
         */
        const val ACTION_FEED_REFRESH_RECEIVER = "com.selvaria.holopix.background.launch.feed.refresh"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        receiverCallbacks.onTriggerRefresh()
    }

    interface ReceiverCallbacks {
        fun onTriggerRefresh()
    }
}
