/*
 * Sends one crash record to the analytics endpoint when a crash job is enqueued.
 * UncaughtExceptionHandler puts the user id, user name and network connection name into the
 * intent, and onHandleWork reads them back. It then builds a FATAL LogData and a CommonData
 * snapshot and flattens both into a key-value string with escaping on. reportCrash wraps that
 * string in a one-line GraphQL mutation and posts it through the client shared with ReportWorker.
 */
package com.selvaria.leialoftanalyticslibrary.crash

import android.content.Intent
import android.util.Log

import androidx.core.app.JobIntentService

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.selvaria.holopix.R
import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.model.CommonData
import com.selvaria.leialoftanalyticslibrary.model.Level
import com.selvaria.leialoftanalyticslibrary.model.LogData
import com.selvaria.leialoftanalyticslibrary.model.NetworkConnection
import com.selvaria.leialoftanalyticslibrary.model.User
import com.selvaria.leialoftanalyticslibrary.model.toKeyValueString
import com.selvaria.leialoftanalyticslibrary.report.ReportWorker
import com.selvaria.leialoftanalyticslibrary.util.Constants
import com.selvaria.leialoftanalyticslibrary.util.Utils

import java.io.IOException

import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class CrashReportService : JobIntentService() {

    companion object {
        /** The one job id that enqueueWork takes for this service. */
        const val JOB_ID = 5001
        /**
         * Intent extra keys: the crash handler writes them and onHandleWork reads them, so both
         * sides must use these same constants.
         */
        const val EXTRA_NETWORK_CONNECTION_KEY = "extra_network_connection_key"
        const val EXTRA_USERNAME_KEY = "extra_username_key"
        const val EXTRA_USER_ID_KEY = "extra_user_id_key"
    }

    override fun onHandleWork(intent: Intent) {
        Log.i("CrashReportService.onHandleIntent()", "CrashReportService Started")

        val logData = LogData("Crash", Level.FATAL, "App Crashed")
        val commonData = CommonData(this)
        // An absent extra gives null, and a null id or name is still passed into the User.
        val id = intent.getStringExtra(EXTRA_USER_ID_KEY)
        val name = intent.getStringExtra(EXTRA_USERNAME_KEY)
        val networkConnectionStr = intent.getStringExtra(EXTRA_NETWORK_CONNECTION_KEY)
        // The extra holds an enum name, and a string that matches no NetworkConnection constant
        // makes valueOf throw IllegalArgumentException.
        val networkConnection = if (networkConnectionStr != null) NetworkConnection.valueOf(networkConnectionStr) else null

        // Construct the string
        val dataString = commonData.toKeyValueString(logData, LeiaLogger.Config(User(id, name), networkConnection), null, null, true)

        reportCrash(dataString)
    }

    /**
     * report crash
     *
     * @param data Data string to post
     */
    private fun reportCrash(data: String) {
        // Line breaks are stripped after trimIndent because the whole query sits inside a JSON
        // string value, where raw newlines are not allowed; the data string is inserted as is.
        val query = """
            {
                "operationName":null,
                "variables":{},
                "query":"mutation {
                    Log {
                        add(logs: [{
                            $data}])
                    }
                }"
            }
        """.trimIndent().replace("\n", "").replace("\r", "")
        val body: RequestBody = query.toRequestBody(Constants.MEDIA_TYPE_JSON)
        Log.i("CrashReportService.log()", query)

        // Create the Request
        val request: Request? = Utils.createRequest(getString(R.string.leialoft_analytics_url),
            getString(R.string.leialoft_analytics_token_url), body, ReportWorker.client)
        // createRequest may return null, and then nothing is sent and the crash record is dropped.
        if (request != null) {
            try {
                val response: Response = FirebasePerfOkHttpClient.execute(ReportWorker.client.newCall(request))
                val bodyString: String = response.body?.string() ?: ""
                Log.i("CrashReportService.log() response", bodyString)
            } catch (e: IOException) {
                Log.e("CrashReportService.log() exception", e.toString())
            }
        }
    }
}
