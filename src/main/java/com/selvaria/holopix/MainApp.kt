package com.selvaria.holopix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selvaria.holopix.apollo.ApolloCacheManager
import com.selvaria.holopix.apollo.ClearApolloCacheService
import com.selvaria.holopix.apollo.SessionTimeoutBroadcastReceiver
import com.selvaria.holopix.cache.BitmapCacheManager
import com.selvaria.holopix.devtools.ScreenshotReporter
import com.selvaria.holopix.notification.CreateNotificationChannelsService
import com.selvaria.holopix.util.Constants
import com.selvaria.holopix.util.SharedPreferenceUtil
import com.selvaria.leialoftanalyticslibrary.LeiaLogger

import java.util.Calendar

import kotlin.jvm.JvmStatic

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support

/**
 * Application object that also observes the whole process lifecycle and holds app-wide singletons
 * in its companion.
 */
class MainApp : Application(), LifecycleObserver {
    override fun onCreate() {
        super.onCreate()
        // Set first because appContext is lateinit and throws if read before this line, and
        // onAppForegrounded reads it.
        appContext = applicationContext

        // Add this object as a lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        cacheManager = ApolloCacheManager(applicationContext)
        bitmapCacheManager = BitmapCacheManager(applicationContext)
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        ClearApolloCacheService.initClearApolloCacheJobService(this)

        // Create notification channels
        CreateNotificationChannelsService.createNotificationChannels(this)

        // Start the ScreenShotReporter
        if ("com.selvaria.holopix".contains("nightly", ignoreCase = false)) {
            ScreenshotReporter(this).start()
        }

        // Initialize Zendesk support
        val zendesk: Zendesk = Zendesk.INSTANCE
        zendesk.init(
            this,
            getString(R.string.zendesk_url),
            getString(R.string.zendesk_app_id),
            getString(R.string.zendesk_oauthclient_id)
        )
        zendesk.setIdentity(AnonymousIdentity())
        Support.INSTANCE.init(zendesk) // Initialize support

        // Store the "track:" logs and report them when the app leaves the foreground
        LeiaLogger.init(this)
    }

    /**
     * Runs for every activity when it is created, so the orientation lock applies to each screen
     * on that model.
     */
    private val activityLifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Lock this device model to landscape orientation
            if (Build.MODEL == "LPD-20W") {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        // Context
        lateinit var appContext: Context
            private set

        //Apollo cache manager
        var cacheManager: ApolloCacheManager? = null
            /**
             * Null until onCreate runs.
             */
            private set

        var bitmapCacheManager: BitmapCacheManager? = null
            private set

        // Boolean checking activity is visible or not
        var isActivityVisible = false
            /**
             * Changes only through activityResumed and activityPaused, which callers must invoke
             * from their own lifecycle.
             */
            private set

        // Boolean that keeps track of when a user times out when logged in
        private var mSessionTimedOut = false

        // Called when the application is in resumed state
        @JvmStatic
        fun activityResumed() {
            // Set boolean activity is visible
            if (!isActivityVisible) isActivityVisible = true
        }

        // Called when the application is visible but in paused state
        @JvmStatic
        fun activityPaused() {
            // Set boolean activity not visible
            isActivityVisible = false
        }

        // Sets session state
        @JvmStatic
        fun setSessionTimedOut(timedOut: Boolean) {
            mSessionTimedOut = timedOut
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP once after the last activity stops, not per activity, so
     * this records when the whole app left the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // App in background
        SharedPreferenceUtil.setBackgroundedTime(this.applicationContext)
    }

    /**
     * Both times are epoch milliseconds. When at least FOREGROUND_REFRESH_SYNC_THRESHOLD has
     * passed since the stored time, a local broadcast asks the feed to refresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // App in Foreground
        if (SharedPreferenceUtil.getBackgroundedTime(this.applicationContext)
                .let { Calendar.getInstance().time.time - it >= Constants.FOREGROUND_REFRESH_SYNC_THRESHOLD }) {
            LocalBroadcastManager.getInstance(this.applicationContext)
                .sendBroadcast(Intent("com.selvaria.holopix.background.launch.feed.refresh"))
        }
        // Recorded again so that a later ON_START with no ON_STOP before it measures from this
        // moment rather than from an older background time.
        SharedPreferenceUtil.setBackgroundedTime(this.applicationContext)
        // If session timed out flag was set, then we need to send a broadcast to show the timeout dialog
        if (mSessionTimedOut) {
            // The flag is not cleared here, so the timeout broadcast repeats on every foreground
            // until setSessionTimedOut(false) is called.
            SessionTimeoutBroadcastReceiver.sendSessionTimedOutBroadcast(appContext)
        }
    }
}
