package com.selvaria.holopix.apollo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selvaria.holopix.MainApp

/**
 * Broadcast Receiver which will listen for session timed out broadcasts so other components within Holopix can receive
 * the callback and take action
 */
class SessionTimeoutBroadcastReceiver(private val callbacks: Callbacks) : BroadcastReceiver() {


    /**
     * The intent's action and extras are ignored, so the filter this receiver is registered with
     * decides which broadcasts reach the callback.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        callbacks.onSessionTimedOut()
    }

    interface Callbacks {
        fun onSessionTimedOut()
    }

    /**
     * sendSessionTimedOutBroadcast sets the MainApp flag before sending, so a receiver reading
     * that flag inside onSessionTimedOut already sees it as true. The broadcast goes through
     * LocalBroadcastManager, so it stays inside this process.
     */
    companion object {

        /**
         * Local broadcast to be sent when Leia Login session times out
         */
        const val BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT = "com.selvaria.holopix.leialogin.session.timeout"

        /**
         * Method for sending session timed out broadcast
         *
         * @param context - App Context
         */
        @JvmStatic
        fun sendSessionTimedOutBroadcast(context: Context) {
            // set flag before the broadcast goes out
            MainApp.setSessionTimedOut(true)

            //send local broadcast for session time out
            LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(Intent().apply { action = BROADCAST_LEIA_LOGIN_SESSION_TIMEOUT })
        }
    }

}
