/*
 * Background work job that uploads stored analytics logs in one batch. It reads every unsent
 * record, turns each into a brace-wrapped key-value block, and puts the comma-joined blocks into a
 * GraphQL mutation sent as a JSON POST. Before sending, Utils.createRequest fetches a bearer token
 * over the shared client. Records are marked sent and deleted only after the upload succeeds,
 * because any failure throws before those steps.
 */
package com.selvaria.leialoftanalyticslibrary.report

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.selvaria.holopix.R
import com.selvaria.leialoftanalyticslibrary.LeiaLogger
import com.selvaria.leialoftanalyticslibrary.model.CommonData
import com.selvaria.leialoftanalyticslibrary.model.LogData
import com.selvaria.leialoftanalyticslibrary.model.parseEvent
import com.selvaria.leialoftanalyticslibrary.model.toKeyValueString
import com.selvaria.leialoftanalyticslibrary.persist.Log
import com.selvaria.leialoftanalyticslibrary.persist.LogRepository
import com.selvaria.leialoftanalyticslibrary.persist.toLogData
import com.selvaria.leialoftanalyticslibrary.util.Constants
import com.selvaria.leialoftanalyticslibrary.util.Utils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ReportWorker(
    private val context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Repository singleton used for reading, updating and deleting log records.
     */
    private val repo = LogRepository.getInstance(context)

    override fun doWork(): Result {
        Timber.v("doWork at ReportWorker")

        // runBlocking lets the synchronous doWork call the suspend repository functions, holding
        // the worker thread until the whole batch ends.
        runBlocking {
            val unsendLogs = repo.getAllUnsent()
            val logDataList = unsendLogs.toLogDataList()
            val formattedLogs = logDataList.formatLogs()

            val inputData = getInputDataJSONObject(formattedLogs)

            // If send throws, setSent and deleteSent never run, so the same records are fetched
            // and sent again on the next run.
            send(inputData.toString())
            unsendLogs.setSent()
            deleteSent()
        }

        return Result.success()
    }

    /**
     * A null list yields an empty list, so the mutation then carries add(logs: []).
     */
    private fun List<Log>?.toLogDataList(): List<LogData> {
        val logDataList = mutableListOf<LogData>()
        this?.forEach {
            logDataList.add(it.toLogData())
        }

        return logDataList
    }

    private fun List<LogData>.formatLogs(): String {
        val unSendLogs: MutableList<String> = mutableListOf()
        val commonData = CommonData(context)

        this.forEach {
            val logData = it
            // When parseEvent gives null, the block falls back to LeiaLogger.getEvent(), so each
            // log still adds exactly one block.
            it.parseEvent()?.let { specificEvent ->
                unSendLogs.add(
                    " { ${
                        commonData.toKeyValueString(
                            logData, LeiaLogger.getConfig(), specificEvent,
                            LeiaLogger.getSessionId()
                        )
                    } }"
                )
            } ?: run {
                unSendLogs.add(
                    " { ${
                        commonData.toKeyValueString(
                            logData, LeiaLogger.getConfig(), LeiaLogger.getEvent(),
                            LeiaLogger.getSessionId()
                        )
                    } }"
                )
            }
        }

        // For two logs rendered as a and b, the result is ' { a }, { b }'.
        return unSendLogs.joinToString(",")
    }

    private fun send(inputData: String) {
        val requestBody = inputData.toRequestBody(Constants.MEDIA_TYPE_JSON)

        // The service and its token endpoint are the app's settings
        Utils.createRequest(context.getString(R.string.leialoft_analytics_url),
            context.getString(R.string.leialoft_analytics_token_url), requestBody, client)?.let {
            // execute blocks the worker thread until a response arrives or the client's 30-second
            // connect or read timeout is hit.
            val response = client.newCall(it).execute()

            Timber.v("response: $response")
            response.close()
            // A status outside 200..299 throws IllegalStateException out of doWork.
            if (!response.isSuccessful) error("Report request returned ${response.code}")
        } ?: error("Report request could not be created")
    }

    /**
     * Only the records fetched at the start are flagged, and each is written back with its own
     * update call.
     */
    private suspend fun List<Log>?.setSent() {
        this?.forEach {
            it.sent = true
            repo.update(it)
        }
    }

    private suspend fun deleteSent() {
        repo.deleteSent()
    }

    /**
     * Newlines are stripped so the query is a single line inside a JSON body with a null
     * operationName and empty variables.
     */
    private fun getInputDataJSONObject(data: String): JSONObject {
        val query = """
            mutation {
                Log {
                    add(logs: [
                        $data
                    ])
                }
            }
        """.trimIndent().replace("\n", "").replace("\r", "")

        val inputData = JSONObject()
        inputData.put("operationName", JSONObject.NULL)
        inputData.put("variables", JSONObject())
        inputData.put("query", query)

        return inputData
    }

    companion object {
        const val REPORT_WORKER_NAME = "ReportWorker"
        const val POST_ON_STOP_WORKER_NAME = "PostOnStopWorker"
        private const val baseUrl = "https://analytics-service.example"
        val url = "$baseUrl/"
        /**
         * One client is shared by all workers, so token and report calls reuse its connection pool
         * and timeouts.
         */
        val client = OkHttpClient.Builder()
            .connectTimeout(Constants.HTTP_TIME_OUT_IN_MS, TimeUnit.MILLISECONDS)
            .readTimeout(Constants.HTTP_TIME_OUT_IN_MS, TimeUnit.MILLISECONDS)
            .build()
    }
}
