package com.selvaria.holopix

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.selvaria.holopix.util.AnalyticsUtil
import com.selvaria.holopix.util.SharedPreferenceUtil

import java.util.concurrent.TimeUnit

/**
 * ViewModel class for logging purposes
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Flag to denote whether this fragment or anything it spawned has called LowMemoryStorageDialog,
     * this used to ensure that the dialog isn't launched multiple times if user doesn't dismiss the dialog.
     */
    var isLowMemoryStorageDialogDisplayed = false
    override fun onCleared() {
        val context: Context = getApplication<Application>().getApplicationContext()
        if (SharedPreferenceUtil.getOfflineModeConfiguration(context)) {
            // System.nanoTime values can only be compared within the same process, so the stored
            // start must be a nanoTime from this run.
            val offlineModeSessionTimeStamp: Long = System.nanoTime()
            val offlineModeSessionEndTime: Long = SharedPreferenceUtil.getOfflineModeSessionTime(context)
            if (offlineModeSessionEndTime == 0L) return
            // The length is truncated to whole seconds, so a difference of 90_500_000_000 ns is
            // reported as "90".
            AnalyticsUtil.trackEvent(
                context,
                "OfflineModeSessionLength",
                AnalyticsUtil.getUserOfflineModeSessionTimeParamsMap(
                    context,
                    TimeUnit.SECONDS.convert(
                        offlineModeSessionTimeStamp - offlineModeSessionEndTime,
                        TimeUnit.NANOSECONDS
                    ).toString()
                )
            )
            // Reset to 0, which the check above treats as no session, so the same session is not
            // reported twice.
            SharedPreferenceUtil.setOfflineModeSessionTime(context, 0L)
        }
        super.onCleared()
    }
}
