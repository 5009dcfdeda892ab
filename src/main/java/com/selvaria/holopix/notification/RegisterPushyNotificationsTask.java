/*
 * Registers the device with the Pushy push service on a background thread and reports the result
 * to an optional Callbacks object. Success gives the device token through onPostExecute on the UI
 * thread. Failure posts the exception to the main looper and returns null, so onPostExecute skips
 * the success call.
 */
package com.selvaria.holopix.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import me.pushy.sdk.Pushy;

public class RegisterPushyNotificationsTask extends AsyncTask<Context, Void, String> {

    private static final String TAG = RegisterPushyNotificationsTask.class.getSimpleName();

    private Callbacks mCallback;

    public RegisterPushyNotificationsTask() {
    }

    @Override
    protected String doInBackground(Context... contexts) {
        try {
            // Only the first Context passed to execute is used, so execute must be given at least
            // one.
            return Pushy.register(contexts[0]);
        } catch (Exception e) {
            if (mCallback != null) {
                // This runs on the worker thread, so the failure is posted to the main looper to
                // reach the callback on the same thread as onDeviceRegistered.
                new Handler(Looper.getMainLooper()).post(() -> mCallback.onRegistrationFailed(e));
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(String deviceToken) {
        if (mCallback != null && deviceToken != null) {
            mCallback.onDeviceRegistered(deviceToken);
        }
    }

    public void setCallback(Callbacks callback) {
        mCallback = callback;
    }

    public interface Callbacks {
        void onDeviceRegistered(String deviceToken);

        void onRegistrationFailed(Exception exception);
    }
}
