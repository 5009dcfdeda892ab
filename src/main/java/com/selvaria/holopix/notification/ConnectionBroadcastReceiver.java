/*
 * Turns connectivity-change broadcasts into connected and disconnected callbacks, firing one only
 * when the network state differs from the last state seen. The constructor seeds that state from
 * the current network, so the first broadcast after registration reports nothing if connectivity
 * has not changed.
 */
package com.selvaria.holopix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvaria.holopix.util.NetworkUtil;

public class ConnectionBroadcastReceiver extends BroadcastReceiver {

    private final NetworkCallbacks mCallbacks;

    private boolean mPreviouslyConnected;

    public ConnectionBroadcastReceiver(Context context, NetworkCallbacks callbacks) {
        this.mCallbacks = callbacks;
        mPreviouslyConnected = NetworkUtil.isConnectedToNetwork(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            boolean nowConnected = NetworkUtil.isConnectedToNetwork(context);

            // Repeated broadcasts with the same state are ignored, e.g. two disconnect broadcasts
            // in a row while online produce a single onInternetDisconnected.
            if (mPreviouslyConnected != nowConnected) {
                if (nowConnected) {
                    mCallbacks.onInternetConnected();
                } else {
                    mCallbacks.onInternetDisconnected();
                }

                mPreviouslyConnected = nowConnected;
            }
        }
    }

    public interface NetworkCallbacks {
        void onInternetConnected();
        void onInternetDisconnected();
    }
}
