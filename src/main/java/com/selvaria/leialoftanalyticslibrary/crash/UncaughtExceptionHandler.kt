/*
 * Acts as an uncaught-exception handler: on any uncaught throwable it enqueues a
 * CrashReportService job with the current LeiaLogger user and network data. It then forwards the
 * throwable and ends the process.
 */
package com.selvaria.leialoftanalyticslibrary.crash

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.selvaria.leialoftanalyticslibrary.LeiaLogger

import kotlin.system.exitProcess

class UncaughtExceptionHandler(private val context: Context?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // With a null context no report is queued, but the throwable is still forwarded and the
        // process still exits.
        if (context != null) {
            val crashIntent = Intent(context, CrashReportService::class.java)
            crashIntent.putExtra(CrashReportService.EXTRA_USER_ID_KEY, LeiaLogger.config?.user?.id)
            crashIntent.putExtra(CrashReportService.EXTRA_USERNAME_KEY, LeiaLogger.config?.user?.name)
            crashIntent.putExtra(CrashReportService.EXTRA_NETWORK_CONNECTION_KEY, LeiaLogger.config?.networkConnection?.name)
            JobIntentService.enqueueWork(context, CrashReportService::class.java, CrashReportService.JOB_ID, crashIntent)
        }

        // Goes to whatever handler is the default at crash time, if one is set; exit status 1
        // follows once it returns.
        Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(t, e)
        exitProcess(1)
    }
}
