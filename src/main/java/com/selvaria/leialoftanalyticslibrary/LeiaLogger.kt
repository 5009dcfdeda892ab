package com.selvaria.leialoftanalyticslibrary

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.selvaria.leialoftanalyticslibrary.crash.UncaughtExceptionHandler
import com.selvaria.leialoftanalyticslibrary.model.Event
import com.selvaria.leialoftanalyticslibrary.model.LogData
import com.selvaria.leialoftanalyticslibrary.model.NetworkConnection
import com.selvaria.leialoftanalyticslibrary.model.User
import com.selvaria.leialoftanalyticslibrary.model.toLog
import com.selvaria.leialoftanalyticslibrary.persist.LogRepository
import com.selvaria.leialoftanalyticslibrary.persist.LogViewModel
import com.selvaria.leialoftanalyticslibrary.persist.LogViewModelFactory
import com.selvaria.leialoftanalyticslibrary.util.Utils
import timber.log.Timber

/**
 * The analytics state of the process: the session id, the current event, and the user and network
 * values sent with every log. [init] installs the pipeline: a Timber tree that stores each log
 * tagged "track:" (see [LeiaAnalytics]), the observer that opens a session on start and queues
 * the report on stop, and the crash handler of the calling thread.
 */
object LeiaLogger {
    class Config(val user: User?, val networkConnection: NetworkConnection?)

    @JvmField
    var config: Config? = null

    @JvmField
    var sessionId: String? = null

    @JvmField
    var event: Event? = null

    fun getConfig(): Config? = config

    fun getSessionId(): String? = sessionId

    fun getEvent(): Event? = event

    fun init(context: Context) {
        val appContext = context.applicationContext
        val viewModel =
            LogViewModelFactory(LogRepository.getInstance(appContext)).create(LogViewModel::class.java)
        Timber.plant(object : Timber.Tree() {
            override fun isLoggable(tag: String?, priority: Int) = tag?.startsWith("track:") == true

            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                viewModel.insert(LogData(tag!!, Utils.convertPriority(priority), message).toLog())
            }
        })
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(appContext))
        Thread.currentThread().uncaughtExceptionHandler = UncaughtExceptionHandler(appContext)
    }
}
