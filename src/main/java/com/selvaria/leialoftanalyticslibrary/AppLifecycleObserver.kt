package com.selvaria.leialoftanalyticslibrary

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.selvaria.leialoftanalyticslibrary.model.Event
import com.selvaria.leialoftanalyticslibrary.report.ReportWorker
import java.util.UUID
import timber.log.Timber

class AppLifecycleObserver(private val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Each ON_START opens a new session with a fresh random id, so sessions never share an id
        // across foreground periods.
        LeiaLogger.sessionId = UUID.randomUUID().toString()
        LeiaLogger.event = Event("session.start")
        Timber.tag("track:session.start").i("AppLifecycleObserver\$onEnterForeground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // The report is queued before session.end is set, and it runs only later, once a network
        // connection is available.
        postOnStop()
        val event = Event("session.end")
        LeiaLogger.event = event

        Timber.tag("track:session.end").i("AppLifecycleObserver\$onEnterBackground")
        // Cleared only after session.end has been set and logged, so the session id is still set
        // during those two steps.
        LeiaLogger.sessionId = null
    }

    // Queues the report worker to run once a network connection is available
    private fun postOnStop() {
        val mWorkManager = WorkManager.getInstance(context)
        val mRequest = OneTimeWorkRequest.Builder(ReportWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        // With APPEND_OR_REPLACE, each stop chains a new report instead of replacing the pending
        // one. If earlier work under this name failed or was cancelled, a new chain is started
        // with this work.
        mWorkManager.enqueueUniqueWork(
                "PostOnStopWorker",
                // Appends this work after any pending work with the same name
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                mRequest);
    }

}
